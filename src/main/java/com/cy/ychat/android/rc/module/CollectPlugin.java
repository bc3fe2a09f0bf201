/*
 * Adds a panel entry that opens the user's collections screen from inside a chat. It passes along
 * which conversation it was opened from, and it never waits for a result, so onActivityResult has
 * nothing to handle.
 */
package com.cy.ychat.android.rc.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class CollectPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.mipmap.lt_sc_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "收藏";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        // The three extras mark the launch as coming from a chat and carry the current target id
        // and conversation type. With them, MyCollectionsActivity can act on the right
        // conversation without a result coming back through this plugin.
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), MyCollectionsActivity.class)
                .putExtra("isFromChat",true)
                .putExtra("targetId",extension.getTargetId())
                .putExtra("conversationType",extension.getConversationType()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
