// Stand-in for the UMeng share SDK's image share content (com.umeng.socialize.media.UMImage), from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private Context context;
    private int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
