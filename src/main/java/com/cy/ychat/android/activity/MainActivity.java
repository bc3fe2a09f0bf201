/*
 * Hosts the three tabs as fragments that live side by side and are switched by show/hide, opens
 * the more-menu popup, and reacts to EventBus events. A contacts notice lights the contacts badge
 * and asks for a recount; a group change refreshes groups through DataManager. It registers with
 * EventBus in onCreate and unregisters in onDestroy. It also receives the QR scan result, because
 * the popup starts the scan with this activity as the receiver.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.AddFriendMainActivity;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.fragment.ContactsFragment;
import com.cy.ychat.android.fragment.ConversationListFragmentEx;
import com.cy.ychat.android.fragment.MeFragment;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.view.MorePopWindow;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * 主页：消息、通讯录、我 三个标签页，右上角“更多”菜单。
 */
public class MainActivity extends BaseActivity {

	private TextView tvTitle;
	/**
	 * mTabs and mFragments are parallel arrays: tab i switches to fragment i, so both must keep
	 * the same length and order.
	 */
	private TextView[] mTabs;
	private Fragment[] mFragments;
	private View vContactsAlert;
	private MorePopWindow mMorePopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		vContactsAlert = findViewById(R.id.v_contacts_alert);
		mTabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_conversation),
				(TextView) findViewById(R.id.tv_tab_contacts), (TextView) findViewById(R.id.tv_tab_me)};
		mFragments = new Fragment[]{new ConversationListFragmentEx(), new ContactsFragment(), new MeFragment()};
		// All three are added at once, so each tab loads its data when the main screen opens.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.flyt_content, mFragments[0])
				.add(R.id.flyt_content, mFragments[1])
				.add(R.id.flyt_content, mFragments[2])
				.commitNow();
		for (int i = 0; i < mTabs.length; i++) {
			final int index = i;
			mTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		// Tab 0 (messages) is shown first; because all three fragments were added visible, this
		// call is also what hides the other two.
		selectTab(0);

		mMorePopWindow = new MorePopWindow(this);
		findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMorePopWindow.showPopupWindow(v);
			}
		});
		EventBus.getDefault().register(this);
		// Called directly with all three flags true, so on start the group list and every group's
		// info and members are fetched without waiting for a posted event.
		onEventMainThread(new EventType.UpdateGroupInfo(true, true, true));
	}

	/**
	 * Shows only the fragment at index and hides the rest in one transaction, colours the chosen
	 * tab orange and the others gray, and copies the tab's text into the title. For index 1,
	 * fragments 0 and 2 are hidden, 1 is shown, and the title becomes the contacts tab's text.
	 */
	private void selectTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			if (i == index) {
				transaction.show(mFragments[i]);
			} else {
				transaction.hide(mFragments[i]);
			}
			mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.orange1 : R.color.text_gray));
		}
		transaction.commit();
		tvTitle.setText(mTabs[index].getText());
	}

	public void setContactsAlertVisibility(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden badge takes no space in the tab bar.
		vContactsAlert.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * EventBus: 收到联系人通知（好友请求等）
	 */
	public void onEventMainThread(EventType.NewContactsMsg event) {
		setContactsAlertVisibility(true);
		// ContactsFragment recounts the pending requests on this event.
		EventBus.getDefault().post(new EventType.UpdateNewFriendsList());
	}

	/**
	 * EventBus: 群组有变化，按标记刷新群列表、每个群的信息和成员
	 */
	public void onEventMainThread(final EventType.UpdateGroupInfo event) {
		// event.isGroupListNeed() is handed to getGroupList. Then, for every returned group, info
		// and members are requested with a null callback, so their results go only into
		// DataManager and nothing on this screen is updated here.
		DataManager.getInstance().getGroupList(mActivity, event.isGroupListNeed(), new DataManager.OnGetInfoCallBack<List<GroupInfo>>() {
			@Override
			public void onResponse(List<GroupInfo> groups) {
				// A null list ends the refresh, and nothing is fetched per group.
				if (groups == null) {
					return;
				}
				for (GroupInfo group : groups) {
					if (event.isGroupInfoNeed()) {
						DataManager.getInstance().getGroupInfo(mActivity, group.getGroupId(), true, null);
					}
					if (event.isGroupUserInfoNeed()) {
						DataManager.getInstance().getGroupUserInfo(mActivity, group.getGroupId(), true, null);
					}
				}
			}

			// Failures are dropped: no message is shown and nothing retries.
			@Override
			public void onError(Exception e) {
			}
		}, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MorePopWindow 的扫一扫
		if (requestCode == AddFriendMainActivity.REQ_QR_SCAN && resultCode == RESULT_OK) {
			// The scanned text arrives in the "result" extra, and AppManager decides what it
			// opens.
			AppManager.getInstance().handlerQRResult(this, data.getStringExtra("result"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching a destroyed activity and its views.
		EventBus.getDefault().unregister(this);
	}
}
