package com.df.sln.tap.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowApplication;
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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the SDK server stand-in and MainActivity under Robolectric (the Android host here)
 * and plays the page and the touchscreen from commands on standard input, one a line (see README).
 */
public class Console {
    static final Map<WebView, Object> BRIDGES = Collections.synchronizedMap(new WeakHashMap<>());

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Host.class, "play"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void out(String s) {
        System.out.println(s);
        System.out.flush();
    }

    static String owner(View v) {
        android.content.Context c = v.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof MainActivity ? "page" : c.getClass().getSimpleName();
    }

    /** The WebView engine's part: prints what the app loads into a page and keeps its bridges. */
    @Implements(WebView.class)
    public static class HostWebView extends ShadowWebView {
        @RealObject WebView web;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            out("[" + owner(web) + "] " + (url.startsWith("javascript:") ? url : "load " + url));
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            out("[" + owner(web) + "] javascript:" + script);
        }

        @Implementation
        protected void addJavascriptInterface(Object bridge, String name) {
            super.addJavascriptInterface(bridge, name);
            BRIDGES.put(web, bridge);
        }
    }

    /** The system's part of bindService: runs the named service of the app and hands over its binder. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class HostContext extends ShadowContextImpl {
        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
            ComponentName c = intent.getComponent();
            try {
                Class<?> cls = Class.forName(c.getClassName());
                android.app.Service service = Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create().get();
                IBinder binder = service.onBind(intent);
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, c, binder);
                out("service bound: " + c.getShortClassName());
            } catch (Exception e) {
                out("! bind " + intent + ": " + e);
            }
            return super.bindService(intent, conn, flags);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {HostWebView.class, HostContext.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private Application app;
        private int toasts, dialogs;

        @Test
        public void play() throws Exception {
            app = RuntimeEnvironment.getApplication();
            Properties urls = new Properties();
            try (InputStream in = app.getAssets().open("sdk_url.properties")) {
                urls.load(in);
            }
            new sdkserver.SdkServer(URI.create(urls.getProperty("urlhost")).getPort()).start();
            launch(MainActivity.class, new Intent(app, MainActivity.class));
            settle(0);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out("> " + line);
                String[] w = line.split("\\s+", 3);
                if (w[0].equals("quit")) break;
                try {
                    command(w[0], w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "");
                } catch (Throwable t) {
                    out("! " + t);
                }
                settle(0);
                if (stack.isEmpty()) {
                    out("app closed");
                    break;
                }
            }
        }

        private void command(String cmd, String a, String b) throws Exception {
            switch (cmd) {
                case "page": call(webIn(stack.get(0).get().getWindow().getDecorView()), a, b); break;
                case "js": call(front(WebView.class, null), a, b); break;
                case "get": get(a); break;
                case "screen": for (View root : windows()) dump(root, "window " + name(root), 0); break;
                case "tap": tap(a, b); break;
                case "type": type(a, b); break;
                case "back": back(); break;
                case "shot": shot(a); break;
                case "start": launch(Class.forName(a).asSubclass(Activity.class), new Intent(app, Class.forName(a))); break;
                case "wait": settle(Long.parseLong(a)); break;
                default: out("? commands: page js get screen tap type back shot start wait quit");
            }
        }

        /** Windows on screen, the one in front first. */
        private List<View> windows() {
            List<View> roots = new ArrayList<>();
            for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (v.isShown()) roots.add(0, v);
            }
            return roots;
        }

        private String name(View root) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow().getDecorView() == root) return d.getClass().getName();
            }
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getWindow().getDecorView() == root) return c.get().getClass().getName();
            }
            return root.getClass().getSimpleName() + " of " + owner(root);
        }

        private String idName(View v) {
            if (v.getId() == View.NO_ID) return null;
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        private void dump(View v, String title, int depth) {
            if (title != null) out(title);
            if (!v.isShown()) return;
            String id = idName(v);
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = "hint: " + ((EditText) v).getHint();
            if (id != null || !text.isEmpty()) {
                out("  ".repeat(depth + 1) + (id != null ? id : "-") + " " + v.getClass().getSimpleName()
                        + (text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\"")
                        + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : "")
                        + (v.isEnabled() ? "" : " (disabled)"));
            }
            if (v instanceof ViewGroup && !(v instanceof AdapterView && ((ViewGroup) v).getChildCount() == 0)) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), null, depth + 1);
            }
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null && ((ViewGroup) v).getChildCount() == 0) {
                for (int i = 0; i < ((AdapterView<?>) v).getAdapter().getCount(); i++) {
                    dump(((AdapterView<?>) v).getAdapter().getView(i, null, (ViewGroup) v), null, depth + 1);
                }
            }
        }

        /** The shown view with that id name (or that text), in the window nearest the front. */
        private <T extends View> T front(Class<T> type, String idOrText) {
            for (View root : windows()) {
                View found = find(root, type, idOrText);
                if (found != null) return type.cast(found);
            }
            throw new IllegalArgumentException("no " + (idOrText == null ? type.getSimpleName() : idOrText) + " on screen");
        }

        private View find(View v, Class<?> type, String idOrText) {
            if (!v.isShown()) return null;
            boolean match = idOrText == null ? (v instanceof WebView && BRIDGES.containsKey(v))
                    : idOrText.equals(idName(v)) || (v instanceof TextView && idOrText.equals(((TextView) v).getText().toString()));
            if (match && type.isInstance(v)) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = find(((ViewGroup) v).getChildAt(i), type, idOrText);
                    if (f != null) return f;
                }
            }
            return null;
        }

        private WebView webIn(View root) {
            View w = find(root, WebView.class, null);
            if (w == null) throw new IllegalStateException("no page");
            return (WebView) w;
        }

        /** A call from the page's script to the bridge object, on the WebView's bridge thread. */
        private void call(WebView web, String method, String arg) throws Exception {
            Object bridge = BRIDGES.get(web);
            for (Method m : bridge.getClass().getMethods()) {
                if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                Class<?>[] types = m.getParameterTypes();
                String[] parts = types.length == 1 ? new String[]{arg} : arg.isEmpty() ? new String[0] : arg.split("\\s+");
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String p = i < parts.length ? parts[i] : "";
                    values[i] = types[i] == int.class ? Integer.parseInt(p) : types[i] == boolean.class ? Boolean.parseBoolean(p) : p;
                }
                Throwable[] error = new Throwable[1];
                Thread bridgeThread = new Thread(() -> {
                    try {
                        m.invoke(bridge, values);
                    } catch (Throwable t) {
                        error[0] = t.getCause() != null ? t.getCause() : t;
                    }
                }, "JavaBridge");
                bridgeThread.start();
                bridgeThread.join();
                if (error[0] != null) out("! " + method + ": " + error[0]);
                return;
            }
            out("! " + bridge.getClass().getSimpleName() + " has no bridge method " + method);
        }

        /** A resource request of the page in front, as the WebView engine makes it. */
        private void get(String url) throws Exception {
            WebView web = front(WebView.class, null);
            WebResourceRequest request = new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return false; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
            };
            WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);
            if (response == null) {
                out("[" + owner(web) + "] " + url + " -> network");
            } else {
                byte[] body = response.getData().readAllBytes();
                out("[" + owner(web) + "] " + url + " -> app " + response.getMimeType() + " " + body.length + " bytes: "
                        + new String(body, 0, Math.min(body.length, 60), StandardCharsets.UTF_8).replace("\n", "\\n"));
            }
        }

        private void tap(String id, String index) {
            View v = front(View.class, id);
            if (v instanceof AdapterView && !index.isEmpty()) {
                AdapterView<?> list = (AdapterView<?>) v;
                int i = Integer.parseInt(index);
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            } else if (!v.performClick() && v.getParent() instanceof View) {
                ((View) v.getParent()).performClick();
            }
        }

        private void type(String id, String text) {
            View v = front(View.class, id);
            EditText edit = firstEdit(v);
            edit.requestFocus();
            edit.setText(text);
        }

        private EditText firstEdit(View v) {
            if (v instanceof EditText) return (EditText) v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                    if (e != null) return e;
                }
            }
            return null;
        }

        private void back() {
            View root = windows().get(0);
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }

        private void shot(String file) throws Exception {
            View base = stack.get(stack.size() - 1).get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            List<View> roots = windows();
            Collections.reverse(roots);
            for (View root : roots) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream fo = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            out("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        private void launch(Class<? extends Activity> cls, Intent intent) {
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        }

        /** Lets the main looper run for ms (background answers arrive meanwhile), then reports what opened. */
        private void settle(long ms) throws InterruptedException {
            long step = 50;
            for (long done = 0; ; done += step) {
                shadowOf(Looper.getMainLooper()).idle();
                report();
                if (done >= ms) break;
                Thread.sleep(step);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            }
        }

        private void report() {
            ShadowApplication shadowApp = shadowOf(app);
            List<Toast> shown = shadowApp.getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                Toast t = shown.get(toasts);
                Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
                if (text == null && t.getView() != null) text = texts(t.getView());
                out("toast: " + text);
            }
            List<Dialog> ds = ShadowDialog.getShownDialogs();
            for (; dialogs < ds.size(); dialogs++) {
                out("dialog opened: " + ds.get(dialogs).getClass().getName());
            }
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                ComponentName c = next.getComponent();
                try {
                    Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
                    out("activity opened: " + c.getClassName());
                    launch(cls, next);
                } catch (Exception e) {
                    out("intent to outside the app: " + next);
                }
            }
            while ((next = shadowApp.getNextStartedService()) != null) {
                try {
                    Class<? extends android.app.Service> cls = Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Service.class);
                    out("service started: " + cls.getName() + " " + next.getExtras());
                    Robolectric.buildService(cls, next).create().startCommand(0, 1);
                } catch (Exception e) {
                    out("! service " + next + ": " + e);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    out("activity closed: " + a.getClass().getName());
                    stack.remove(i).pause().stop().destroy();
                    if (i == stack.size() && i > 0) stack.get(i - 1).resume();
                }
            }
        }

        private String texts(View v) {
            if (v instanceof TextView) return ((TextView) v).getText().toString();
            StringBuilder sb = new StringBuilder();
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    String t = texts(((ViewGroup) v).getChildAt(i));
                    if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
                }
            }
            return sb.toString();
        }
    }
}
