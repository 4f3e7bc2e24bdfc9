// Stand-in for the Ping++ payment screen (com.pingplusplus.android), which no registry serves:
// it shows nothing, charges nothing and contacts no network; it finishes at once with
// RESULT_OK and "pay_result" = "fail", or "success" only after Pingpp.answerPaidForTest(true).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        // Ping++ can also answer "cancel" or "invalid"; never here.
        data.putExtra("pay_result", Pingpp.answersPaid() ? "success" : "fail");
        setResult(RESULT_OK, data);
        finish();
    }
}
