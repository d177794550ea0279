/*
 * Shows the user's own surveys in a RecyclerView, one card per MySurveyList item with its title,
 * description, id and response count. onCreateViewHolder inflates a card, and MySurveyViewHolder
 * looks up its views once. onBindViewHolder hands each holder to bindItem, which fills in the text
 * and wires up the click. Tapping a card opens TeamListActivity only when the stored "role"
 * preference is "3"; for any other role the tap does nothing.
 */
package app.survey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.survey.util.PrefUtils;

import com.miriria.rudras.Initial_activities.TeamListActivity;
import com.miriria.rudras.Model.Survey.MySurveyList;
import com.miriria.rudras.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * The list is raw, so every read casts its element to MySurveyList; an element of any other type
 * throws ClassCastException at bind time.
 */
public class MySurveyListAdapter extends RecyclerView.Adapter {
    private ArrayList surveyLists;
    private Context context;
    /**
     * Overwritten on every bind, so it holds the most recently bound item rather than the one the
     * user tapped.
     */
    private MySurveyList selectedSurvey;

    public MySurveyListAdapter(ArrayList surveyLists, Context context) {
        this.surveyLists = surveyLists;
        this.context = context;
    }

    public void bindItem(MySurveyViewHolder holder, final int position) {
        this.selectedSurvey = (MySurveyList) this.surveyLists.get(position);
        holder.titleView.setText(((MySurveyList) this.surveyLists.get(position)).getSurvey_title());
        holder.descriptionView.setText(((MySurveyList) this.surveyLists.get(position)).getSurvey_description());
        holder.surveyIdView.setText(((MySurveyList) this.surveyLists.get(position)).getId());
        holder.responseView.setText(((MySurveyList) this.surveyLists.get(position)).getNo_of_response());
        holder.surveyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is read from preferences when the card is tapped, not when it is bound,
                // so a role change applies without rebinding. IS_SURVEY_ACT "1" marks a launch
                // from this list; SurveyListAdapter sends "2" from its assign button.
                if (PrefUtils.getString(MySurveyListAdapter.this.context, "role").equals("3")) {
                    Intent intent = new Intent(MySurveyListAdapter.this.context, TeamListActivity.class);
                    // The position was captured at bind time, and the item is read from the list
                    // again at tap time.
                    intent.putExtra("SURVEY_ID", ((MySurveyList) MySurveyListAdapter.this.surveyLists.get(position)).getId());
                    intent.putExtra("SURVEY_NAME", ((MySurveyList) MySurveyListAdapter.this.surveyLists.get(position)).getSurvey_title());
                    intent.putExtra("IS_SURVEY_ACT", "1");
                    MySurveyListAdapter.this.context.startActivity(intent);
                }
            }
        });
        // A new color is picked on every bind, so a card changes color whenever it scrolls back
        // into view or is rebound. Each channel is 0 to 255, because nextInt(256) excludes 256,
        // and alpha 255 keeps the color opaque.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        holder.colorLayout.setBackgroundColor(color);
    }

    @Override
    public MySurveyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view
                = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.my_survey_list_design, null);
        return new MySurveyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return surveyLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(((MySurveyViewHolder) holder), position);
    }

    public class MySurveyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout colorLayout;
        private TextView descriptionView;
        private TextView responseView;
        private RelativeLayout surveyLayout;
        private TextView surveyIdView;
        private TextView titleView;

        public MySurveyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descriptionView = itemView.findViewById(R.id.tv_Description);
            surveyIdView = itemView.findViewById(R.id.tv_surveyID);
            responseView = itemView.findViewById(R.id.tv_Response);
            colorLayout = itemView.findViewById(R.id.LinearLayout);
            surveyLayout = itemView.findViewById(R.id.rl_my_survey_list);
        }
    }
}
