/*
 * Builds the sheet on a Robolectric activity with one option passed to the constructor, shows it,
 * adds two more options, then clicks each child of llyt_options in turn. The listener must receive
 * indexes 0, 1 and 2, so added rows continue the numbering after the constructor's options.
 */
package com.cy.ychat.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.cy.ychat.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bottom option sheet that the photo and gender choices use. */
@RunWith(RobolectricTestRunner.class)
public class BottomPopupDialogTest {

    @Test
    public void eachOptionReportsItsOwnRowAddedOrGiven() {
        List<Integer> tapped = new ArrayList<>();
        BottomPopupDialog dialog = new BottomPopupDialog(Robolectric.setupActivity(Activity.class), new String[]{"拍照"},
                (dlg, index) -> tapped.add(index));
        // The dialog is shown first, so both later options are added to a dialog that is already
        // showing.
        dialog.show();
        dialog.addOptionItem("从手机相册选择");
        dialog.addOptionItem("保存图片");
        ViewGroup options = dialog.findViewById(R.id.llyt_options);
        for (int i = 0; i < 3; i++) {
            options.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList(0, 1, 2), tapped);
    }
}
