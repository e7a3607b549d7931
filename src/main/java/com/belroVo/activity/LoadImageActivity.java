/*
 * Decodes a local image file straight into an ImageView and titles the screen with the file's
 * name.
 */
package com.belroVo.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.belroVo.R;

import java.io.File;

/**
 * Shows the downloaded image file at the "filePath" extra, titled with its file name.
 */
public class LoadImageActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarContent(R.layout.activity_image_view);
        String filePath = getIntent().getStringExtra("filePath");
        // getName keeps only the last path segment, so "/dl/photo.jpg" gives "photo.jpg". An
        // unreadable file decodes to null and leaves the view empty.
        setTitle(new File(filePath).getName());
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(filePath));
    }
}
