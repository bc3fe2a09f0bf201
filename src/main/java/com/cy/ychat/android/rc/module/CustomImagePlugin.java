/*
 * Subclasses Rong's built-in ImagePlugin and overrides its panel icon, its title and its click
 * handling, so this entry shows the app's own artwork in place of the stock image plugin.
 */
package com.cy.ychat.android.rc.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cy.ychat.android.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;

public class CustomImagePlugin extends ImagePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lt_zp_icon);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {

    }

    @Override
    public String obtainTitle(Context context) {
        return "照片";
    }
}
