/*
 * Shows a multi-select list of Options as check boxes and writes the ids of all checked options to
 * SurveyDatabase as one comma-joined string whenever any box changes. restoreChecked marks options
 * from a saved JSON array of ids. bindHolder copies each option's check flag into its box. The box
 * listener updates both the option and checkedIds before calling saveAnswers. checkedIds is the
 * running selection shared by every row, and the stored row is keyed by the sectionId given to the
 * constructor.
 */
package app.survey;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.survey.util.SurveyDatabase;

import com.miriria.rudras.Model.Survey.Options;
import com.miriria.rudras.R;

import java.util.ArrayList;
import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckBoxAdapter extends RecyclerView.Adapter {

    private boolean readOnly = false;
    private ArrayList items;
    private Context context;
    private OptionCheckListener listener;
    private  ArrayList mSelected = new ArrayList ();
    private int selected_Position = -1;// no selection by default

    private String questionId = "";
    private String questionCode = "";
    private ArrayList selectedIds = new ArrayList();
    /**
     * Ids of the currently checked options, in check order; saveAnswers joins this whole list, not
     * just the option that changed.
     */
    private ArrayList checkedIds = new ArrayList();

    private String surveyId;
    private SurveyDatabase answerStore;


    public interface OptionCheckListener {}
    public CheckBoxAdapter(ArrayList items,
                              Context context,
                              CheckBoxAdapter.OptionCheckListener listener,
                              String sectionId,String questionId,String surveyId) {
        this.items=items;
        this.context = context;
        this.listener=listener;
        // The sectionId argument is stored in questionId and the questionId argument in
        // questionCode; bindHolder passes them to saveAnswers in that order, so the database key
        // is the sectionId.
        this.questionId = sectionId;
        this.questionCode=questionId;
        this.surveyId = surveyId;
        this.answerStore = new SurveyDatabase(context);
    }
    /**
     * Joins pendingIds with commas, so ["4", "7"] becomes "4,7". It then updates the stored row
     * for sectionCode if one exists, or else inserts a new one with an empty text field, showing a
     * toast when the store reports failure. StringJoiner needs API level 24, hence the version
     * check.
     */
    public void saveAnswers(String surveyCode, String sectionCode, String questionId, String optionIds, String valueText, ArrayList pendingIds) {
        StringJoiner sj;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sj = new StringJoiner(",");
            for (String optionCode : (ArrayList<String>) pendingIds) {
                sj.add(optionCode);
            }
        } else {
            sj = null;
        }
        Log.d("CheckBoxStatus", "commaSeperatedString: TypeThreeQuestion "+sj.toString());
        if ( answerStore.isQuestionExists(sectionCode)) {
            if (!answerStore.updateQuestionValue(
                    sectionCode,
                    sj.toString()
            )) {
                Toast.makeText(context, "Value Updated Issue", Toast.LENGTH_SHORT).show();
            }
        } else {

            if (!answerStore.insertQuestion(
                    surveyCode,
                    sectionCode,
                    questionId,
                    "",
                    sj.toString()
            )) {
                Toast.makeText(context, "Insert Error", Toast.LENGTH_SHORT).show();
            }
        }

        Log.d("CheckBoxStatus","Question Value = "+ answerStore.getQuestionById(sectionCode));
    }
    /**
     * Compares ids with surrounding whitespace trimmed on both sides, so " 7" matches an option
     * with id "7"; returns the first matching index, or -1 when none matches.
     */
    public int indexOfId(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (((Options) items.get(i)).getId().trim().equals(id.trim()))
                return i;
        }
        return -1;
    }

    /**
     * Parses a saved answer such as [4, 7]. For each element whose text matches an option id, it
     * sets that option's check flag and appends its id to checkedIds; unmatched ids are skipped.
     * No notify call is made, so rows already bound show the change only once they are rebound.
     */
    public void restoreChecked(String answerJson) throws JSONException {
        JSONArray arr = new JSONArray(answerJson);
        for (int k = 0; k < arr.length(); k++) {
            Log.d("STATIC", "answerConvert3:"+Integer.valueOf(arr.get(k).toString()));
            int index = indexOfId(arr.get(k).toString());
            Log.d("zxTest", "INDEX: "+index);


            if (index != -1) {
                Options opt = (Options) items.get(index);

                opt.setCheck(true);

                checkedIds.add(opt.getId());

                items.set(index, opt);
            }
        }
    }





    private Options currentOption;
    public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        protected CheckBox checkBox;

        public CheckBoxViewHolder(View convertView) {
            super(convertView);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_Type_three);

        }
    }


    /**
     * position is captured by the listener below, so a later toggle writes to the option that was
     * at this index when the row was bound.
     */
    public void bindHolder(CheckBoxAdapter.CheckBoxViewHolder holder, int position) {

        currentOption = (Options) items.get(position);

        if(readOnly){
            holder.checkBox.setClickable(false);
        }

        holder.checkBox.setText( ((Options)items.get(position)).getValue());
        // Unhooked first, so the listener of the row's previous option does not hear this check
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked( ((Options)items.get(position)).getCheck());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The option's flag is updated first so that a rebind after scrolling shows the
                // new state; the contains check keeps checkedIds free of repeats. Checking 4 then
                // 7 saves "4,7", and then unchecking 4 saves "7".
                String id = ((Options)items.get(position)).getId();
                ((Options)items.get(position)).setCheck(isChecked);

                if (isChecked) {
                    if (!checkedIds.contains(id)) checkedIds.add(id);
                } else {
                    checkedIds.remove(id);
                }

                Log.d("CheckBoxStatus","checkList: " + checkedIds);
                saveAnswers(surveyId, questionId, questionCode, ((Options)items.get(position)).getId(), "", checkedIds);

            }
        });
    }


    @Override
    public CheckBoxAdapter.CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_question_type_three, null);
        CheckBoxAdapter.CheckBoxViewHolder item = new CheckBoxAdapter.CheckBoxViewHolder(v);
        return item;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CheckBoxAdapter.CheckBoxViewHolder) holder, position);
    }
}
