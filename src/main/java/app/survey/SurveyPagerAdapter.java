package app.survey;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.survey.fragment.SurveyStepFourFragment;
import app.survey.fragment.SurveyStepOneFragment;
import app.survey.fragment.SurveyStepThreeFragment;
import app.survey.fragment.SurveyStepTwoFragment;

/**
 * Hosts the four survey step fragments in a ViewPager2. Fragments are created on demand and their
 * state is kept by FragmentStateAdapter.
 */
public class SurveyPagerAdapter extends FragmentStateAdapter {
    public SurveyPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new SurveyStepOneFragment();
            case 2:
                return new SurveyStepTwoFragment();
            case 3:
                return new SurveyStepThreeFragment();
            default:
                return new SurveyStepFourFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at four pages, so createFragment receives positions 0 to 3.
        return 4;
    }
}
