/*
 * Factory methods that build, but do not show, MaterialDialog instances for loading, upload and
 * download progress, confirmations, list choices, text input and sharing. Most start a
 * MaterialDialog.Builder, pass it through defaultSet for the shared orange1 button colours, and
 * call build(). The two share methods set the same colours inline. Callers own the returned dialog
 * and call show() and dismiss() themselves.
 */
package com.cy.ychat.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description: 自定义Dialog
 */

public class CustomDialog {

    /**
     * Gives the negative, neutral and positive buttons the orange1 colour, read through the
     * builder's own context, and returns the same builder so calls can chain.
     */
    public static MaterialDialog.Builder defaultSet(MaterialDialog.Builder builder) {
        return builder.negativeColor(builder.getContext().getResources().getColor(R.color.orange1))
                .neutralColor(builder.getContext().getResources().getColor(R.color.orange1))
                .positiveColor(builder.getContext().getResources().getColor(R.color.orange1));
    }

    /**
     * 正在加载中的Dialog
     */
    public static MaterialDialog loading(Context context) {
        return loading(context, "加载中...");
    }

    /**
     * An indeterminate spinner with the given text; outside touches do not cancel it, and unlike
     * upload, cancelable is left at the builder default.
     */
    public static MaterialDialog loading(Context context, String content) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .progressIndeterminateStyle(false)).build();
    }

    /**
     * 上传文件的Dialog
     */
    public static MaterialDialog upload(Context context, int max) {
        // A determinate bar from 0 to max with the numbers shown; neither outside touches nor the
        // back key close it, so the caller must dismiss it.
        return defaultSet(new MaterialDialog.Builder(context)
                .content("上传中...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, max, true)
                .canceledOnTouchOutside(false)
                .cancelable(false)).build();
    }

    public static MaterialDialog upload(Context context, int max, MaterialDialog.SingleButtonCallback callback) {
        // As above, plus a positive button wired to callback; with cancelling disabled, that
        // button is the user's only way to act on the dialog.
        return defaultSet(new MaterialDialog.Builder(context)
                .content("上传中...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, max, true)
                .positiveText("取消")
                .onPositive(callback)
                .canceledOnTouchOutside(false)
                .cancelable(false)).build();
    }

    /**
     * 下载文件的Dialog
     */
    public static MaterialDialog download(Context context, long max) {
        // The byte count is shown in megabytes of 1,000,000 bytes, with at most two decimals and
        // no forced integer digit: 2,500,000 gives "2.5MB" and 500,000 gives ".5MB".
        DecimalFormat df = new DecimalFormat(".##");
        String size = df.format(max / 1000000.0f) + "MB";

        // size is used as the progress number format, so the label carries the total size. The bar
        // maximum is max cast to int, which keeps its value only up to Integer.MAX_VALUE.
        return defaultSet(new MaterialDialog.Builder(context)
                .content("下载中...")
                .contentGravity(GravityEnum.CENTER)
                .progressNumberFormat(size)
                .progress(false, (int) max, true)
                .canceledOnTouchOutside(false)
                .cancelable(false)).build();
    }

    /**
     * Uses the default positive and negative texts; only the positive button runs callback.
     */
    public static MaterialDialog alert(Context context, String content, MaterialDialog.SingleButtonCallback callback) {
        return alert(context, content, "确定", "取消", callback);
    }

    /**
     * Single-button form: no negative button is added.
     */
    public static MaterialDialog alert(Context context, String content, String positive, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positive)
                .onPositive(callback)).build();
    }

    public static MaterialDialog alert(Context context, String content, String positive, String negative, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positive)
                .negativeText(negative)
                .onPositive(callback)).build();
    }

    /**
     * Like the four-text form, with a title above the content.
     */
    public static MaterialDialog alert(Context context, String title, String content, String positive, String negative, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positive)
                .negativeText(negative)
                .onPositive(callback)).build();
    }

    /**
     * callback gets the tapped position and text from list; no buttons are added.
     */
    public static MaterialDialog select(Context context, List<String> list, MaterialDialog.ListCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .items(list)
                .itemsCallback(callback)).build();
    }

    public static MaterialDialog select(Context context, String title, List<String> list, MaterialDialog.ListCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .items(list)
                .itemsCallback(callback)).build();
    }

    /**
     * Three fixed rows, so positions 0, 1 and 2 reach callback; the third row is a plain list item
     * handled by callback like the others.
     */
    public static MaterialDialog selectPhoto(Context context, MaterialDialog.ListCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .items("拍照", "相册", "取消")
                .itemsCallback(callback)).build();
    }

    /**
     * selectedIndices sets the rows that start checked. alwaysCallMultiChoiceCallback makes
     * callback run on every toggle instead of only on the positive button, and outside touches do
     * not close the dialog.
     */
    public static MaterialDialog multiSelect(Context context, String title, List<String> list, Integer[] selectedIndices, MaterialDialog.ListCallbackMultiChoice callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .positiveText("确定")
                .items(list)
                .itemsCallbackMultiChoice(selectedIndices, callback)
                .alwaysCallMultiChoiceCallback()
                .canceledOnTouchOutside(false)).build();
    }

    /**
     * selectedIndex marks the row that starts checked; outside touches close the dialog.
     */
    public static MaterialDialog singleSelect(Context context, String title, List<String> list, int selectedIndex, MaterialDialog.ListCallbackSingleChoice callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .items(list)
                .itemsCallbackSingleChoice(selectedIndex, callback)
                .canceledOnTouchOutside(true)).build();
    }

    public static MaterialDialog inputDialog(Context context, String tilte, String hint,
                                             String content, int min, int max,
                                             MaterialDialog.SingleButtonCallback callback) {

        // inputRange limits the input length to min..max. The input callback is empty, so the
        // typed text has to be read from the dialog passed to the positive callback.
        return defaultSet(new MaterialDialog.Builder(context)
                .title(tilte)
                .inputRange(min, max)
                .positiveText("确定")
                .input(hint, content, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(callback)).build();
    }

    /**
     * Shows a caller-supplied view without wrapping it in a scroll view; only the positive button
     * runs callback, and outside touches close the dialog.
     */
    public static MaterialDialog shareUrlAlert(Context context, View view, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .negativeColor(context.getResources().getColor(R.color.orange1))
                .neutralColor(context.getResources().getColor(R.color.orange1))
                .positiveColor(context.getResources().getColor(R.color.orange1))
                .customView(view, false)
                .positiveText("分享")
                .negativeText("取消")
                .onPositive(callback)
                .canceledOnTouchOutside(true);
        return builder.build();
    }

    public static MaterialDialog shareSuccess(Context context, String appName,
                                              MaterialDialog.SingleButtonCallback successCallback,
                                              MaterialDialog.SingleButtonCallback cancelCallBack) {
        // Uses the dialog_share_success layout; the positive button names appName and runs
        // successCallback, and the negative button runs cancelCallBack.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .negativeColor(context.getResources().getColor(R.color.orange1))
                .neutralColor(context.getResources().getColor(R.color.orange1))
                .positiveColor(context.getResources().getColor(R.color.orange1))
                .customView(R.layout.dialog_share_success, false)
                .positiveText("返回" + appName)
                .negativeText("\u7559\u5728\u8373\u804a")
                .onPositive(successCallback)
                .onNegative(cancelCallBack)
                .canceledOnTouchOutside(true);
        return builder.build();
    }
}
