package com.sydenex.qukuai.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a number typed into an EditText in shape: with Type.decimal it keeps at most the given
 * number of digits after the point and turns a leading "." into "0.". The screens subclass it and
 * override onTextChanged for their own checks; the shaping happens in afterTextChanged.
 */
public class DecimalInputTextWatcher implements TextWatcher {

    public enum Type {
        decimal
    }

    private final Type type;
    private final int decimalDigits;

    public DecimalInputTextWatcher(Type type, int decimalDigits) {
        this.type = type;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // the text is shaped once the change is done, in afterTextChanged
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the text is shaped once the change is done, in afterTextChanged
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (type != Type.decimal) {
            return;
        }
        String text = editable.toString();
        if (text.startsWith(".")) {
            editable.insert(0, "0");
            return;
        }
        int point = text.indexOf('.');
        if (point >= 0 && text.length() - point - 1 > decimalDigits) {
            editable.delete(point + decimalDigits + 1, text.length());
        }
    }
}
