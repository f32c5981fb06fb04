// Stand-in for the Ping++ payment SDK: its payment screen, which takes no payment and answers unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        // The charge is never read and the answer is "fail" unless a test set one, unlike Ping++,
        // whose screen runs the payment.
        result.putExtra("pay_result", Pingpp.sTestAnswer == null ? "fail" : Pingpp.sTestAnswer);
        setResult(RESULT_OK, result);
        finish();
    }
}
