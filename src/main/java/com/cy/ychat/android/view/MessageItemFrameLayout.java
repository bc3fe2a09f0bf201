/*
 * FrameLayout that re-pads itself whenever a background resource is set: 33 px on whichever of
 * left or right already had more padding, and 7 px on the other sides; a tie goes to the right.
 */
package com.cy.ychat.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MessageItemFrameLayout extends FrameLayout {
    public MessageItemFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MessageItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    // 按气泡朝向重新设置内边距，朝向一侧留出更大空间
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Padding is set in raw pixels, so it is not scaled by screen density.
        if (getPaddingLeft()>getPaddingRight()){
            setPadding(33,7,7,7);
        }else {
            setPadding(7,7,33,7);
        }
    }
}
