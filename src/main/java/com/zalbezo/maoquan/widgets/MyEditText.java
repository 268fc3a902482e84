/*
 * Turns a one-character backward delete from the keyboard into a down and up press of the delete
 * key. Any other delete request goes to the normal input connection unchanged, so only plain
 * backspace reaches key listeners as KEYCODE_DEL.
 */
package com.zalbezo.maoquan.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * EditText whose soft-keyboard backspace arrives as a KEYCODE_DEL key event, so an OnKeyListener
 * sees it (many keyboards only send deleteSurroundingText).
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        // If the superclass gives no connection, there is nothing to wrap, so null is passed on.
        if (target == null) {
            return null;
        }
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only exactly one character before the cursor and none after counts as a
                // backspace. A selection or a multi-character delete keeps the original path.
                if (beforeLength == 1 && afterLength == 0) {
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                // Both key events must be accepted for the backspace to report success.
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
