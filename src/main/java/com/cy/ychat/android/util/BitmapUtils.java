package com.cy.ychat.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.UUID;

public class BitmapUtils {

    private BitmapUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * A new unique file name for a picture.
     */
    public static String createOnlyName() {
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * The file path behind a picked image's Uri (a file Uri, or a content Uri of the media store);
     * null when it has none.
     */
    public static String uri2StringPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        // No fade-in: RoundedImageView does not round Glide's transition drawable.
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    public static void displayNetworkImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
