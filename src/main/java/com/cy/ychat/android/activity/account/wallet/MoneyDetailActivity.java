/*
 * Shows the balance passed in the intent and a paged list of trade records fetched from the
 * server. getTrades does all the loading: page 1 replaces the list and any later page is appended.
 * mPage and mHasMore change only when a response succeeds. Pull-to-refresh asks for page 1, and
 * load-more asks for mPage + 1 unless the last page came back empty. Every request ends by
 * stopping both the refresh spinner and the load spinner.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultTradeList;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * 零钱明细: the balance passed in "money" (fen) and the user's trade records from the server, a
 * page at a time (pull to refresh reloads page 1, scrolling to the end loads the next page).
 */
public class MoneyDetailActivity extends TitleBarActivity {

    private CustomRefreshLayout mRefreshLayout;
    private ArrayAdapter<ResultTradeList.Trade> mAdapter;
    /**
     * The adapter's own backing list; it is changed in place and followed by notifyDataSetChanged,
     * never replaced.
     */
    private ArrayList<ResultTradeList.Trade> mTrades = new ArrayList<>();
    /**
     * The last page loaded successfully; it starts at 1 for the first request made in onCreate.
     */
    private int mPage = 1;
    /**
     * Becomes false once a page returns no records; a successful page-1 refresh sets it again from
     * that page.
     */
    private boolean mHasMore = true;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_detail, "零钱明细");
        ((TextView) findViewById(R.id.tv_money)).setText("零钱 ¥ " + FormatString.formatMoney(getIntent().getLongExtra("money", 0)));
        // simple_list_item_2 with text1 as the field id lets the base getView inflate and recycle
        // rows; both lines are then filled by hand.
        mAdapter = new ArrayAdapter<ResultTradeList.Trade>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mTrades) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Positive amounts get a "+" in front, while zero and negative ones show
                // formatMoney's text alone. The time is read as milliseconds since the epoch, as
                // Date(long) expects.
                ResultTradeList.Trade trade = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(trade.getTitle() + "  "
                        + (trade.getMoney() > 0 ? "+" : "") + FormatString.formatMoney(trade.getMoney()));
                ((TextView) view.findViewById(android.R.id.text2)).setText(mDateFormat.format(new Date(trade.getTime())));
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_trades)).setAdapter(mAdapter);
        mRefreshLayout = (CustomRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTrades(1);
            }
        });
        mRefreshLayout.setOnLoadListener(new CustomRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // When the previous page was empty, no request is made and the load spinner is
                // simply stopped.
                if (mHasMore) {
                    getTrades(mPage + 1);
                } else {
                    mRefreshLayout.setLoading(false);
                }
            }
        });
        getTrades(1);
    }

    private void getTrades(final int page) {
        HttpUtils.get(mActivity, Consts.GET_TRADE_LIST_PATH, new HttpUtils.RequestParams("page", String.valueOf(page)),
                new HttpUtils.ResultCallback<ResultTradeList>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "服务器开小差了");
                    }

                    @Override
                    public void onResponse(Call call, ResultTradeList result) {
                        if (result.isSuccessful()) {
                            if (page == 1) {
                                // Clearing only inside the response keeps the old rows on screen
                                // until fresh page-1 data arrives, and keeps them if the refresh
                                // fails.
                                mTrades.clear();
                            }
                            mTrades.addAll(result.getData());
                            // Recorded only on success, so after a failed load the next scroll
                            // asks for the same page again, e.g. page 3 fails and mPage stays 2.
                            mPage = page;
                            // Only an empty page marks the end; a short but non-empty page still
                            // allows one more request.
                            mHasMore = !result.getData().isEmpty();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ResultBase.handleError(mActivity, result);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both spinners are stopped however the request ended, because either
                        // listener may have started it.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoading(false);
                    }
                });
    }
}
