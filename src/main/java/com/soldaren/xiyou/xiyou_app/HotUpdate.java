package com.soldaren.xiyou.xiyou_app;

import android.util.Log;

import com.soldaren.xiyou.utils.DownLoadProgressBar;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the game's version file (JSON) on a background thread, moves the loading bar while it
 * downloads, then hands its "updateUrl" to runGameAfterHotUpdate on the main thread, or "error"
 * when the file can't be fetched or parsed.
 */
public class HotUpdate {
    // The update host; a run points it elsewhere with the system property xiyou.updateHost.
    private static final String UPDATE_HOST = "http://www.example.com/";

    private final xiyou_app activity;
    private final String gameId;
    private DownLoadProgressBar progressBar;

    public HotUpdate(xiyou_app activity, String gameId) {
        this.activity = activity;
        this.gameId = gameId;
    }

    public void setProgressBar(DownLoadProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void doLoadGame() {
        final String versionUrl = System.getProperty("xiyou.updateHost", UPDATE_HOST) + gameId + "/version.json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String updateUrl;
                try {
                    updateUrl = new JSONObject(download(versionUrl)).getString("updateUrl");
                } catch (Exception e) {
                    Log.e(xiyou_app.TAG, "version file " + versionUrl + ": " + e);
                    updateUrl = "error";
                }
                final String result = updateUrl;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.runGameAfterHotUpdate(result);
                    }
                });
            }
        }).start();
    }

    private String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            int total = connection.getContentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                if (total > 0) {
                    showProgress(out.size() * 100 / total);
                }
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    // The bar is handed over after doLoadGame, so it is looked up on the main thread.
    private void showProgress(final int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        });
    }
}
