/*
 * Checks that survey list adapters bind a reused row to its current item. Each test creates one
 * view holder, binds it to one position and then another, and then either edits the row's widgets
 * or inspects the model list, a listener's captured answers or the SurveyDatabase. The assertions
 * require three things: edits made after a rebind land on the newly bound item, widget state from
 * the earlier item does not carry over, and the earlier item's saved answer survives.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Model.Survey.Caste;
import com.miriria.rudras.Model.Survey.Image64Based;
import com.miriria.rudras.Model.Survey.Options;
import com.miriria.rudras.Model.Survey.QSum;
import com.miriria.rudras.Model.Survey.SurveyDefaultSectionQuestion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.survey.CheckBoxAdapter;
import app.survey.ImageChoiceAdapter;
import app.survey.QuestionFourteenAdapter;
import app.survey.RadioOptionAdapter;
import app.survey.SurveyInitialFormAdapter;
import app.survey.util.SurveyDatabase;

/** A row view bound to one item and then reused for another, as scrolling does. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
    /**
     * onCreateViewHolder needs a parent ViewGroup to inflate rows against, and this parent's
     * context is also handed to every adapter and to each SurveyDatabase the tests open.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * Every option starts unchecked and is labelled "Option " plus its id, so id "2" gives "Option
     * 2". Any checked state seen later therefore comes from the test itself.
     */
    private static Options option(String id) {
        Options option = new Options();
        option.setId(id);
        option.setValue("Option " + id);
        option.setCheck(false);
        return option;
    }

    @Test
    public void pointsTypedInAReusedRowGoToItsNewItemOnly() {
        // Both sums start at 0 points, so a non-zero value can only come from typed text.
        ArrayList<QSum> items = new ArrayList<>(Arrays.asList(new QSum("1", "Roads", 0), new QSum("2", "Water", 0)));
        QuestionFourteenAdapter adapter = new QuestionFourteenAdapter(parent.getContext(), items, (total, answers) -> { });
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Binding position 0 and then position 1 on the same holder mimics a scrolled row. The
        // "30" typed afterwards must go to item 1 only, leaving item 0 at 0.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        ((EditText) holder.itemView.findViewById(R.id.et_count_ques_fourteen)).setText("30");
        assertEquals(0, items.get(0).getPoints());
        assertEquals(30, items.get(1).getPoints());
    }

    @Test
    public void aCheckedBoxKeepsItsAnswerWhenItsRowIsReused() {
        ArrayList<Options> items = new ArrayList<>(Arrays.asList(option("1"), option("2")));
        // "102" is the question id whose saved answer is read back from SurveyDatabase at the end.
        CheckBoxAdapter adapter = new CheckBoxAdapter(items, parent.getContext(), null, "102", "102", "7");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        ((CheckBox) holder.itemView.findViewById(R.id.cb_Type_three)).setChecked(true);
        assertTrue(items.get(0).getCheck());
        // Rebinding to the unchecked option "2" must show an empty box. The database must still
        // hold "1" for question 102, so the rebind does not erase the earlier option's answer.
        adapter.onBindViewHolder(holder, 1);
        assertFalse(((CheckBox) holder.itemView.findViewById(R.id.cb_Type_three)).isChecked());
        assertEquals("1", new SurveyDatabase(parent.getContext()).getQuestionById("102").getValue());
    }

    @Test
    public void aReusedImageRowReportsNoAnswerForItsOldItem() {
        // Only the second image (id "2") is checked. The listener records every answer string the
        // adapter reports.
        ArrayList<Image64Based> items = new ArrayList<>(Arrays.asList(new Image64Based("1", ""), new Image64Based("2", "")));
        items.get(0).setCheck(false);
        items.get(1).setCheck(true);
        List<String> answers = new ArrayList<>();
        ImageChoiceAdapter adapter = new ImageChoiceAdapter(items, parent.getContext(), (section, question, code, answer) -> answers.add(answer), "5", "108");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the unchecked first item and then the checked second one must never report "1",
        // the id of the item the row no longer shows.
        adapter.onBindViewHolder(holder, 1);
        assertFalse(answers.contains("1"));
    }

    /**
     * Builds a default-section question from JSON. The tests bind display_type "1" rows as text
     * fields, "2" rows as a gender radio group and "3" rows as a caste spinner.
     */
    private static SurveyDefaultSectionQuestion field(String id, String displayType) throws Exception {
        return new SurveyDefaultSectionQuestion(new JSONObject().put("id", id).put("survey_id", "7").put("default_section_id", id)
                .put("defult_section", "Field " + id).put("display_type", displayType).put("by_default_check", "1")
                .put("status", "1").put("is_required", "1").put("created_on", "2026-12-01"));
    }

    @Test
    public void aReusedFormRowShowsItsOwnTextGenderAndCaste() throws Exception {
        // Positions 0 and 1 are text fields, 2 and 3 are gender fields, and 4 is the caste field.
        ArrayList<SurveyDefaultSectionQuestion> items = new ArrayList<>(Arrays.asList(field("1", "1"), field("2", "1"),
                field("3", "2"), field("4", "2"), field("5", "3")));
        // The caste list order sets the spinner entries: OBC at 0 and General at 1.
        ArrayList<Caste> castes = new ArrayList<>(Arrays.asList(new Caste(new JSONObject().put("id", "1").put("cast_name", "OBC")),
                new Caste(new JSONObject().put("id", "2").put("cast_name", "General"))));
        SurveyInitialFormAdapter adapter = new SurveyInitialFormAdapter(items, castes, parent.getContext(), null);

        // Each kind of field gets its own holder, all created with view type 0, so only the bound
        // item decides the layout used.
        RecyclerView.ViewHolder text = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(text, 0);
        ((EditText) text.itemView.findViewById(R.id.et_Name)).setText("Asha");
        // Text typed while the holder is bound to item 0 must stay with item 0, and the field must
        // be empty once it shows item 1.
        adapter.onBindViewHolder(text, 1);
        assertEquals("", ((EditText) text.itemView.findViewById(R.id.et_Name)).getText().toString());
        assertEquals("Asha", items.get(0).getInputText());

        RecyclerView.ViewHolder gender = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(gender, 2);
        ((RadioGroup) gender.itemView.findViewById(R.id.radioGroup)).check(R.id.rb_male);
        // Rebinding to item 3 must clear the group (-1 means no button checked), while item 2
        // keeps "Male".
        adapter.onBindViewHolder(gender, 3);
        assertEquals(-1, ((RadioGroup) gender.itemView.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        assertEquals("Male", items.get(2).getInputText());

        // The answer is set before the row is bound, so binding alone must select "General" at
        // spinner position 1.
        items.get(4).setInputText("General");
        RecyclerView.ViewHolder caste = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(caste, 4);
        assertEquals(1, ((Spinner) caste.itemView.findViewById(R.id.spinner_common)).getSelectedItemPosition());
    }

    @Test
    public void aTapOnARowWithoutPositionSelectsNothing() {
        ArrayList<Options> items = new ArrayList<>(Arrays.asList(option("1")));
        // The holder is created but never bound, so it has no adapter position. Clicking its radio
        // button must then save nothing under question "101".
        RadioOptionAdapter adapter = new RadioOptionAdapter(items, parent.getContext(), null, option -> { }, "101", "5", "7");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        holder.itemView.findViewById(R.id.RadioButton1).performClick();
        assertNull(new SurveyDatabase(parent.getContext()).getQuestionById("101"));
    }
}
