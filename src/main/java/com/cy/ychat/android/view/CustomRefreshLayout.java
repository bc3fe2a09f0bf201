/*
 * SwipeRefreshLayout that also drives load-more paging for the first AbsListView child found after
 * inflation. dispatchTouchEvent records where a gesture started and where it last moved, so the
 * scroll listener can detect an upward drag. When such a drag nears the end of the data and no
 * load is running, the listener sets the loading flag and calls OnLoadListener. setLoading(false)
 * clears the flag and, for a ListView, removes the footer row. A programmatic setRefreshing(true)
 * is delayed and also calls the refresh listener.
 */
package com.cy.ychat.android.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.cy.ychat.android.R;

/**
 * Description:自定义刷新布局
 */

public class CustomRefreshLayout extends SwipeRefreshLayout {

    private int mYDown;
    private int mLastY;

    private boolean mIsLoading;
    private View mVFooter;

    private OnLoadListener mOnLoadListener;

    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private Runnable mRefreshRunnable;

    //滚动视图
    private AbsListView mAbsListView = null;

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the footer; the one-argument form leaves it null.
        mVFooter = LayoutInflater.from(context).inflate(R.layout.footer_loadmore, null);
    }

    /**
     * 获取到整个布局的各个组件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only the first AbsListView child gets the scroll listener; with none, no load is ever
        // triggered and changeFooter does nothing.
        if(mAbsListView == null){
            //内容View
            int childs = getChildCount();
            if (childs > 0) {
                for (int i = 0; i < childs; i++) {
                    View childView = getChildAt(i);
                    if (childView instanceof AbsListView) {
                        mAbsListView = (AbsListView) childView;

                        //添加滑动监听
                        mAbsListView.setOnScrollListener(mAbsListViewOnScollListener);
                        break;
                    }
                }
            } else {
                return;
            }
        }

    }

    /**
     * Needs the AbsListView found in onFinishInflate.
     */
    public void setLayoutNestedScrollingEnabled(boolean enabled){
        ViewCompat.setNestedScrollingEnabled(mAbsListView,enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否是上拉
     */
    private boolean isUp() {
        // True when the finger's latest move is above where it went down, so the drag pulls
        // content toward the end.
        return mYDown > mLastY;
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        if (refreshing) {
            // Showing the indicator is posted 100 ms later and also runs the refresh listener. A
            // false set within those 100 ms drops it.
            postDelayed(mRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    CustomRefreshLayout.super.setRefreshing(refreshing);
                    if(mOnRefreshListener != null){
                        mOnRefreshListener.onRefresh();
                    }
                }
            },100);
        } else {
            removeCallbacks(mRefreshRunnable);
            super.setRefreshing(refreshing);
        }
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept so the delayed runnable in setRefreshing can call it; SwipeRefreshLayout itself
        // calls it only for a user's pull.
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener loadListener){
        mOnLoadListener = loadListener;
    }

    /**
     * Call with false once a load ends; until then, onScroll starts no further loads.
     */
    public void setLoading(boolean mIsLoading) {
        this.mIsLoading = mIsLoading;
        changeFooter();
    }

    public void changeFooter() {
        if(mAbsListView instanceof ListView){
            ListView lv = (ListView)mAbsListView;
            if (mIsLoading) {
                // The footer is added only when the list has no footers and removed only when it
                // has exactly one.
                if (lv.getFooterViewsCount() == 0) {
                    lv.addFooterView(mVFooter);
                }
            } else {
                if(lv.getFooterViewsCount() == 1){
                    lv.removeFooterView(mVFooter);
                }
            }
        }
    }

    /**
     * 监听滑动
     */
    private AbsListView.OnScrollListener mAbsListViewOnScollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A load is skipped when nothing is visible, one is already running, the drag is not
            // upward, every item already fits on screen, or no listener is set.
            if(visibleItemCount==0 || mIsLoading || !isUp() || visibleItemCount==totalItemCount || mOnLoadListener == null){
                return;
            }

            if (mAbsListView instanceof GridView) {
                // A partial row counts: with 10 items in 3 columns, rowAll is 4; with 0 first and 9
                // visible, rowNow is 3, so a load starts.
                int rowAll = (int) Math.ceil((double) totalItemCount / ((GridView) mAbsListView).getNumColumns());
                int rowNow = (int) Math.ceil((double) (firstVisibleItem + visibleItemCount) / ((GridView) mAbsListView).getNumColumns());
                if (rowNow >= rowAll - 3) {
                    mIsLoading = true;
                    mOnLoadListener.onLoad();
                }
            } else {
                // Loads when the last visible item is within 3 of the end: 20 items with 10 first
                // and 7 visible gives 17 >= 17. Unlike the grid branch, this also shows the
                // footer.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
                    mIsLoading = true;
                    mOnLoadListener.onLoad();
                    changeFooter();
                }
            }
        }
    };


    public interface OnLoadListener {
        void onLoad();
    }
}
