/*
 * Lists the paths of the device's video files from MediaStore in a grid, most recently modified
 * first. Tapping one resolves the promise held by MainApplication with that path and closes the
 * screen.
 */
package com.galvovex.bdyldoctorapp.chat.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.galvovex.bdyldoctorapp.MainApplication;
import com.galvovex.bdyldoctorapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择短视频：列出本机视频，点击后把路径交给 sendShortVideoMessage 留下的 promise。
 */
public class ImageGridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid);
        final List<String> videos = new ArrayList<>();
        // Only the DATA column is projected, so column index 0 below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // query can return null; the grid is then empty and no item can resolve the promise.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(cursor.getString(0));
            }
            // Closing is possible here because every path has already been copied into videos.
            cursor.close();
        }
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videos));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes videos directly because the adapter shows that same list in the
                // same order. Leaving the screen without a tap resolves nothing here.
                MainApplication.getPromise().resolve(videos.get(position));
                finish();
            }
        });
    }
}
