/*
 * Stand-in for QuickSDK's PayNotifier.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String errorMsg, String extrasParams);

    void onCancel(String cpOrderID);
}
