/*
 * Shows a single-choice list of Base64-encoded images, each with a radio button, and reports the
 * chosen item's id to the caller through OnAnswerSelectedListener. Each item's check flag is the
 * source of truth. A tap on a row or on its radio button sets that item's flag, clears every other
 * flag and notifies the adapter, so bindHolder redraws every radio from the flags. bindHolder sets
 * each button while its checked-change listener is detached, so setting the checked state during a
 * bind never reaches the listener.
 */
package app.survey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Model.Survey.Image64Based;
import com.miriria.rudras.R;

import java.util.ArrayList;

public class ImageChoiceAdapter extends RecyclerView.Adapter {

    private boolean readOnly = false;
    private ArrayList items;
    private Context context;
    private ArrayList pendingList = new ArrayList();
    private String sectionId = "";
    private String questionId = "";
    private Image64Based selectedItem;
    private OnAnswerSelectedListener listener;
    /**
     * Receives the section and question ids given to the constructor, an empty question code and
     * the chosen item's id.
     */
    public interface OnAnswerSelectedListener {
        void onAnswerSelected(
                String sectionId,
                String questionId,
                String questionCode,
                String answer
        );
    }

    public ImageChoiceAdapter(ArrayList items,
                              Context context,
                              ImageChoiceAdapter.OnAnswerSelectedListener listener,
                              String sectionId,
                              String questionId) {
        Log.d("q11", "AdapterQuestionTypeEleven : "+ items.size());
        this.items = items;
        this.context = context;
        this.listener=listener;
        this.sectionId=sectionId;
        this.questionId=questionId;

    }
    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the bytes are not a decodable image; passing null to setImageBitmap leaves the
     * ImageView empty.
     */
    public  static Bitmap decodeBase64(String base64) {
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected RadioButton radioButton;


        public ImageViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.iv_adapter);
            radioButton =(RadioButton)convertView.findViewById(R.id.rb_adapter);
            // A radio button toggles to checked before its click listener runs, so the
            // checked-change listener set in bindHolder has already reported the id by the time
            // the flags are reset here.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the item whose index equals getAbsoluteAdapterPosition() is checked and all others are cleared.
                    // notifyDataSetChanged then rebinds every row so the other radio buttons
                    // redraw unchecked.
                    for (int i = 0; i < items.size(); i++) {
                        if (i == getAbsoluteAdapterPosition()) {
                            ((Image64Based) items.get(i)).setCheck(true);
                        } else {
                            ((Image64Based) items.get(i)).setCheck(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Sets one item's flag without clearing the others or notifying; positions outside 0 to size-1
     * are ignored, so selectItem(-1) does nothing.
     */
    public void selectItem(int position) {
        if (position >= 0 && position < items.size()) {
            ((Image64Based) items.get(position)).setCheck(true);

        }

    }
    public void bindHolder(ImageChoiceAdapter.ImageViewHolder holder, int position) {
        if(readOnly){
            holder.radioButton.setClickable(false);
        }else {
            // A tap anywhere on the row selects it the same way as the radio's own click. The
            // rebind sets the radio with its listener detached, so this path updates the flags but
            // does not call onAnswerSelected.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            ((Image64Based) items.get(i)).setCheck(true);
                        } else {
                            ((Image64Based) items.get(i)).setCheck(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
        selectedItem =(Image64Based)items.get(position);
        // Unhooked first, so the listener of the row's previous item does not report this check
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked( ((Image64Based)items.get(position)).getCheck());
        String base64ImageString =((Image64Based)items.get(position)).getValue();
        Log.d("base64ImageString", "onBindViewHolder: "+base64ImageString);

        Bitmap bitmap = decodeBase64(base64ImageString);
        holder.imageView.setImageBitmap(bitmap);
        Log.d("base64ImageString", "12334: "+base64ImageString);

        Log.d("q11", "Inside Adaptor");

        // Reports only the transition to checked; the id is read from items at call time, using
        // the position captured at bind.
        holder.radioButton.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            listener.onAnswerSelected(
                                    sectionId,
                                    questionId,

                                    "",

                                    ((Image64Based)items.get(position)).getId()
                            );
                        }
                    }
                }
        );
    }


    @Override
    public ImageChoiceAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the width and height attributes on the layout's root
        // are not applied to the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_question_type_eleven, null);
        ImageChoiceAdapter.ImageViewHolder item = new ImageChoiceAdapter.ImageViewHolder(v);
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageChoiceAdapter.ImageViewHolder) holder, position);
    }


}
