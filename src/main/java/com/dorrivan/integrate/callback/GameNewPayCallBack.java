/*
 * SDKHelper calls paySuccess, then payTransactionId only when an id is given.
 */
package com.dorrivan.integrate.callback;

public interface GameNewPayCallBack {
	void paySuccess();

	void payFail();

	void payCancel();

	void payTransactionId(String transactionId);
}
