/*
 * Displays the points of a rating scale either as numbered circles or as Base64 images, with the
 * style set for the whole list by displayType, and highlights items whose isSelected flag is set.
 * It only renders and sets no click listeners. Selection state comes from the RatingArrayListModel
 * items, so the caller must update them and notify the adapter to change what is shown.
 */
package app.survey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Model.RatingArrayListModel;
import com.miriria.rudras.R;

import java.util.ArrayList;

public class RatingAdapter extends RecyclerView.Adapter {

    private ArrayList items;
    private Context context;
    /**
     * "1" picks the numbered style; any other value, including an empty string, picks the image
     * style.
     */
    private String displayType = "";

    public RatingAdapter(ArrayList items, Context context,String displayType) {
        this.items = items;
        this.context = context;
        this.displayType = displayType;
    }
    /**
     * BitmapFactory returns null for bytes that are not an image, which leaves the cell blank.
     */
    public  static Bitmap decodeBase64(String base64) {
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
    public class RatingViewHolder extends RecyclerView.ViewHolder {
        protected TextView valueText;
        protected ImageView imageView;
        protected View imageAlpha;
        protected RelativeLayout numberBackground;
        protected LinearLayout typeFiveLayout;
        protected RelativeLayout imageBackground;

        /**
         * itemView is the view passed to super, so lookups through convertView and through
         * itemView search the same row.
         */
        public RatingViewHolder(View convertView) {
            super(convertView);
            valueText = (TextView) convertView.findViewById(R.id.tvRatingValues);
            numberBackground = (RelativeLayout) itemView.findViewById(R.id.rlNumberBackground);
            imageBackground = (RelativeLayout) itemView.findViewById(R.id.rlImageBackground);
            imageView = (ImageView) itemView.findViewById(R.id.iv_adapter);
            imageAlpha = itemView.findViewById(R.id.vImageAlpha);
            typeFiveLayout = (LinearLayout) itemView.findViewById(R.id.lltypeFive);

        }
    }

    public void bindHolder(RatingViewHolder holder, final int position) {
        // The number style shows the item's id as the label. A selected item gets white text on
        // the dark rounded background and any other item black text on white; both branches set
        // both the colour and the background, so a recycled row never keeps the other state.
        if (displayType.equalsIgnoreCase("1")) {
            holder.numberBackground.setVisibility(View.VISIBLE);
            holder.imageBackground.setVisibility(View.GONE);
            holder.valueText.setText(((RatingArrayListModel) items.get(position)).getId());
            Log.d("LeavesAdapter", "onBindViewHolder: "+ ((RatingArrayListModel) items.get(position)).getId());
            if (((RatingArrayListModel) items.get(position)).isSelected()) {
                holder.valueText.setTextColor(context.getResources().getColor(R.color.white));
                holder.numberBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.border_round_dark_gray));
            } else {
                holder.valueText.setTextColor(context.getResources().getColor(R.color.black));
                holder.numberBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.border_round_white));
            }
        } else {
            holder.numberBackground.setVisibility(View.GONE);
            holder.imageBackground.setVisibility(View.VISIBLE);
            // Each image cell is sized to one eighth of the screen in each direction, read on
            // every bind; a 1080 by 2400 pixel display gives cells 135 pixels wide and 300 high.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            holder.imageBackground.getLayoutParams().height = height / 8;
            holder.imageBackground.getLayoutParams().width = width / 8;

            String base64ImageString =((RatingArrayListModel)items.get(position)).getValue();
            Log.d("base64ImageString", "onBindViewHolder: "+base64ImageString);

            Bitmap bitmap = decodeBase64(base64ImageString);
            holder.imageView.setImageBitmap(bitmap);
            Log.d("base64ImageString", "12334: "+base64ImageString);

            // The alpha overlay dims unselected images; a selected image is shown with the overlay
            // gone.
            if (((RatingArrayListModel) items.get(position)).isSelected()) {
                holder.imageAlpha.setVisibility(View.GONE);
            } else {
                holder.imageAlpha.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_question_type_five, null);
        RatingViewHolder item = new RatingViewHolder(v);
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RatingViewHolder) holder,position);
    }
}
