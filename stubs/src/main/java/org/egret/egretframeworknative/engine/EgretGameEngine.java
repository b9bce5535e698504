/*
 * Stand-in for the Egret runtime's game engine, which no registry serves. It runs no game: it
 * keeps what xiyou_app hands it, so that the app's own code runs. Each runtime interface is an
 * object with a callback(String) that the game's script reaches by reflection.
 */
package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EgretGameEngine {
    public HashMap<String, Object> options;
    public View loadingView;
    public final HashMap<String, Object> runtimeInterfaces = new HashMap<>();
    // The messages that the game side received, as "name=message".
    public final List<String> received = new ArrayList<>();
    public String state = "created";
    private FrameLayout view;

    public void game_engine_set_options(HashMap<String, Object> options) {
        this.options = options;
    }

    public void game_engine_set_loading_view(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setRuntimeInterface(String name, Object runtimeInterface) {
        runtimeInterfaces.put(name, runtimeInterface);
    }

    public void callEgretInterface(String name, String message) {
        received.add(name + "=" + message);
    }

    public void game_engine_init(Context context) {
        view = new FrameLayout(context);
        view.addView(loadingView);
        state = "running";
        Log.i("EgretGameEngine", "game_engine_init " + options);
    }

    public View game_engine_get_view() {
        return view;
    }

    public void game_engine_onPause() {
        state = "paused";
    }

    public void game_engine_onResume() {
        state = "running";
    }

    public void game_engine_onStop() {
        state = "stopped";
    }
}
