/*
 * Stand-in for the channel billing SDK (not part of this build): no payment is taken, so every
 * order answers unpaid, unless a test's own call to setPaid(true) says otherwise.
 */
package com.huosdk.huounion.sdk.pay;

import com.huosdk.huounion.sdk.HuoUnionHelper;

public class HuoUnionPay {
    private static final HuoUnionPay INSTANCE = new HuoUnionPay();

    public Order order;
    private boolean paid;

    public static HuoUnionPay getInstance() {
        return INSTANCE;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Order order) {
        this.order = order;
        if (paid) {
            HuoUnionHelper.getInstance().callback.onPaySuccess();
        } else {
            HuoUnionHelper.getInstance().callback.onPayFail(-1, "unpaid");
        }
    }
}
