/*
 * Runs the app interactively. main runs Host.play through JUnitCore so Robolectric sets up the
 * Android environment; play starts SdkServer on the port of "urlhost" in the app's
 * sdk_url.properties asset, launches the first activity and reads commands from standard input.
 * Three shadows report to standard output: HostWebView prints what each WebView loads and records
 * its bridge object in BRIDGES, HostContext creates and binds the app's services on bindService,
 * and HostActivityManager lists those services as running. Host keeps its own stack of activity
 * controllers. After each command, settle runs the main looper and report prints new toasts,
 * dialogs and activities, launches activities the app started, runs started services and removes
 * finished activities.
 */
package com.df.sln.tap.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.df.sln.tap.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the SDK server stand-in and MainActivity under Robolectric (the Android host here)
 * and plays the page and the touchscreen from commands on standard input, one a line (see README).
 */
public class Console {
    /**
     * Weak keys let WebViews of destroyed activities be collected. Each WebView keeps only the
     * last bridge object added to it.
     */
    static final Map<WebView, Object> BRIDGES = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * One instance per service class name for the whole run. It is shared by HostContext,
     * HostActivityManager and report.
     */
    static final Map<String, Service> SERVICES = new HashMap<>();

    /** Takes the activity to launch first (default MainActivity), e.g. the framework's example game. */
    public static void main(String[] args) {
        // The name travels as a system property because the JUnit-run play method takes no
        // arguments; play reads it back.
        if (args.length > 0) System.setProperty("console.first", args[0]);
        // Runs only Host.play, under the RobolectricTestRunner named on Host.
        Result result = new JUnitCore().run(Request.method(Host.class, "play"));
        // Each failure's stack trace is printed before exiting.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 when play succeeded and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void out(String s) {
        System.out.println(s);
        // Flushed after each line so that a program reading the pipe sees it at once.
        System.out.flush();
    }

    static Context activityOf(View v) {
        Context c = v.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    /** "page" for MainActivity's WebView, else the class of the activity the view belongs to. */
    static String owner(View v) {
        // A view in MainActivity gives "page", and a view in AuthPageActivity gives
        // "AuthPageActivity".
        return activityOf(v) instanceof MainActivity ? "page" : activityOf(v).getClass().getSimpleName();
    }

    /** The WebView engine's part: prints what the app loads into a page and keeps its bridge objects. */
    @Implements(WebView.class)
    public static class HostWebView extends ShadowWebView {
        /**
         * The WebView this shadow belongs to, filled in by Robolectric.
         */
        @RealObject WebView web;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            // Prints, for example, "[page] javascript:sdkInitResult(...)" for a script, or "[page]
            // load <url>" for a page.
            out("[" + owner(web) + "] " + (url.startsWith("javascript:") ? url : "load " + url));
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            // The "javascript:" prefix makes evaluated scripts print the same way as script URLs.
            out("[" + owner(web) + "] javascript:" + script);
        }

        @Implementation
        protected void addJavascriptInterface(Object bridge, String name) {
            super.addJavascriptInterface(bridge, name);
            // Recording the bridge is what lets the page, js and get commands find this WebView.
            BRIDGES.put(web, bridge);
        }
    }

    /** The system's part of bindService: runs the app's service that the intent names and hands over its binder. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class HostContext extends ShadowContextImpl {
        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
            try {
                // Hands the service's own onBind result to Robolectric for this intent, so the
                // app's ServiceConnection receives the real binder. service() creates the service
                // only on first use.
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                        intent, intent.getComponent(), service(intent).onBind(intent));
                out("service bound: " + intent.getComponent().getClassName());
            } catch (Exception e) {
                // A failed bind is printed, and the bind call still goes on to the shadow.
                out("! bind " + intent + ": " + e);
            }
            return super.bindService(intent, conn, flags);
        }
    }

    /** The system's running-service list, with the services the console runs, comes as an ArrayList, as DJSDK.isWorked takes it. */
    @Implements(ActivityManager.class)
    public static class HostActivityManager extends ShadowActivityManager {
        @Implementation
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            // Copies the shadow's list and appends one entry per service the console runs, with
            // that service's component name.
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>(super.getRunningServices(maxNum));
            for (Service service : SERVICES.values()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(service, service.getClass());
                running.add(info);
            }
            return running;
        }
    }

    static Service service(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        // Built and created only once per class name, so later binds and starts reuse the same
        // instance.
        if (!SERVICES.containsKey(name)) {
            out("service created: " + name);
            SERVICES.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get());
        }
        return SERVICES.get(name);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {HostWebView.class, HostContext.class, HostActivityManager.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        // The bottom entry is the first activity and the last is the front one. Index order also
        // sets window layers in windows().
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private Application app;
        // How many toasts and dialogs report() has already printed, so each one is printed once.
        private int toasts, dialogs;

        @Test
        public void play() throws Exception {
            app = RuntimeEnvironment.getApplication();
            Properties urls = new Properties();
            // The app's own URL configuration decides which port the server listens on.
            try (InputStream in = app.getAssets().open("sdk_url.properties")) {
                urls.load(in);
            }
            new sdkserver.SdkServer(URI.create(urls.getProperty("urlhost")).getPort()).start();
            launch(System.getProperty("console.first", MainActivity.class.getName()));
            // Reports whatever the launch did before the first command is read.
            settle(0);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // Ends at end of input, or once every activity has closed.
            for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
                // At most three parts, so the last keeps its spaces. For example, "type
                // xy_loginselect_et_pwd 12 34" gives the command type, the field id, and the text
                // "12 34".
                String[] words = line.trim().split("\\s+", 3);
                // Blank lines and lines starting with # are skipped without echo.
                if (words[0].isEmpty() || words[0].startsWith("#")) continue;
                out("> " + line.trim());
                if (words[0].equals("quit")) break;
                try {
                    command(words[0], words.length > 1 ? words[1] : "", words.length > 2 ? words[2] : "");
                } catch (Throwable t) {
                    out("! " + t);
                }
                // Every command is followed by a looper run and a report.
                settle(0);
            }
            if (stack.isEmpty()) out("app closed");
        }

        private void command(String cmd, String arg, String rest) throws Exception {
            switch (cmd) {
                // "page" always goes to the bottom activity's bridged WebView, whatever is in
                // front. "js" goes to the front one.
                case "page": call(bridgeIn(stack.get(0).get().getWindow().getDecorView()), arg, rest); break;
                case "js": call(front(v -> BRIDGES.containsKey(v)), arg, rest); break;
                case "get": get(arg); break;
                case "screen": screen(); break;
                case "tap": tap(arg, rest); break;
                // drag takes the view's id or text, then dx and dy in pixels.
                case "drag": String[] by = rest.split("\\s+"); touch(front(arg), Float.parseFloat(by[0]), Float.parseFloat(by[1])); break;
                case "type": type(arg, rest); break;
                case "back": back(); break;
                case "shot": shot(arg); break;
                case "start": launch(arg); break;
                case "wait": settle(Long.parseLong(arg)); break;
                default: out("? commands: page js get screen tap drag type back shot start wait quit");
            }
        }

        /** Windows on screen, the one in front first: by activity, an activity's own window under its dialogs and panels. */
        private List<View> windows() {
            List<View> roots = new ArrayList<>();
            for (View v : WindowManagerGlobal.getInstance().getWindowViews()) if (v.isShown()) roots.add(v);
            // The key is 2 × layer, plus 1 for any window that is not an activity's base window.
            // layer is the stack index of the activity owning the root's first child, or
            // stack.size() if no stacked activity owns it.
            roots.sort(Comparator.comparingInt(root -> {
                int layer = stack.size();
                View content = root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0 ? ((ViewGroup) root).getChildAt(0) : root;
                for (int i = 0; i < stack.size(); i++) if (stack.get(i).get() == activityOf(content)) layer = i;
                // For example, with stack [MainActivity, AuthPageActivity]: MainActivity's window
                // gets 0, its dialog 1, AuthPageActivity's window 2, its dialog 3, and a window of
                // neither gets 4.
                return 2 * layer + (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1);
            }));
            // The sort is stable, so equal keys keep the window manager's order before the
            // reversal puts the highest key first.
            Collections.reverse(roots);
            return roots;
        }

        /** The shown views under v, v first. */
        private List<View> views(View v) {
            List<View> all = new ArrayList<>();
            // A view that is not VISIBLE is skipped along with its whole subtree.
            if (v.getVisibility() != View.VISIBLE) return all;
            all.add(v);
            // Depth first, each parent before its children.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.addAll(views(((ViewGroup) v).getChildAt(i)));
            return all;
        }

        private String idName(View v) {
            try {
                // The resource entry name, such as "xy_quicklogin_login". An id with no entry
                // makes the lookup throw, which gives null.
                return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }

        private String text(View v) {
            // Newlines are written as "\n" so each view prints on one line. A text match must use
            // that form too.
            return v instanceof TextView ? ((TextView) v).getText().toString().replace("\n", "\\n") : "";
        }

        /** The shown view in the window nearest the front that matches. */
        private View front(Predicate<View> match) {
            // Searches windows front first, then each window depth first, and returns the first
            // match.
            for (View root : windows()) for (View v : views(root)) if (match.test(v)) return v;
            throw new IllegalArgumentException("not on screen");
        }

        private View front(String idOrText) {
            // Matches either the id name or the whole shown text exactly.
            return front(v -> idOrText.equals(idName(v)) || idOrText.equals(text(v)));
        }

        private WebView bridgeIn(View root) {
            // Throws if no view under the root has a bridge.
            return (WebView) views(root).stream().filter(BRIDGES::containsKey).findFirst().orElseThrow();
        }

        private void screen() {
            for (View root : windows()) {
                // The default title is "<root class> of <owner>". It is replaced by the dialog's
                // class when the root is a shown dialog's window, and by the activity's class when
                // the root is a stacked activity's window.
                String title = root.getClass().getSimpleName() + " of " + owner(root);
                for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getWindow().getDecorView() == root) title = d.getClass().getName();
                for (ActivityController<?> c : stack) if (c.get().getWindow().getDecorView() == root) title = c.get().getClass().getName();
                out("window " + title);
                for (View v : views(root)) {
                    String id = idName(v), text = text(v);
                    // An empty EditText shows its hint instead.
                    if (text.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) text = "hint: " + ((EditText) v).getHint();
                    // Views without id or text are not printed, but their children still are.
                    if (id == null && text.isEmpty()) continue;
                    int depth = 0;
                    // Indentation counts every View ancestor, printed or not, so a root's direct
                    // child gets two levels.
                    for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) depth++;
                    out("  ".repeat(depth + 1) + (id != null ? id : "-") + " " + v.getClass().getSimpleName()
                            + (text.isEmpty() ? "" : " \"" + text + "\"")
                            + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : "")
                            + (v.isEnabled() ? "" : " (disabled)"));
                }
            }
        }

        /** A call from the page's script to its bridge object, on the WebView's bridge thread. */
        private void call(View web, String method, String arg) throws Exception {
            Object bridge = BRIDGES.get(web);
            for (Method m : bridge.getClass().getMethods()) {
                // The first public method with this name that carries @JavascriptInterface is
                // used.
                if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                Class<?>[] types = m.getParameterTypes();
                // A one-parameter method gets the whole rest of the line, spaces included, so
                // "page sdkRoleInfo {...}" passes the JSON unsplit. Other methods get
                // whitespace-separated words.
                String[] parts = types.length == 1 ? new String[]{arg} : arg.isEmpty() ? new String[0] : arg.split("\\s+");
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String p = i < parts.length ? parts[i] : "";
                    // int and boolean parameters are parsed; every other type gets the string. A
                    // missing word becomes "".
                    values[i] = types[i] == int.class ? Integer.parseInt(p) : types[i] == boolean.class ? Boolean.parseBoolean(p) : p;
                }
                Throwable[] error = new Throwable[1];
                Thread bridgeThread = new Thread(() -> {
                    // A Looper on the bridge thread lets bridge code that creates a Handler there
                    // work. It is quit in finally.
                    Looper.prepare();
                    try {
                        m.invoke(bridge, values);
                    } catch (Throwable t) {
                        // invoke wraps the method's own exception, so the cause is printed
                        // instead.
                        error[0] = t.getCause() != null ? t.getCause() : t;
                    } finally {
                        Looper.myLooper().quit();
                    }
                }, "JavaBridge");
                bridgeThread.start();
                // Joining keeps commands in order; the main looper runs only after the call
                // returns.
                bridgeThread.join();
                if (error[0] != null) out("! " + method + ": " + error[0]);
                return;
            }
            out("! " + bridge.getClass().getSimpleName() + " has no bridge method " + method);
        }

        /** A resource request of the page in front, as the WebView engine makes it. */
        private void get(String url) throws Exception {
            WebView web = (WebView) front(v -> BRIDGES.containsKey(v));
            // Uses the request overload of shouldInterceptRequest, with a GET that is not for the
            // main frame and has no headers.
            WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return false; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
            });
            if (response == null) {
                // Null from the client means the WebView would fetch the URL itself.
                out("[" + owner(web) + "] " + url + " -> network");
            } else {
                byte[] body = response.getData().readAllBytes();
                // Prints the mime type, the size and up to the first 60 bytes of the body.
                out("[" + owner(web) + "] " + url + " -> app " + response.getMimeType() + " " + body.length + " bytes: "
                        + new String(body, 0, Math.min(body.length, 60), StandardCharsets.UTF_8).replace("\n", "\\n"));
            }
        }

        /** A finger on the middle of the view, delivered through its window as the touchscreen does. */
        private void tap(String idOrText, String item) {
            View v = front(idOrText);
            // With an item index, for example "tap list 2", the list's item click runs directly
            // with a new view for that item instead of a touch.
            if (v instanceof AdapterView && !item.isEmpty()) {
                AdapterView<?> list = (AdapterView<?>) v;
                int i = Integer.parseInt(item);
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
            touch(v, 0, 0);
        }

        /** A finger down on the middle of the view, moved by dx, dy and lifted, through its window as the touchscreen does. */
        private void touch(View v, float dx, float dy) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
            // A tap uses no moves. A drag uses 10 steps.
            int steps = dx == 0 && dy == 0 ? 0 : 10;
            long t = SystemClock.uptimeMillis();
            View root = v.getRootView();
            // i = -1 sends DOWN, 0 to steps-1 send MOVE, and steps sends UP. For a tap that is
            // just DOWN and UP.
            for (int i = -1; i <= steps; i++) {
                // The share of the path covered. For dx 100 and i 5 this is 0.5, so the finger is
                // at x + 50.
                float f = steps == 0 ? 0 : Math.max(i, 0) / (float) steps;
                // Events are 50 ms apart in event time, starting at t.
                MotionEvent e = MotionEvent.obtain(t, t + 50 * (i + 1), i < 0 ? MotionEvent.ACTION_DOWN : i < steps ? MotionEvent.ACTION_MOVE
                        : MotionEvent.ACTION_UP, x + dx * f, y + dy * f, 0);
                root.getLocationOnScreen(at);
                // Screen coordinates are turned into the root window's own coordinates before
                // dispatch.
                e.offsetLocation(-at[0], -at[1]);
                root.dispatchTouchEvent(e);
                // The main looper runs after each event, so handlers see every step separately.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        private void type(String idOrText, String text) {
            // The matched view may be a container; its first EditText in depth-first order
            // receives the text.
            EditText edit = (EditText) views(front(idOrText)).stream().filter(v -> v instanceof EditText).findFirst().orElseThrow();
            // Focus comes first so that the field behaves as if the user had selected it.
            edit.requestFocus();
            edit.setText(text);
        }

        /** The back key, to the window in front that takes keys. */
        private void back() {
            // The front-most window that can take key focus receives the key, as it would on a
            // device.
            View root = windows().stream().filter(w -> (((WindowManager.LayoutParams) w.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0).findFirst().orElseThrow();
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }

        /** All windows, back to front, drawn where they are on the screen. */
        private void shot(String file) throws Exception {
            View base = stack.get(0).get().getWindow().getDecorView();
            // Sized to the bottom activity's window, and at least 1×1 so that the bitmap can be
            // created before layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            List<View> roots = windows();
            // Reversed so that windows are drawn back to front, with the front ones on top.
            Collections.reverse(roots);
            for (View root : roots) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                // Each window is drawn at its position on the screen.
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream png = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            out("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        private void launch(String className) throws ClassNotFoundException {
            Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
            // An explicit intent for the named class, as the app itself would send.
            launch(cls, new Intent(app, cls));
        }

        private void launch(Class<? extends Activity> cls, Intent intent) {
            // The old front activity is paused before the new one comes up.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            // setup() takes the new activity through create, start, postCreate, resume and
            // visible.
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        }

        /** Lets the main looper run for ms while background answers arrive, and reports what the app did. */
        private void settle(long ms) throws InterruptedException {
            // For ms 120 the loop idles and reports at done 0, 50, 100 and 150, then stops. For ms
            // 0 it runs once and does not move the clock.
            for (long done = 0; ; done += 50) {
                shadowOf(Looper.getMainLooper()).idle();
                report();
                if (done >= ms) break;
                // Real time passes so that server answers can arrive, and the looper clock then
                // moves by the same 50 ms.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }

        private void report() {
            List<Toast> shown = shadowOf(app).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                Toast t = shown.get(toasts);
                // Toasts made with text keep it in the shadow's "text" field. A toast with a
                // custom view instead prints the texts of its views, joined by spaces.
                Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
                if (text == null && t.getView() != null) {
                    text = views(t.getView()).stream().map(this::text).filter(s -> !s.isEmpty()).collect(Collectors.joining(" "));
                }
                out("toast: " + text);
            }
            List<Dialog> ds = ShadowDialog.getShownDialogs();
            // Each new dialog is printed once, by class.
            for (; dialogs < ds.size(); dialogs++) out("dialog opened: " + ds.get(dialogs).getClass().getName());
            // Drains every recorded activity start. A class that loads as an Activity is put on
            // the stack.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    out("activity opened: " + cls.getName());
                    launch(cls, next);
                } catch (Exception e) {
                    out("intent to outside the app: " + next);
                }
            }
            // Bound services are already in SERVICES and are skipped. Others are created and get
            // onStartCommand with start id 1.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                try {
                    // Robolectric lists a bound service as started too
                    if (!SERVICES.containsKey(next.getComponent().getClassName())) service(next).onStartCommand(next, 0, 1);
                } catch (Exception e) {
                    out("! service " + next + ": " + e);
                }
            }
            // Scanned from the top so that removals do not shift the indexes still to be checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    out("activity closed: " + a.getClass().getName());
                    // Finishing activities go through pause, stop and destroy, which isDestroyed
                    // then reflects.
                    stack.remove(i).pause().stop().destroy();
                    // i equal to the new size means the closed activity was the front one, so the
                    // one below it resumes.
                    if (i == stack.size() && i > 0) stack.get(i - 1).resume();
                }
            }
        }
    }
}
