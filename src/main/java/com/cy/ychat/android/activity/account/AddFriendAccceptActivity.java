/*
 * Lets the user accept a pending friend request with an optional note name. After the layout is
 * bound, a text watcher shows or hides the clear icon. Tapping complete posts the message id from
 * the launching intent and the trimmed note to the add-friend endpoint. A loading dialog stays up
 * until onFinish, whatever the outcome. On success, two refresh events go out on the event bus and
 * the activity returns RESULT_OK to its caller.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.eventbus.EventBus;

import okhttp3.Call;

public class AddFriendAccceptActivity extends BaseActivity {

    /**
     * Intent extra key that the launching screen must set; its value becomes the request's message
     * id.
     */
    public static final String MSG_ID = "msg_id";

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.edt_note_name)
    EditText edtNoteName;
    @BindView(R.id.iv_clear_note_name)
    ImageView ivClearNoteName;

    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_acccept);
        // Binding must happen before init, because init uses edtNoteName and ivClearNoteName.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        // Created once here and reused by every submission, so agreeFriend relies on init having
        // already run.
        mDlgSubmit = CustomDialog.loading(this, "处理中...");

        edtNoteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher fires on every edit, including setText("") from the clear icon,
                // which hides the icon again; INVISIBLE keeps the icon's slot in the layout while
                // it is hidden.
                if(s.length() == 0){
                    ivClearNoteName.setVisibility(View.INVISIBLE);
                }else{
                    ivClearNoteName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.tv_cancel, R.id.tv_complete, R.id.iv_clear_note_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                // Trimming sends "  Tom " as "Tom", and a note of only spaces is sent as an empty
                // string.
                String noteName = edtNoteName.getText().toString().trim();
                agreeFriend(noteName);
                break;
            case R.id.iv_clear_note_name:
                edtNoteName.setText("");
                break;
        }
    }

    private void agreeFriend(String noteName){
        mDlgSubmit.show();
        RequestMakeFriend requestMakeFriend = new RequestMakeFriend(mActivity);
        // If the launching intent lacks this extra, getStringExtra returns null, and that null is
        // what goes into the request.
        requestMakeFriend.setMsgId(getIntent().getStringExtra(AddFriendAccceptActivity.MSG_ID));
        requestMakeFriend.setNoteName(noteName);

        HttpUtils.postJson(Consts.ADD_FRIEND_PATH, requestMakeFriend, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                // Listeners for both the friends list and the new-friends list are notified before
                // the activity finishes, so they can reload.
                if(result.isSuccessful()){
                    EventBus.getDefault().post(new EventType.UpdateFriendsList());
                    EventBus.getDefault().post(new EventType.UpdateNewFriendsList());
                    // The result code tells a caller that started this screen for a result that
                    // the request was accepted.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // On a failed result the activity stays open with the note intact, so the user
                    // can tap complete again.
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}
