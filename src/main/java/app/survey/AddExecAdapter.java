/*
 * Shows a list of AssignExecModel entries as selectable cards and tracks at most one selected row.
 * Each row shows name, mobile number, email, joining date and a profile image loaded with Glide.
 * Tapping a row calls toggleSelection, which updates selectedPosition and rebinds every row, so
 * the old selection loses its green border and tick and the new one gains them. getSelectedId
 * turns the current selection into the executive's id, or "" when nothing is selected.
 */
package app.survey;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miriria.rudras.Model.Survey.AssignExecModel;
import com.miriria.rudras.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class AddExecAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList execs;
    private AssignExecModel selectedExec;

    public AddExecAdapter(Context context, ArrayList execs) {
        this.context = context;
        this.execs = execs;
    }

    public class ExecHolder extends RecyclerView.ViewHolder {
        private TextView firstName, mobileNo, lastName, email, joiningDate;
        private ImageView profileImage;
        private RelativeLayout greenBorder;
        private ImageView tickIcon;

        public ExecHolder(View view) {
            super(view);
            // This assigns the outer adapter's context field, not a holder field, so from here on
            // bindExec's drawable lookup and Glide use the context of the inflated view.
            context = view.getContext();
            firstName = view.findViewById(R.id.tvExcecutiveFirstName);
            mobileNo = view.findViewById(R.id.add_exec_tvMobileNo);
            profileImage = view.findViewById(R.id.ivProfileImage);
            lastName = view.findViewById(R.id.tvExcecutiveLastName);
            email = view.findViewById(R.id.add_exec_tv_email);
            joiningDate = view.findViewById(R.id.add_exec_tv_joind);
            greenBorder = view.findViewById(R.id.greenBorderRl);
            tickIcon = view.findViewById(R.id.tickIconIv);
        }
    }

    /**
     * Index into execs of the highlighted row; -1 means no row is selected. Only one index is
     * kept, so selecting a row always clears the previous one.
     */
    private int selectedPosition = -1;

    private void onExecClick(int position,View itemView) {
        toggleSelection(position);
    }

    public String getSelectedId() {

        // With no selection the empty string is returned instead of an id, so callers must treat
        // "" as "nothing chosen".
        if (selectedPosition == -1)
            return "";
        else
            return ((AssignExecModel)execs.get(selectedPosition)).getId();

    }

    public void bindExec(ExecHolder holder, final int position) {

        // Both branches set the border and the tick, because recycled holders keep whatever state
        // an earlier row left on them.
        if (position == selectedPosition) {
            holder.greenBorder.setBackground(context.getDrawable(R.drawable.green_border));
            holder.tickIcon.setVisibility(View.VISIBLE);

        } else {
            holder.greenBorder.setBackground(null);
            holder.tickIcon.setVisibility(View.GONE);
        }

        selectedExec = (AssignExecModel)execs.get(position);
        Log.d("AddExec", "onBindViewHolder: " + ((AssignExecModel)execs.get(position)).getFirst_name());
        holder.firstName.setText(((AssignExecModel)execs.get(position)).getFirst_name());
        holder.lastName.setText(((AssignExecModel)execs.get(position)).getLast_name());
        holder.mobileNo.setText(((AssignExecModel)execs.get(position)).getMobile_no());
        holder.email.setText(((AssignExecModel)execs.get(position)).getEmail());
        holder.joiningDate.setText(((AssignExecModel)execs.get(position)).getJoining_date());
        holder.mobileNo.setText(((AssignExecModel)execs.get(position)).getMobile_no());
        // The default_user drawable shows while the image loads and also when it fails to load.
        // DiskCacheStrategy.ALL caches both the original and the resized image.
        Glide.with(context)
                .load(((AssignExecModel)execs.get(position)).getImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_user)
                        .error(R.drawable.default_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.profileImage);

        // The lambda captures the position from bind time. This is correct only because
        // toggleSelection's notifyDataSetChanged rebinds every row and so refreshes the listeners.
        holder.itemView.setOnClickListener((view) -> {
            onExecClick(position, view);
        });
    }

    @Override
    public ExecHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_executive_list_item, null);

        return new ExecHolder(itemView);
    }

    /**
     * Tapping the selected row clears it, and tapping any other row moves the selection there. For
     * example, with 2 selected, tapping 2 gives -1 and tapping 5 gives 5. The full refresh
     * repaints both the old row and the new one.
     */
    public void toggleSelection(int position) {
        selectedPosition = selectedPosition == position ? -1 : position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return execs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ExecHolder instances.
        bindExec((ExecHolder) holder, position);
    }
}
