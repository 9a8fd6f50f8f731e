/*
 * Declares hooks that mirror an Android Activity's lifecycle, new-intent, activity-result and
 * back-press events, for an implementer to receive.
 */
package com.bradara.sdk.interfaces;

import android.content.Intent;

public interface IActivityCallback
{
	public void onCreate();

	public void onStart();

	public void onStop();

	public void onDestroy();

	public void onRestart();

	public void onResume();

	public void onPause();

	public void onNewIntent(Intent intent);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onBackPressed();
}
