package viewtree;

import androidx.lifecycle.o_2;

/**
 * An owner that also exposes the state registry of its view tree.
 */
public interface ViewTreeOwner extends o_2 {
    ViewTreeRegistry getStateRegistry();
}
