/*
 * Stand-in for SearchableSpinner (com.leo.searchablespinner), which no registry here serves: a
 * dialog with a search box over a list of strings; a tap reports the item's position in the whole
 * list. Only the members the app calls.
 */
package com.leo.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.leo.searchablespinner.interfaces.OnItemSelectListener;

import java.util.ArrayList;

public class SearchableSpinner {
    private final Context context;
    private ArrayList<String> items = new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;
    private boolean highlightSelectedItem = true;
    private int selectedItemPosition = -1;
    private String selectedItem;
    private AlertDialog dialog;

    public SearchableSpinner(Context context) {
        this.context = context;
    }

    public void setSpinnerListItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setHighlightSelectedItem(boolean highlight) {
        this.highlightSelectedItem = highlight;
    }

    public void setSelectedItemPosition(int position) {
        this.selectedItemPosition = position;
    }

    public void setSelectedItem(String item) {
        this.selectedItem = item;
    }

    public void show() {
        final ArrayList<String> shown = new ArrayList<>(items);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shown);
        EditText search = new EditText(context);
        search.setHint("Search");
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        if (highlightSelectedItem && selectedItem != null) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(shown.indexOf(selectedItem), true);
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.clear();
                for (String item : items) {
                    if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                        shown.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        dialog = new AlertDialog.Builder(context).setView(layout).create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedItem = shown.get(position);
            selectedItemPosition = items.indexOf(selectedItem);
            dialog.dismiss();
            if (onItemSelectListener != null) {
                onItemSelectListener.setOnItemSelectListener(selectedItemPosition, selectedItem);
            }
        });
        dialog.show();
    }
}
