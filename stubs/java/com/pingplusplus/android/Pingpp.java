// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), which no registry serves. It
// takes no payment and never contacts any network: createPayment opens PaymentActivity, which
// goes straight back to the caller's onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data)
// with data's "pay_result" = "fail" (not paid). Only a test's own call
// answerPaidForTest(true) makes it answer "success"; the payment state the app then reads from
// its server is not changed by this stand-in.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x5050;

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static volatile boolean answerPaid;

    /** Opens the payment screen for the charge; may be called from any thread. */
    public static void createPayment(final Activity activity, String charge) {
        final Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_CHARGE, charge);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        });
    }

    /** For tests only: whether the payment screen answers "success" (true) or "fail" (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    static boolean answersPaid() {
        return answerPaid;
    }
}
