// Stand-in for the SImagePicker library's entry point (com.imnjh.imagepicker.SImagePicker): a builder that
// starts PhotoPickerActivity from a support Fragment, so the result reaches that fragment's onActivityResult.
package com.imnjh.imagepicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.imnjh.imagepicker.activity.PhotoPickerActivity;

public class SImagePicker {

    private Fragment fragment;
    private int maxCount = 1;
    private int rowCount = 4;

    private SImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static SImagePicker from(Fragment fragment) {
        return new SImagePicker(fragment);
    }

    public SImagePicker maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public SImagePicker rowCount(int rowCount) {
        this.rowCount = rowCount;
        return this;
    }

    /** The picker here has no camera tile, so there is nothing to switch. */
    public SImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(PhotoPickerActivity.EXTRA_ROW_COUNT, rowCount);
        fragment.startActivityForResult(intent, requestCode);
    }
}
