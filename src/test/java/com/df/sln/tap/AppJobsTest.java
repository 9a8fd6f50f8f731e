/*
 * Runs MainActivity under Robolectric against a local SdkServer on port 8765, and checks what the
 * page receives through the URLs the activity loads into its WebView. Those URLs cover init,
 * login, recharge, role sync, resource interception, the account centre, the back key and online
 * polling. setUp copies every println(String) into a buffer, so line() and find() can search the
 * server's request lines and SMS lines. It also clears the SDK's static singletons and binds
 * FloatService, so each test starts from a fresh app. Tests play the player with real touches and
 * typing, then spin the main looper in waitFor until answers from server threads arrive. tearDown
 * stops the server and polling, and restores the EventUtil delay that one test shortens.
 */
package com.df.sln.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenor.sdk._65SDK;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.db.UserDao;
import com.bradara.sdk.utils.EventUtil;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.view.JSplugin;
import com.bradara.sdk.view.dialog.LoginSelect;
import com.bradara.sdk.view.dialog.NoticeUserLogoutDialog;
import com.bradara.sdk.view.dialog.QuickLogin;
import com.bradara.sdk.view.dialog.RealNameIdentity;
import com.bradara.sdk.view.floatutils.FloatPresentImpl;
import com.bradara.sdk.view.floatutils.FloatService;
import com.bradara.sdk.view.web.AccountCenterWeb;
import com.mob.secverify.ui.component.AuthPageActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-9 of the app as the game page and a player use MainActivity, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The complete recharge request. The recharge test sends it once with "vip" removed and once
     * whole.
     */
    private static final String RECHARGE = "{\"buyNum\":1,\"coinNum\":60,\"extension\":\"e1\",\"price\":6,\"productId\":\"p1\","
            + "\"productName\":\"60钻石\",\"productDesc\":\"钻石\",\"roleId\":\"r1\",\"roleName\":\"阿强\",\"roleLevel\":3,"
            + "\"serverId\":\"s1\",\"serverName\":\"一服\",\"vip\":\"0\",\"ratio\":10,\"orderId\":\"o1\",\"appName\":\"Tap Game\"}";

    /**
     * A StringBuffer because server threads print into it while the test thread reads it. Only
     * println(String) calls are captured, since that is the only overridden method.
     */
    private final StringBuffer printed = new StringBuffer();
    /**
     * The real standard output. The tee writes through to it, and tearDown puts it back.
     */
    private PrintStream stdout;
    private SdkServer server;
    /**
     * start() builds this with setup(). Tests that must call sdkLogin before the activity resumes
     * build it step by step instead.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @Before
    public void setUp() {
        stdout = System.out;
        // Autoflush is on, so each captured line also reaches the console at once, and a failing
        // test still shows the server log.
        System.setOut(new PrintStream(stdout, true) {
            @Override
            public void println(String line) {
                printed.append(line).append('\n');
                super.println(line);
            }
        });
        // the SDK's singletons outlive a test in the sandbox: each test starts the app afresh
        for (Class<?> c : new Class<?>[]{GameSDK.class, _65SDK.class, FloatPresentImpl.class, LocalAssets.class}) {
            // Clearing each static "instance" field makes the next getInstance build a new object.
            // Without it, state from an earlier test's login or init would carry over.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // A static flag, so it is reset along with the singletons.
        GameSDK.isDialogShowing = false;
        // Must come before onAppCreate so that no executor from an earlier test keeps polling into
        // this one.
        stopPolling();
        // The SDK's app-level start runs once on the Robolectric application, before any activity
        // is built.
        _65SDK.getInstance().onAppCreate(app());
        FloatService floatService = Robolectric.setupService(FloatService.class);
        // Robolectric does not run a service on bindService. Registering this binder for
        // FloatService's component lets the SDK's bind connect, which the float ball needs after
        // login.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), FloatService.class),
                floatService.onBind(new Intent(app(), FloatService.class)));
        // post() uses the same port, so the two numbers must match.
        server = new SdkServer(8765).start();
    }

    @After
    public void tearDown() {
        // Stopped first, so that polling shut down afterwards cannot reach a live server.
        server.stop();
        stopPolling();
        // The polling test sets this static delay to 1. Putting back 60 keeps later tests in the
        // same process from polling at that rate.
        ReflectionHelpers.setStaticField(EventUtil.class, "mDelay", 60L);
        System.setOut(stdout);
    }

    /** The online polling of an earlier login in this process. */
    private static void stopPolling() {
        // Null until some login has started polling.
        ScheduledExecutorService polling = ReflectionHelpers.getStaticField(EventUtil.class, "mService");
        // shutdownNow also interrupts a poll that is already running.
        if (polling != null) polling.shutdownNow();
    }

    /** Job 1: activation, the page gets res 1, and active-update follows once the OAID is known. */
    @Test
    public void startActivatesReportsInitAndUpdatesTheActivationWithTheOaid() {
        start();
        // The exact string pins res 1 and an empty msg.
        waitFor("init result", () -> page().equals("javascript:sdkInitResult('{\"res\":1,\"msg\":\"\"}')"));
        assertTrue(printed.toString().contains("server: /report/active "));
        // Moves the looper clock by one second so that delayed work posted after init runs. The
        // server line for active-update is then awaited in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("active-update", () -> printed.toString().contains("server: /report/active-update"));
        // Read from the other SDK package's SharedPreferencesHelper; it is fully qualified because
        // the imported class has the same simple name.
        String oaid = com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getOAID(game);
        assertNotEquals("1", oaid);
        // The update must carry the same OAID that the app stored.
        assertTrue(line("/report/active-update").contains("oaid=" + oaid));
    }

    @Test
    public void initFailureIsReportedAsResZeroAndTheAskedLoginWaits() {
        // With the server down before the activity is built, the init request fails.
        server.stop();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        game = controller.get();
        // Asked after create only, so the login request comes while init is still pending.
        game.sdkLogin();
        controller.start().postCreate(null).resume().visible();
        waitFor("init result", () -> page().startsWith("javascript:sdkInitResult("));
        assertEquals("javascript:sdkInitResult('{\"res\":0,\"msg\":\"\"}')", page());
        // The failed init must not replay the waiting login, so neither an activity start nor a
        // dialog may follow.
        idle();
        assertNull("no login screen after a failed init", shadowOf(app()).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void withoutNetworkTheInfoDialogSendsThePlayerToTheNetworkSettings() {
        ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(net).setActiveNetworkInfo(null);
        start();
        idle();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前网络不稳定,请检查您的网络设置！", ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button must open the system's wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertNull(line("/report/active"));
        // Without a network the page never receives a javascript: call.
        assertFalse(page().startsWith("javascript:"));
    }

    /**
     * Job 2: a login asked before init ends is replayed after it; the one-key page's other way opens LoginSelect,
     * where a wrong SMS code is refused and the right one signs in with the server's sub uid and access code.
     */
    @Test
    public void loginAskedBeforeInitOpensOneKeyPageWhoseOtherWayTakesAnSmsCode() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        game = controller.get();
        // Before init finishes, no javascript: URL has been loaded.
        assertFalse(page().startsWith("javascript:"));
        game.sdkLogin();
        // The rest of the lifecycle runs only after sdkLogin, so init ends after the login was
        // asked.
        controller.start().postCreate(null).resume().visible();
        waitFor("init result", () -> page().startsWith("javascript:sdkInitResult('{\"res\":1"));
        // Robolectric records the start without launching it; oneKeyPage builds the activity from
        // that intent.
        Activity oneKey = oneKeyPage();
        oneKey.findViewById(R.id.xy_secondcheck_otherlogin).performClick();
        idle();
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof LoginSelect);
        // Choosing the other way closes the one-key page as well as opening the dialog.
        assertTrue(oneKey.isFinishing());

        type(select.findViewById(R.id.xy_loginselect_et_account), "13912345678");
        // The icon inside the code field asks for an SMS. The server then prints "sms: <phone>
        // code <digits>", which the next waits look for.
        touch(select.findViewById(R.id.xy_loginselect_et_pwd).findViewById(R.id.xy_customet_et_icon));
        waitFor("sms", () -> printed.toString().contains("sms: 13912345678 code "));
        waitFor("sms answer", () -> ShadowToast.showedToast("验证码发送成功，请注意查收！"));
        String code = find("sms: 13912345678 code (\\d+)");
        // Always a code different from the real one. For example, a real code 4821 gives 0000, and
        // a real code 0000 gives 1111.
        type(select.findViewById(R.id.xy_loginselect_et_pwd), code.equals("0000") ? "1111" : "0000");
        ((CheckBox) select.findViewById(R.id.xy_loginselect_agree_btn)).setChecked(true);
        touch(select.findViewById(R.id.xy_loginselect_login));
        // A refusal means the server has answered get-token-by-phone and the latest toast equals
        // the msg in that answer.
        waitFor("refusal", () -> line("/user/get-token-by-phone ") != null
                && find("/user/get-token-by-phone .*\"msg\":\"([^\"]+)\"").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(select.isShowing());
        // A refused code leaves the page without a login result.
        assertTrue(page().startsWith("javascript:sdkInitResult("));

        type(select.findViewById(R.id.xy_loginselect_et_pwd), code);
        touch(select.findViewById(R.id.xy_loginselect_login));
        waitFor("login result", () -> page().startsWith("javascript:sdkLoginResult("));
        JSONObject result = result("sdkLoginResult");
        assertEquals(1, result.getInt("res"));
        // userId and token must match the sub_uid and access_code that the server printed for
        // /user/login.
        assertEquals(find("/user/login .*\"sub_uid\":\"(\\d+)\""), result.getString("userId"));
        assertEquals(find("/user/login .*\"access_code\":\"(\\w+)\""), result.getString("token"));
        idle();
        // The float ball is created only after the posted work following login runs.
        assertTrue("float ball", FloatPresentImpl.getInstance().isCreateFloat);
    }

    /** Job 3: every field is read with a get call, so a missing one starts no payment; the full JSON does. */
    @Test
    public void rechargeWithAFieldMissingStartsNoPayment() throws Exception {
        start();
        waitFor("init result", () -> page().startsWith("javascript:sdkInitResult("));
        JSONObject missing = new JSONObject(RECHARGE);
        // One field missing from an otherwise complete request.
        missing.remove("vip");
        game.sdkRecharge(missing.toString());
        idle();
        // Neither an activity nor a dialog may follow an incomplete request.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        game.sdkRecharge(RECHARGE);
        idle();
        // not signed in with a real name yet: the payment goes through the real-name step first
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameIdentity);
        // The page gets no call from either recharge at this point.
        assertTrue(page().startsWith("javascript:sdkInitResult("));
    }

    /** Job 4: the page's sync types 1 and 3 become create-role and level-up reports of the signed-in sub account. */
    @Test
    public void roleInfoIsReportedAsCreateRoleThenLevelUp() {
        loginOneKey();
        game.sdkRoleInfo("{\"roleId\":\"r1\",\"roleName\":\"阿强\",\"roleLevel\":\"1\",\"serverId\":\"s1\",\"serverName\":\"一服\","
                + "\"rolePartyName\":\"\",\"syncType\":1}");
        waitFor("create-role", () -> line("/report/create-role") != null);
        game.sdkRoleInfo("{\"roleId\":\"r1\",\"roleName\":\"阿强\",\"roleLevel\":\"7\",\"serverId\":\"s1\",\"serverName\":\"一服\","
                + "\"rolePartyName\":\"\",\"syncType\":3}");
        waitFor("level-up", () -> line("/report/level-up") != null);
        // The sub account uid the SDK stored at login. Both reports must carry it.
        String subUid = SharedPreferencesHelper.getInstance().getAccountSubUid(game);
        for (String report : new String[]{line("/report/create-role"), line("/report/level-up")}) {
            // Each server line lists the request's form fields as " key=value" and the answer
            // after "->". code 0 means the server accepted the report.
            assertTrue(report, report.contains(" role_id=r1") && report.contains(" sub_uid=" + subUid) && report.contains("-> {\"code\":0"));
        }
        // The second sync must report the level it gave, 7.
        assertTrue(line("/report/level-up").contains(" role_level=7"));
    }

    /** Job 5: requests under the URL the page gave are served from the assets; anything else goes to the network. */
    @Test
    public void resourcesUnderTheResUrlComeFromTheAssetsAndTheRestFromTheNetwork() throws Exception {
        start();
        WebView web = game.findViewById(R.id.web_view);
        // Null from the client means the WebView fetches the URL itself. Before sdkResUrl, nothing
        // is intercepted.
        assertNull(intercept(web, "https://cdn.game.example/res/ping.txt"));
        game.sdkResUrl("https://cdn.game.example/");
        // The query "?v=2" does not stop the request from being served from the assets.
        WebResourceResponse local = intercept(web, "https://cdn.game.example/res/ping.txt?v=2");
        assertEquals("text/plain", local.getMimeType());
        assertEquals("pong\n", new String(local.getData().readAllBytes(), StandardCharsets.UTF_8));
        // A path under the URL with no matching asset goes to the network.
        assertNull(intercept(web, "https://cdn.game.example/res/missing.png"));
        // The same path on another host is not intercepted.
        assertNull(intercept(web, "https://other.example/res/ping.txt"));
    }

    /** Jobs 6 and 7: the float ball opens the account centre, whose unbind logs the page out. */
    @Test
    public void accountCentreUnbindLogsThePageOut() {
        loginOneKey();
        View ball = null;
        // Among all window roots, the float ball's window is the one holding the ball image. The
        // root itself takes the click.
        for (View root : windows()) if (root.findViewById(R.id.xy_xygame_float_iv) != null) ball = root;
        ball.performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(AccountCenterWeb.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, because Robolectric launches nothing itself.
        AccountCenterWeb centre = Robolectric.buildActivity(AccountCenterWeb.class, intent).setup().get();
        // The account centre's bridge object, registered for page script under "WebViewJs".
        // Calling it directly plays the page's unbind.
        JSplugin js = (JSplugin) shadowOf((WebView) centre.findViewById(R.id.xy_activity_webview)).getJavascriptInterface("WebViewJs");
        js.unBindPhoneCall();
        idle();
        // Unbinding closes the account centre and sends the game page a logout result.
        assertTrue(centre.isFinishing());
        assertEquals("javascript:sdkLogoutResult('{\"res\":1,\"msg\":\"\"}')", page());
    }

    /** The page's own logout and switch are answered; the next login offers the saved accounts and signs the picked one in. */
    @Test
    public void pageLogoutAndSwitchAreAnsweredAndTheNextLoginOffersTheSavedAccounts() {
        loginOneKey();
        game.sdkLogout();
        idle();
        assertEquals("javascript:sdkLogoutResult('{\"res\":1,\"msg\":\"\"}')", page());
        game.sdkSwitchAccount();
        idle();
        assertEquals("javascript:sdkSwitchAccountResult('{\"res\":1,\"msg\":\"\"}')", page());
        // GameSDK takes no second login click within 2 s of the last; the test clock starts near 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game.sdkLogin();
        idle();
        // Offered because the earlier login left a saved account.
        Dialog quick = ShadowDialog.getLatestDialog();
        assertTrue(quick instanceof QuickLogin);
        touch(quick.findViewById(R.id.xy_quicklogin_login));
        waitFor("login result", () -> page().startsWith("javascript:sdkLoginResult("));
    }

    /** Neither the login's password nor the account centre's new one is kept in the saved accounts. */
    @Test
    public void savedAccountKeepsNoPasswordAfterLoginOrPasswordChange() {
        loginOneKey();
        String name = SharedPreferencesHelper.getInstance().getUserName(game);
        // After login the stored password is the empty string.
        assertEquals("", new UserDao().query(UserDao._USERNAME, name).pwd);
        // A bridge on the game activity, with a Handler on the test thread's main looper, plays
        // the account centre's password change.
        new JSplugin(game, new Handler()).jsModifyPwd("newpw123");
        assertEquals("", new UserDao().query(UserDao._USERNAME, name).pwd);
    }

    /** Job 8: the back key asks once; no keeps the game, yes finishes it. */
    @Test
    public void backKeyAsksOnceToLeaveTheGame() {
        start();
        // A full key press: down and up, then idle.
        pressBack();
        // Exactly one dialog, so the press is not asked twice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出游戏!", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button keeps the game running.
        assertFalse(game.isFinishing());
        pressBack();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    /** Job 9: online polling; when the server ends the session (tokens renewed elsewhere) the notice shows. */
    @Test
    public void pollingShowsTheNoticeWhenTheServerEndsTheSession() throws Exception {
        // Shortens the static polling delay so that the first poll comes within waitFor's limit.
        // tearDown restores it.
        ReflectionHelpers.setStaticField(EventUtil.class, "mDelay", 1L);
        loginOneKey();
        // The first poll is answered with code 0, so no notice is shown yet.
        waitFor("first poll", () -> line("/anti-addiction/kick-off") != null);
        assertTrue(line("/anti-addiction/kick-off").contains("-> {\"code\":0"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeUserLogoutDialog);
        // Renewing the tokens outside the app with the stored refresh token and uid makes the
        // server end this session. The next poll is then answered with code -1.
        post("/user/refresh-token", "refresh_token=" + SharedPreferencesHelper.getInstance().getAccountRefreshToken(game)
                + "&uid=" + SharedPreferencesHelper.getInstance().getAccountUid(game));
        // the notice's 15 s countdown ends the process: the clock is not advanced from here on
        waitFor("session end notice", () -> ShadowDialog.getLatestDialog() instanceof NoticeUserLogoutDialog);
        // line() gives the last poll, the one that ended the session.
        assertTrue(line("/anti-addiction/kick-off").contains("-> {\"code\":-1"));
    }

    // ---------------------------------------------------------------- the page's, the player's and the system's part

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void start() {
        // setup() takes the activity through create, start, postCreate, resume and visible in one
        // go.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    /** Signs in as the page asks on a fresh install: the one-key page, box ticked, login pressed. */
    private void loginOneKey() {
        start();
        // Waits for a successful init, because a login asked later than that is handled at once
        // rather than replayed.
        waitFor("init result", () -> page().startsWith("javascript:sdkInitResult('{\"res\":1"));
        game.sdkLogin();
        idle();
        Activity oneKey = oneKeyPage();
        ((CheckBox) oneKey.findViewById(R.id.xy_secondcheck_agreebtn)).setChecked(true);
        touch(oneKey.findViewById(R.id.xy_secondcheck_login));
        waitFor("login result", () -> page().startsWith("javascript:sdkLoginResult("));
        idle();
    }

    private Activity oneKeyPage() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Asserts that the next recorded start is the one-key page, then builds it from that
        // intent so that its extras reach it.
        assertEquals(AuthPageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AuthPageActivity.class, intent).setup().get();
    }

    private String page() {
        String url = shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Gives "" when nothing has been loaded yet, so callers can use startsWith and equals
        // without a null check.
        return url == null ? "" : url;
    }

    /** The JSON the app passed to the page's function, quoted or not. */
    private JSONObject result(String function) throws Exception {
        // For example, "javascript:sdkLoginResult('{\"res\":1}')" loses its prefix and the final
        // ")", leaving "'{\"res\":1}'".
        String arg = page().substring(("javascript:" + function + "(").length(), page().length() - 1);
        // A single-quoted argument has its quotes removed. Otherwise the argument is a JSON string
        // literal, which JSONTokener decodes into the JSON text.
        return new JSONObject(arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : (String) new JSONTokener(arg).nextValue());
    }

    private WebResourceResponse intercept(WebView web, String url) {
        // Uses the String overload of shouldInterceptRequest on the client the activity installed.
        // A null result means the network is used.
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url);
    }

    private java.util.List<View> windows() {
        // Every root view the window manager holds, including the float ball's window.
        return android.view.WindowManagerGlobal.getInstance().getWindowViews();
    }

    private void pressBack() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void type(View field, String text) {
        // A custom field is not an EditText itself; its input is the child with id
        // xy_customet_et_content.
        EditText edit = field instanceof EditText ? (EditText) field : field.findViewById(R.id.xy_customet_et_content);
        edit.setText(text);
    }

    /** A finger on the middle of the view, delivered through its window. */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre of the view in its window's coordinates, which is where dispatching through
        // the root view expects them.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share time t, so the gesture is a quick tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The last answered request to that path, as the stand-in server printed it. */
    private String line(String path) {
        String found = null;
        // Every matching line overwrites found, so the last one wins. Callers add a trailing
        // space, as in "/report/active ", to keep "/report/active-update" from matching.
        for (String l : printed.toString().split("\n")) if (l.startsWith("server: " + path)) found = l;
        return found;
    }

    private String find(String regex) {
        // Unlike line(), this takes the first match anywhere in the buffer.
        Matcher m = Pattern.compile(regex).matcher(printed);
        // A missing match fails the test with the regex as its message.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        // Setting doOutput makes the connection a POST, with the form as the body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the answer.
        assertEquals(200, c.getResponseCode());
    }

    private static void idle() {
        // Runs everything already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, without moving its clock, until the condition holds (answers come from the server). */
    private static void waitFor(String what, BooleanSupplier condition) {
        // A real-time limit of ten seconds, because the answers come from server threads and not
        // from the looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                // Gives the server threads time to answer before the looper runs again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
