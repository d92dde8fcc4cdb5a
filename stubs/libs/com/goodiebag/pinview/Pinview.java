// Stand-in for goodiebag Pinview (not served here): a row of one-digit EditText boxes for a PIN.
// Typing a digit moves to the next box, backspace in an empty box goes back, text pasted into a
// box spreads over the boxes after it; once every box is filled the listener hears onDataEntered.
// Usable from XML (no custom attributes; the default length is 4).
package com.goodiebag.pinview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Pinview extends LinearLayout {
    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private int pinLength = 4;
    private PinViewEventListener listener;
    private boolean filling;

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pinview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        buildBoxes();
    }

    public int getPinLength() {
        return pinLength;
    }

    /** Rebuilds the row with this many empty boxes. */
    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        buildBoxes();
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far, in box order. */
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            sb.append(((EditText) getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /** Fills the boxes from the start with these characters (the rest left empty). */
    public void setValue(String value) {
        filling = true;
        for (int i = 0; i < getChildCount(); i++) {
            EditText box = (EditText) getChildAt(i);
            box.setText(value != null && i < value.length() ? String.valueOf(value.charAt(i)) : "");
        }
        filling = false;
        notifyIfComplete(false);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        for (int i = 0; i < getChildCount(); i++) {
            EditText box = (EditText) getChildAt(i);
            if (box.length() == 0 || i == getChildCount() - 1) {
                return box.requestFocus();
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Box size, colours, border and the hidden cursor are fixed here, whereas the library's
     * Pinview reads them from XML attributes such as pinWidth, pinHeight, pinBackground and
     * cursorVisible.
     */
    private void buildBoxes() {
        removeAllViews();
        for (int i = 0; i < pinLength; i++) {
            EditText box = new EditText(getContext());
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            box.setSingleLine(true);
            box.setCursorVisible(false);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(dp(1), Color.GRAY);
            bg.setCornerRadius(dp(4));
            box.setBackground(bg);
            LayoutParams lp = new LayoutParams(dp(44), dp(48));
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onBoxChanged(index, s);
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && ((EditText) v).length() == 0 && index > 0) {
                    EditText previous = (EditText) getChildAt(index - 1);
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                return false;
            });
            addView(box, lp);
        }
    }

    private void onBoxChanged(int index, Editable s) {
        if (filling) {
            return;
        }
        if (s.length() > 1) {
            // a paste or a typed digit over an old one: this box keeps one character, the next
            // boxes take the rest
            String text = s.toString();
            String kept = index + 1 < getChildCount() || s.length() == 1 ? text.substring(0, 1) : text.substring(text.length() - 1);
            filling = true;
            s.replace(0, s.length(), kept);
            int next = index + 1;
            for (int i = 1; i < text.length() && next < getChildCount(); i++, next++) {
                ((EditText) getChildAt(next)).setText(String.valueOf(text.charAt(i)));
            }
            filling = false;
            View focus = getChildAt(Math.min(next, getChildCount() - 1));
            focus.requestFocus();
        } else if (s.length() == 1 && index + 1 < getChildCount()) {
            getChildAt(index + 1).requestFocus();
        }
        notifyIfComplete(true);
    }

    private void notifyIfComplete(boolean fromUser) {
        if (listener == null || getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (((EditText) getChildAt(i)).length() == 0) {
                return;
            }
        }
        listener.onDataEntered(this, fromUser);
    }
}
