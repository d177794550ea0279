/*
 * Lists upcoming Survey entries with a start button and an assign button. Start opens
 * UserInfoActivity with the survey id. Assign opens TeamListActivity with the survey id and
 * IS_SURVEY_ACT set to "2", but no team id. The assign button's visibility is set twice: once in
 * the holder from the "role" preference read at construction, then again on every bind from the
 * "ROLE_ID" preference. The bind result is what the user finally sees.
 */
package app.survey;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.survey.util.PrefUtils;

import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.TeamListActivity;
import com.miriria.rudras.Initial_activities.UserInfoActivity;
import com.miriria.rudras.Model.Survey.Survey;
import com.miriria.rudras.R;

import java.util.ArrayList;

public class UpcomingSurveyAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList surveys;
    private Survey currentSurvey;
    private String role;

    public UpcomingSurveyAdapter(ArrayList surveys, Context context) {
        this.surveys = surveys;
        this.context = context;
        // Used only by the holder constructor. bindUpcomingSurvey later overrides its effect using
        // a different preference key.
        this.role = PrefUtils.getString(context, "role");
    }

    private void openUserInfo(int position, View itemView) {

        Intent in = new Intent(context, UserInfoActivity.class);
        in.putExtra("SURVEY_ID", ((Survey) surveys.get(position)).getId());
        context.startActivity(in);
    }

    private void openTeamList(int position, View itemView) {

        Intent in = new Intent(context, TeamListActivity.class);
        in.putExtra("SURVEY_ID", ((Survey) surveys.get(position)).getId());
        in.putExtra("IS_SURVEY_ACT", "2");
        context.startActivity(in);
    }

    public class UpcomingSurveyHolder extends RecyclerView.ViewHolder {

        private TextView surveyName;
        private LinearLayout startLayout, assignLayout;
        private LinearLayout cardLayout;

        public UpcomingSurveyHolder(View itemView) {
            super(itemView);

            this.surveyName = itemView.findViewById(R.id.tv_survey_name);
            this.startLayout = itemView.findViewById(R.id.startSurveyLL);
            this.assignLayout = itemView.findViewById(R.id.assignSurveyLL);
            cardLayout = itemView.findViewById(R.id.cardLinearLayout);

            Log.d("SurveyItemTag", "Role Of " + role);
            // This initial visibility is always replaced in bindUpcomingSurvey before the row is
            // shown.
            if (!role.equals("3")) {

                assignLayout.setVisibility(View.GONE);
            } else {
                assignLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    public void bindUpcomingSurvey(UpcomingSurveyHolder holder, final int position) {
        currentSurvey = (Survey) surveys.get(position);
        holder.surveyName.setText(((Survey) surveys.get(position)).getSurvey_title());

        // Traced cases: ROLE_ID null gives GONE, "4" gives GONE, "3" gives VISIBLE, and any other
        // value gives GONE. So the button appears only when ROLE_ID equals "3".
        if (PrefUtils.getString(context, "ROLE_ID") != null) {
            if (!PrefUtils.getString(context, "ROLE_ID").equals("4")) {

                if (PrefUtils.getString(context, "ROLE_ID").equals("3")) {
                    holder.assignLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.assignLayout.setVisibility(View.GONE);
                }
            } else {
                holder.assignLayout.setVisibility(View.GONE);
            }
        } else {
            holder.assignLayout.setVisibility(View.GONE);
        }

        // Both lambdas capture the position at bind time. Each rebind installs fresh listeners, so
        // recycled holders open the survey they currently show.
        holder.startLayout.setOnClickListener((view) -> {
            openUserInfo(position, view);
        });

        holder.assignLayout.setOnClickListener((view) -> {
            openTeamList(position, view);
        });

        // The colour is drawn again on every bind, so a card's colour changes when it is rebound.
        holder.cardLayout.setBackgroundColor(DashboardActivity.randomColor());
    }

    @Override
    public UpcomingSurveyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view_upcoming_survey, null);

        return new UpcomingSurveyHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates UpcomingSurveyHolder instances.
        bindUpcomingSurvey((UpcomingSurveyHolder) holder, position);
    }
}
