/*
 * Lists survey responses for a validator, one row per ResponseData. Each row shows the executive
 * or manager name, the respondent's name and phone, and the submission time reformatted by
 * formatDate. The image card opens ValidatorActivity for that response. The feedback row appears
 * only for validated responses and opens ViewFeedback with the first feedback entry. The call card
 * opens the phone dialer. The survey id and the manager and executive list strings given to the
 * constructor are passed unchanged to ValidatorActivity.
 */
package app.survey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Initial_activities.Validator.ValidatorActivity;
import com.miriria.rudras.Initial_activities.Validator.ViewFeedback;
import com.miriria.rudras.Model.ResponseData;
import com.miriria.rudras.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ValidatorExecutiveAdapter extends RecyclerView.Adapter {
    private Context context;
    private int selectedIndex = -1;
    /**
     * Overwritten on every bind with the last bound response.
     */
    private ResponseData selectedResponse;
    private String executiveList;
    private String managerList;
    private ArrayList responses;
    private String surveyId;

    public class ExecutiveViewHolder extends RecyclerView.ViewHolder {
        private CardView callCard;
        private TextView nameView;
        private LinearLayout feedbackLayout;
        private ImageView profileImage;
        private TextView submittedAtView;
        private TextView phoneView;
        private CardView imageCard;
        private TextView usernameView;

        public ExecutiveViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each new holder replaces the adapter's context with the item view's context. The
            // intents and toasts below use whichever context was stored last.
            ValidatorExecutiveAdapter.this.context = itemView.getContext();
            this.nameView = itemView.findViewById(R.id.tvExcecutiveFirstName);
            this.usernameView = itemView.findViewById(R.id.resp_user_name);
            this.phoneView = itemView.findViewById(R.id.resp_user_phone);
            this.profileImage = itemView.findViewById(R.id.ivProfileImage);
            this.submittedAtView = itemView.findViewById(R.id.resp_submitted_at);
            this.feedbackLayout = itemView.findViewById(R.id.viewFeedbackLL);
            this.callCard = itemView.findViewById(R.id.ivCallCard);
            this.imageCard = itemView.findViewById(R.id.ivImgCard);
        }
    }

    public ValidatorExecutiveAdapter(Context context, ArrayList responses, String surveyId, String managerList, String executiveList) {
        this.context = context;
        this.responses = responses;
        this.surveyId = surveyId;
        this.managerList = managerList;
        this.executiveList = executiveList;
    }

    /**
     * Converts a 24-hour "yyyy-MM-dd HH:mm:ss" timestamp into day, abbreviated English month and
     * year, with a 12-hour time and an AM/PM marker. Locale.ENGLISH keeps month names independent
     * of the device locale, and new SimpleDateFormat instances on each call avoid sharing that
     * non-thread-safe class.
     */
    public static String formatDate(String date) {
        DateFormat originalFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH);
        DateFormat targetFormat =
                new SimpleDateFormat("dd-MMM-yyyy hh:mm a",
                        Locale.ENGLISH);
        try {
            return targetFormat.format(originalFormat.parse(date));
        } catch (ParseException exception) {
            exception.printStackTrace();
            // Text that does not match the input pattern yields null, and TextView.setText(null)
            // shows an empty field.
            return null;
        }
    }

    /**
     * Forwards the constructor's survey id and list strings, together with this response's user id
     * and response id.
     */
    private void openValidator(int position, View view) {
        Intent intent = new Intent(this.context, ValidatorActivity.class);
        intent.putExtra("SURVEY_ID", this.surveyId);
        intent.putExtra("USER_ID", ((ResponseData) this.responses.get(position)).getUser_id());
        intent.putExtra("Validator_Response_Id", ((ResponseData) this.responses.get(position)).getResponse_id());
        intent.putExtra("Validator_exec_list", this.executiveList);
        intent.putExtra("Validator_Manager_list", this.managerList);
        this.context.startActivity(intent);
    }

    private void openFeedback(int position, View view) {
        // Only the first feedback entry is shown. A response with an empty feedback list throws
        // IndexOutOfBoundsException here.
        ResponseData.ValidatorFeedBack validatorFeedback = ((ResponseData) this.responses.get(position)).getValidator_feedback().get(0);
        Intent intent = new Intent(this.context, ViewFeedback.class);
        intent.putExtra("feedback", validatorFeedback.getFeedback());
        intent.putExtra("created", validatorFeedback.getCreated_on());
        intent.putExtra("flag", validatorFeedback.getFlag_name());
        intent.putExtra("report", validatorFeedback.getReport_flag_name());
        this.context.startActivity(intent);
    }

    private void callPhone(int position, View view) {
        // Whitespace around the number is trimmed before the length check.
        dialNumber(((ResponseData) this.responses.get(position)).getPhone().trim());
    }

    private void dialNumber(String number) {
        // Only a number of exactly ten characters passes. A longer number, such as one written
        // with a country code or separators, gets the toast instead.
        if (number.isEmpty() || number.length() != 10) {
            Toast.makeText(this.context, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        // resolveActivity returns null when no app handles the dial intent. startActivity would
        // then throw ActivityNotFoundException, so the toast is shown instead.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
        } else {
            Toast.makeText(this.context, "No app available to handle the call", Toast.LENGTH_SHORT).show();
        }
    }

    public void bindItem(ExecutiveViewHolder holder, final int position) {
        this.selectedResponse = (ResponseData) this.responses.get(position);
        holder.nameView.setText(((ResponseData) this.responses.get(position)).getExecutive_or_manger_name());
        holder.phoneView.setText(((ResponseData) this.responses.get(position)).getPhone());
        holder.submittedAtView.setText(formatDate(((ResponseData) this.responses.get(position)).getCreated_at()));
        holder.usernameView.setText(((ResponseData) this.responses.get(position)).getName());
        holder.imageCard.setOnClickListener(v -> openValidator(position, v));
        // Visibility is set on every bind because holders are recycled; otherwise a row left
        // visible by a validated response would still show for an unvalidated one. equals is
        // called on the returned value, so a null value throws NullPointerException.
        holder.feedbackLayout.setVisibility(((ResponseData) this.responses.get(position)).getIs_response_validate().equals("1") ? View.VISIBLE : View.GONE);
        holder.feedbackLayout.setOnClickListener(v -> openFeedback(position, v));
        holder.callCard.setOnClickListener(v -> callPhone(position, v));
    }

    @Override
    public ExecutiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.validator_executive_list_item, null);
        return new ExecutiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(((ExecutiveViewHolder) holder), position);
    }
}
