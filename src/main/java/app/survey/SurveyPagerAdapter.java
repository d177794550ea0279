/*
 * Supplies the four pages of a ViewPager2 survey flow, creating a new fragment each time the pager
 * asks for a page.
 */
package app.survey;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import survey.fragments.RadioButtonFragment;
import survey.fragments.Survey1Fragment;
import survey.fragments.CheckBoxFragment;
import survey.fragments.Survey3Fragment;

public class SurveyPagerAdapter extends FragmentStateAdapter {
    public SurveyPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Positions 0 to 2 map to their own fragments. getItemCount returns 4, so the default
        // branch serves only position 3, with the radio-button page.
        switch (position) {
            case 0:
                return new Survey1Fragment();
            case 1:
                return new Survey3Fragment();
            case 2:
                return new CheckBoxFragment();
            default:
                return new RadioButtonFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 4;
    }
}
