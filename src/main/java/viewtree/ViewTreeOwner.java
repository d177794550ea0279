/*
 * An owner that supplies both a lifecycle and a SavedStateRegistry for a view tree.
 */
package viewtree;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface ViewTreeOwner extends LifecycleOwner {
    SavedStateRegistry getStateRegistry();
}
