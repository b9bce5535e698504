/*
 * Stand-in for QuickSDK's SwitchAccountNotifier.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String error);

    void onCancel();
}
