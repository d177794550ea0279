/*
 * Dashboard screen that fills four counters and a pie chart with fixed values and hosts survey
 * pages in a ViewPager2 linked to a TabLayout. Two listeners keep them in step: a page change
 * selects the matching tab, and a tab selection moves the pager. turnPage lets a page fragment
 * hosted here move the pager by a step.
 */
package com.miriria.rudras.Initial_activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.survey.SurveyPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.miriria.rudras.R;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

public class Dashboard2Activity extends BaseActivity {

    TextView textView1, textView2, textView3, textView4;
    PieChart pieChart;
    ViewPager2  viewPager;
    TabLayout tabLayout ;
    SurveyPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard2);

        textView1 = findViewById(R.id.tv1);
        textView2 = findViewById(R.id.tv2);
        textView3 = findViewById(R.id.tv3);
        textView4 = findViewById(R.id.tv4);
        pieChart = findViewById(R.id.piechart);

        // Runs after the four text views and the chart are found, since it writes into them.
        setupPieChart();

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager2);
        pagerAdapter = new SurveyPagerAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);

        // Page-to-tab direction; the tab listener below handles tab-to-page.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

    }


    /**
     * On this screen the survey steps are pager pages: their Previous and Next turn the pager by
     * step instead of replacing into a fragment_container. False when page's host is another screen.
     */
    public static boolean turnPage(Fragment page, int step) {
        // Any other host makes it return false and leaves navigation to the caller.
        if (!(page.getActivity() instanceof Dashboard2Activity)) return false;
        ViewPager2 pager = ((Dashboard2Activity) page.getActivity()).viewPager;
        // The step is added to the current index, so page 2 with step -1 goes to page 1.
        // ViewPager2 clamps the result to the range of pages.
        pager.setCurrentItem(pager.getCurrentItem() + step);
        return true;
    }

    private void setupPieChart() {
        // The counters are set from constants and then read back as slice values, so each text
        // view sets the size of its slice.
        textView1.setText(Integer.toString(21));
        textView2.setText(Integer.toString(45));
        textView3.setText(Integer.toString(12));
        textView4.setText(Integer.toString(9));

        // The slices are weighted by value: 21, 45, 12 and 9 sum to 87, so the 45 slice takes
        // about 52% of the circle.
        pieChart.addPieSlice(new PieModel("21 %", Integer.parseInt(textView1.getText().toString()), Color.parseColor("#2c86e4")));
        pieChart.addPieSlice(new PieModel("45 %", Integer.parseInt(textView2.getText().toString()), Color.parseColor("#9f43cc")));
        pieChart.addPieSlice(new PieModel("12 %", Integer.parseInt(textView3.getText().toString()), Color.parseColor("#0ca85d")));
        pieChart.addPieSlice(new PieModel("9 %", Integer.parseInt(textView4.getText().toString()), Color.parseColor("#e9a113")));
        // Starts the chart animation once all four slices are in place.
        pieChart.startAnimation();
    }

}
