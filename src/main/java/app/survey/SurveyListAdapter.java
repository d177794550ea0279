/*
 * Lists surveys as cards, each with a name, a start button and an assign button. Start opens
 * UserInfoActivity and assign opens TeamListActivity, both with the survey's id. The "role"
 * preference is read once, when the adapter is built, and each view holder uses it to show the
 * assign button only for role "3".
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.survey.util.PrefUtils;

import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.TeamListActivity;
import com.miriria.rudras.Initial_activities.UserInfoActivity;
import com.miriria.rudras.Model.Survey.Survey;
import com.miriria.rudras.R;

import java.util.ArrayList;

public class SurveyListAdapter extends RecyclerView.Adapter {
    /**
     * Read only at construction, so a role change affects the assign button only in a newly built
     * adapter.
     */
    private String role;
    private ArrayList surveyLists;
    private Context context;
    /**
     * Overwritten on every bind, so it holds the last bound survey, not the tapped one.
     */
    private Survey selectedSurvey;

    public SurveyListAdapter(ArrayList surveyLists, Context context) {
        this.surveyLists = surveyLists;
        this.context = context;
        role = PrefUtils.getString(context, "role");
    }

    private void openUserInfo(int position, View view) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("SURVEY_ID", ((Survey) this.surveyLists.get(position)).getId());
        context.startActivity(intent);
    }

    private void openTeamList(int position, View view) {
        Intent intent = new Intent(context, TeamListActivity.class);
        intent.putExtra("SURVEY_ID", ((Survey) this.surveyLists.get(position)).getId());
        // IS_SURVEY_ACT "2" marks a launch from this list, while MySurveyListAdapter sends "1".
        intent.putExtra("IS_SURVEY_ACT", "2");
        context.startActivity(intent);
    }

    public void bindItem(SurveyViewHolder holder, final int position) {
        this.selectedSurvey = (Survey) this.surveyLists.get(position);
        holder.nameView.setText(((Survey) this.surveyLists.get(position)).getSurvey_title());
        // Listeners are set again on every bind, replacing those of the holder's previous item, so
        // each tap acts on the position captured here.
        holder.startSurveyLayout.setOnClickListener(v -> openUserInfo(position, v));
        holder.assignSurveyLayout.setOnClickListener(v -> openTeamList(position, v));
        // A color is requested on every bind, so a card's color can change when it is rebound.
        holder.cardLayout.setBackgroundColor(DashboardActivity.randomColor());
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view
                = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_list_view_archive_survey, null);
        return new SurveyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return surveyLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(((SurveyViewHolder) holder), position);
    }

    public class SurveyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout assignSurveyLayout;
        private LinearLayout cardLayout;
        private TextView nameView;
        private LinearLayout startSurveyLayout;

        public SurveyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_survey_name);
            startSurveyLayout = itemView.findViewById(R.id.startSurveyLL);
            assignSurveyLayout = itemView.findViewById(R.id.assignSurveyLL);
            cardLayout = itemView.findViewById(R.id.cardLinearLayout);
            // Visibility is decided once per holder, not in bindItem. Because role is fixed for
            // the adapter's lifetime, every holder gets the same state, and recycling never
            // changes it.
            Log.d("SurveyItemTag", "Role Of " + SurveyListAdapter.this.role);
            // Only role "3" may assign surveys
            assignSurveyLayout.setVisibility(SurveyListAdapter.this.role.equals("3") ? View.VISIBLE : View.GONE);
        }
    }
}
