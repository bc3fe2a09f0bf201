/*
 * Supplies the icon and fixed title that Rong's input extension panel shows for this plugin entry.
 */
package com.cy.ychat.android.rc.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cy.ychat.android.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class AlipayRedPackagePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        // ContextCompat picks the right drawable lookup for the running API level, so the icon
        // loads the same on old and new platforms.
        return ContextCompat.getDrawable(context, R.mipmap.lt_zhb_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "支红包";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
