/*
 * Lists notifications in a RecyclerView, where each element is a JSON string that bindItem parses
 * into a title, a message and a creation time. onBindViewHolder forwards every holder to bindItem,
 * and NotificationViewHolder caches the three TextViews once, when the row is created.
 */
package app.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Elements are cast to String before parsing. A non-String element throws ClassCastException,
     * which bindItem does not catch.
     */
    private ArrayList notifications;

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView createdOnView;
        private TextView messageView;
        private TextView titleView;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.titleTextNotif);
            this.messageView = itemView.findViewById(R.id.descriptionTextNotif);
            this.createdOnView = itemView.findViewById(R.id.createdOnTv);
        }
    }

    public NotificationAdapter(ArrayList notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, null);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NotificationViewHolder) holder, position);
    }

    // Each notification is stored as a JSON string
    public void bindItem(NotificationViewHolder holder, int position) {
        // All three keys must be present, because getString throws JSONException for a missing
        // key. A notification whose title and message parse but which lacks created_on still goes
        // to the catch, and the title and message already set are blanked there.
        try {
            JSONObject currentJson = new JSONObject((String) this.notifications.get(position));
            holder.titleView.setText(currentJson.getString("title"));
            holder.messageView.setText(currentJson.getString("message"));
            holder.createdOnView.setText(currentJson.getString("created_on"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A reused row shows nothing rather than the previous notification
            holder.titleView.setText("");
            holder.messageView.setText("");
            holder.createdOnView.setText("");
        }
    }
}
