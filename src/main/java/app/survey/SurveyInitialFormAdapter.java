/*
 * Renders the default profile questions of a survey as a form in which each row is a text field, a
 * Male/Female radio pair or a caste spinner, chosen by the item's display type "1", "2" or "3".
 * Whatever the user enters is written straight into the item's input text in items, so the list
 * itself holds the form state and bindHolder restores each row from it. Each view holder has its
 * own SectionTextWatcher, which is repointed at the bound position on every bind. The watcher also
 * carries a Runnable that writes a row's answer to SurveyDatabase as user info.
 */
package app.survey;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.survey.util.SurveyDatabase;

import com.miriria.rudras.Model.Survey.Caste;
import com.miriria.rudras.Model.Survey.SurveyDefaultSectionQuestion;
import com.miriria.rudras.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SurveyInitialFormAdapter extends RecyclerView.Adapter {
    /**
     * SurveyDefaultSectionQuestion rows, edited in place by the text watcher and the gender and
     * caste listeners and then put back at the same index.
     */
    private ArrayList items;
    /**
     * Caste entries shared by every spinner row; each entry's name is what gets stored as the
     * input text.
     */
    private ArrayList casteList;
    private Context context;
    private SectionHost host;
    private SurveyDatabase answerStore;
    private SurveyDefaultSectionQuestion currentQuestion;
    private HashMap cache = new HashMap();




    public interface SectionHost {
    }

    // Delay (ms) after last typed character before saving
    long delayMillis = 1000;

    // Handler and last edit timestamp
    Handler handler = new Handler();
    long lastEditTime = 0;
    public SurveyInitialFormAdapter(ArrayList items,ArrayList casteList, Context context, SectionHost host) {
        this.items = items;
        this.context = context;
        this.host = host;
        this.casteList =  casteList;
        this.answerStore = new SurveyDatabase(context);
    }

    /**
     * Stays attached to its holder's EditText for the holder's whole life; only its position
     * changes, so it writes to whichever item the row currently shows.
     */
    private class SectionTextWatcher implements TextWatcher {
        private int position;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remove any previous scheduled saveS
            handler.removeCallbacks(saveTask);
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("MyTag", "onTextChanged: Checksheet_Adapter : " + s.toString() + " Check Point No : " +
                    ((SurveyDefaultSectionQuestion) items.get(position)).getDefault_section_id() + " Position :" + position);


            // equalsIgnoreCase(null) is always false, so the test reduces to storing empty text,
            // or text that is neither exactly "null" nor "none" in any case. Typing "None" leaves
            // the item's previous text in place, while "NULL" is stored because the "null" test is
            // case-sensitive.
            if (s.toString().equals("") || !s.toString().equalsIgnoreCase(null) && !s.toString().isEmpty() && !s.toString().equals("null") && !s.toString().equalsIgnoreCase("none")) {
                SurveyDefaultSectionQuestion currentItem = (SurveyDefaultSectionQuestion) items.get(position);
                currentItem.setInputText(  s.toString() );
                items.set(position,currentItem);
            }
        }
        public void setPosition(int position) {
            this.position = position;
        }
        private Runnable saveTask = new Runnable() {

            @Override
            public void run() {
                // With delayMillis at 1000, the save proceeds once the clock is more than 400 ms
                // past lastEditTime.
                if (System.currentTimeMillis() > (lastEditTime + delayMillis - 600)) {
                    // Enough delay has passed; safe to save
                    Log.d("Jordan", "position: " + position);
                    ((SurveyDefaultSectionQuestion) items.get(position)).setAnswer(pendingAnswer);
                    // The user-info row is keyed by the item's default section id. An existing row
                    // is updated with pendingAnswer; otherwise one is inserted with the row
                    // position as text, the section id, the section label and pendingAnswer.
                    // Either way, a toast reports success or failure.
                    boolean respAvailable = answerStore.isUserInfoExistsById(
                            ((SurveyDefaultSectionQuestion) items.get(position)).getDefault_section_id()
                    );
                    Log.d("Jordan", "respAvailable: " + respAvailable);
                    if (respAvailable) {
                        boolean isUpdated = answerStore.updateUserInfoValue(((SurveyDefaultSectionQuestion) items.get(position)).getDefault_section_id(), pendingAnswer);
                        if (isUpdated) {
                            Toast.makeText(context, "User Info Updated", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Error in User Info  Updated", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        boolean isInserted = answerStore.insertUserInfo(String.valueOf(position), ((SurveyDefaultSectionQuestion) items.get(position)).getDefault_section_id(), ((SurveyDefaultSectionQuestion) items.get(position)).getDefult_section(), pendingAnswer);
                        if (isInserted) {
                            Toast.makeText(context, "User Info Inserted", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Error In User Info  Insert", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };

    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView labelText;
        private EditText inputField;
        public SectionTextWatcher watcher;
        private Spinner spinner;
        private RadioGroup radioGroup;
        private RadioButton maleButton, femaleButton;
        private LinearLayout textInputLayout, spinnerLayout, radioLayout;

        /**
         * The watcher is attached here and never removed, so it also fires for rows whose text
         * field is hidden, including when bindHolder sets their text.
         */
        public SectionViewHolder(View itemView, SectionTextWatcher watcher) {
            super(itemView);
            // Initialize views
            labelText = itemView.findViewById(R.id.tv_lable);
            inputField = itemView.findViewById(R.id.et_Name);
            spinner = itemView.findViewById(R.id.spinner_common);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            maleButton = itemView.findViewById(R.id.rb_male);
            femaleButton = itemView.findViewById(R.id.rb_female);

            // Initialize LinearLayouts
            textInputLayout = itemView.findViewById(R.id.ll_editText);
            spinnerLayout = itemView.findViewById(R.id.ll_spinner);
            radioLayout = itemView.findViewById(R.id.ll_radio_button);

            this.watcher = watcher;
            inputField.addTextChangedListener(watcher);
        }
    }

    private String pendingAnswer = null;


    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_view_survey_initial_form, null);
        // Each holder gets its own watcher instance, so rows never share a position.
        return new SectionViewHolder(v, new SectionTextWatcher());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindHolder(SectionViewHolder holder, final int position) {
        // currentQuestion is overwritten on every bind, so it refers to this row only until the
        // next row binds; the listeners below read items at their captured position instead.
        currentQuestion = (SurveyDefaultSectionQuestion) items.get(position);

        holder.labelText.setText( ((SurveyDefaultSectionQuestion)items.get(position)).getDefult_section());
        // setPosition must come before setText below. setText fires the watcher, which writes the
        // text to items at its stored position, so the other order would copy this item's text
        // into the row's previous item. A null input text shows as empty and is then written back
        // as an empty string.
        holder.watcher.setPosition(position);
        holder.inputField.setHint(((SurveyDefaultSectionQuestion)items.get(position)).getDefult_section());
        // A recycled row shows this item's own text, not the text of the item it showed before
        holder.inputField.setText(currentQuestion.getInputText());
        if(((SurveyDefaultSectionQuestion)items.get(position)).getDisplay_type().equals("1")){
            holder.textInputLayout.setVisibility(View.VISIBLE);
            holder.spinnerLayout.setVisibility(View.GONE);
            holder.radioLayout.setVisibility(View.GONE);

        } else if (((SurveyDefaultSectionQuestion)items.get(position)).getDisplay_type().equals("2")) {
            holder.textInputLayout.setVisibility(View.GONE);
            holder.spinnerLayout.setVisibility(View.GONE);
            holder.radioLayout.setVisibility(View.VISIBLE);
            // The row shows this item's gender; the listener of its previous bind is unhooked first
            holder.radioGroup.setOnCheckedChangeListener(null);
            // RadioGroup.check(-1) clears the group, so an item holding neither "Male" nor
            // "Female" shows no button selected.
            holder.radioGroup.check("Male".equals(currentQuestion.getInputText()) ? R.id.rb_male
                    : "Female".equals(currentQuestion.getInputText()) ? R.id.rb_female : -1);
            holder.radioGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // An id other than the two known buttons is stored as its numeric text
                            // rather than as a label.
                            String selectedGender = checkedId + "";
                            if (checkedId == R.id.rb_male) {
                                selectedGender = "Male";
                            } else if (checkedId == R.id.rb_female) {
                                selectedGender = "Female";
                            }

                            SurveyDefaultSectionQuestion currentObject = (SurveyDefaultSectionQuestion) items.get(position);
                            currentObject.setInputText(selectedGender);
                            items.set(position, currentObject);

                        }
                    }
            );

        } else if (((SurveyDefaultSectionQuestion)items.get(position)).getDisplay_type().equals("3")) {
            holder.textInputLayout.setVisibility(View.GONE);
            holder.spinnerLayout.setVisibility(View.VISIBLE);
            holder.radioLayout.setVisibility(View.GONE);

            // A new ArrayAdapter is set on every bind, set back to the caste the item holds. The
            // spinner reports its initial selection after layout, so with no caste chosen yet the
            // first caste's name becomes the input text without any user action.
            ArrayAdapter<Caste> adapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item,casteList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spinner.setAdapter(adapter);
            // The loop does not stop at a match, so when several castes share the item's name, the
            // last one is selected.
            for (int c = 0; c < casteList.size(); c++) {
                if (((Caste) casteList.get(c)).getname().equals(currentQuestion.getInputText())) holder.spinner.setSelection(c);
            }

            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int castePosition, long id) {
                    // position is the form row captured at bind; castePosition is the index into
                    // casteList.
                    SurveyDefaultSectionQuestion currentObject = (SurveyDefaultSectionQuestion) items.get(position);
                    currentObject.setInputText(((Caste)casteList.get(castePosition)).getname() );
                    items.set(position, currentObject);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SectionViewHolder) holder, position);
    }

}
