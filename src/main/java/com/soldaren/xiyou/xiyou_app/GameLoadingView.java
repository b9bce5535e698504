package com.soldaren.xiyou.xiyou_app;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view that the engine shows while the game loads.
 */
public class GameLoadingView extends TextView {

    public GameLoadingView(Context context) {
        super(context);
        setText("游戏加载中…");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1A237E);
        setGravity(Gravity.CENTER);
    }
}
