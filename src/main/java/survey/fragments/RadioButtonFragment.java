/*
 * Shows a static step. It inflates fragment_radio_button without attaching it, leaving that to the
 * container, and sets no listeners, so nothing on it is read or navigated.
 */
package survey.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.miriria.rudras.R;

public class RadioButtonFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_radio_button, container, false);
    }
}
