package com.bradara.sdk.bean;

/**
 * Outcome of a payment as the pay page reports it (JSplugin.payMoneyCallback).
 */
public class PayResult {

	private int resultCode;
	private String extension;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public String toString() {
		return "PayResult{resultCode=" + resultCode + ", extension=" + extension + "}";
	}
}
