/*
 * The full constructor builds both display texts once, and onCreateView puts them into the two
 * text views each time the view is made. The no-argument constructor leaves both texts empty.
 */
package survey.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriria.rudras.R;

/** The first validation step: the survey and the place the response was taken, read only. */
public class SurveyInfoFragment extends Fragment {
    private String surveyName = "";
    private String location = "";

    public SurveyInfoFragment() {
    }

    public SurveyInfoFragment(String surveyName, String stateName, String districtName, String loksabhaName,
                              String assemblyName, String wardName, String areaName) {
        this.surveyName = surveyName;
        // One line per level, each a label followed by its name; a null name shows as "null", by
        // Java string concatenation.
        this.location = "State: " + stateName + "\nDistrict: " + districtName + "\nLoksabha: " + loksabhaName
                + "\nAssembly: " + assemblyName + "\nWard: " + wardName + "\nArea: " + areaName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_info, container, false);
        ((TextView) view.findViewById(R.id.tv_survey_name)).setText(surveyName);
        ((TextView) view.findViewById(R.id.tv_Description)).setText(location);
        return view;
    }
}
