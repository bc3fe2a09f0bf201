/*
 * Checks that the private QR card's image decodes, through the real QR reader screen, to the card
 * text for its user, and that an image without a code yields nothing plus a toast. NATIVE graphics
 * mode gives bitmaps real pixels, so the drawn code survives PNG compression and decoding; no
 * server is started.
 */
package com.cy.ychat.android.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The QR card and the QR reader, with real images: no server needed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCardTest {

    @Test
    public void myQRCardDecodesBackToMe() throws Exception {
        UserInfo me = new UserInfo();
        me.setUserId("10001");
        me.setNickName("张三");
        // The card reads its user from the "user_info" extra; setup() runs create, start and
        // resume, so the QR image is already in iv_qr.
        PrivateQRCardActivity card = Robolectric.buildActivity(PrivateQRCardActivity.class,
                new Intent().putExtra("user_info", me)).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        assertEquals(AppManager.userCardText("10001"), scan(qr));

        // A blank 100 x 100 bitmap holds no code, so the reader finishes without RESULT_OK, scan
        // answers null, and the latest toast is the not-recognised message.
        assertNull(scan(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the bitmap as an image in QRReaderActivity; the text it returns, or null. */
    private String scan(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // On start the reader at once asks for an image with ACTION_GET_CONTENT; the test answers
        // that request with the temp file's URI as the picked image.
        QRReaderActivity reader = Robolectric.setupActivity(QRReaderActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(reader).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The reader finishes after either outcome; only a RESULT_OK result carries the decoded
        // text, under "result".
        assertTrue(reader.isFinishing());
        return shadowOf(reader).getResultCode() == Activity.RESULT_OK ? shadowOf(reader).getResultIntent().getStringExtra("result") : null;
    }
}
