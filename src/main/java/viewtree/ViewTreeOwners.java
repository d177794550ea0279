/*
 * Attaches a ViewTreeOwner to a view as a tag under the TagKeys resource id, throwing when the
 * view is null.
 */
package viewtree;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTreeOwners {

    public static final void setOwner(View view, ViewTreeOwner viewTreeOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(TagKeys.viewTagId, viewTreeOwner);
    }
}
