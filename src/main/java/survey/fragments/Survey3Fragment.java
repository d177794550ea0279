/*
 * Middle survey step between Survey1Fragment and CheckBoxFragment. Each button first highlights
 * itself and gives the other the plain style. It then asks Dashboard2Activity.turnPage to move by
 * -1 or 1, and only when that returns false does it replace fragment_container with the
 * neighbouring fragment.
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

public class Survey3Fragment extends Fragment {

    private TextView previousView, nextView;
    /**
     * Android recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public Survey3Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_survey_3, container, false);

        previousView = view.findViewById(R.id.tv_previous);
        nextView = view.findViewById(R.id.tv_next);

        // for previous

        previousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous is highlighted and next is given the plain style before turnPage, so
                // the colors change even when the pager moves.
                previousView.setTextColor(Color.WHITE);
                previousView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.linearlayout_shape_dashboard));
                nextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.linearlayout_dashboard));
                nextView.setTextColor(Color.BLACK);
                // Going back builds a new Survey1Fragment, so no earlier instance or its state is
                // reused.
                if (Dashboard2Activity.turnPage(Survey3Fragment.this, -1)) return;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new Survey1Fragment());
                transaction.commit();

            }
        });

        // for next
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror of previous: next takes white text on the dashboard shape, and
                // previous returns to black on the plain background.
                nextView.setTextColor(Color.WHITE);
                nextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.linearlayout_shape_dashboard));
                previousView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.linearlayout_dashboard));
                previousView.setTextColor(Color.BLACK);
                // Forward is 1 and back is -1. A true result skips the CheckBoxFragment
                // transaction.
                if (Dashboard2Activity.turnPage(Survey3Fragment.this, 1)) return;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new CheckBoxFragment());
                transaction.commit();

            }
        });


        return view;
    }
}
