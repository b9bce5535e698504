package com.soldaren.xiyou.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading screen's horizontal progress bar; HotUpdate moves it from 0 to its max of 100.
 */
public class DownLoadProgressBar extends ProgressBar {

    public DownLoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
