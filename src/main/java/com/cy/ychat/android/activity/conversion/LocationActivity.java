package com.cy.ychat.android.activity.conversion;

import com.cy.ychat.android.activity.BaseActivity;

import java.io.Serializable;

public class LocationActivity extends BaseActivity {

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

		public boolean isFlag() {
			return flag;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
