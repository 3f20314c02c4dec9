/*
 * EditText that reverts any insertion containing emoji and whose IME connection commits only
 * Chinese characters. Before each change a TextWatcher saves the current text. If the inserted
 * chunk has two or more chars and one of them falls outside isNonEmojiCharacter's ranges, the
 * watcher restores the saved text and places the cursor at the end. setEditTextInhibitInputSpeChat
 * is a separate static helper that puts a punctuation filter on any EditText.
 */
package com.telvivo.base.lib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContainsEmojiEditText extends EditText {
    private Context mContext;

    public ContainsEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    /**
     * 初始化edittext 控件
     */
    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            // Text as it was before the current change; it is restored when emoji are found.
            private String inputAfterText;
            // True while setText restores the saved text, so the watcher callbacks that setText
            // triggers neither overwrite inputAfterText nor check the restored text again.
            private boolean resetText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // The inserted text is the count chars from start.
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            // Puts the cursor after the restored text.
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // The nested onTextChanged from setText lands here and clears the flag, so the
                    // next edit is checked again.
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Checks one UTF-16 unit at a time, so an emoji outside the BMP is caught through its
        // surrogate halves (0xD800–0xDFFF), which isNonEmojiCharacter rejects.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNonEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否为非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isNonEmojiCharacter(char codePoint) {
        // Allows NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. Every other control char, every
        // surrogate, and 0xFFFE and 0xFFFF count as emoji.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * setFilters replaces any filters the EditText already had, such as a length limit. The filter
     * drops the whole inserted chunk if any of its chars is in the punctuation set, so pasting
     * "ab!" inserts nothing.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    // Returning "" discards the insertion; returning null keeps source as typed.
                    return "";
                }
                return null;
            }

        };
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the default connection so that commitText below sees all text the IME commits.
        return new mInputConnecttion(super.onCreateInputConnection(outAttrs), false);
    }

    class mInputConnecttion extends InputConnectionWrapper implements InputConnection {

        public mInputConnecttion(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Committed text must be one or more chars in U+4E00–U+9FA5. Letters, digits, emoji
            // and an empty commit are refused with a toast, and false is returned without passing
            // the text on. Key events and selection changes pass through unchanged.
            if (!text.toString().matches("[\u4E00-\u9FA5]+")) {
                Toast.makeText(getContext(), "只能输入汉字!", Toast.LENGTH_SHORT).show();
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }

}
