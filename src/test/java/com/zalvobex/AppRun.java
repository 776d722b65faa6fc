package com.zalvobex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvobex.stub.server.XkServer;
import com.zalvobex.util.MD5Util;
import com.zalvobex.xukang.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Runs the app as a user would: from its launcher, against the stand-in server started once per JVM. */
public final class AppRun {
    public static final String PHONE = "13800000000", PASSWORD = "123456";
    private static XkServer server;
    private static int seq, port;

    public static synchronized XkServer server() throws Exception {
        if (server == null) {
            server = XkServer.start(0);
            System.setProperty("xk.server", server.baseUrl());
        }
        return server;
    }

    /** The activity that the manifest's MAIN/LAUNCHER intent resolves to, started. */
    public static Activity launch() throws Exception {
        server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    /** Starts the activity that `from` asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive from worker threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the activity is finishing. */
    public static void awaitFinish(final Activity a) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /**
     * Lets the answers a test left in flight arrive before it ends (call it @After), so that none lands in the
     * next test's set-up: the server and the main looper must stay idle for five rounds in a row.
     */
    public static void settle() throws Exception {
        for (int quiet = 0, round = 0; quiet < 5 && round < 250; round++, Thread.sleep(40)) {
            boolean idle = server().busy() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** Waits until a toast with this text has been shown. */
    public static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Measures and lays out a view as on a 480 px wide screen, so that its rows exist. */
    public static void lay(View v) {
        lay(v, 4000);
    }

    /** Lays a view out h px high: a short list holds only a few rows and reuses those scrolled off. */
    public static void lay(View v, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, h);
    }

    /** Clicks a row of a list as a user would and returns the row's item. */
    public static String pickRow(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        lay(list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return (String) list.getAdapter().getItem(position);
    }

    /** A form POST straight to the stand-in server, as another client would send it; returns its JSON reply. */
    public static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(sc.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Registers a new doctor (password PASSWORD) through the server and returns the mobile. */
    public static String newDoctor() throws Exception {
        String mobile = newMobile();
        post("mobile/account/anno/getSMSCode", "mobileNum=" + mobile);
        post("mobile/account/anno/doctorRegister2", "mobileNum=" + mobile + "&verifyCode="
                + server().store().lastCode(mobile) + "&password=" + MD5Util.getMD5Code(PASSWORD));
        return mobile;
    }

    /** A mobile number no other test has used. */
    public static String newMobile() {
        return String.format("137%08d", (System.currentTimeMillis() * 10 + ++seq) % 100000000);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded doctor in from the launcher and returns the Home screen. */
    public static Activity login() throws Exception {
        return login(PHONE, PASSWORD);
    }

    public static Activity login(String phone, String password) throws Exception {
        return login(phone, password, false);
    }

    /** Logs the seeded doctor in and goes offline before Home starts, so that Home's first requests fail. */
    public static Activity loginOffline() throws Exception {
        return login(PHONE, PASSWORD, true);
    }

    private static Activity login(String phone, String password, boolean offline) throws Exception {
        Activity login = launch();
        type(login, R.id.tv_login_phone, phone);
        type(login, R.id.tv_login_password, password);
        click(login, R.id.tv_login);
        awaitFinish(login);
        if (offline) offline();
        return next(login);
    }

    /** The phone loses its network: the server stops and the phone reports no connection. */
    public static void offline() throws Exception {
        port = new URL(server().baseUrl()).getPort();
        server.stop();
        network(null);
    }

    /** The network is back: the server starts again on the same port, seeded afresh. */
    public static void online() throws Exception {
        server = XkServer.start(port);
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The connection the phone reports; null for none. */
    private static void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
    }
}
