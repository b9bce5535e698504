/*
 * Stand-in for QuickSDK's Payment: it takes no money. Every order is kept where a test can read it
 * and later answered unpaid through PayNotifier.onFailed.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public OrderInfo orderInfo;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        QuickSDK.later(() -> QuickSDK.getInstance().payNotifier.onFailed(orderInfo.cpOrderID,
                "unpaid: order " + orderInfo.cpOrderID, orderInfo.extrasParams));
    }
}
