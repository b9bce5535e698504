/*
 * Stand-in for QuickSDK's User: login signs in a new guest and reports it later; the reported
 * role is kept where a test can read it.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    public UserInfo userInfo;
    public GameRoleInfo gameRoleInfo;
    public boolean isCreate;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK.later(() -> {
            String uid = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            userInfo = new UserInfo(uid, "游客" + uid.substring(5, 11));
            QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        this.gameRoleInfo = gameRoleInfo;
        this.isCreate = isCreate;
    }
}
