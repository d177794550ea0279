/*
 * Shows a single-choice list of Options as radio buttons, with the chosen row tracked only by
 * selectedIndex rather than by a flag on each option. markSelected restores a saved choice by id,
 * and bindHolder checks just the row at selectedIndex. A row's click handler moves selectedIndex,
 * rebinds all rows, tells the OptionSelectedListener and then writes the option id to
 * SurveyDatabase under questionId.
 */
package app.survey;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.survey.util.SurveyDatabase;

import com.miriria.rudras.Model.Survey.Options;
import com.miriria.rudras.R;

import java.util.ArrayList;

  public class RadioOptionAdapter extends RecyclerView.Adapter {

    private String surveyId;
    private boolean readOnly = false;
    private ArrayList items;
    private Context context;
    private String sectionId = "";
    private  OptionSelectedListener listener;
    private ArrayList pendingList = new ArrayList();
    private int unChoosenPosition = -1;
    private OptionHost host;
    /**
     * Index into items of the chosen option; -1 means nothing is chosen, so no row is checked.
     */
    private  int selectedIndex = -1 ; // no selection by default
    private String questionId = "";
    private Options currentOption;
    private SurveyDatabase answerStore;

    public interface OptionHost {}

    public interface OptionSelectedListener {
        void onOptionSelected(Options option);
    }

    public RadioOptionAdapter(
            ArrayList items,
            Context context,
            OptionHost host,
            OptionSelectedListener listener,
            String questionId,
            String sectionId,
            String surveyId) {
        this.items = items;
        this.context = context;
        this.host = host;
        this.listener = listener;
        this.questionId = questionId;
        this.sectionId = sectionId;
        this.surveyId = surveyId;
        this.answerStore = new SurveyDatabase(context);
    }

    /**
     * Sets selectedIndex to the last option whose id equals optionId exactly, with no trimming;
     * when nothing matches, the previous index stays. It does not notify, so call it before
     * binding or rebind afterwards.
     */
    public void markSelected(String optionId) {
        for (int i = 0; i < items.size(); i++) {
            Options o = (Options) items.get(i);
            Log.d("STATIC", "answer:"+o.getId() + " || "+optionId );
            if (o.getId().equals(optionId)) {
                selectedIndex = i;
            }
        }
    }

    

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        protected RadioButton radioButton;

        public RadioViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.RadioButton1);

            // Runs after the tap has already checked this radio; the full rebind then clears the
            // one checked before. For example, with selectedIndex 2, tapping row 0 sets it to 0
            // and row 2 redraws unchecked.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAbsoluteAdapterPosition();

                    Log.d("q2", "onClick: " + pos);
                    // A row being removed or laid out has no position and selects nothing.
                    // notifyDataSetChanged rebinds every row so that only selectedIndex shows as checked.
                    if (pos == RecyclerView.NO_POSITION) return;
                    selectedIndex = pos;
                    notifyDataSetChanged();

                    listener.onOptionSelected((Options)items.get(pos));
                    Log.d("q2","Question BEfore Insert " + answerStore.getQuestionById(questionId));
                    // The answer is stored keyed by questionId. An existing row gets the new
                    // option id. Otherwise a row is inserted with surveyId, questionId, sectionId,
                    // an empty text field and the option id, and a toast appears if that insert
                    // fails.
                    if (answerStore.isQuestionExists(questionId)){
                        answerStore.updateQuestionValue(questionId,((Options)items.get(pos)).getId());
                    }else {
                        if(!answerStore.insertQuestion(
                                surveyId,
                                questionId,
                                sectionId,
                                "",
                                ((Options)items.get(pos)).getId()
                        )) {
                            Toast.makeText(context, "Insert Error", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("q2","Question Insert " + questionId+" ||"+answerStore.getQuestionById(questionId));
                    }
                    Log.d("q2", "Question Value Type Two = "+questionId+" ||"+answerStore.getQuestionById(questionId));
                }
            });
        }
    }


    public void bindHolder(RadioOptionAdapter.RadioViewHolder holder, int position) {

        currentOption = (Options)items.get(position);

        holder.radioButton.setText(""+ ((Options)items.get(position)).getValue());
        Log.d("Rowan", "onBindViewHolder: "+ ((Options)items.get(position)).getValue());
        Log.d("Rowan", "onBindViewHolder: "+ ((Options)items.get(position)).getId());
        // Checked state comes only from selectedIndex, so no checked-change listener has to be
        // unhooked here and a recycled row cannot keep a stale check.
        holder.radioButton.setChecked( position==selectedIndex );
        if(readOnly){
            holder.radioButton.setClickable(false);
        }

    }

    @Override
    public RadioOptionAdapter.RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_question_type_two, null);
        RadioOptionAdapter.RadioViewHolder item = new RadioOptionAdapter.RadioViewHolder(v);
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RadioOptionAdapter.RadioViewHolder) holder, position);
    }


}
