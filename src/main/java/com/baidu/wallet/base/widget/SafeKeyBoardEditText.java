package com.baidu.wallet.base.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.baidu.wallet.core.utils.GlobalUtils;

/**
 * An input for secrets (passwords, ids, card numbers) that remembers where its keyboard goes: the view it sits in,
 * the scroll view that moves it into sight and the view to go to next. Here the keyboard is the system's.
 */
public class SafeKeyBoardEditText extends EditText {
    private View keyboardParent;
    private View scrollView;
    private View nextView;
    private boolean fixedKeyboard;

    public SafeKeyBoardEditText(Context context) {
        super(context);
    }

    public SafeKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSafeKeyBoardParams(View parent, View scrollView, View nextView, boolean fixedKeyboard) {
        this.keyboardParent = parent;
        this.scrollView = scrollView;
        this.nextView = nextView;
        this.fixedKeyboard = fixedKeyboard;
    }

    public View getNextView() {
        return nextView;
    }

    public View getKeyboardParent() {
        return keyboardParent;
    }

    /** Focuses edit and brings up its keyboard, scrolling area into sight in parent. */
    public void showKeyBoard(SafeKeyBoardEditText edit, View parent, View area) {
        if (parent != null && area != null && parent != area) {
            parent.scrollTo(0, area.getTop());
        }
        GlobalUtils.showInputMethod(edit.getContext(), edit);
    }

    /** A number-only input (the payment password). */
    public void setNumberPassword() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
