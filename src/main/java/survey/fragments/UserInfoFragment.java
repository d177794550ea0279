/*
 * The constructor stores the respondent's values and builds the caste list. onCreateView binds the
 * views and preselects each spinner, and isInputValid and the getters then read the views, so they
 * need onCreateView to have run. Gender and age choices come from UserInfoActivity's static
 * arrays, and castes from the survey's own list.
 */
package survey.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.miriria.rudras.Initial_activities.UserInfoActivity;
import com.miriria.rudras.Model.Survey.Caste;
import com.miriria.rudras.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The last validation step: the respondent's details, editable, with the checks of the survey's
 * own respondent form (UserInfoActivity).
 */
public class UserInfoFragment extends Fragment {
    private String name = "";
    private String gender = "";
    private String phone = "";
    private String caste = "";
    private String age = "";
    /**
     * Index 0 is always the "Select Caste" placeholder, and the survey's castes follow from index
     * 1.
     */
    private final List<String> castes = new ArrayList<>();
    private EditText nameEditText;
    private EditText phoneEditText;
    private Spinner genderSpinner;
    private Spinner ageSpinner;
    private Spinner casteSpinner;

    public UserInfoFragment() {
    }

    /**
     * Throws a JSONException when an entry of surveyCast is not a JSON object, so no fragment is
     * built from a broken caste list.
     */
    public UserInfoFragment(String name, String email, String gender, String phone, String caste, String age,
                            JSONArray surveyCast) throws JSONException {
        this.name = name;
        this.gender = gender;
        this.phone = phone;
        this.caste = caste;
        this.age = age;
        castes.add("Select Caste");
        for (int i = 0; i < surveyCast.length(); i++) {
            castes.add(new Caste(surveyCast.getJSONObject(i)).getname());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        nameEditText = view.findViewById(R.id.et_Name);
        phoneEditText = view.findViewById(R.id.et_Phone);
        genderSpinner = view.findViewById(R.id.spinner_gender);
        ageSpinner = view.findViewById(R.id.spinner_age);
        casteSpinner = view.findViewById(R.id.spinner_caste);
        nameEditText.setText(name);
        phoneEditText.setText(phone);
        // Each spinner starts on the stored value when it is in its list.
        select(genderSpinner, Arrays.asList(UserInfoActivity.genders), gender);
        select(ageSpinner, Arrays.asList(UserInfoActivity.ages), age);
        select(casteSpinner, castes, caste);
        return view;
    }

    /**
     * Builds a fresh adapter on every call, so a recreated view gets its own adapter.
     */
    private void select(Spinner spinner, List<String> items, String value) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // indexOf gives -1 for a value not in the list, and max turns that into 0; for example a
        // caste missing from the survey's list selects the "Select Caste" placeholder.
        spinner.setSelection(Math.max(0, items.indexOf(value)));
    }

    /** Name required, without digits or symbols; a phone, when given, a valid mobile number. */
    public boolean isInputValid() {
        // Every check runs even after one fails, so all wrong fields show their errors at once.
        boolean valid = true;
        String nameText = getUserName();
        String phoneText = getUserPhone();
        if (nameText.isEmpty()) {
            nameEditText.setError("Empty Field Not Allowed");
            valid = false;
        } else if (UserInfoActivity.hasInvalidCharacters(nameText)) {
            nameEditText.setError("Enter Valid Name");
            valid = false;
        }
        // The phone is optional; a non-empty one must pass both UserInfoActivity checks.
        if (!phoneText.isEmpty() && (!UserInfoActivity.isValidMobileNumber(phoneText) || !UserInfoActivity.isValidPhoneNumber(phoneText))) {
            phoneEditText.setError("Invalid Mobile Number");
            valid = false;
        }
        // Age is required and is compared against the placeholder text; gender and caste are not
        // checked here.
        if (getUserAge().equals("Select Age")) {
            Snackbar.make(requireView(), "Age Not Selected.", Snackbar.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    public String getUserName() {
        return nameEditText.getText().toString().trim();
    }

    public String getUserPhone() {
        return phoneEditText.getText().toString().trim();
    }

    public String getUserGender() {
        return genderSpinner.getSelectedItem().toString();
    }

    public String getUserAge() {
        return ageSpinner.getSelectedItem().toString();
    }

    /** The caste name, or "" when none is picked. */
    public String getUserCaste() {
        // Guards against a spinner with no selection, and the placeholder is turned into "" as
        // well.
        String selected = casteSpinner.getSelectedItem() == null ? "" : casteSpinner.getSelectedItem().toString();
        return selected.equals("Select Caste") ? "" : selected;
    }
}
