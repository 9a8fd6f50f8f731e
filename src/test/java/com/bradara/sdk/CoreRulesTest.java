/*
 * Robolectric tests of GameSDK's base rules: settings read at init, the request form and its MD5
 * signature, version comparison, sub-account login without a saved account, and error delivery for
 * an unreachable server. Before each test a plain activity is built and GameSDK is initialised
 * with aid 7 and a listener that ignores every callback. The signing test runs a JDK HttpServer on
 * a free port and points ConstantValue.CHECKACCOUNT at it only for its own duration.
 */
package com.bradara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bradara.sdk.bean.UserBean;
import com.bradara.sdk.db.UserDao;
import com.bradara.sdk.interfaces.ISdkListener;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules the SDK's jobs rest on: settings, request signing, version check, request errors. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	private Activity activity;

	@Before
	public void initSdk() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ISdkListener listener = new ISdkListener() {
			public void onInitCallback(int errorCode, String msg) {}
			public void onLoginCallback() {}
			public void onLogoutCallback(int errorCode, String msg) {}
			public void onSwitchAccountCallback() {}
			public void onPayCallback(String msg) {}
			public void onqueryAntiAddictionCallback(int errorCode, String msg) {}
			public void onTTResightCallback() {}
		};
		// The same listener is passed to init and then set again through setSDKListener.
		GameSDK.getInstance().init(activity, "7", listener);
		GameSDK.getInstance().setSDKListener(listener);
	}

	/** A chosen sub account whose saved account is gone asks for an account instead of failing. */
	@Test
	public void subAccountLoginWithoutTheLastSavedAccountAsksForOne() {
		// Every saved account is deleted, so the chosen sub account's saved account is missing.
		for (UserBean saved : new UserDao().queryList()) new UserDao().delete(saved.userName);
		SharedPreferencesHelper.getInstance().setChailUserId(activity, "20000001");
		// as the account centre's switch leaves it
		com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().setAppDestoryStatus(com.belvenor.sdk._65Application.getInstance(), false);
		// A static flag, reset so that a value left by another test does not carry into this one.
		GameSDK.isDialogShowing = false;
		GameSDK.getInstance().login();
		assertTrue(ShadowToast.showedToast("请选择账号"));
	}

	@Test
	public void settingsComeFromTheAssetsWithTheAidInitWasGiven() {
		// The aid is the value passed to init; the other values are read from the app's settings,
		// and both URLs point at port 8765.
		assertEquals("7", GameSDK.getInstance().getAid());
		assertEquals("1001", GameSDK.getInstance().getGameID());
		assertEquals(false, GameSDK.getInstance().getOrientation());
		assertEquals("http://127.0.0.1:8765/report/active", ConstantValue.SDKACTIVE);
		assertEquals("http://127.0.0.1:8765/pay/portrait", ConstantValue.XYPAYURL);
	}

	@Test
	public void requestIsFormEncodedAndSignedOverSortedValuesWithThePrivateKey() throws Exception {
		// Capacity 1, since exactly one request is expected.
		final BlockingQueue<String> bodies = new ArrayBlockingQueue<String>(1);
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		String oldUrl = ConstantValue.CHECKACCOUNT;
		// The URL field is swapped so that checkIfAccount posts here; finally restores the old
		// value.
		ConstantValue.CHECKACCOUNT = "http://127.0.0.1:" + server.getAddress().getPort() + "/check";
		try {
			// The name holds a space, non-ASCII text and an ampersand, so a correct round trip
			// shows that values are URL-encoded.
			HttpUtil.checkIfAccount(activity, "张三 a&b", new Recorder());
			String body = bodies.poll(10, TimeUnit.SECONDS);
			assertNotNull(body);
			Map<String, String> form = new TreeMap<String, String>();
			for (String pair : body.split("&")) {
				// A limit of 2 keeps any '=' inside a value as part of that value.
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
			assertEquals("张三 a&b", form.get("name"));
			// The sign is removed first, so the expected string is rebuilt from the other fields
			// only.
			String sign = form.remove("sign");
			// The expected string starts with the text null, appends each value in TreeMap key
			// order after an '&', and ends with the key: for values a and b it is
			// null&a&blocal-private-key.
			StringBuilder signed = new StringBuilder("null");
			for (String value : form.values()) {
				signed.append('&').append(value);
			}
			signed.append("local-private-key");
			byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
			// %032x pads the digest to 32 lowercase hex digits, keeping the leading zeros that
			// BigInteger drops.
			assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
		} finally {
			ConstantValue.CHECKACCOUNT = oldUrl;
			server.stop(0);
		}
	}

	@Test
	public void serverVersionIsComparedPartByPartAsNumbers() {
		// Parts compare as numbers, so 10 beats 9; in 1.0 against 1.0.0 the missing part counts as
		// 0; an empty version ranks lower.
		assertEquals(1, Phoneuitl.compareVersion("1.0.10", "1.0.9"));
		assertEquals(0, Phoneuitl.compareVersion("1.0", "1.0.0"));
		assertEquals(-1, Phoneuitl.compareVersion("0.9.9", "1.0.0"));
		assertEquals(-1, Phoneuitl.compareVersion("", "1.0.0"));
	}

	@Test
	public void unreachableServerReachesCallbackErrorOnTheMainThread() throws Exception {
		// Opening and then closing a socket yields a port with no listener, so the connection is
		// refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		Recorder recorder = new Recorder();
		HttpUtil.queryOrderStatus(activity, "1", "http://127.0.0.1:" + closedPort + "/order", recorder);
		// Polls up to 500 times at 10 ms, idling the main looper each time so that a posted
		// callback can run.
		for (int i = 0; i < 500 && recorder.error == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(recorder.error);
		assertTrue(recorder.onMainThread);
		assertEquals(null, recorder.success);
	}

	/**
	 * Keeps the success object or the error text, and whether the error callback ran on the main
	 * looper.
	 */
	private static class Recorder implements NetHttpUtil.DataCallback<JSONObject> {
		String error;
		JSONObject success;
		boolean onMainThread;

		public void callbackSuccess(JSONObject paramObject) {
			success = paramObject;
		}

		public void callbackError(String paramString) {
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			error = paramString;
		}
	}
}
