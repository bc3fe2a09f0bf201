/*
 * Loads the user's saved links from the server once in onCreate and shows each one as a row with
 * title, URL and image. When the intent says it came from a chat, tapping a row turns that
 * collection into a ShareUrlMessage. The message is sent to the conversation named by the intent's
 * targetId and conversationType. Otherwise rows get no click handler. The loading dialog covers
 * the fetch and is dismissed in onFinish whether it succeeds or fails.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.rc.message.ShareUrlMessage;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import okhttp3.Call;

/**
 * 我的收藏：服务器上保存的收藏（标题、链接、图片）。从聊天打开时（isFromChat、targetId、
 * conversationType）点击一条即把它作为分享消息发到该会话并返回聊天；从"我"打开时只列出。
 */
public class MyCollectionsActivity extends TitleBarActivity {

    /**
     * Holds one entry of the collections reply. The fields have no getters and are read directly
     * by the adapter and by send.
     */
    public static class Collection {
        private String title;
        private String url;
        private String image;
    }

    /**
     * Reply shape for the collections fetch: ResultBase's status plus a data list of Collection.
     */
    public static class ResultCollections extends ResultBase {
        private List<Collection> data;
    }

    private ListView lvCollections;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collections, "我的收藏");
        lvCollections = (ListView) findViewById(R.id.lv_collections);
        // The listener is set only in chat mode, so from any other entry point the rows are
        // display-only.
        if (getIntent().getBooleanExtra("isFromChat", false)) {
            lvCollections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter holds Collection items, which is why this cast holds.
                    send((Collection) parent.getItemAtPosition(position));
                }
            });
        }
        mDlgLoading = CustomDialog.loading(this);
        getCollections();
    }

    private void getCollections() {
        mDlgLoading.show();
        HttpUtils.get(mActivity, Consts.GET_COLLECTIONS_PATH, new HttpUtils.ResultCallback<ResultCollections>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultCollections result) {
                if (result.isSuccessful()) {
                    // A new adapter is set after each successful fetch. Resource id 0 is passed
                    // because getView below inflates itemlist_collection itself instead of using
                    // ArrayAdapter's default layout.
                    lvCollections.setAdapter(new ArrayAdapter<Collection>(mActivity, 0, result.data) {
                        @Override
                        public View getView(int position, View view, ViewGroup parent) {
                            // Reuses a recycled row when the list offers one and inflates only
                            // otherwise; the title, URL and image are set again on every call.
                            if (view == null) {
                                view = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_collection, parent, false);
                            }
                            Collection item = getItem(position);
                            ((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
                            ((TextView) view.findViewById(R.id.tv_url)).setText(item.url);
                            BitmapUtils.displayNetworkImg(mActivity, item.image, (ImageView) view.findViewById(R.id.iv_image));
                            return view;
                        }
                    });
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }

    /**
     * 以分享消息发到打开本页的会话，成功后返回聊天。
     */
    private void send(Collection item) {
        ShareUrlMessage content = ShareUrlMessage.obtain(item.title, item.url, item.url, item.image, null, SystemUtils.getAppName(mActivity));
        // targetId and conversationType come from the chat that opened this page. They are read
        // only here, and send is reached only in chat mode.
        Message message = Message.obtain(getIntent().getStringExtra("targetId"),
                (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType"), content);
        // The second argument is the push text for this message; no push data is sent.
        RongIM.getInstance().sendMessage(message, "[分享消息]", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // Finishing returns to the chat that launched this page. On error the page stays
                // open, so another item can be tried.
                finish();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                ToastUtils.showShort(mActivity, "发送失败");
            }
        });
    }
}
