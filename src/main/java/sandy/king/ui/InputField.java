/*
 * Single shared text field: create builds a new field on the main activity, stores it in the
 * static instance, and attaches the focus listener that toggles the keyboard.
 */
package sandy.king.ui;

import android.content.Context;
import android.widget.EditText;

import sandy.king.MainActivity;

public final class InputField extends EditText {
    public static InputField instance = null;

    private InputField(final Context context) {
        super(context);
    }

    public static InputField create() {
        // Each call replaces any earlier instance.
        InputField.instance = new InputField(MainActivity.instance);
        // 6 and 1 are Android's IME_ACTION_DONE and TYPE_CLASS_TEXT values.
        InputField.instance.setImeOptions(6);
        InputField.instance.setInputType(1);
        InputField.instance.setOnFocusChangeListener(new FocusListener());
        return InputField.instance;
    }
}
