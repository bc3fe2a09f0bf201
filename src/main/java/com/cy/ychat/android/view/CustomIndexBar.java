/*
 * Vertical index bar drawn as a column of strings, by default an up arrow, A to Z and "#". Each
 * entry gets a slot of indexHeight pixels, and the column, of total height height, is centred in
 * the first measured height, both for drawing and for mapping a touch's Y back to a slot. Touching
 * or dragging picks a slot, shows its text in an optional TextView and reports position and text
 * to an optional listener; lifting or cancelling hides the TextView.
 */
package com.cy.ychat.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cy.ychat.android.util.DensityUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Description:自定义索引条
 */

public class CustomIndexBar extends View {

    private final static int DEFAULT_TEXT_SIZE = 15;
    private final static int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    private final static int DEFAULT_FOCUS_BACKGROUND_COLOR = Color.parseColor("#00000000");


    private Paint mPaint;
    private int height;
    private int width;
    private int indexHeight;
    /**
     * Stays -1 until the first onMeasure and is never changed after, so the centring offset
     * (measureHeight - height) / 2 stays tied to the first height.
     */
    private int measureHeight = -1;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;
    public static String[] INDEX_STRING = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private int touchPosition;

    private int textSize;

    private int textColor;

    private int bgColor;

    private Rect mBounds;
    private List<String> mIndexDatas;



    public CustomIndexBar(Context context) {
        this(context, null);
    }

    public CustomIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        textSize = DensityUtils.dp2px(context, DEFAULT_TEXT_SIZE);
        textColor = DEFAULT_TEXT_COLOR;
        bgColor = DEFAULT_FOCUS_BACKGROUND_COLOR;
        // A fixed-size view of INDEX_STRING; setIndexList replaces it rather than adding to it.
        mIndexDatas = Arrays.asList(INDEX_STRING);
        // The default letters get the slot height that setIndexList gives a list.
        indexHeight = DensityUtils.sp2px(context, DEFAULT_TEXT_SIZE);
        height = mIndexDatas.size() * indexHeight;

        mPaint = new Paint();
        // 设置字体格式
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        mBounds = new Rect();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 记录宽度，高度只记录第一次测量的值
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        if (measureHeight == -1)
            measureHeight = getMeasuredHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each entry is centred horizontally. Its baseline sits at the slot's bottom, raised by
        // half the slot less half the text height, then moved down by the centring offset. With
        // indexHeight 45, text 30 px tall, no top padding and an offset of 120, entry 0 draws at
        // 45 - (22 - 15) + 120 = 158, inside its slot from 120 to 165.
        for (int i = 0; i < mIndexDatas.size(); i++) {
            mPaint.getTextBounds(mIndexDatas.get(i), 0, mIndexDatas.get(i).length(), mBounds);
            // 测量文本的宽度
            float textWidth = mPaint.measureText(mIndexDatas.get(i));

            // 绘制文本的 X 轴位置
            float x1 = width / 2 - textWidth / 2;
            // 绘制文本的 Y 轴位置
            float y1 = indexHeight * i + indexHeight + getPaddingTop() - (indexHeight / 2 - mBounds.height() / 2) + (measureHeight - height) / 2;

            // 绘制文本
            canvas.drawText(mIndexDatas.get(i), x1, y1, mPaint);

        }
    }

    /**
     * list must be mutable, since entries are added to it, and it becomes the bar's data, so later
     * changes by the caller show on the next draw. An empty list ends up as just the arrow and
     * "#", and ["A", "B"] becomes ["↑", "A", "B", "#"].
     */
    public void setIndexList(List<String> list) {
        mIndexDatas = list;
        // The caller's list is changed: "↑" is put first and "#" last, unless it already ends with "#".
        mIndexDatas.add(0, "↑");
        if (!mIndexDatas.get(mIndexDatas.size() - 1).equals("#"))
            mIndexDatas.add("#");
        height = mIndexDatas.size() * DensityUtils.sp2px(getContext(), DEFAULT_TEXT_SIZE);
        // The drawing and touch maths use indexHeight.
        indexHeight = height / mIndexDatas.size();

        invalidate();
    }


    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN has no break, so after showing bgColor it goes on to pick a slot the same
        // way a move does.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 修改背景颜色
                setBackgroundColor(bgColor);
            case MotionEvent.ACTION_MOVE:
                // With no centring offset, no top padding and indexHeight 45, a touch at y 100
                // maps to slot 2.
                touchPosition = (int) ((event.getY() - getPaddingTop()) / indexHeight) - (measureHeight - height) / 2 / indexHeight;
                // Touches above the first slot give 0, and touches below the last give the last
                // index.
                if (touchPosition <= 0) {
                    touchPosition = 0;
                } else if (touchPosition >= mIndexDatas.size() - 1) {
                    touchPosition = mIndexDatas.size() - 1;
                }
                if (textView != null) {
                    textView.setText(mIndexDatas.get(touchPosition));
                    textView.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onTouchingLetterChanged(touchPosition, mIndexDatas.get(touchPosition));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(android.R.color.transparent);
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setTextView(TextView tv) {
        textView = tv;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        listener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        /**
         * 获得触摸的位置
         */
        void onTouchingLetterChanged(int position, String letter);
    }





}
