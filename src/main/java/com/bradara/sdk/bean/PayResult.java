package com.bradara.sdk.bean;

/**
 * Outcome of a payment as the pay page reports it (JSplugin.payMoneyCallback).
 */
public class PayResult {

	private int resultCode;
	private String extension;

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
