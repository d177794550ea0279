/*
 * Lists the members of a survey team with their target figures and an editable daily target, and
 * lets the user call a member, open their executive list, or remove them from the team through a
 * server call. RecyclerView creates each MemberViewHolder with its own DailyTargetWatcher, and
 * bindMember then fills the row, points that watcher at the row's position and wires the click
 * listeners. Edits in the count field flow through the watcher straight into the matching
 * MemberListModel, so the members list is the shared state that holds the daily targets. Removal
 * runs from the remove text to showRemoveDialog, then to removeMember, whose success response
 * makes a TeamListActivity host refetch its members.
 */
package app.survey;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Initial_activities.TeamListActivity;
import com.miriria.rudras.Initial_activities.Validator.ValidatorExecList;
import com.miriria.rudras.Model.Survey.MemberListModel;
import com.miriria.rudras.R;

import app.survey.network.RetrofitClient;
import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of MemberListModel entries, read by casting; the watchers write daily targets back
     * into these same objects.
     */
    private ArrayList members;
    private Context context;
    /**
     * When "1", each row shows today's assigned target and hides the right-hand view and status;
     * any other value does the reverse. It must be non-null, since bindMember calls equals on it.
     */
    private String fromSurvey;
    /**
     * Daily target given to members whose daily limit is not yet assigned; bindMember writes it
     * into their model.
     */
    private int dailyLimit;
    private View rootView;

    private Button cancelButton, submitButton;
    /**
     * Holds the most recently shown remove dialog so that the network callback can close it.
     */
    private Dialog removeDialog;

    public MemberListAdapter(Context context, ArrayList members, String fromSurvey, int dailyLimit) {
        this.context = context;
        this.members = members;
        this.fromSurvey = fromSurvey;
        this.dailyLimit = dailyLimit;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.member_list_adapter, parent, false);

        // Each holder gets its own watcher, which serves that holder's EditText for its lifetime
        // and is pointed at a new position on each bind.
        MemberViewHolder memberViewHolder = new MemberViewHolder(rootView, new
                DailyTargetWatcher());
        return memberViewHolder;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder viewHolder = (MemberViewHolder) holder;
        bindMember(viewHolder, position);

    }

    private void callMember(int position, View view) {
        // The number is trimmed before dialPhone checks its length, so surrounding spaces do not
        // count toward the 10 characters.
        dialPhone(((MemberListModel) (members.get(position))).getMobile_no().trim());
    }

    private void openExecutiveList(int position, MemberListModel model, View view) {

        // completed_target is stored as text, and Integer.valueOf throws NumberFormatException if
        // it is not a whole number; a value of 0 or less means the tap does nothing.
        int completed_target = Integer.valueOf(((MemberListModel) (members.get(position))).getCompleted_target());
        if (completed_target > 0) {
            Intent intent = new Intent(context, ValidatorExecList.class);
            // Sends "1" as the isManager flag, together with the member's user and survey ids.
            intent.putExtra("isManager", "1");
            intent.putExtra("USER_ID", model.getUser_id());
            intent.putExtra("SURVEY_ID", model.getSurvey_id());
            context.startActivity(intent);
        }
    }

    private void dialPhone(String phone) {
        // A number is dialed only if it is exactly 10 characters long: "0123456789" opens the
        // dialer chooser, while "+910123456789" (13 characters) shows the toast. ACTION_DIAL only
        // fills in the dialer, and the user still places the call.
        if (!phone.isEmpty() && phone.length() == 10) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            Intent chooser = Intent.createChooser(intent, "Choose app to make a call");
            context.startActivity(chooser);
        } else
            Toast.makeText(context, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
    }

    private void removeMember(Context context, MemberListModel model) {
        // The loading dialog uses the adapter's context, while the preference read and the toast
        // use the context argument; every callback path below dismisses the loading dialog.
        AppUtils.showLoadingDialog(this.context, "Removing...");
        Interface apiService = RetrofitClient.getClient("https://server.example:8080/").create(Interface.class);
        // Sends the stored "id" preference together with the member's team, survey and user ids.
        Call<ResponseBody> responseCall = apiService.POSTRemoveMember(PrefUtils.getString(context, "id"), model.team_id, model.survey_id, model.user_id);
        responseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String output = AppUtils.bodyText(response);
                    Log.d("mytag", "onResponse: " + output);

                    // The body must be a JSON object with both "result" and "reason" keys; a
                    // missing key or a body that is not JSON throws JSONException, and then only
                    // the loading dialog is closed.
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        String result = jsonObject.getString("result");
                        String reason = jsonObject.getString("reason");

                        // Only a result of "true", in any letter case, counts as success; any
                        // other result closes the loading dialog and shows nothing.
                        if (result.equalsIgnoreCase("true")) {

                            AppUtils.dismissLoadingDialog();
                            Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
                            removeDialog.dismiss();

                            // The list is refreshed only when the adapter's context is a
                            // TeamListActivity, which then refetches its members from the server.
                            if (MemberListAdapter.this.context instanceof TeamListActivity){
                                ((TeamListActivity) MemberListAdapter.this.context).fetchMemberList();
                            }

                        } else {
                            AppUtils.dismissLoadingDialog();
                        }

                    } catch (JSONException e) {
                        AppUtils.dismissLoadingDialog();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AppUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network failure the error is only logged and the loading dialog closed; no
                // message reaches the user.
                Log.d("Business_Details", "Technical Error");
                AppUtils.dismissLoadingDialog();
            }
        });
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView profileImage, removeIcon;
        private TextView nameText, todayCompletedText, totalCompletedText, totalAssignedText, todaysAssignedText,
                statusText, removeText;
        private EditText countEdit;
        private LinearLayout rightView;
        private RelativeLayout todaysAssignedLayout, statusLayout;
        public DailyTargetWatcher watcher;
        private CardView callCard;

        public MemberViewHolder(View itemView, DailyTargetWatcher watcher) {
            super(itemView);
            // Replaces the adapter's context with this row's context, which Glide, the color
            // lookups and the dialogs later use.
            context = itemView.getContext();

            profileImage = (ImageView) itemView.findViewById(R.id.ivProfileImage);
            removeIcon = (ImageView) itemView.findViewById(R.id.ivRemove);
            nameText = (TextView) itemView.findViewById(R.id.tvExcecutiveName);
            todayCompletedText = (TextView) itemView.findViewById(R.id.tvTodayCompleteTargetValue);
            totalCompletedText = (TextView) itemView.findViewById(R.id.tvTotalCompletedTargetValue);
            totalAssignedText = (TextView) itemView.findViewById(R.id.tvTotalAssignedTargetValue);
            todaysAssignedText = (TextView) itemView.findViewById(R.id.tvTodaysAssignedTargetValue);
            statusText = (TextView) itemView.findViewById(R.id.tvStatusValue);
            countEdit = (EditText) itemView.findViewById(R.id.etCount);
            removeText = (TextView) itemView.findViewById(R.id.tvRemove);
            rightView = (LinearLayout) itemView.findViewById(R.id.llRightView);
            todaysAssignedLayout = (RelativeLayout) itemView.findViewById(R.id.todaysAssigRl);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.statusRl);
            callCard = (CardView) itemView.findViewById(R.id.ivCallCard);

            this.watcher = watcher;
            // Registered once per holder; the later setText calls in bindMember also trigger it.
            countEdit.addTextChangedListener(watcher);
        }
    }

    /**
     * Copies the count field's text into the daily_target of the member at the stored position.
     * bindMember must set that position before any text change, and it does so before calling
     * setText.
     */
    private class DailyTargetWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Stores the empty string and any text other than exactly "null" or "none" in any
            // letter case; equalsIgnoreCase(null) is always false, so that term never blocks. For
            // example, "12" and "" are stored, and "None" is not.
            if (s.toString().equals("") || !s.toString().equalsIgnoreCase(null) && !s.toString().isEmpty() && !s.toString().equals("null") && !s.toString().equalsIgnoreCase("none")) {
                ((MemberListModel) (members.get(position))).setDaily_target(s.toString());
            }
            Log.d("MyTag", "onTextChanged: Checksheet_Adapter : " + s.toString() + " Check Point No : " + ((MemberListModel) (members.get(position))).getDaily_target() + " Position :" + position);
        }
    }

    public void showRemoveDialog(Context context, MemberListModel model) {

        // Only the width is used: the dialog spans the full screen width and wraps its height.
        int width = this.context.getResources().getDisplayMetrics().widthPixels;
        int height = this.context.getResources().getDisplayMetrics().heightPixels;

        removeDialog = new Dialog(this.context);
        removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        removeDialog.setContentView(R.layout.dialog_remove_member);
        removeDialog.setCancelable(true);
        removeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        removeDialog.show();

        // The buttons are looked up after setContentView, because they exist only in the dialog's
        // content layout.
        cancelButton = removeDialog.findViewById(R.id.btnCancel);
        submitButton = removeDialog.findViewById(R.id.btnSubmit);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeDialog.dismiss();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog closes before the request starts, and removeMember shows its
                // own loading dialog.
                removeDialog.dismiss();
                removeMember(context, model);
            }
        });
    }

    public void bindMember(MemberViewHolder holder, final int position) {
        MemberListModel model = (MemberListModel) members.get(position);

        Glide.with(this.context)
                .load(((MemberListModel) (members.get(position))).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.default_user)
                        .error(R.drawable.default_user))
                .into(holder.profileImage);
        holder.nameText.setText(((MemberListModel) (members.get(position))).getFirst_name() + " " + ((MemberListModel) (members.get(position))).getLast_name());
        // Must run before the setText calls below, because they trigger the watcher, which writes
        // into the member at the watcher's stored position.
        holder.watcher.setPosition(position);
        holder.todayCompletedText.setText(((MemberListModel) (members.get(position))).getDaily_completed_target());
        holder.totalCompletedText.setText(((MemberListModel) (members.get(position))).getCompleted_target());
        holder.totalAssignedText.setText(((MemberListModel) (members.get(position))).getOverall_target());
        holder.todaysAssignedText.setText(((MemberListModel) (members.get(position))).getDaily_target());

        Log.d("isSurveyAct", "onBindViewHolder: " + fromSurvey);

        if (fromSurvey.equals("1")) {
            holder.rightView.setVisibility(View.GONE);
            holder.todaysAssignedLayout.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
        } else {
            holder.rightView.setVisibility(View.VISIBLE);
            holder.todaysAssignedLayout.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.VISIBLE);
        }

        // is_assign_daily_limit is read directly and must be non-null; "1" means the member
        // already has a daily limit.
        if (((MemberListModel) (members.get(position))).is_assign_daily_limit.equals("1")) {
            holder.statusText.setText(AppUtils.toTitleCase("Assigned"));

            // Setting the stored target also triggers the watcher, which writes the same value
            // back into this member.
            holder.countEdit.setText((((MemberListModel) (members.get(position))).getDaily_target()));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.google_green));

        } else {
            holder.statusText.setText(AppUtils.toTitleCase("Not Assigned"));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.md_deep_orange_600));
            // With dailyLimit 25 the field shows "25", and both the watcher and the next line set
            // this member's daily_target to "25".
            holder.countEdit.setText(String.valueOf(dailyLimit));
            // No daily limit assigned: the member keeps the shown share of the survey target
            ((MemberListModel) (members.get(position))).setDaily_target(String.valueOf(dailyLimit));

        }

        // Replaces the value set earlier with a title-cased copy of daily_completed_target.
        holder.todayCompletedText.setText(AppUtils.toTitleCase(((MemberListModel) (members.get((position)))).daily_completed_target));

        // These listeners capture this bind's position and model, and each rebind replaces them.
        holder.callCard.setOnClickListener(view -> callMember(position, view));

        holder.itemView.setOnClickListener(view -> openExecutiveList(position, model, view));


        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member is read from the list again when the tap happens, at the position
                // captured during this bind.
                showRemoveDialog(context, (MemberListModel) members.get(position));
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
}
