/*
 * Inflates a step with previous and next buttons and five checkboxes, and wires every control in
 * onCreateView, keeping the views in fields so the listeners can restyle them. The buttons call
 * Dashboard2Activity.turnPage first and build a fragment transaction only when it returns false.
 * The checkboxes only recolor themselves.
 */
package survey.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miriria.rudras.Initial_activities.Dashboard2Activity;
import com.miriria.rudras.R;

/**
 * One survey step with five checkboxes. Previous hands a new Survey3Fragment to the
 * fragment_container transaction, and next hands a new RadioButtonFragment; on Dashboard2 both
 * turn the pager instead. No checkbox state is
 * passed along or saved, so returning to this step gives fresh, unchecked boxes.
 */
public class CheckBoxFragment extends Fragment {

    /**
     * Held as fields so a click listener can restyle both buttons, not just the one clicked.
     */
    private TextView previousView,nextView;
    /**
     * Each listener colors its own box through these fields rather than through the CompoundButton
     * it receives.
     */
    private CheckBox firstCheckBox,secondCheckBox,thirdCheckBox,forthCheckBox,fifthCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chcek_box, container, false);

        // Every id must exist in the inflated layout, because each view found here is used without
        // a null check when its listener is set below.
        previousView = view.findViewById(R.id.tv_previous);
        nextView = view.findViewById(R.id.tv_next);

        firstCheckBox = view.findViewById(R.id.checkBox1);
        secondCheckBox = view.findViewById(R.id.checkBox2);
        thirdCheckBox = view.findViewById(R.id.checkBox3);
        forthCheckBox = view.findViewById(R.id.checkBox4);
        fifthCheckBox = view.findViewById(R.id.checkBox5);


        // for previous
        previousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks previous as active, with white text on the dashboard shape, and resets
                // next to black on the plain background. This runs before turnPage, so the restyle
                // applies on either path.
                previousView.setTextColor(Color.WHITE);
                previousView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.linearlayout_shape_dashboard));
                nextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.linearlayout_dashboard));
                nextView.setTextColor(Color.BLACK);
                // When turnPage returns true the handler stops here and no transaction is built.
                if (Dashboard2Activity.turnPage(CheckBoxFragment.this, -1)) return;
                // No addToBackStack call is made, so the back button does not reverse this
                // replacement.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new Survey3Fragment());
                transaction.commit();

            }
        });

        // for next
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike previous, next changes no button styling before turning the page or
                // replacing the container with RadioButtonFragment.
                if (Dashboard2Activity.turnPage(CheckBoxFragment.this, 1)) return;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new RadioButtonFragment());
                transaction.commit();

            }
        });

        // for checkbox
        firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The two checks exclude each other, so each change applies exactly one style:
                // black text and tint when checked, gray text and a gray tint when unchecked.
                if (compoundButton.isChecked()){
                    firstCheckBox.setTextColor(getResources().getColor(R.color.black));
                    firstCheckBox.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }

                if (!compoundButton.isChecked()){
                    firstCheckBox.setTextColor(getResources().getColor(R.color.gray));
                    firstCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                }

            }

        });

        // Same black-or-gray styling as the first box, applied to the second.
        secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    secondCheckBox.setTextColor(getResources().getColor(R.color.black));
                    secondCheckBox.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }

                if (!compoundButton.isChecked()){
                    secondCheckBox.setTextColor(getResources().getColor(R.color.gray));
                    secondCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                }

            }

        });

        // Same styling rule for the third box.
        thirdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    thirdCheckBox.setTextColor(getResources().getColor(R.color.black));
                    thirdCheckBox.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }

                if (!compoundButton.isChecked()){
                    thirdCheckBox.setTextColor(getResources().getColor(R.color.gray));
                    thirdCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                }

            }
        });

        // Same styling rule for the fourth box.
        forthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    forthCheckBox.setTextColor(getResources().getColor(R.color.black));
                    forthCheckBox.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }

                if (!compoundButton.isChecked()){
                    forthCheckBox.setTextColor(getResources().getColor(R.color.gray));
                    forthCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                }

            }
        });

        // Same styling rule for the fifth box. Until a box is first toggled, it keeps the colors
        // it had when inflated.
        fifthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    fifthCheckBox.setTextColor(getResources().getColor(R.color.black));
                    fifthCheckBox.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }

                if (!compoundButton.isChecked()){
                    fifthCheckBox.setTextColor(getResources().getColor(R.color.gray));
                    fifthCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                }

            }
        });




        // Returned unattached, because inflate was called with attachToRoot false; the container
        // attaches it.
        return view;
    }
}
