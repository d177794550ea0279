package viewtree;

import androidx.lifecycle.LifecycleOwner;

/**
 * An owner that also exposes the state registry of its view tree.
 */
public interface ViewTreeOwner extends LifecycleOwner {
    ViewTreeRegistry getStateRegistry();
}
