// Stand-in for the SImagePicker library's picker screen (com.imnjh.imagepicker.activity.PhotoPickerActivity):
// a grid of the device's images (MediaStore), up to maxCount ticked, an "original" box and a send button.
// Views are built in code; no camera tile.
package com.imnjh.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    public static final String EXTRA_ROW_COUNT = "EXTRA_ROW_COUNT";
    public static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    public static final String EXTRA_RESULT_ORIGINAL = "EXTRA_RESULT_ORIGINAL";

    private int maxCount;
    private ArrayList<String> paths = new ArrayList<>();
    private GridView gridView;
    private CheckBox cbOriginal;
    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        gridView = new GridView(this);
        gridView.setNumColumns(getIntent().getIntExtra(EXTRA_ROW_COUNT, 4));
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(new File(paths.get(position)).getName());
                Bitmap thumb = decodeThumb(paths.get(position));
                view.setCompoundDrawablesWithIntrinsicBounds(null,
                        thumb == null ? null : new BitmapDrawable(getResources(), thumb), null, null);
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridView.getCheckedItemCount() > maxCount) {
                    gridView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateSend();
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        cbOriginal = new CheckBox(this);
        cbOriginal.setText("原图");
        bar.addView(cbOriginal, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        btnSend = new Button(this);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(btnSend);
        root.addView(bar);
        setContentView(root);
        updateSend();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
    }

    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private ArrayList<String> getSelection() {
        ArrayList<String> selection = new ArrayList<>();
        SparseBooleanArray checked = gridView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i))
                selection.add(paths.get(i));
        }
        return selection;
    }

    private void updateSend() {
        int count = gridView.getCheckedItemCount();
        btnSend.setText("发送(" + count + "/" + maxCount + ")");
        btnSend.setEnabled(count > 0);
    }

    private void send() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION, getSelection());
        data.putExtra(EXTRA_RESULT_ORIGINAL, cbOriginal.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }
}
