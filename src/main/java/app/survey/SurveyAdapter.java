/*
 * Lists Survey entries, each with a start button and an assign button. Start asks for the
 * RECORD_AUDIO permission through Dexter. On grant, SurveyPermissionListener calls
 * checkSurveyStopped when online, or opens the survey screen directly when offline.
 * checkSurveyStopped asks the server whether the survey is stopped. If not, it opens
 * ValidatorExecList for role "5" or SelectSectionSurvey for any other role. If stopped, it shows
 * the server's reason and calls OnStopListener once the user taps Ok. Assign opens
 * TeamListActivity and is shown only when the role equals "3".
 */
package app.survey;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.survey.network.RetrofitClient;
import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

import com.karumi.dexter.Dexter;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.SelectSectionSurvey;
import com.miriria.rudras.Initial_activities.TeamListActivity;
import com.miriria.rudras.Initial_activities.Validator.ValidatorExecList;
import com.miriria.rudras.Model.Survey.Survey;
import com.miriria.rudras.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class SurveyAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so that SurveyPermissionListener and SurveyPermissionErrorListener, which
     * live in this package, can read the context and the list.
     */
    Context context;
    ArrayList surveys;
    private Survey currentSurvey;
    /**
     * Read once in the constructor. Holder visibility and checkSurveyStopped's branch both use
     * this value, so a later role change does not reach them until a new adapter is built.
     */
    private String role;
    /**
     * Called when the user acknowledges the "Survey Stopped." dialog. It must be non-null, because
     * the Ok handler calls it without checking.
     */
    private OnStopListener stopListener;

    public SurveyAdapter(ArrayList surveys, Context context, OnStopListener listener) {
        this.surveys = surveys;
        this.context = context;
        this.role = PrefUtils.getString(context, "role");
        this.stopListener = listener;
    }

    /** Asks for the audio recording permission before the survey is opened. */
    private void requestAudioPermission(int position, String role, View itemView) {
        // The permission listener captures the row position and role, so its result callback knows
        // which survey to open. onSameThread makes Dexter deliver the callbacks on the thread that
        // started the check.
        Dexter.withContext(this.context)
                .withPermissions(Manifest.permission.RECORD_AUDIO)
                .withListener(new SurveyPermissionListener(this,position, role))
                .withErrorListener(new SurveyPermissionErrorListener(this))

                .onSameThread()
                .check();
    }

    private void openTeamList(int position, View itemView) {

        // Unlike the upcoming-survey list, this passes TEAM_ID too, together with IS_SURVEY_ACT
        // set to "2".
        Intent in = new Intent(context, TeamListActivity.class);
        in.putExtra("SURVEY_ID", ((Survey) surveys.get(position)).getId());
        in.putExtra("TEAM_ID",((Survey) surveys.get(position)).getTeam_id());
        in.putExtra("IS_SURVEY_ACT", "2");
        context.startActivity(in);
    }

    public class SurveyHolder extends RecyclerView.ViewHolder {

        private TextView surveyName;
        private LinearLayout startLayout, assignLayout;
        private LinearLayout cardLayout;

        public SurveyHolder(View itemView) {
            super(itemView);

            this.surveyName = itemView.findViewById(R.id.tv_survey_name);
            this.startLayout = itemView.findViewById(R.id.startSurveyLL);
            this.assignLayout = itemView.findViewById(R.id.assignSurveyLL);
            cardLayout = itemView.findViewById(R.id.cardLinearLayout);

            Log.d("SurveyItemTag", "Role Of " + role);
            // Visibility is decided once per holder from the role field. Since that field never
            // changes, recycled holders stay correct without resetting it in bindSurvey.
            if (!role.equals("3")) {

                assignLayout.setVisibility(View.GONE);
            } else {
                assignLayout.setVisibility(View.VISIBLE);
            }


        }
    }

    public void bindSurvey(SurveyHolder holder, final int position) {
        currentSurvey = (Survey) surveys.get(position);
        // This local role, re-read at bind time, shadows the field. It is what the permission
        // listener uses on its offline path, while checkSurveyStopped uses the field.
        String role = PrefUtils.getString(context, "role");
        holder.surveyName.setText(((Survey) surveys.get(position)).getSurvey_title());

        holder.startLayout.setOnClickListener((view) -> {
            requestAudioPermission(position, role, view);

        });

        holder.assignLayout.setOnClickListener(v -> {
            openTeamList(position, v);
        });

        // The card colour is drawn again on every bind, so it is not stable for a given survey.
        holder.cardLayout.setBackgroundColor(DashboardActivity.randomColor());
    }

    @Override
    public SurveyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view_survey, null);

        return new SurveyHolder(itemView);
    }

    /** Asks the server whether the survey is still running before opening it. */
    public void checkSurveyStopped(String surveyId, int position) {
        // The loading dialog is shown before the request, and every outcome in the callbacks below
        // dismisses it, including parse and read errors.
        AppUtils.showLoadingDialog(context, "Loading...");
        Log.d("mcheck", "STOP_OR_NOT surveyID: " + surveyId);
        Log.d("mcheck", "STOP_OR_NOT userId: " + PrefUtils.getString(context,"id"));

        // Sends the stored user id and the survey id. enqueue returns at once, and on Android,
        // Retrofit runs these callbacks on the main thread, so they may touch views and start
        // activities.
        RetrofitClient.getClient("https://app-server.example:8080/").create(Interface.class)
                .POSTSurveyStopOrNot(PrefUtils.getString(context,"id"), surveyId)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        AppUtils.dismissLoadingDialog();
                        try {
                            // Reading the body can throw IOException, which the outer catch
                            // handles by only logging and dismissing the dialog.
                            String s = AppUtils.bodyText(response);
                            Log.d("mcheck", "STOP_OR_NOT: " + s);

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Both "result" and "reason" must be present, or getString throws
                                // JSONException and nothing opens. For example,
                                // {"result":"TRUE","reason":""} opens the survey because of the
                                // case-insensitive match, while
                                // {"result":"false","reason":"Closed"} shows a dialog reading
                                // "Closed".
                                String result = jsonObject.getString("result");
                                String reason = jsonObject.getString("reason");

                                if (result.equalsIgnoreCase("true")) {
                                    AppUtils.dismissLoadingDialog();


                                    // The same role-based choice of screen appears on the offline
                                    // path in SurveyPermissionListener, so the two must be changed
                                    // together.
                                    if (role.equals("5")) {
                                        Intent in = new Intent(context, ValidatorExecList.class);
                                        in.putExtra("isManager", "2");
                                        in.putExtra("SURVEY_ID", ((Survey) surveys.get(position)).getId());
                                        in.putExtra("Validator_exec_list", ((Survey) surveys.get(position)).getSurvey_exective_list());
                                        in.putExtra("Validator_Manager_list", ((Survey) surveys.get(position)).getSurvey_manager_list());
                                        context.startActivity(in);
                                    } else {
                                        Intent in = new Intent(context, SelectSectionSurvey.class);
                                        in.putExtra("SURVEY_ID", ((Survey) surveys.get(position)).getId());
                                        context.startActivity(in);
                                    }


                                } else {
                                    // The dialog needs the adapter's context to be an Activity.
                                    // onFailure relies on the same thing when it casts the
                                    // context.
                                    AlertDialog.Builder alert = new AlertDialog.Builder(context);

                                    alert.setTitle("Survey Stopped.");
                                    alert.setMessage(reason);
                                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The listener runs before the dialog closes, so the
                                            // host can react to the stopped survey, for example by
                                            // refreshing its list.
                                            stopListener.onStopAcknowledged();
                                            dialog.dismiss();
                                        }
                                    });

                                    alert.show();

                                    AppUtils.dismissLoadingDialog();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppUtils.dismissLoadingDialog();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // The cast throws ClassCastException if this adapter was created with a
                        // context that is not an Activity.
                        AppUtils.showShortToast((Activity) context, t.getMessage());
                        AppUtils.dismissLoadingDialog();
                        Log.d("Error", "onFailure: " + t.getMessage());
                    }
                });
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSurvey((SurveyHolder) holder, position);
    }

    /**
     * Implemented by the screen hosting this adapter, and fired only from the stopped-survey
     * dialog's Ok button.
     */
    public interface OnStopListener {
        void onStopAcknowledged();
    }
}
