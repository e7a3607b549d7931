/*
 * Loads a remote picture with Glide, showing the user_ icon while loading and on error, and scales
 * the ImageView with pinch gestures.
 */
package com.belroVo.activity;

import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.belroVo.R;
import com.bumptech.glide.Glide;

/**
 * Shows the picture at the "image" URL under the "title" extra; pinching zooms it between 1x and 5x.
 */
public class ZoomImageActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarContent(R.layout.activity_image_view);
        setTitle(getIntent().getStringExtra("title"));
        ImageView image = findViewById(R.id.image);
        Glide.with(this).load(getIntent().getStringExtra("image")).placeholder(R.mipmap.user_).error(R.mipmap.user_).into(image);
        ScaleGestureDetector zoom = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by this gesture step and clamps the result: 4.5 ×
                // 1.2 = 5.4 becomes 5, and 0.9 × 0.8 = 0.72 becomes 1.
                float scale = Math.max(1f, Math.min(image.getScaleX() * detector.getScaleFactor(), 5f));
                image.setScaleX(scale);
                image.setScaleY(scale);
                return true;
            }
        });
        // Every touch goes to the detector, and its return value is reported as whether the touch
        // was consumed.
        image.setOnTouchListener((v, event) -> zoom.onTouchEvent(event));
    }
}
