// Stand-in for the GridPasswordView library (com.jungly.gridpasswordview): a 6-digit numeric password box.
// A number-password EditText inside a LinearLayout; views are built in code, no resources.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GridPasswordView extends LinearLayout {

    /**
     * The length is fixed at six here, and the constructor never reads attrs, whereas the library
     * takes its length and look from XML attributes such as gpvPasswordLength.
     */
    private static final int LENGTH = 6;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private EditText edtPassword;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edtPassword = new EditText(context);
        edtPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        edtPassword.setGravity(Gravity.CENTER);
        edtPassword.setSingleLine();
        addView(edtPassword, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null)
                    return;
                String psw = s.toString();
                listener.onTextChanged(psw);
                if (psw.length() == LENGTH)
                    listener.onInputFinish(psw);
            }
        });
        // A click (performClick or callOnClick) opens the keypad on the box.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtPassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtPassword, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return edtPassword.getText().toString();
    }

    public void clearPassword() {
        edtPassword.setText("");
    }
}
