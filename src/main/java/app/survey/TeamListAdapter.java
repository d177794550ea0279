/*
 * Shows the teams with each team's name and member count, and opens MyExecutiveListActvity with
 * that team's executives when its card is tapped. onCreateViewHolder inflates a row and
 * onBindViewHolder passes it to bindMyTeam, which fills the text and sets the card's click
 * listener. The holder constructor replaces the adapter's context with the row's, and that context
 * starts the activity. The teams list is a raw ArrayList, so every read casts to MyTeamList.
 */
package app.survey;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Initial_activities.MyExecutiveListActvity;
import com.miriria.rudras.Model.Survey.MyTeamList;
import com.miriria.rudras.R;

import java.util.ArrayList;

public class TeamListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList teams;
    /**
     * Reassigned on every bind, so it holds the most recently bound team rather than the tapped
     * one.
     */
    private MyTeamList selectedTeam;

    private ArrayList pendingTeams = new ArrayList<>();


    public TeamListAdapter(Context context, ArrayList teams) {
        this.context = context;
        this.teams = teams;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootview = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.myteams_list_adapter,null);
        return new TeamViewHolder(rootview);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamViewHolder teamViewHolder = (TeamViewHolder) holder;

        bindMyTeam(teamViewHolder,position);

    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {

        private TextView teamNameText,teamCountText;
        private CardView teamNameCard;

        public TeamViewHolder(View itemView) {
            super(itemView);

            // Replaces the adapter-wide context with this row's context, which is later used for
            // startActivity.
            context = itemView.getContext();

            teamNameText = (TextView)itemView.findViewById(R.id.tvTeamName);
            teamCountText = (TextView)itemView.findViewById(R.id.tvCount);

            teamNameCard = (CardView)itemView.findViewById(R.id.ivTeamNameCard);


        }
    }

    public void bindMyTeam(TeamViewHolder holder, final int position) {
        selectedTeam = (MyTeamList) teams.get(position);
        holder.teamNameText.setText(((MyTeamList) (teams.get(position))).getTeam_name());
        // The count is the size of the team's executive list, turned into text by the empty-string
        // concatenation; passing an int to setText would instead treat it as a resource id.
        holder.teamCountText.setText(""+((MyTeamList) (teams.get(position))).getMyTeamExecutiveListArrayList().size()+"");

        holder.teamNameCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyExecutiveListActvity.class);
                // Sends the team id, its name and its executive list; putParcelableArrayListExtra
                // needs that list to be an ArrayList of Parcelable items.
                intent.putExtra("id", ((MyTeamList) (teams.get(position))).getId());
                intent.putExtra("TEAM_NAME", ((MyTeamList) (teams.get(position))).getTeam_name());
                intent.putParcelableArrayListExtra("EXECUTIVE_LIST", ((MyTeamList) (teams.get(position))).getMyTeamExecutiveListArrayList());
                context.startActivity(intent);
            }
        });
    }

}
