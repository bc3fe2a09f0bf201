/*
 * Bottom sheet dialog that lists one clickable row per option string, plus a cancel row that
 * dismisses it. Rows are built in onCreate from the options given to the constructor. Each click
 * hands the dialog and the row's index to the listener, which decides whether to dismiss.
 * addOptionItem appends further rows to the same container.
 */
package com.cy.ychat.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.ychat.android.R;

public class BottomPopupDialog extends ProgressDialog {
    private Activity mContext;
    private LinearLayout mLlytOptions;
    private OnOptionClickListener mListener;
    private String[] mOptions;

    /**
     * The listener is called without a null check, so one is needed as soon as rows can be
     * clicked.
     */
    public BottomPopupDialog(Activity context, String[] options,OnOptionClickListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        mOptions = options;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_popup, null);
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        // The screen width is read from the owning activity's display so the sheet can span it.
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dm.widthPixels; // 设置宽
        // 设置空白区域是否消失
        setCanceledOnTouchOutside(true);

        mLlytOptions = (LinearLayout) view.findViewById(R.id.llyt_options);
        // A null options array fails here; an empty one leaves only the cancel row.
        for (int i = 0; i < mOptions.length; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_bottom_popup, mLlytOptions, false);
            TextView tvOption = (TextView) itemView.findViewById(R.id.tv_option);
            tvOption.setText(mOptions[i]);
            mLlytOptions.addView(itemView);

            // A final copy of the loop index for the click listener, so option i reports index i.
            final int finalI = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onOptionClick(BottomPopupDialog.this, finalI);
                }
            });
        }

        // The cancel row only dismisses; the listener is not told.
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * mLlytOptions is only assigned in onCreate, so this must run after the dialog has been
     * created, for example after show().
     */
    public void addOptionItem(String option){
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_bottom_popup, mLlytOptions, false);
        TextView tvOption = (TextView) itemView.findViewById(R.id.tv_option);
        tvOption.setText(option);
        mLlytOptions.addView(itemView);
        // The index is the row's position, taken when it is added.
        final int index = mLlytOptions.getChildCount()-1;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOptionClick(BottomPopupDialog.this, index);
            }
        });
    }

    public interface OnOptionClickListener {
        void onOptionClick(BottomPopupDialog dialog, int index);
    }

}
