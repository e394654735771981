// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Billing is not rebuilt:
// every payment answers unpaid (resultStatus 6001, the user left the payment); nothing leaves the machine.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The order strings the app asked to pay, in order (for runs and tests). */
	public static final java.util.List<String> orders = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

	public PayTask(Activity activity) {
	}

	/** Pays the order: always answers unpaid. */
	public String pay(String orderInfo, boolean showLoading) {
		orders.add(orderInfo);
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
