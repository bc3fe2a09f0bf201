/*
 * Either shows a received location or lets the user send the device's current one. With
 * "address_item" in the intent, the name, address and coordinates are shown read-only, and
 * onCreate returns before any location lookup or send-button setup. Otherwise the last known fix
 * is read, GPS first and then network. 发送 packs that fix's coordinates with the typed name and
 * address into an AddressItem and returns it with RESULT_OK. With no fix at all the screen closes
 * at once.
 */
package com.cy.ychat.android.activity.conversion;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.util.ToastUtils;

import java.io.Serializable;

/**
 * 位置。带 address_item 启动时只查看该位置；否则取设备的当前位置，用户可填写名称和地址，
 * 发送时以 RESULT_OK 返回 address_item。没有地图服务，imgUrl 为空。
 */
public class LocationActivity extends TitleBarActivity {

	private EditText edtName;
	private EditText edtAddress;
	/**
	 * Set only when picking a location; the send listener reads it, and it is never null there
	 * because a missing fix finishes the screen first.
	 */
	private Location mLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location, "位置");
		edtName = (EditText) findViewById(R.id.edt_name);
		edtAddress = (EditText) findViewById(R.id.edt_address);
		TextView tvCoordinate = (TextView) findViewById(R.id.tv_coordinate);

		AddressItem item = (AddressItem) getIntent().getSerializableExtra("address_item");
		if (item != null) {
			// 查看位置消息
			edtName.setText(item.getName());
			edtAddress.setText(item.getAddress());
			edtName.setEnabled(false);
			edtAddress.setEnabled(false);
			tvCoordinate.setText("纬度：" + item.getLat() + "，经度：" + item.getLng());
			return;
		}

		// 选择位置：GPS 的最近位置，没有则用网络定位的
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// getLastKnownLocation returns a cached fix without requesting new updates, so the result
		// may be old or null.
		mLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (mLocation == null) {
			mLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (mLocation == null) {
			ToastUtils.showShort(mActivity, "无法获取当前位置");
			// Returning right after finish keeps the rest of onCreate from using the null
			// location.
			finish();
			return;
		}
		tvCoordinate.setText("纬度：" + mLocation.getLatitude() + "，经度：" + mLocation.getLongitude());
		TextView tvSend = (TextView) findViewById(R.id.tv_right);
		tvSend.setText("发送");
		tvSend.setVisibility(View.VISIBLE);
		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name and address are trimmed and may be empty; the coordinates come from the fix
				// read when the screen opened.
				AddressItem item = new AddressItem(mLocation.getLatitude(), mLocation.getLongitude(),
						edtName.getText().toString().trim(), edtAddress.getText().toString().trim(), true);
				setResult(RESULT_OK, new Intent().putExtra("address_item", item));
				finish();
			}
		});
	}

	/**
	 * Serializable so it can travel as an intent extra, both into this screen and back out of it.
	 */
	public static class AddressItem implements Serializable {
		private double lat;
		private double lng;
		private String name;
		private String address;
		private boolean flag;
		private String imgUrl;

		public AddressItem(double lat, double lng, String name, String address, boolean flag) {
			this.lat = lat;
			this.lng = lng;
			this.name = name;
			this.address = address;
			this.flag = flag;
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
