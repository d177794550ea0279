package viewtree;

import android.view.View;

import l8.j_2;

public abstract class ViewTreeOwners {

    public static final void setOwner(View view, ViewTreeOwner viewTreeOwner) {
        j_2.f(view, "<this>");
        // Tags the view with the owner; a later call replaces it.
        view.setTag(TagKeys.viewTagId, viewTreeOwner);
    }
}
