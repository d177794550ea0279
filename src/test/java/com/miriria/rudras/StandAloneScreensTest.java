/*
 * Checks two screens that switch fragments locally. Dashboard2Activity keeps its ViewPager2 and
 * TabLayout in step and turns pages with each page's own previous and next views.
 * UserInfoSurveyActivity swaps fragments in one container as its step changes and keeps the step
 * across recreation. The class uses AppTestBase's static launch and text helpers without extending
 * it. It idles the main looper after each click or page change so fragment transactions and tab
 * updates finish before anything is checked.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.miriria.rudras.Initial_activities.Dashboard2Activity;
import com.miriria.rudras.Initial_activities.UserInfoSurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import survey.fragments.CheckBoxFragment;
import survey.fragments.RadioButtonFragment;
import survey.fragments.Survey1Fragment;
import survey.fragments.Survey3Fragment;

@RunWith(RobolectricTestRunner.class)
public class StandAloneScreensTest {

    @Test
    public void dashboard2ShowsItsFiguresAndKeepsTabsAndPagesTogether() {
        Dashboard2Activity dashboard = AppTestBase.launch(Dashboard2Activity.class, new Intent());
        // The figures come from the activity itself, since the launch intent carries no extras.
        assertEquals("21", AppTestBase.text(dashboard, R.id.tv1));
        assertEquals("9", AppTestBase.text(dashboard, R.id.tv4));
        ViewPager2 pager = dashboard.findViewById(R.id.viewpager2);
        TabLayout tabs = dashboard.findViewById(R.id.tab_layout);
        assertTrue(page(dashboard) instanceof Survey1Fragment);
        // The link must work both ways: selecting tab 2 moves the pager to CheckBoxFragment, and
        // setting page 3 selects tab 3.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(page(dashboard) instanceof CheckBoxFragment);
        // false turns off the smooth scroll, so the page changes at once.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tabs.getSelectedTabPosition());
        assertTrue(page(dashboard) instanceof RadioButtonFragment);
    }

    @Test
    public void dashboard2PagesTurnWithTheirPreviousAndNext() {
        Dashboard2Activity dashboard = AppTestBase.launch(Dashboard2Activity.class, new Intent());
        // tv_next on the first page must bring Survey3Fragment at index 1 and move the tab with
        // it, and tv_previous must return.
        page(dashboard).getView().findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(dashboard) instanceof Survey3Fragment);
        assertEquals(1, ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        page(dashboard).getView().findViewById(R.id.tv_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(dashboard) instanceof Survey1Fragment);
    }

    /**
     * Finds the page fragment by the "f" plus item id tag that ViewPager2's fragment adapter gives
     * its pages, with item ids here equal to positions.
     */
    private static Fragment page(Dashboard2Activity dashboard) {
        ViewPager2 pager = dashboard.findViewById(R.id.viewpager2);
        return dashboard.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
    }

    @Test
    public void userInfoSurveyStepsThroughItsFragments() {
        UserInfoSurveyActivity steps = AppTestBase.launch(UserInfoSurveyActivity.class, new Intent());
        assertTrue(current(steps) instanceof Survey1Fragment);
        // Steps run Survey1, Survey3, an unchecked third step, CheckBox, then RadioButton, and
        // previous must undo one step.
        next(steps, R.id.tv_next);
        assertTrue(current(steps) instanceof Survey3Fragment);
        next(steps, R.id.tv_previous);
        assertTrue(current(steps) instanceof Survey1Fragment);
        next(steps, R.id.tv_next);
        next(steps, R.id.tv_next);
        assertTrue(current(steps) instanceof CheckBoxFragment);
        next(steps, R.id.tv_next);
        assertTrue(current(steps) instanceof RadioButtonFragment);
    }

    @Test
    public void backOnTheFirstStepLeavesTheScreen() {
        UserInfoSurveyActivity steps = AppTestBase.launch(UserInfoSurveyActivity.class, new Intent());
        // On the first step, back must finish the activity rather than stay on the screen.
        steps.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(steps.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsItsStep() {
        // setup takes the activity to resumed. recreate rebuilds it as a configuration change
        // would, and the step reached before must survive.
        ActivityController<UserInfoSurveyActivity> controller =
                Robolectric.buildActivity(UserInfoSurveyActivity.class, new Intent()).setup();
        next(controller.get(), R.id.tv_next);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(controller.get()) instanceof Survey3Fragment);
    }

    private static Fragment current(UserInfoSurveyActivity activity) {
        // The step shown is whatever fragment currently sits in fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The clicked view is looked up in the current fragment's layout, and the looper is idled so
     * the replacement fragment is attached before the next lookup.
     */
    private static void next(UserInfoSurveyActivity activity, int id) {
        current(activity).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
