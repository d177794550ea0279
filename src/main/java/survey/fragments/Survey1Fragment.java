/*
 * Holds the survey's first step. Previous only restyles the two buttons, and next is the only
 * control here that moves on.
 */
package survey.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miriria.rudras.Initial_activities.Dashboard2Activity;
import com.miriria.rudras.R;

/**
 * First survey step; next hands a new Survey3Fragment to the fragment_container transaction, or
 * turns Dashboard2's pager to the next page.
 */
public class Survey1Fragment extends Fragment {

    /**
     * Kept as fields because the previous listener restyles both buttons.
     */
    private TextView previousView, nextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_survey_1, container, false);

        previousView = view.findViewById(R.id.tv_previous);
        nextView = view.findViewById(R.id.tv_next);

        // for previous

        previousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous becomes white on the dashboard shape and next becomes black on the
                // plain background. This handler neither calls turnPage nor builds a transaction.
                previousView.setTextColor(Color.WHITE);
                previousView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.linearlayout_shape_dashboard));
                nextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.linearlayout_dashboard));
                nextView.setTextColor(Color.BLACK);
            }
        });

        // for next
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from turnPage ends the handler. Otherwise the container's fragment
                // is replaced without addToBackStack, so the back button does not return here
                // through it.
                if (Dashboard2Activity.turnPage(Survey1Fragment.this, 1)) return;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new Survey3Fragment());
                transaction.commit();

            }
        });


        return view;
    }
}
