package com.bradara.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belvenor.sdk.utils._65HttpUtils;

/**
 * Tells the server that the player is still online: requests the heartbeat URL it is started with
 * (extra "url") at once and then every minute, until the service is stopped.
 */
public class HeartbeatService extends Service {

	private static final String TAG = "HeartbeatService";
	private static final long INTERVAL_MS = 60 * 1000L;

	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (url != null) {
			stopWorker();
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!Thread.currentThread().isInterrupted()) {
						String answer = _65HttpUtils.httpGet(url, null);
						Log.i(TAG, "heartbeat " + url + " -> " + (answer == null ? "failed" : "ok"));
						try {
							Thread.sleep(INTERVAL_MS);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			});
			worker.setDaemon(true);
			worker.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopWorker();
		super.onDestroy();
	}

	private void stopWorker() {
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}
}
