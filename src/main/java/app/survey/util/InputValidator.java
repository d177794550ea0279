package app.survey.util;

import android.widget.EditText;

public class InputValidator {

    /** True when the field holds nothing but spaces. */
    public boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }
}
