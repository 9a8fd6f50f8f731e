/*
 * Robolectric tests that run the game activity through the SDK's notice, float ball, account
 * centre, pay and dialog flows against a local SdkServer on port 8765. The PageWebView shadow
 * copies every URL given to a WebView's two-argument loadUrl into LOADS, and the tests read the
 * game page's javascript callbacks back out of that list. Each test clears the SDK and float
 * presenter singletons by reflection and starts a server in freshSdk, then stops it in stopServer.
 * Server replies come back on other threads, so until polls the main looper until a condition
 * holds. The float ball and hide target are found among the views added through the game's
 * WindowManager.
 */
package com.bradara.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradara.sdk.ConstantValue;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.dialog.CopyDialog;
import com.bradara.sdk.view.dialog.ExitDailog;
import com.bradara.sdk.view.dialog.FloatBallHideTipDialog;
import com.bradara.sdk.view.dialog.MaintainNoticeDialog;
import com.bradara.sdk.view.dialog.NoticeUserLogoutDialog;
import com.bradara.sdk.view.dialog.SaveAccountDialog;
import com.bradara.sdk.view.dialog.updateGameDialog;
import com.bradara.sdk.view.floatutils.FloatBallHideLayout;
import com.bradara.sdk.view.floatutils.FloatPresentImpl;
import com.bradara.sdk.view.floatutils.FloatService;
import com.bradara.sdk.view.floatutils.GameSDKUtil;
import com.bradara.sdk.view.web.AccountCenterWeb;
import com.bradara.sdk.view.web.CircleWebView;
import com.bradara.sdk.view.web.PayUnionActivity;
import com.df.sln.tap.MainActivity;
import com.mob.secverify.ui.component.AuthPageActivity;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkserver.SdkServer;

/**
 * The notice, floating ball, account centre and pay screens, opened from the game (MainActivity) as a player
 * signs in and plays against the SDK server stand-in; and the small dialogs opened as their callers open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OtherScreensTest.PageWebView.class)
public class OtherScreensTest {

	/** Every URL and script any WebView of the app was given, in order. */
	static final List<String> LOADS = Collections.synchronizedList(new ArrayList<String>());

	@Implements(WebView.class)
	public static class PageWebView extends ShadowWebView {
		@RealObject WebView web;

		@Implementation
		protected void loadUrl(String url, Map<String, String> headers) {
			// The base shadow stores the URL first, so getLastLoadedUrl on the same WebView still
			// returns it for the assertions that use it.
			super.loadUrl(url, headers);
			// LOADS is static and shared by every WebView; lastLoad locks it while it scans, as
			// iteration over a synchronized list requires.
			LOADS.add(url);
		}
	}

	/**
	 * A new server is started for each test, and its notice, maintenance and version fields are
	 * set before the game is built so the game's first requests see them.
	 */
	private SdkServer server;
	/**
	 * The MainActivity under test; windows(), floatBall() and the SharedPreferences checks read
	 * through it, so each test must set it before using them.
	 */
	private MainActivity game;

	@Before
	public void freshSdk() throws Exception {
		// The SDK and the float presenter are process-wide singletons: each test is a fresh start of the app.
		reset(GameSDK.class);
		reset(FloatPresentImpl.class);
		// The list is static and would otherwise keep earlier tests' callbacks, making pageGot
		// true before this test's game has answered.
		LOADS.clear();
		server = new SdkServer(8765).start();
	}

	@After
	public void stopServer() {
		// Releases the port so the next test's server can bind it again.
		server.stop();
	}

	@Test
	public void afterLoginNoticeThenFloatBallWhichHidesThroughTheTip() {
		server.afterLogin = notice("活动公告", "2030-01-01 10:00", "<b>双倍经验</b>");
		startGameAndLogin();

		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("活动公告", text(notice, "xy_maintainnotice_title"));
		assertEquals("2030-01-01 10:00", text(notice, "xy_maintainnotice_starttime"));
		assertEquals("双倍经验", text(notice, "xy_maintainnotice_content"));
		// The ball is looked up among the attached windows; it only appears after the after-login
		// notice is closed.
		assertNull("no float ball before the notice is closed", floatBall());
		tap(notice.findViewById(id("close")));
		until("login result", () -> pageGot("javascript:sdkLoginResult("));
		// The login result JSON is passed as an escaped string inside the script, so the quotes
		// around res appear as backslash-quote in the recorded text.
		assertTrue(lastLoad("javascript:sdkLoginResult(").contains("\\\"res\\\":1"));
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(id("tv_message"));
		assertTrue(toast.getText().toString().endsWith("欢迎进入游戏！"));

		View ball = floatBall();
		assertNotNull("float ball shown after login", ball);
		GameSDK.getInstance().showFloatButton(game);
		idle();
		// floatBalls counts every attached window holding the ball image, so a duplicate show
		// would give 2.
		assertEquals("a second show after login adds no second ball", 1, floatBalls());

		// The tip flag is not set yet, so dropping the ball on the target opens the hide tip
		// dialog rather than removing the ball outright.
		dropOnHideTarget(ball);

		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof FloatBallHideTipDialog);
		// Ticking the box before confirming is what stores the tip flag checked two lines below.
		tap(tip.findViewById(id("xy_floatball_hidetip_checkbox")));
		tap(tip.findViewById(id("xy_floatball_hidetip_confirm")));
		assertFalse(tip.isShowing());
		assertNull("float ball hidden", floatBall());
		assertTrue(SharedPreferencesHelper.getInstance().getFloatBallHideTip(game));

		// entering the game again shows it again; with the tip flag set the next drop removes it at once
		GameSDK.getInstance().showFloatButton(game);
		idle();
		dropOnHideTarget(floatBall());
		assertNull("float ball removed without a question", floatBall());
		// The same dialog object still being the latest proves the second drop opened no new
		// dialog.
		assertSame(tip, ShadowDialog.getLatestDialog());
	}

	@Test
	public void draggedBallStaysUnderTheFingerOpensNothingAndATapStillOpensTheAccountCentre() {
		startGameAndLogin();
		until("login result", () -> pageGot("javascript:sdkLoginResult("));
		View ball = floatBall();
		// The ball's window position is held in its WindowManager.LayoutParams, and the drag
		// changes its y.
		int y = ((WindowManager.LayoutParams) ball.getLayoutParams()).y;

		finger(ball, 40, 100);
		// With dy = 100, the params' y must move by exactly 100, so the raw finger movement maps
		// one to one onto the window.
		assertEquals("the ball keeps the finger's spot on it", y + 100, ((WindowManager.LayoutParams) ball.getLayoutParams()).y);
		assertNull("a drag is no tap", shadowOf(app()).getNextStartedActivity());
		// dx = dy = 0 makes finger send only a down and an up, which the ball treats as a tap.
		finger(ball, 0, 0);
		assertEquals(AccountCenterWeb.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A finger down on the middle of the ball, moved by dx, dy in ten steps and lifted; as on a phone, the raw y counts
	 * the status bar above the game's windows.
	 */
	private void finger(View ball, int dx, int dy) {
		int[] at = new int[2];
		ball.getLocationOnScreen(at);
		// The bar height is added to the raw y here and taken off again in the local coordinates
		// below.
		int bar = GameSDKUtil.getStatusBarHeight(game);
		float x = at[0] + ball.getWidth() / 2f, y = at[1] + bar + ball.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A still finger gets no MOVE events; for (40, 100), each of ten moves adds a tenth, so at
		// i = 5 the point is offset by (20, 50).
		int steps = dx == 0 && dy == 0 ? 0 : 10;
		// For steps = 10, i = 0 is DOWN, 1 to 10 are MOVE and 11 is UP at the full offset; for
		// steps = 0 the loop sends only DOWN and UP.
		for (int i = 0; i <= steps + 1; i++) {
			float f = steps == 0 ? 0 : Math.min(i, steps) / (float) steps;
			MotionEvent e = MotionEvent.obtain(t, t + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i <= steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * f, y + dy * f, 0);
			// The ball's window moves during the drag, so its location is read again before each
			// event is made local.
			ball.getLocationOnScreen(at);
			// Only the local x and y are shifted; the raw coordinates keep the screen point with
			// the status bar in it.
			e.offsetLocation(-at[0], -at[1] - bar);
			ball.dispatchTouchEvent(e);
			// Running queued work after each event lets the window update land before the next
			// location read.
			idle();
		}
	}

	/** Drags the ball onto the hide target that appears while it is dragged and lifts the finger there. */
	private void dropOnHideTarget(View ball) {
		long t = SystemClock.uptimeMillis();
		// These coordinates are screen points used both as local and raw values; the first move is
		// far enough to count as a drag.
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 1200, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 1400, 0));
		// The hide target's window is added on the looper, so it only exists after idling.
		idle();
		FloatBallHideLayout target = hideTarget();
		assertNotNull("hide target shown while dragging", target);
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		// Aims at the target's centre so the ball is certainly over it.
		int x = at[0] + target.getWidth() / 2, y = at[1] + target.getHeight() / 2;
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y, 0));
		// Hovering over the target selects its close image before any lift.
		assertTrue(target.findViewById(id("xy_dropCloseOff_img")).isSelected());
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		// Lifting removes the target window whether or not the ball was hidden.
		assertNull("hide target gone when the finger lifts", hideTarget());
	}

	@Test
	public void maintenanceNoticeAtStartInsteadOfTheInitResult() {
		server.maintain = notice("停服维护", "2030-01-01 02:00", "维护期间无法登录");
		// No login here; the maintenance notice comes from the init step alone.
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		until("maintenance notice", () -> ShadowDialog.getLatestDialog() instanceof MaintainNoticeDialog);

		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("停服维护", text(notice, "xy_maintainnotice_title"));
		assertEquals("维护期间无法登录", text(notice, "xy_maintainnotice_content"));
		// A gone close button leaves the player no way to dismiss the maintenance notice.
		assertEquals(View.GONE, notice.findViewById(id("close")).getVisibility());
		// The game page never gets its init callback while the maintenance notice is up.
		assertFalse(pageGot("javascript:sdkInitResult("));
	}

	@Test
	public void beforeLoginNoticeComesFirstAndClosingItGoesOnToTheSignIn() {
		server.beforeLogin = notice("开服公告", "2030-01-02 09:00", "新区开放");
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		until("init result", () -> pageGot("javascript:sdkInitResult("));
		// Called as the game page would call it once init has been reported.
		game.sdkLogin();
		idle();

		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("开服公告", text(notice, "xy_maintainnotice_title"));
		// Nothing is started while the notice shows; the sign-in page opens only after closing it.
		assertNull("no sign-in page under the notice", shadowOf(app()).getNextStartedActivity());
		tap(notice.findViewById(id("close")));
		assertFalse(notice.isShowing());
		assertEquals(AuthPageActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerGameVersionOnTheServerAsksForAnUpdateInsteadOfEnteringTheGame() {
		// Any server version above the game's own makes the SDK ask for an update after login.
		server.version = "9.9.9";
		startGameAndLogin();

		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update instanceof updateGameDialog);
		assertEquals("更新提醒", text(update, "xy_updatagame_title"));
		assertEquals("当期游戏版本过低，请尽快更新到最新版本体验游戏", text(update, "xy_updatagame_content"));
		// Flushes anything pending so the absence of a login callback is not merely a timing gap.
		idle();
		assertFalse(pageGot("javascript:sdkLoginResult("));
		assertNull(floatBall());
		// The confirm button is pressed with a real down/up touch rather than performClick.
		touch(update.findViewById(id("xy_updatagame_confirm")));
		Intent landing = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, landing.getAction());
		assertEquals("http://127.0.0.1:8765/page/landing", landing.getDataString());
	}

	@Test
	public void accountCentreFromTheBallRegistersASubAccountCopiesAGiftCodeAndSwitchesAccount() throws Exception {
		startGameAndLogin();
		until("login result", () -> pageGot("javascript:sdkLoginResult("));

		floatBall().performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(AccountCenterWeb.class.getName(), intent.getComponent().getClassName());
		// The member page URL is handed to the activity in the TOOLBARFLAG extra.
		assertEquals("http://127.0.0.1:8765/page/member", intent.getStringExtra(ConstantValue.TOOLBARFLAG));
		// Starting the activity is only recorded by Robolectric, so it is built here from the same
		// intent.
		AccountCenterWeb centre = Robolectric.buildActivity(AccountCenterWeb.class, intent).setup().get();
		WebView web = centre.findViewById(id("xy_activity_webview"));
		until("member page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
		Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("/page/member", page.getPath());
		// The page URL carries the stored account token as access_token.
		assertEquals(SharedPreferencesHelper.getInstance().getAccountToken(game), page.getQueryParameter("access_token"));

		// The SDK's bridge object, registered on the WebView under the name WebViewJs.
		JSplugin js = (JSplugin) shadowOf(web).getJavascriptInterface("WebViewJs");
		js.smallAccountRegister("练级号");
		// The server's answer reaches the page as a script load, which the shadow records in
		// LOADS.
		until("sub account answer", () -> LOADS.contains("javascript:postSmallAccountResigterStastus('0')"));

		js.jsCopyGiftCode("GIFT-2030");
		ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-2030", clip.getText().toString());

		// without the box app the month card opens the box's landing page outside the app
		js.jsGotoMonthCardBoxHtml("?card=1");
		idle();
		Intent box = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, box.getAction());
		// With no box app installed, the box landing URL is opened through ACTION_VIEW.
		assertEquals(GameSDK.getInstance().getBoxLanding(), box.getDataString());
		// the pay app leaves the nav bar on screen, and its buttons answer
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=1");
		assertEquals(View.VISIBLE, centre.findViewById(id("xy_window_base_topBar")).getVisibility());
		assertTrue(centre.findViewById(id("xy_window_topleftnav_btn")).hasOnClickListeners());

		js.jsSwitchAccount();
		idle();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the switch closes the centre and reports the switch result to the game page.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(centre.isFinishing());
		assertTrue(pageGot("javascript:sdkSwitchAccountResult('{\"res\":1"));
	}

	@Test
	public void rechargeOpensThePayPageOfTheSessionAndAlipayAnswersUnpaid() throws Exception {
		startGameAndLogin();
		until("login result", () -> pageGot("javascript:sdkLoginResult("));
		// After login the real-name dialog is the latest dialog.
		Dialog realName = ShadowDialog.getLatestDialog();
		type(realName, "xy_realname_et_name", "张三");
		type(realName, "xy_realname_et_id", "110105199003071239");
		tap(realName.findViewById(id("xy_realname_btn_submit")));
		// Polls the stored pay real-name flag, which is set once the server has accepted the form.
		until("real name accepted", () -> SharedPreferencesHelper.getInstance().getPayRealNameStatus(game));
		Dialog saved = ShadowDialog.getLatestDialog();
		assertTrue(saved instanceof SaveAccountDialog && saved.isShowing());
		String shownPassword = text(saved, "xy_showinfo_password");
		// The saved-account dialog shows a label and a password, which must differ from the stored
		// access token.
		assertTrue(shownPassword, shownPassword.matches("密码： \\S+")
				&& !shownPassword.contains(SharedPreferencesHelper.getInstance().getAccountToken(game)));

		game.sdkRecharge("{\"buyNum\":1,\"coinNum\":60,\"extension\":\"ext-1\",\"price\":6,\"productId\":\"p60\","
				+ "\"productName\":\"60钻石\",\"productDesc\":\"60钻石\",\"roleId\":\"r1\",\"roleName\":\"剑客\",\"roleLevel\":3,"
				+ "\"serverId\":\"s1\",\"serverName\":\"一区\",\"vip\":\"0\",\"ratio\":10,\"orderId\":\"cp-42\",\"appName\":\"game\"}");
		idle();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(PayUnionActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra(ConstantValue.PAYPARAMSURL);
		Uri pay = Uri.parse(url);
		assertEquals("/pay/portrait", pay.getPath());
		assertEquals("cp-42", pay.getQueryParameter("cp_order_no"));
		assertEquals("6", pay.getQueryParameter("money"));
		assertEquals("剑客", pay.getQueryParameter("role_name"));
		// No Alipay package is installed in the test environment, so the pay URL reports 0.
		assertEquals("0", pay.getQueryParameter("is_ali_app_installed"));
		assertEquals(SharedPreferencesHelper.getInstance().getAccountToken(game), pay.getQueryParameter("access_token"));
		// Fetches the pay URL over HTTP to check the server builds its page from this order's
		// data.
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("the stand-in serves this session's pay page", html.contains("60钻石") && html.contains("支付宝支付"));

		PayUnionActivity payPage = Robolectric.buildActivity(PayUnionActivity.class, intent).setup().get();
		CircleWebView web = payPage.findViewById(id("xy_paydialog_webview"));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		JSplugin js = (JSplugin) shadowOf(web).getJavascriptInterface("WebViewJs");
		// the bridge stays with the pay page's own site
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page");
		// After navigating to another site, the WebViewJs interface is no longer registered on the
		// WebView.
		assertNull(shadowOf(web).getJavascriptInterface("WebViewJs"));
		// The reference taken earlier can still be called directly to simulate Alipay's return.
		js.alipayCallBack("out_trade_no=XY1&total_amount=6.00&subject=60钻石");
		until("pay result", () -> pageGot("javascript:sdkRechargeResult("));
		// This Alipay return makes the SDK report res 0 to the game's recharge callback.
		assertTrue(lastLoad("javascript:sdkRechargeResult(").contains("\"res\":0"));
	}

	@Test
	public void sessionEndedNoticeCountsDownAndCopyAndLeaveDialogsOpenWithTheirLayouts() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();

		new NoticeUserLogoutDialog(game).show();
		Dialog logout = ShadowDialog.getLatestDialog();
		TextView timer = logout.findViewById(id("xy_noticeuserlogout_get_time_task"));
		// The countdown text view stays disabled while it counts.
		assertFalse(timer.isEnabled());
		// Advancing the looper clock by 2.1 seconds lets the countdown's scheduled ticks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals("12", timer.getText().toString());
		logout.dismiss();

		CopyDialog copy = new CopyDialog(game, "礼包码: ABCD-1234");
		copy.show();
		assertEquals("礼包码: ABCD-1234", text(copy, "xy_copydialog_tv_content"));
		tap(copy.findViewById(id("xy_copydialog_btn_confirm")));
		assertFalse(copy.isShowing());
		// Only the code after the label is copied, not the whole shown text.
		assertEquals("ABCD-1234", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		ExitDailog exit = new ExitDailog(game);
		exit.show();
		tap(exit.findViewById(id("xy_exitdialog_positive")));
		// The positive button leaves the exit dialog open; only the negative one closes it.
		assertTrue(exit.isShowing());
		tap(exit.findViewById(id("xy_exitdialog_negative")));
		assertFalse(exit.isShowing());
	}

	@Test
	public void aDialogSlidLeftComesBackToItsPlaceWhenSlidRightAfterAnotherOpened() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExitDailog first = new ExitDailog(game);
		first.show();
		idle();
		View frame = first.findViewById(id("xy_base_ll"));
		tap(first.findViewById(id("xy_left_img")));
		// Advancing 400 ms lets the slide animation finish before the translation is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(frame.getTranslationX() < 0);

		ExitDailog second = new ExitDailog(game);
		second.show();
		idle();
		// The first dialog's right arrow is tapped while the second dialog is showing on top.
		tap(first.findViewById(id("xy_right_img")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// The first dialog's frame is back at zero offset after sliding right.
		assertEquals(0f, frame.getTranslationX(), 0f);
		tap(second.findViewById(id("xy_right_img")));
	}

	// ---------------------------------------------------------------- the player's and the system's part

	/** Starts the game, waits for the SDK's init, asks for login as the page does and signs in on the one-key page. */
	private void startGameAndLogin() {
		// Binding the real service instance lets the SDK's bindService connect in Robolectric,
		// which the float ball needs.
		FloatService service = Robolectric.setupService(FloatService.class);
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), FloatService.class),
				service.onBind(new Intent(app(), FloatService.class)));
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		until("init result", () -> pageGot("javascript:sdkInitResult("));
		game.sdkLogin();
		idle();
		Intent auth = shadowOf(app()).getNextStartedActivity();
		assertEquals(AuthPageActivity.class.getName(), auth.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(AuthPageActivity.class, auth).setup().get();
		((CheckBox) page.findViewById(id("xy_secondcheck_agreebtn"))).setChecked(true);
		touch(page.findViewById(id("xy_secondcheck_login")));
		// Waits past the loading dialog shown while login is in flight, up to the first dialog
		// after it, such as a notice, real-name, update or saved-account dialog.
		until("login answered", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && !d.getClass().getSimpleName().equals("LoadingDialog");
		});
	}

	private static void reset(Class<?> singleton) throws Exception {
		// Throws NoSuchFieldException unless the class has a static field named instance.
		Field f = singleton.getDeclaredField("instance");
		f.setAccessible(true);
		// Null receiver because the field is static; the next getInstance call then builds a new
		// object.
		f.set(null, null);
	}

	private static Map<String, Object> notice(String title, String startAt, String content) {
		// The title, start_at and content map that the server's notice fields take.
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("title", title);
		m.put("start_at", startAt);
		m.put("content", content);
		return m;
	}

	private static boolean pageGot(String prefix) {
		return lastLoad(prefix) != null;
	}

	private static String lastLoad(String prefix) {
		synchronized (LOADS) {
			// Scans from the end, so the newest matching load wins when a callback was sent more
			// than once.
			for (int i = LOADS.size() - 1; i >= 0; i--) {
				if (LOADS.get(i).startsWith(prefix)) return LOADS.get(i);
			}
		}
		return null;
	}

	private List<View> windows() {
		// Views added through the game's WindowManager, where the float ball and hide target
		// windows live.
		ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
		return wm.getViews();
	}

	private View floatBall() {
		for (View v : windows()) {
			// The parent check keeps only views still attached, so removed ball windows are not
			// counted.
			if (v.findViewById(id("xy_xygame_float_iv")) != null && v.getParent() != null) return v;
		}
		return null;
	}

	private int floatBalls() {
		int n = 0;
		for (View v : windows()) {
			if (v.findViewById(id("xy_xygame_float_iv")) != null && v.getParent() != null) n++;
		}
		return n;
	}

	private FloatBallHideLayout hideTarget() {
		for (View v : windows()) {
			if (v instanceof FloatBallHideLayout && v.getParent() != null) return (FloatBallHideLayout) v;
		}
		return null;
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static int id(String name) {
		// Resolves the id by resource name at run time, the same way the SDK's own code looks
		// views up.
		return ResourceUtil.getId(app(), name);
	}

	private static String text(Dialog d, String name) {
		return ((TextView) d.findViewById(id(name))).getText().toString();
	}

	private static void type(Dialog d, String field, String text) {
		// Each field is a container whose inner EditText holds the text.
		ViewGroup box = d.findViewById(id(field));
		((EditText) box.findViewById(id("xy_customet_et_content"))).setText(text);
	}

	private static void tap(View v) {
		v.performClick();
		idle();
	}

	/** A finger down and up on the view (CustomImageButton acts on the touch, not the click). */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	private static void idle() {
		// Runs every task queued on the main looper up to the current clock without advancing
		// time.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (server answers arrive on other threads). */
	private static void until(String what, BooleanSupplier condition) {
		// At most 1000 rounds of idling and a 10 ms sleep, so the wait gives up after at least
		// about ten seconds.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Treats an interruption as a test failure rather than waiting any further.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}
