package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.v1_2;

public abstract class ResourceCompat {
    public static ColorStateList getColorStateList(Context context, int i) {
        // Looks up a color state list for a resource id from the given context.
        return androidx.core.content.a_2.d(context, i);
    }

    public static Drawable getDrawable(Context context, int i) {
        // Loads a drawable for a resource id from the given context.
        return v1_2.h().j(context, i);
    }
}
