/*
 * Shows the QSum items as a numbered list, where each row carries the item's title and its 1-based
 * position. getItems exposes the same list the adapter displays, so a caller can read the current
 * order of the items.
 */
package app.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Model.Survey.QSum;
import com.miriria.rudras.R;

import java.util.ArrayList;

public class QuestionSixteenAdapter extends RecyclerView.Adapter {
    private View currentView;
    private Context context;
    private ArrayList<QSum> items;

    public QuestionSixteenAdapter(Context context, ArrayList<QSum> items) {
        this.context = context;
        this.items = items;
    }

    public void bindItem(QuestionSixteenViewHolder holder, final int position) {
        QSum selectedSurvey = items.get(position);
        holder.titleView.setText(selectedSurvey.getTitleName());
        // The number comes from the adapter position, not from the item. After the list is
        // reordered and rebound, the rows are renumbered 1, 2, 3 in their new order.
        holder.numberView.setText((position + 1) + "");
    }

    @Override
    public QuestionSixteenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.q_sixteen_adapter_item, parent, false);

        return new QuestionSixteenViewHolder(currentView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        bindItem((QuestionSixteenViewHolder) holder, position);
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it show on screen only
     * after the adapter is notified.
     */
    public ArrayList getItems() {
        return items;
    }


    public class QuestionSixteenViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView numberView;

        public QuestionSixteenViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleQuesSixteenTv);
            numberView = itemView.findViewById(R.id.NumIdQuesSixteenTv);
        }
    }
}
