/*
 * Carries one selectable option with an id, a display value, an image id and a selected flag, and
 * lets Android pass it between components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the four fields in the same order, because a Parcel is read back
 * strictly in the sequence it was written.
 */
package com.miriria.rudras.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class RatingArrayListModel implements Parcelable{
    String id;
    String value;
    String img_id;
    /**
     * Stays false for objects made with the no-argument constructor until setSelected changes it.
     */
    boolean selected = false;

    public RatingArrayListModel(){

    }

    public RatingArrayListModel(String id, String value, String img_id, boolean selected) {
        this.id = id;
        this.value = value;
        this.img_id = img_id;
        this.selected = selected;
    }

    /**
     * Reads id, value and img_id, then one byte for selected; any non-zero byte counts as true.
     */
    protected RatingArrayListModel(Parcel in) {
        id = in.readString();
        value = in.readString();
        img_id = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<RatingArrayListModel> CREATOR = new Creator<RatingArrayListModel>() {
        @Override
        public RatingArrayListModel createFromParcel(Parcel in) {
            return new RatingArrayListModel(in);
        }

        @Override
        public RatingArrayListModel[] newArray(int size) {
            return new RatingArrayListModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
        dest.writeString(img_id);
        // Encodes the flag as byte 1 or 0, which the non-zero test in the Parcel constructor turns
        // back into the same boolean.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
