// Stand-in for the Ping++ payment SDK (a billing service, not rebuilt): it starts its payment
// screen, which always answers "fail" (unpaid) unless a test's own call set another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    static String sTestAnswer;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /** For tests only: the answer the payment screen gives from now on; null restores "fail". */
    public static void setAnswerForTest(String payResult) {
        sTestAnswer = payResult;
    }
}
