/*
 * Edits the field's Editable directly, not through a keyboard, to check that a plain replacement
 * goes through and that an emoji is dropped at any position.
 */
package com.telvivo.base.lib.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The field that refuses emoji, wherever the text goes in. */
@RunWith(RobolectricTestRunner.class)
public class ContainsEmojiEditTextTest {

    @Test
    public void textTypedOverASelectionStaysAndAnEmojiAwayFromTheCursorIsRefused() {
        ContainsEmojiEditText field = new ContainsEmojiEditText(RuntimeEnvironment.getApplication());
        field.setText("abcdef");
        field.setSelection(1, 5);
        field.getText().replace(1, 5, "xy");
        assertEquals("axyf", field.getText().toString());
        field.setSelection(4);
        // The emoji goes in at index 0 while the cursor sits at 4, so the filter must act on the
        // inserted range, not on the cursor.
        field.getText().insert(0, "\uD83D\uDE00");
        assertEquals("axyf", field.getText().toString());
    }
}
