/*
 * Callback that BeforeLoginDialog invokes from onDismiss when the dialog closes.
 */
package com.bradara.sdk.view.dialog;

public interface DismissDialogInterface {

	public void onDismissDialog();
}
