/*
 * Lets the user split 100 points among a list of QSum options, with one EditText per option. Each
 * row's TextWatcher writes the typed value into its item and rejects edits that would lift the
 * total above 100. It then sends PointsChangeListener the new total plus a JSON array of every
 * item's id and points. getTotalPoints sums the items and, as a side effect, counts how many are
 * at zero; clicking or focusing a field uses that count to fill in the remaining points. Once
 * saved answers are set, they overwrite the items at bind time and are reported in the same way.
 */
package app.survey;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Model.Survey.QSum;
import com.miriria.rudras.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFourteenAdapter extends RecyclerView.Adapter {

    private ArrayList<QSum> items;
    private Context context;
    private ArrayList savedAnswers;
    /**
     * Refreshed by each getTotalPoints call. The autofill checks read whatever the last call left
     * here.
     */
    private int zeroCount = 0;
    private int zeroIndex = -1;
    private boolean hasPending = false;
    private int lastItemIndex;
    private boolean isLoading = false;
    private boolean hasSavedAnswers = false;
    private View currentView;
    private PointsChangeListener listener;

    public QuestionFourteenAdapter(Context context, ArrayList<QSum> items, PointsChangeListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        lastItemIndex = 0;
    }

    // Puts the points still left out of 100 into an empty or zero field
    private void autoFillRemaining(final QuestionFourteenViewHolder holder, View currentView) {
        // The field is filled when exactly one item was at zero at the last total and this field
        // is empty, or whenever the field shows "0", whatever the count.
        if ((zeroCount == 1 && holder.pointsInput.getText().toString().equals("")) || holder.pointsInput.getText().toString().equals("0")) {
            int sumMinusLast = getTotalPoints();
            // Example: the other rows hold 30 and 45, so the total is 75 and the field becomes 25.
            // If the row's watcher is attached, this setText runs it too, which stores 25 in the
            // item and notifies the listener.
            int pendingValue=100-sumMinusLast;
            int tenthDigit = (pendingValue / 10) % 10;
            String difference = String.valueOf(tenthDigit);
            holder.pointsInput.setText(String.valueOf(difference));
            holder.pointsInput.setText(String.valueOf(pendingValue));
        }
    }

    /**
     * Sums the model, not the EditTexts, on every call. Example: points 40, 0 and 60 give 100,
     * with zeroCount 1 and zeroIndex 1, the index of the last zero.
     */
    public int getTotalPoints() {
        int sum = 0;
        zeroCount = 0;
        zeroIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            QSum question = items.get(i);
            sum += question.getPoints();

            if (question.getPoints() == 0) {
                zeroCount++;
                zeroIndex = i;
            }

        }
        Log.d("XEROCOUNT", zeroCount + " " + zeroIndex);
        return sum;
    }

    public void setSavedAnswers(ArrayList savedAnswers) {
        this.hasSavedAnswers = true;
        this.savedAnswers = savedAnswers;
    }

    public void bindItem(final QuestionFourteenViewHolder holder, final int position) {
        QSum item = items.get(position);
        // The watcher of the row's previous bind would write this row's text into its old item
        holder.pointsInput.removeTextChangedListener(holder.pointsWatcher);
        holder.titleView.setText(item.getTitleName());
        // Zero is shown as an empty field. No watcher is attached at this point, so this setText
        // does not write back into the model.
        holder.pointsInput.setText(item.getPoints() == 0 ? "" : item.getPoints() + "");
        holder.pointsInput.setOnClickListener(v -> {
            autoFillRemaining(holder, v);
        });
        holder.pointsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Applies the same fill rule as autoFillRemaining when the field gains focus, not
                // only when it is clicked.
                if (hasFocus) {
                    Log.d("Mcheck", holder.pointsInput.getText().toString());
                    if ((zeroCount == 1 && holder.pointsInput.getText().toString().equals("")) || holder.pointsInput.getText().toString().equals("0")) {
                        int sumMinusLast = getTotalPoints();
                        int pendingValue=100-sumMinusLast;
                        int tenthDigit = (pendingValue / 10) % 10;
                        String difference = String.valueOf(tenthDigit);
                        holder.pointsInput.setText(String.valueOf(difference));
                        holder.pointsInput.setText(String.valueOf(pendingValue));
                    }


                }
            }
        });

        // Saved values are applied on every bind of the row, before the new watcher is attached.
        // This setText therefore does not reach the model through the watcher, so the item is
        // updated directly. A saved entry that is not a decimal integer string makes
        // Integer.valueOf throw NumberFormatException.
        if (hasSavedAnswers && (savedAnswers != null && position < savedAnswers.size() && savedAnswers.get(position) != null)) {
            int savedAnswer = Integer.valueOf((String) (savedAnswers.get(position)));
            holder.pointsInput.setText(savedAnswer + "");
            item.setPoints(savedAnswer);
            items.set(position, item);
            // The array covers every item, not just this row, so the listener always receives the
            // whole answer set along with the total.
            JSONArray jsonArray = new JSONArray();
            for (QSum q : items) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("row_id", Integer.valueOf(q.getId()));
                    jsonObject.put("value", q.getPoints());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            listener.onPointsChanged(getTotalPoints(), jsonArray);
        }

        // The watcher is kept on the holder so that the next bind can remove it first. Item and
        // position are captured here, so the watcher only writes to the item of this bind.
        holder.pointsInput.addTextChangedListener(holder.pointsWatcher = new TextWatcher() {
            private String previousText = "0";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the text before each edit, so afterTextChanged can subtract this row's
                // old contribution.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not needed in this case
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("Mcheck", "ON TEXT CHANGED");
                int newValue = Integer.valueOf(s.toString().equals("") ? "0" : s.toString());
                int prevValue = Integer.valueOf(previousText.equals("") ? "0" : previousText);
                int currentSum = getTotalPoints();
                // Example: the items total 90 with this row at 20. Typing 35 gives 90 - 20 + 35 =
                // 105, so the edit is undone.
                int newSum = currentSum - prevValue + newValue;
                Log.d("currSum", "afterTextChanged: " + newValue +" Prev :"+ prevValue + " SUm:" +newSum  +" getSUm() "+currentSum);
                // Reject input that would push the total above 100
                if (newSum > 100) {
                    // The replace fires the watcher again, with previousText "35" and new text
                    // "20". The model still holds 20, so that pass computes 90 - 35 + 20 = 75,
                    // accepts the value, stores 20 again and notifies the listener.
                    s.replace(0, s.length(), String.valueOf(prevValue));
                    return;
                }
                item.setPoints(newValue);
                items.set(position, item);
                JSONArray jsonArray = new JSONArray();
                for (QSum q : items) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("row_id", Integer.valueOf(q.getId()));
                        jsonObject.put("value", q.getPoints());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                listener.onPointsChanged(getTotalPoints(), jsonArray);
            }
        });
    }

    @NonNull
    @Override
    public QuestionFourteenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the layout's own layout
        // parameters and leaves adding the view to RecyclerView.
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.q_fourteen_adapter_item, parent, false);
        return new QuestionFourteenViewHolder(currentView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((QuestionFourteenViewHolder) holder, position);
    }

    public interface PointsChangeListener {
        void onPointsChanged(int newPoints, JSONArray answerJsonArray);
    }

    public class QuestionFourteenViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private EditText pointsInput;
        private TextWatcher pointsWatcher;

        public QuestionFourteenViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleQuesFourteenTv);
            pointsInput = itemView.findViewById(R.id.et_count_ques_fourteen);
        }
    }
}
