/* Stand-in for SearchableSpinner's listener (com.leo.searchablespinner); see SearchableSpinner. */
package com.leo.searchablespinner.interfaces;

public interface OnItemSelectListener {
    void setOnItemSelectListener(int position, String selectedString);
}
