/*
 * Runs as its own activity that shows the bg drawable full screen, cropped to fill, and finishes
 * itself 2500 ms after onCreate.
 */
package com.soldaren.xiyou;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Shows the splash art over the game and closes itself after a short while.
 */
public class SplashActivity extends Activity {
    private final int SPLASH_DISPLAY_LENGTH = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.bg);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);

        // The Handler is built on the thread running onCreate, the main looper, and finish closes
        // only this activity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}
