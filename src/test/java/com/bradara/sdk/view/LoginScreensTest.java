/*
 * Robolectric tests that drive GameSDK's login dialogs through their real views against SdkServer
 * on port 8765: password login, registration, phone SMS login, quick registration with real-name
 * entry, quick login from saved accounts, password reset and the user agreement. setUp copies
 * println lines into printed so that SMS codes the server prints can be read, initialises GameSDK,
 * waits until its protocol text is set, then deletes every saved account. Tests count
 * onLoginCallback calls in logins and wait on that count, on toasts or on the latest dialog with
 * waitFor, which runs the main looper and sleeps so that network replies can land. post sends form
 * requests straight to the server to set up accounts or check them.
 */
package com.bradara.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bradara.sdk.GameSDK;
import com.bradara.sdk.bean.UserBean;
import com.bradara.sdk.db.UserDao;
import com.bradara.sdk.interfaces.ISdkListener;
import com.bradara.sdk.view.customwidget.CustomEditText;
import com.bradara.sdk.view.dialog.AgreementDialog;
import com.bradara.sdk.view.dialog.CustomerService;
import com.bradara.sdk.view.dialog.DeleteNameDailog;
import com.bradara.sdk.view.dialog.FindPassword;
import com.bradara.sdk.view.dialog.Login;
import com.bradara.sdk.view.dialog.LoginSelect;
import com.bradara.sdk.view.dialog.PhoneSmsVerification;
import com.bradara.sdk.view.dialog.PwdStrongTint;
import com.bradara.sdk.view.dialog.QuickLogin;
import com.bradara.sdk.view.dialog.RealNameIdentity;
import com.bradara.sdk.view.dialog.Register;
import com.bradara.sdk.view.dialog.SaveAccountDialog;
import com.bradara.sdk.view.dialog.SmsVerification;
import com.df.sln.tap.R;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The login screens as a player uses them, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

	private SdkServer server;
	private PrintStream stdout;
	/**
	 * A StringBuffer is synchronized, so appends from other threads and the test's reads do not
	 * race.
	 */
	private final StringBuffer printed = new StringBuffer();
	private Activity activity;
	/**
	 * Counts onLoginCallback calls; tests wait for it to reach an expected number.
	 */
	private int logins;

	@Before
	public void setUp() {
		stdout = System.out;
		// Only println(String) is copied; print and the other println overloads reach the console
		// alone.
		System.setOut(new PrintStream(stdout, true) {
			@Override
			public void println(String line) {
				printed.append(line).append('\n');
				super.println(line);
			}
		});
		server = new SdkServer(8765).start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ISdkListener listener = new ISdkListener() {
			public void onInitCallback(int errorCode, String msg) {}
			public void onLoginCallback() { logins++; }
			public void onLogoutCallback(int errorCode, String msg) {}
			public void onSwitchAccountCallback() {}
			public void onPayCallback(String msg) {}
			public void onqueryAntiAddictionCallback(int errorCode, String msg) {}
			public void onTTResightCallback() {}
		};
		GameSDK.getInstance().init(activity, "7", listener);
		GameSDK.getInstance().setSDKListener(listener);
		// Waiting until getProtocolStr is non-null makes sure init's request has been answered
		// before any test starts.
		waitFor(() -> GameSDK.getInstance().getProtocolStr() != null);
		// the SDK keeps its account database open across tests: start each with no saved account
		for (UserBean saved : new UserDao().queryList()) {
			new UserDao().delete(saved.account);
		}
	}

	@After
	public void tearDown() {
		server.stop();
		System.setOut(stdout);
	}

	@Test
	public void passwordLoginRefusesAWrongPasswordThenSignsIn() {
		// The account is created directly on the server, so the screen only has to sign in.
		post("/user/register-by-name", "name=player01&password=abc123xyz");
		Dialog login = openFromLoginSelect(R.id.xy_loginselect_pwd_login, Login.class);
		type(login, R.id.xy_login_et_account, "player01");
		type(login, R.id.xy_login_et_pwd, "wrong123");
		((CheckBox) login.findViewById(R.id.xy_login_agree_btn)).setChecked(true);
		press(login.findViewById(R.id.xy_login_login));
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password keeps the dialog open and fires no login callback.
		assertTrue(login.isShowing());
		assertEquals(0, logins);

		type(login, R.id.xy_login_et_pwd, "abc123xyz");
		press(login.findViewById(R.id.xy_login_login));
		waitFor(() -> logins == 1);
		assertFalse(login.isShowing());
		// The row flagged as last login must now be player01.
		assertEquals("player01", new UserDao().query("_LAST_LOGIN_FLAG", "1").account);
		// a new account has no real-name record, so the server asks for it after login
		waitForDialog(RealNameIdentity.class);
	}

	@Test
	public void registerWithAWeakPasswordAsksFirstThenSignsIn() {
		Dialog register = openFromLoginSelect(R.id.xy_loginselect_register, Register.class);
		type(register, R.id.xy_register_et_account, "newbie_01");
		// This all-letter password brings up PwdStrongTint first; agreeing there goes on with the
		// registration.
		type(register, R.id.xy_register_et_pwd, "abcdefgh");
		((CheckBox) register.findViewById(R.id.xy_register_agree_btn)).setChecked(true);
		press(register.findViewById(R.id.xy_register_register_login));
		Dialog tint = waitForDialog(PwdStrongTint.class);
		tint.findViewById(R.id.xy_pwdstrongtint_confirm_agree).performClick();
		waitFor(() -> logins == 1);
		assertFalse(register.isShowing());
		// Signing in with the same password on the server confirms the account was created with
		// it.
		assertTrue(post("/user/login-by-name", "name=newbie_01&password=abcdefgh").contains("\"code\":0"));
	}

	@Test
	public void phoneLoginRefusesAWrongSmsCodeThenSignsIn() {
		LoginSelect select = openLoginSelect();
		type(select, R.id.xy_loginselect_et_account, "13800138000");
		// The click on the code field is what leads to the sms line that smsCode waits for.
		select.findViewById(R.id.xy_loginselect_et_pwd).performClick();
		String code = smsCode("13800138000");
		((CheckBox) select.findViewById(R.id.xy_loginselect_agree_btn)).setChecked(true);
		// Picks a code that differs from the real one: 4321 if the real one is 1234, otherwise
		// 1234.
		type(select, R.id.xy_loginselect_et_pwd, code.equals("1234") ? "4321" : "1234");
		press(select.findViewById(R.id.xy_loginselect_login));
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, logins);

		type(select, R.id.xy_loginselect_et_pwd, code);
		press(select.findViewById(R.id.xy_loginselect_login));
		waitFor(() -> logins == 1);
		assertFalse(select.isShowing());
		assertEquals("13800138000", new UserDao().query("_LAST_LOGIN_FLAG", "1").account);
	}

	@Test
	public void quickRegisterThenRealNameShowsTheSavedAccount() {
		// No dialog class is passed; the next screen expected is the real-name dialog, after
		// exactly one login.
		openFromLoginSelect(R.id.xy_one_quick_register, null);
		Dialog realName = waitForDialog(RealNameIdentity.class);
		assertEquals(1, logins);
		type(realName, R.id.xy_realname_et_name, "张三");
		type(realName, R.id.xy_realname_et_id, "1101051949123100");
		realName.findViewById(R.id.xy_realname_btn_submit).performClick();
		// Asserted without waiting, so the invalid-ID toast must appear during the click itself.
		assertEquals("身份证号不合法", ShadowToast.getTextOfLatestToast());

		type(realName, R.id.xy_realname_et_id, "11010519491231002X");
		realName.findViewById(R.id.xy_realname_btn_submit).performClick();
		Dialog saved = waitForDialog(SaveAccountDialog.class);
		String account = new UserDao().query("_LAST_LOGIN_FLAG", "1").account;
		// substring(4) drops the label in front of the shown password before signing in with it.
		String shown = text(saved, R.id.xy_showinfo_password);
		assertEquals("账号： " + account, text(saved, R.id.xy_showinfo_account));
		assertTrue(post("/user/login-by-name", "name=" + account + "&password=" + shown.substring(4)).contains("\"code\":0"));
		int[] confirmed = {0};
		((SaveAccountDialog) saved).setConfirmListener(() -> confirmed[0]++);
		assertEquals("not confirmed before the tap", 0, confirmed[0]);
		saved.findViewById(R.id.xy_showinfo_define).performClick();
		assertFalse(saved.isShowing());
		assertEquals(1, confirmed[0]);
	}

	@Test
	public void phoneRegisterCodeBoxesShowEachDigitAsTypedAndDeleteTheLast() {
		Dialog sms = new PhoneSmsVerification(activity, "13700137000", "PhoneRegister");
		sms.show();
		TextView keys = sms.findViewById(R.id.et);
		// Each setText on this field puts its digit into the next box; after 1, 2, 3, 4 and 5 the
		// fourth box shows 4.
		keys.setText("1");
		assertEquals("1", text(sms, R.id.item_code_iv1));
		for (String digit : new String[] {"2", "3", "4", "5"}) keys.setText(digit);
		assertEquals("4", text(sms, R.id.item_code_iv4));
		// The delete key clears the last filled box, leaving the third box's digit.
		keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("", text(sms, R.id.item_code_iv4));
		assertEquals("3", text(sms, R.id.item_code_iv3));
	}

	@Test
	public void quickLoginListsSavedAccountsDeletesOneAndEntersWithTheLastUsed() {
		post("/user/register-by-name", "name=player01&password=abc123xyz");
		post("/user/register-by-name", "name=player02&password=abc123xyz");
		// Two logins make player02 the last used account, listed first.
		passwordLogin("player01");
		passwordLogin("player02");

		LoginSelect select = openLoginSelect();
		// back on LoginSelect leads to the QuickLogin list of saved accounts.
		select.findViewById(R.id.back).performClick();
		Dialog quick = waitForDialog(QuickLogin.class);
		ListView list = quick.findViewById(R.id.xy_quicklogin_list);
		// ListView rows exist only after layout, so the test waits until both are there.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("player02", text(list.getChildAt(0), R.id.xy_quickloginitem_contenttext));
		assertEquals("(上次登录)", text(list.getChildAt(0), R.id.xy_quickloginitem_explainttext));

		// Deleting the second row, player01, first asks for confirmation in DeleteNameDailog.
		list.getChildAt(1).findViewById(R.id.xy_quickloginitem_delImage).performClick();
		Dialog delete = waitForDialog(DeleteNameDailog.class);
		assertEquals("player01", text(delete, R.id.xy_deletedialog_delete));
		delete.findViewById(R.id.xy_deletedialog_positive).performClick();
		waitFor(() -> list.getChildCount() == 1);
		// Confirming removes the account from the local table as well as from the list.
		assertEquals(null, new UserDao().query("_ACCOUNT", "player01"));

		// Login uses the remaining entry; logins reaches 3 after the two earlier sign-ins.
		quick.findViewById(R.id.xy_quicklogin_login).performClick();
		waitFor(() -> logins == 3);
		assertFalse(quick.isShowing());
	}

	@Test
	public void findPasswordSendsAnSmsAndTheNewPasswordSignsIn() {
		// nophone1 has no phone; the phone account is created through the captcha flow, using the
		// code read from the printed sms line.
		post("/user/register-by-name", "name=nophone1&password=abc123xyz");
		post("/user/get-token-by-phone/send-captcha", "phone=13900139000");
		post("/user/get-token-by-phone", "phone=13900139000&captcha=" + smsCode("13900139000"));

		Dialog login = openFromLoginSelect(R.id.xy_loginselect_pwd_login, Login.class);
		login.findViewById(R.id.xy_login_find_pwd).performClick();
		Dialog find = waitForDialog(FindPassword.class);
		type(find, R.id.xy_findpwd_et_account, "nophone1");
		// An account without a phone leads to the customer-service dialog instead of an SMS.
		press(find.findViewById(R.id.xy_findpwd_next_step));
		Dialog service = waitForDialog(CustomerService.class);
		assertEquals("客服电话: 4000000000", text(service, R.id.xy_customerservice_call_customer));
		service.findViewById(R.id.back).performClick();

		find = waitForDialog(FindPassword.class);
		// The phone account leads to SmsVerification.
		type(find, R.id.xy_findpwd_et_account, "13900139000");
		press(find.findViewById(R.id.xy_findpwd_next_step));
		Dialog sms = waitForDialog(SmsVerification.class);
		// printed is cleared so that smsCode waits for the code sent for this reset instead of
		// finding the sign-up code.
		printed.setLength(0);
		sms.findViewById(R.id.xy_smsverification_et_code).performClick();
		type(sms, R.id.xy_smsverification_et_code, smsCode("13900139000"));
		type(sms, R.id.xy_smsverification_et_pwd, "newpass99");
		press(sms.findViewById(R.id.xy_smsverification_confirm_change));
		waitFor(() -> "恭喜你，密码重置成功！".equals(ShadowToast.getTextOfLatestToast()));
		waitForDialog(Login.class);
		// The new password must work on the server under the phone number as the name.
		assertTrue(post("/user/login-by-name", "name=13900139000&password=newpass99").contains("\"code\":0"));
	}

	@Test
	public void userAgreementShowsTheServersPage() {
		Dialog agreement = openFromLoginSelect(R.id.xy_loginselect_tv_user_agreement, AgreementDialog.class);
		// The title is waited for, since the agreement page arrives from the server.
		waitFor(() -> "用户协议".equals(text(agreement, R.id.xy_layouttop_text)));
		assertFalse(text(agreement, R.id.xy_agreedialog_terms_tv_content).isEmpty());
		agreement.findViewById(R.id.back).performClick();
		waitForDialog(LoginSelect.class);
	}

	// ---------------------------------------------------------------- helpers

	/** LoginSelect as GameSDK shows it when there is no one-key login. */
	private LoginSelect openLoginSelect() {
		LoginSelect select = new LoginSelect(activity);
		select.show();
		// Idling lets the dialog lay out so that its views can be used at once.
		shadowOf(Looper.getMainLooper()).idle();
		return select;
	}

	private <T extends Dialog> Dialog openFromLoginSelect(int button, Class<T> screen) {
		openLoginSelect().findViewById(button).performClick();
		// A null class skips the wait, for buttons whose next screen the caller waits for itself.
		return screen == null ? null : waitForDialog(screen);
	}

	private void passwordLogin(String name) {
		// The wait is relative to the count before the call, so it works whatever logins already
		// holds.
		int before = logins;
		Dialog login = openFromLoginSelect(R.id.xy_loginselect_pwd_login, Login.class);
		type(login, R.id.xy_login_et_account, name);
		type(login, R.id.xy_login_et_pwd, "abc123xyz");
		((CheckBox) login.findViewById(R.id.xy_login_agree_btn)).setChecked(true);
		press(login.findViewById(R.id.xy_login_login));
		waitFor(() -> logins == before + 1);
	}

	/**
	 * The fields are CustomEditText; the text goes into the EditText inside each one.
	 */
	private static void type(Dialog dialog, int id, String text) {
		((CustomEditText) dialog.findViewById(id)).getEditText().setText(text);
	}

	private static String text(Object parent, int id) {
		// Accepts a Dialog or a View as parent, so list rows can be read as well as dialogs.
		View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** A finger down and up: the screens' main buttons act on the touch, not on a click. */
	private static void press(View button) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The up event comes 50 ms after the down, like a short tap.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static <T extends Dialog> Dialog waitForDialog(Class<T> screen) {
		// Both the class and isShowing are checked, so a dismissed dialog of the same class does
		// not count.
		waitFor(() -> screen.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The SMS code the stand-in sent to the phone, as the phone shows it. */
	private String smsCode(String phone) {
		Pattern sms = Pattern.compile("sms: " + phone + " code (\\d+)");
		waitFor(() -> sms.matcher(printed).find());
		Matcher m = sms.matcher(printed);
		String code = null;
		while (m.find()) code = m.group(1);
		return code;
	}

	private static void waitFor(BooleanSupplier condition) {
		// A 10 s real-time deadline; each round advances simulated time by 20 ms and sleeps 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// a little simulated time too, so that dialogs get laid out
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/**
	 * Posts the form outside the SDK and returns the reply body; any failure becomes a
	 * RuntimeException.
	 */
	private static String post(String path, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
			// setDoOutput makes HttpURLConnection send the request as a POST.
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(form.getBytes(StandardCharsets.UTF_8));
			}
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
