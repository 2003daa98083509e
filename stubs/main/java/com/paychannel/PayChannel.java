package com.paychannel;

import android.app.Activity;

/**
 * Stand-in for the payment channel that the SDK hands an order to (no payment service is part of
 * this project). It answers unpaid; only a test's own call to setAnswer changes that.
 */
public class PayChannel {

    public static final int PAID = 1;
    public static final int UNPAID = 0;
    public static final int CANCELLED = -1;

    private static int answer = UNPAID;

    public static void setAnswer(int status) {
        answer = status;
    }

    public static void pay(Activity activity, String orderId, int totalFee, Callback callback) {
        callback.onResult(answer, answer == PAID ? "paid: " + orderId
                : answer == CANCELLED ? "cancelled" : "unpaid: no payment service");
    }

    public interface Callback {
        void onResult(int status, String message);
    }
}
