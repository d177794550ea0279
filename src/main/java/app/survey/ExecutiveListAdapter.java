/*
 * Shows a list of team executives, each row with name, mobile number and a profile photo loaded by
 * Glide, and opens ExecutiveProfileDetails for the tapped row. RecyclerView calls
 * onCreateViewHolder to inflate a row and look up its views, then onBindViewHolder, which passes
 * the row to bindExecutive to fill it and attach its click listener. The backing list is a raw
 * ArrayList, so every read casts the element to MyTeam_ExecutiveList. The context field is shared
 * state: the constructor sets it, each new holder replaces it with its row's context, and both
 * Glide and openProfile use it.
 */
package app.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.miriria.rudras.Initial_activities.ExecutiveProfileDetails;
import com.miriria.rudras.Model.Survey.MyTeam_ExecutiveList;
import com.miriria.rudras.R;

import java.util.ArrayList;

public class ExecutiveListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter keeps the caller's list reference, so changes the caller makes appear at the
     * next bind, and getItemCount returns its size.
     */
    private ArrayList executives;
    private MyTeam_ExecutiveList selectedExecutive;

    public ExecutiveListAdapter(Context context, ArrayList executives) {
        this.context = context;
        this.executives = executives;
    }

    @Override
    public ExecutiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.myteam_executive_list_adapter, null);
        ExecutiveViewHolder holder = new ExecutiveViewHolder(rootView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return executives.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExecutiveViewHolder executiveViewHolder = (ExecutiveViewHolder) holder;
        bindExecutive(executiveViewHolder, position);
    }

    public class ExecutiveViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, mobileText;
        private ImageView profileImage;

        public ExecutiveViewHolder(View itemView) {
            super(itemView);

            // Replaces the adapter-wide context with this row's context, which later Glide loads
            // and startActivity calls use.
            context = itemView.getContext();

            nameText = (TextView) itemView.findViewById(R.id.tvExcecutiveName);
            mobileText = (TextView) itemView.findViewById(R.id.tvMobileNo);
            profileImage = (ImageView) itemView.findViewById(R.id.ivProfileImage);

        }
    }

    public void bindExecutive(ExecutiveViewHolder holder, final int position) {

        selectedExecutive = (MyTeam_ExecutiveList) (executives.get(position));

        // First and last name are joined with no separator, so "Asha" and "Rao" are shown as
        // "AshaRao".
        holder.nameText.setText(((MyTeam_ExecutiveList) (executives.get(position))).getFirst_name()+((MyTeam_ExecutiveList) (executives.get(position))).getLast_name());
        holder.mobileText.setText(((MyTeam_ExecutiveList) (executives.get(position))).getMobile_no());

        // The default_user drawable is shown while the image loads and again if the load fails;
        // DiskCacheStrategy.ALL keeps both the fetched and the resized image in the disk cache.
        Glide.with(context)
                .load(((MyTeam_ExecutiveList) (executives.get(position))).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.default_user)
                        .error(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.ALL)
                        )
                .into(holder.profileImage);


        // The lambda captures the position from this bind, so a tap opens whichever item held that
        // position when the row was last bound.
        holder.itemView.setOnClickListener(view -> openProfile(position, view));
    }

    private void openProfile(int position, View view) {
        Intent intent = new Intent(context, ExecutiveProfileDetails.class);
        // Sends the executive's id, team name and the whole item; the Parcelable cast only
        // succeeds if the element type implements Parcelable, otherwise it throws
        // ClassCastException.
        intent.putExtra("id", ((MyTeam_ExecutiveList) (executives.get(position))).getId());
        intent.putExtra("TEAM_NAME", ((MyTeam_ExecutiveList) (executives.get(position))).getTeam_name());
        intent.putExtra("EXECUTIVE_LIST", (Parcelable) executives.get(position));
        context.startActivity(intent);
    }
}
