/*
 * Lists MySurveyList entries, showing each survey's title, description, id and response count
 * beside a coloured bar. A tap on the row container opens SurveyFilterActivity with the survey id
 * and title, but only when the stored "role" preference equals "3" at the moment of the tap. For
 * any other role the tap does nothing. The bar colour is drawn at random on every bind, so a row's
 * colour changes whenever it is rebound, for example after scrolling away and back.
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

import androidx.recyclerview.widget.RecyclerView;

import app.survey.util.PrefUtils;

import com.miriria.rudras.Initial_activities.SurveyFilterActivity;
import com.miriria.rudras.Model.Survey.MySurveyList;
import com.miriria.rudras.R;

import java.util.ArrayList;
import java.util.Random;

public class MySurveyAdapter extends RecyclerView.Adapter {
    private Context mcontext;
    private ArrayList surveys;
    private MySurveyList selectedSurvey;
    public  MySurveyAdapter(ArrayList surveys, Context context){
        this.surveys=surveys;
        mcontext=context;
    }


    public class MySurveyHolder extends RecyclerView.ViewHolder{

        private TextView title,description,surveyId,responseCount;
        private LinearLayout colorBar;
        private RelativeLayout container;

        public  MySurveyHolder(View itemView){
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.tv_title);
            description=(TextView)itemView.findViewById(R.id.tv_Description);
            surveyId=(TextView)itemView.findViewById(R.id.tv_surveyID);
            responseCount=(TextView)itemView.findViewById(R.id.tv_Response);
            colorBar=(LinearLayout)itemView.findViewById(R.id.LinearLayout);
            container=(RelativeLayout) itemView.findViewById(R.id.rl_my_survey_list);
        }
    }

    public  void bindSurveyItem(MySurveyHolder holder,final int position){

        // After each bind this holds the most recently bound item, not the row that was tapped.
        selectedSurvey = (MySurveyList)surveys.get(position);
        holder.title.setText(((MySurveyList)surveys.get(position)).getSurvey_title());
        holder.description.setText(((MySurveyList) surveys.get(position)).getSurvey_description());
        holder.surveyId.setText(((MySurveyList) surveys.get(position)).getId());
        holder.responseCount.setText(((MySurveyList) surveys.get(position)).getNo_of_response());
        // The listener sits on the container RelativeLayout, so only taps that reach that view
        // start the filter screen.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is read from preferences on each tap rather than at bind time, so a
                // role change takes effect without rebinding.
                if (PrefUtils.getString(mcontext, "role").equals("3")) {
                    Intent in = new Intent(mcontext, SurveyFilterActivity.class);
                    // SURVEY_ID and SURVEY_NAME are the extra keys under which
                    // SurveyFilterActivity receives the tapped survey.
                    in.putExtra("SURVEY_ID",((MySurveyList) surveys.get(position)).getId());
                    in.putExtra("SURVEY_NAME",((MySurveyList) surveys.get(position)).getSurvey_title());
                    mcontext.startActivity(in);
                }

            }
        });

        Random rnd = new Random();
        // Alpha is fixed at 255, so the bar is always opaque. Each colour channel is nextInt(256),
        // which gives 0 to 255 inclusive.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.colorBar.setBackgroundColor(color);
    }

    @Override
    public MySurveyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        View itemView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_survey_list_design,null);

        return  new MySurveyHolder(itemView);
    }
    @Override
    public  int getItemCount(){
        return surveys.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder only creates MySurveyHolder instances.
        bindSurveyItem((MySurveyHolder)holder,position);
    }
}
