/*
 * Stand-in for the Unity mobile-input plugin's CustomEditText (outside code): a plain EditText,
 * which already has the one member the SDK calls, setLocalePreferredLineHeightForMinimumUsed.
 */
package ru.mopsicus.mobileinput;

import android.content.Context;
import android.widget.EditText;

public class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);
    }
}
