/*
 * Robolectric tests that drive the example game activity through the framework's launch gate,
 * login, pay, role upload, logout, switch, exit and lifecycle paths against SdkServer on port
 * 8765. setUp resets the SDK singletons, routes System.out through TeeStream so that the server's
 * printed lines can be searched, and registers the float-ball service binding; tearDown stops the
 * server and restores stdout. Each listener callback is recorded as a string in results, and tests
 * poll it, the printed output, the latest dialog or the latest toast with waitFor, which advances
 * the main looper and sleeps so that background requests can finish. The helpers build on each
 * other: login calls init, init calls acceptPrivacy, and acceptPrivacy calls openGate.
 */
package com.belvenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com._65.sdk.XYSdk;
import com.belvenor.sdk.plugin._65Pay;
import com.belvenor.sdk.plugin._65User;
import com.belvenor.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.view.JSplugin;
import com.bradara.sdk.view.floatutils.FloatPresentImpl;
import com.bradara.sdk.view.floatutils.FloatService;
import com.bradara.sdk.view.web.PayUnionActivity;
import com.df.sln.tap.start.Console;
import com.df.sln.tap.start.ExampleGameActivity;
import com.mob.secverify.ui.component.AuthPageActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;

/**
 * Jobs 10-15 of the channel framework, played from the example game activity against the SDK
 * server stand-in, and the rule and error branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Console.HostActivityManager.class)
public class FrameworkJobsTest {

    /**
     * Synchronized so that additions and the test thread's reads do not race. Entries have the
     * form kind, code and message, for example init 1 init success.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by TeeStream with everything printed, including the server's log lines that tests
     * search with contains or line.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private SdkServer server;
    /**
     * Set by openGate; game.get() is the running ExampleGameActivity that tests call login, pay
     * and submitRole on.
     */
    private ActivityController<ExampleGameActivity> game;

    @Before
    public void setUp() {
        stdout = System.out;
        // The autoflush PrintStream writes through TeeStream, so output still reaches the console
        // while printed keeps a copy.
        System.setOut(new PrintStream(new TeeStream(stdout, printed), true));
        // The singletons outlive a test in Robolectric's sandbox: start each test as a new process does.
        for (Class<?> c : new Class<?>[]{_65SDK.class, DJSDK.class, XYSdk.class, GameSDK.class, _65User.class,
                _65Pay.class, FloatPresentImpl.class}) {
            // Each listed class must declare a static field named instance, or ReflectionHelpers
            // throws.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // A static flag, so it is reset here as well; otherwise a value left by an earlier test
        // would carry into this one.
        GameSDK.isDialogShowing = false;
        // Runs before any activity, so the SDK params read in the first test are already loaded.
        _65SDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
        // Port 8765 matches the URLs in the SDK's settings, such as activeUrl checked in the first
        // test.
        server = new SdkServer(8765).start();
        // the system's part of binding the float ball's service
        Application app = RuntimeEnvironment.getApplication();
        // The binder handed back when something binds FloatService comes from a Robolectric-built
        // FloatService's onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatService.class),
                Robolectric.buildService(FloatService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        // Stopping the server frees port 8765 for the next test's setUp.
        server.stop();
        System.setOut(stdout);
    }

    /** Job 10: settings, gate with privacy agreement accepted, plugins, XYSdk activation, GameSDK init. */
    @Test
    public void launchGateInitialisesThePluginsAndReportsInit() {
        // The settings must point at the local server before anything else runs.
        assertEquals("http://127.0.0.1:8765/sdk/active.php", _65SDK.getInstance().getSDKParams().getString("activeUrl"));
        Activity gate = openGate();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof xyPrivacyAgreementDialog);
        // The detail link opens a second dialog, whose WebView must have loaded the privacy page
        // URL.
        click(privacy.findViewById(id("xy_privacydetail_tx")));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof xyPrivacyDetailDialog);
        WebView page = detail.findViewById(id("xy_userservice_content_web"));
        assertEquals("http://127.0.0.1:8765/page/privacy", shadowOf(page).getLastLoadedUrl());
        // The back image dismisses only the detail dialog; the privacy dialog stays open for the
        // agree step.
        click(detail.findViewById(id("xy_back_privacydetail_img")));
        assertFalse(detail.isShowing());
        // Agreeing stores the consent and finishes the gate; plugin start-up then shows as the
        // first ThreeAdPlatfrom log.
        click(privacy.findViewById(id("xy_privacydetail_agree_tx")));
        assertTrue(SharedPreferencesHelper.getInstance().getShowPrivacyAgreeStatus(gate));
        assertTrue(gate.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("ThreeAdPlatfrom").get(0).msg.startsWith("init"));
        // The init result and the activation request arrive later, so both are waited for rather
        // than asserted directly.
        waitFor("init 1 init success");
        waitFor(() -> printed.toString().contains("server: /sdk/active.php action=active"));
        assertTrue(printed.toString().contains("/report/active "));
    }

    /** Job 11: a GameSDK login (one-key phone login) ends in the framework's loginUrl check and onLoginResult(4). */
    @Test
    public void gameSdkLoginIsCheckedAndReported() throws Exception {
        login();
        // The message is the prefix login 4 followed by a JSON object; its s_uid and c_uid must
        // match what _65SDK and the shared preferences hold.
        String answer = result("login 4 ");
        JSONObject json = new JSONObject(answer.substring("login 4 ".length()));
        assertEquals(json.getString("s_uid"), _65SDK.getInstance().getUid());
        assertEquals(json.getString("c_uid"), _65SDK.getInstance().getChannelUserId());
        assertEquals(json.getString("s_uid"), SharedPreferencesHelper.getInstance().getUserUId(game.get()));
    }

    /** Job 12: pay passes check_pay.php, opens the SDK's pay page, and its result reaches the game. */
    @Test
    public void payIsCheckedThenPaidThroughGameSdk() {
        login();
        // Role data goes first; without it pay sends no check request, as
        // payWithoutRoleDataSendsNothing shows.
        game.get().submitRole("r1", "hero", 1, "s1");
        game.get().pay("p1", 6);
        // the server asks for the real name before the first payment
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.bradara.sdk.view.dialog.RealNameIdentity);
        Dialog realName = ShadowDialog.getLatestDialog();
        type(realName.findViewById(id("xy_realname_et_name")), "张三");
        type(realName.findViewById(id("xy_realname_et_id")), "110101800101001");
        click(realName.findViewById(id("xy_realname_btn_submit")));
        waitFor(() -> !realName.isShowing());
        // The second pay, made after the real-name form was accepted, gets through and starts
        // PayUnionActivity.
        game.get().pay("p1", 6);
        Intent next = waitForActivity(PayUnionActivity.class);
        // The started intent is built into a real activity so that its WebView and JavaScript
        // interface exist.
        PayUnionActivity pay = Robolectric.buildActivity(PayUnionActivity.class, next).setup().get();
        WebView web = pay.findViewById(id("xy_paydialog_webview"));
        // The page's bridge object is registered under the name WebViewJs; calling
        // payMoneyCallback with "1" must lead to pay code 10 with the success message.
        JSplugin page = (JSplugin) shadowOf(web).getJavascriptInterface("WebViewJs");
        page.payMoneyCallback("1");
        waitFor("pay 10 支付成功");
    }

    /** Job 13: role data goes to GameSDK (create-role) and to the framework's roleUrl. */
    @Test
    public void roleDataIsUploadedAndReported() {
        login();
        game.get().submitRole("r1", "hero", 1, "s1");
        // Both the SDK's role upload and the framework's create-role report must appear in the
        // server's log.
        waitFor(() -> printed.toString().contains("server: /sdk/role.php"));
        waitFor(() -> printed.toString().contains("server: /report/create-role"));
        // The role.php line must carry the logged-in s_uid and end with the server's ok JSON
        // answer.
        String role = line("server: /sdk/role.php");
        assertTrue(role, role.contains("s_uid=" + _65SDK.getInstance().getUid()) && role.endsWith("{\"code\":0,\"msg\":\"ok\"}"));
        // a role without server id or name still goes to the roleUrl (which finds it incomplete)
        game.get().submitRole("r2", "hero", 0, null);
        // Seeing roleId r2 in the printed output shows that the incomplete role still reached the
        // server.
        waitFor(() -> printed.toString().contains("\"roleId\":\"r2\""));
        // activation and upload leave no pool thread waiting in its looper
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey().getName().equals("65sdk-worker")
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals(Looper.class.getName()) && f.getMethodName().contains("loop"))));
    }

    /** Job 14: logout, switch, anti-addiction and the exit question through XYSdk and DJSDK.onBackPressed. */
    @Test
    public void logoutSwitchAndExitDialog() {
        init();
        game.get().logout();
        game.get().switchAccount();
        // Checked right after the calls without waitFor, so logout and switch must report before
        // these calls return.
        assertTrue(results.contains("logout 8 logout sucess"));
        assertTrue(results.contains("switch 35 switch sucess"));
        XYSdk.getInstance().onAntiAddiction();
        // The anti-addiction query must report code 40 with the expected adult-status message.
        assertTrue(results.contains("anti 40 已成年"));
        game.get().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel closes the exit question and leaves the game running.
        click(exit.findViewById(id("btn_cancel")));
        assertFalse(exit.isShowing());
        assertFalse(game.get().isFinishing());
        game.get().onBackPressed();
        // Confirming finishes the game and kills the process; ShadowProcess records the kill
        // instead of ending the JVM.
        click(ShadowDialog.getLatestDialog().findViewById(id("btn_ok")));
        assertTrue(game.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Job 15: the game's lifecycle reaches XYSdk's activity callback (ad platform); login starts the heartbeat. */
    @Test
    public void lifecycleReachesTheActivityCallbackAndLoginStartsHeartbeat() {
        login();
        // The logs are cleared after login so that only the pause and resume messages are looked
        // at.
        ShadowLog.clear();
        game.pause().resume();
        List<String> ad = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThreeAdPlatfrom")) ad.add(item.msg);
        assertTrue(ad.toString(), ad.contains("adPause " + ExampleGameActivity.class.getName()));
        assertTrue(ad.toString(), ad.contains("adReuse " + ExampleGameActivity.class.getName()));
        Intent heartbeat = null;
        // Drains every started-service intent and keeps the last HeartbeatService one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(com.belvenor.sdk.service.HeartbeatService.class.getName())) heartbeat = i;
        }
        // heartbeat stays null, and this line throws, if login started no heartbeat; otherwise its
        // URL must end with the uid and cid=1.
        assertTrue(heartbeat.getStringExtra("url").endsWith("uid=" + _65SDK.getInstance().getUid() + "&cid=1"));
    }

    @Test
    public void refusedPayShowsTheToastAndStartsNoPayment() {
        // Only init ran here, with no login, and the pay check must end in the refusal toast.
        init();
        game.get().submitRole("r1", "hero", 1, "s1");
        game.get().pay("p1", 6);
        waitFor(() -> "当前已经禁止支付,请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // nextActivity returns null when no PayUnionActivity is among the started activities.
        assertNull(nextActivity(PayUnionActivity.class));
    }

    @Test
    public void payWithoutRoleDataSendsNothing() {
        init();
        game.get().pay("p1", 6);
        // A second of idling lets any request go out; no check_pay in the printed log shows that
        // pay stopped before reaching the server.
        idle(1000);
        assertFalse(printed.toString().contains("check_pay"));
    }

    @Test
    public void loginRefusedByTheFrameworkServerGivesNoLoginResult() {
        init();
        // a GameSDK login callback without a signed-in account: loginUrl refuses the access code
        GameSDK.getInstance().onLoginCallback();
        // The failure shows as a toast whose text starts with the login-failed wording.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        // The extra idle would let a late login result arrive; none may come, and the uid must
        // stay at 0.
        idle(500);
        assertTrue(results.toString(), results.stream().noneMatch(r -> r.startsWith("login")));
        assertEquals("0", _65SDK.getInstance().getUid());
    }

    @Test
    public void initFailsWhenTheServerIsDown() {
        // With the server stopped before the gate opens, the init request fails and reports code
        // 2.
        server.stop();
        acceptPrivacy();
        waitFor("init 2 init fail");
    }

    /** The agreement opens with an empty user-agreement link too; declining it ends the app. */
    @Test
    public void declinedPrivacyEndsTheAppWithoutPlugins() {
        // Written into the live params before the gate opens, so the gate reads this value: one
        // URL followed by an empty entry after the semicolon.
        _65SDK.getInstance().getSDKParams().put("privacyAgreement", "http://127.0.0.1:8765/page/privacy;");
        Activity gate = openGate();
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException, so
        // the decline can end the app without stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(ShadowDialog.getLatestDialog().findViewById(id("xy_useragree_noagree_tx")));
            fail("the app goes on after a declined privacy agreement");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so that later tests run with the previous manager.
            System.setSecurityManager(before);
        }
        assertFalse(SharedPreferencesHelper.getInstance().getShowPrivacyAgreeStatus(gate));
        assertTrue(gate.isFinishing());
        idle(2000);
        // A null userPlugin shows that no plugin was loaded after the decline.
        assertNull(ReflectionHelpers.getField(_65User.getInstance(), "userPlugin"));
    }

    // ---------------------------------------------------------------- the game's and the person's part

    private final IDJSDKListener recorder = new IDJSDKListener() {
        // Each callback appends its kind, code and message; these are the strings the tests wait
        // for.
        public void onResult(int code, String msg) { results.add("result " + code + " " + msg); }
        public void onInitResult(int code, String msg) { results.add("init " + code + " " + msg); }
        public void onLoginResult(int code, String msg) { results.add("login " + code + " " + msg); }
        public void onSwitchAccount(int code, String msg) { results.add("switch " + code + " " + msg); }
        public void onPayResult(int code, String msg) { results.add("pay " + code + " " + msg); }
        public void onLogoutResult(int code, String msg) { results.add("logout " + code + " " + msg); }
        public void onExit(int code, String msg) { results.add("exit " + code + " " + msg); }
        public void onAntiAddiction(int code, String msg) { results.add("anti " + code + " " + msg); }
    };

    /** Starts the example game; DJSDK.init opens the gate, which is returned open with its privacy dialog. */
    private Activity openGate() {
        // setup takes the activity through create, start and resume.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        DJSDK.getInstance().setSDKListener(recorder);
        // The gate's intent is taken from the application's started-activity queue and built into
        // a real activity.
        Intent gate = nextActivity(DJPermissionActivity.class);
        return Robolectric.buildActivity(DJPermissionActivity.class, gate).setup().get();
    }

    private void acceptPrivacy() {
        openGate();
        // Agree is clicked on the dialog that the gate has just opened.
        click(ShadowDialog.getLatestDialog().findViewById(id("xy_privacydetail_agree_tx")));
    }

    private void init() {
        acceptPrivacy();
        waitFor("init 1 init success");
    }

    /** One-key phone login on the SecVerify stand-in's page, then the framework's login check. */
    private void login() {
        init();
        game.get().login();
        // The auth page's intent is waited for, then built so that its views exist.
        Activity auth = Robolectric.buildActivity(AuthPageActivity.class, waitForActivity(AuthPageActivity.class)).setup().get();
        // The agreement button is clicked first; the login button then gets a down and an up touch
        // rather than performClick.
        click(auth.findViewById(id("xy_secondcheck_agreebtn")));
        View loginButton = auth.findViewById(id("xy_secondcheck_login"));
        long now = SystemClock.uptimeMillis();
        loginButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        loginButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // login returns only once the code-4 login result has arrived.
        result("login 4 ");
    }

    /**
     * Sets the text directly on an EditText, or on every EditText in the tree below a ViewGroup.
     * Children that are neither are skipped, but a top view that is neither throws
     * ClassCastException.
     */
    private static void type(View field, String text) {
        if (field instanceof EditText) {
            ((EditText) field).setText(text);
        } else {
            for (int i = 0; i < ((ViewGroup) field).getChildCount(); i++) {
                View child = ((ViewGroup) field).getChildAt(i);
                if (child instanceof EditText || child instanceof ViewGroup) type(child, text);
            }
        }
    }

    private static int id(String name) {
        // Looks up ids in the package com.df.sln.tap; an unknown name gives 0, and findViewById
        // then returns null.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.df.sln.tap");
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper after the click lets posted work, such as showing a new dialog,
        // run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextActivity(Class<?> type) {
        Intent next;
        // Intents before the matching one are taken from the queue and dropped, so a later call
        // will not see them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(type.getName())) return next;
        }
        return null;
    }

    private Intent waitForActivity(Class<?> type) {
        // A one-element array, because the lambda can only assign into an effectively final
        // holder.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextActivity(type)) != null);
        return found[0];
    }

    private void waitFor(String result) {
        waitFor(() -> results.contains(result));
    }

    /** The first result starting with prefix, waited for. */
    private String result(String prefix) {
        waitFor(() -> results.stream().anyMatch(r -> r.startsWith(prefix)));
        // After the wait a match exists, so get() cannot fail.
        return results.stream().filter(r -> r.startsWith(prefix)).findFirst().get();
    }

    /**
     * Returns the first printed line that starts with prefix, trimmed, or null if there is none.
     */
    private String line(String prefix) {
        for (String l : printed.toString().split("\n")) {
            if (l.startsWith(prefix)) return l.trim();
        }
        return null;
    }

    /** Lets the main looper and the background requests run until done, at most 20 s. */
    private void waitFor(BooleanSupplier done) {
        // 400 rounds of idle(50) give the 20 s bound; each round advances the looper clock and
        // sleeps so that real threads make progress.
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) return;
            idle(50);
        }
        fail("waited in vain; results " + results);
    }

    private static void idle(long ms) {
        // Each 50 ms step advances simulated time by 50 ms and sleeps 50 ms of real time; ms 1000
        // gives 20 steps.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs the tasks posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints as before and keeps a copy, so the test reads what the stand-in server answered. */
    private static class TeeStream extends java.io.OutputStream {
        private final PrintStream out;
        private final ByteArrayOutputStream copy;

        TeeStream(PrintStream out, ByteArrayOutputStream copy) {
            this.out = out;
            this.copy = copy;
        }

        @Override
        public synchronized void write(int b) {
            out.write(b);
            copy.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            out.write(b, off, len);
            copy.write(b, off, len);
        }
    }
}
