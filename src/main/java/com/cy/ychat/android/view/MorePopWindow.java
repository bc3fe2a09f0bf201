/*
 * A dropdown menu anchored in MainActivity whose entries open other screens: a friend picker for
 * starting a group discussion, the add-friend screen, a QR scanner and the gather screen. Each
 * click handler launches its activity from the owning MainActivity and then dismisses the popup,
 * except when an entry cannot proceed. showPopupWindow acts as a toggle, so the same anchor tap
 * both opens and closes the menu.
 */
package com.cy.ychat.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.AddFriendMainActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MorePopWindow extends PopupWindow {

	@SuppressLint("InflateParams")
	public MorePopWindow(final MainActivity activity) {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ppw_main_more, null);
		// 设置弹窗的宽度
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹窗的高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获取焦点
		this.setFocusable(true);
		// 设置弹窗外可点击
		setOutsideTouchable(true);
		// 刷新状态
		this.update();
		this.setContentView(view);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00);
		// 设置弹窗的背景
		this.setBackgroundDrawable(dw);
		// 设置弹窗出现和消失的效果
		/** 设置弹出窗体的动画效果 */
		this.setAnimationStyle(R.style.FadeAnimation);
		// 创建讨论组
		view.findViewById(R.id.llyt_group).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						List<UserInfo> list = DataManager.getInstance()
								.getFriendList(activity, false, null, true);
						// With no friends, only a toast is shown and the popup stays open.
						if (list == null || list.size() == 0) {
							ToastUtils.showShort(activity, "没有添加联系人");
						} else {
							// Each UserInfo is wrapped in a SortSelectFriend, and an ArrayList is
							// built because the intent extra needs a serializable list.
							ArrayList<SortSelectFriend> friendList = new ArrayList<SortSelectFriend>();
							for (UserInfo info : list) {
								SortSelectFriend item = new SortSelectFriend();
								item.setUserInfo(info);
								friendList.add(item);
							}
							Intent intent = new Intent(activity,
									SelectFriendActivity.class);
							intent.putExtra("type", 0);
							intent.putExtra("friends_list", friendList);
							activity.startActivity(intent);
							dismiss();
						}
					}
				});
		//添加好友
		this.getContentView().findViewById(R.id.llyt_add_friend)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								AddFriendMainActivity.class);
						activity.startActivity(intent);
						dismiss();
						
					}
				});
		view.findViewById(R.id.llyt_qr).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the camera permission check returns false, nothing is launched and the
				// popup stays open.
				if(activity.checkPermissionCamera()){
					Intent intent= new Intent(activity,QRReaderActivity.class);
					// Started for a result so MainActivity receives the scan outcome under the
					// REQ_QR_SCAN request code.
					activity.startActivityForResult(intent,AddFriendMainActivity.REQ_QR_SCAN);
					dismiss();
				}//结束判读检测权限
			}
		});
		view.findViewById(R.id.llyt_gather).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,GatherActivity.class));
				dismiss();
			}
		});

	}

	/** 显示popupWindow */
	public void showPopupWindow(View parent) {
		// Toggles the popup: it shows directly below the anchor with no offset when hidden, and is
		// dismissed otherwise.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}

}
