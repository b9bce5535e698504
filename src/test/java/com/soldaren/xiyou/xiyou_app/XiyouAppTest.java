/*
 * Tests the xiyou_app activity under Robolectric against a local HTTP server that serves the
 * version file. From the game script's side, it calls the engine's runtime interfaces by
 * reflection and reads what the QuickSDK stubs record or fires their notifiers. Before each test,
 * setUp points xiyou.updateHost at that server and resets the app's static fields, so every launch
 * starts like a fresh process. The latch served can hold the version response, which lets a test
 * look at or act on the loading screen before the game starts.
 */
package com.soldaren.xiyou.xiyou_app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.soldaren.xiyou.R;
import com.soldaren.xiyou.SplashActivity;
import com.soldaren.xiyou.utils.DownLoadProgressBar;
import com.sun.net.httpserver.HttpServer;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class XiyouAppTest {
    /**
     * The suffix end123456end123456end follows the server name. updateRoleReportsTheRole expects
     * serverName to come out as S1 without it.
     */
    private static final String ROLE = "gameRoleName=A&gameRoleID=7&gameUserBalance=100&vipLevel=3"
            + "&gameUserLevel=12&partyName=P&isCreate=1&srvid=9&servername=S1end123456end123456end";
    private HttpServer server;
    private String versionFile;
    private String updateUrl;
    /**
     * With a count of 0, await returns at once, so the server answers immediately unless a test
     * swaps in a latch of 1 before building the activity.
     */
    private CountDownLatch served = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads versionFile on each request, so a test can change the body before it
        // launches. Only a request for host + local/version.json reaches this context.
        server.createContext("/local/version.json", exchange -> {
            try {
                served.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = versionFile.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // HotUpdate reads this property each time doLoadGame runs, so it has to be set before any
        // activity is built. failedHotUpdateLoadsBundledZip overwrites it partway through.
        System.setProperty("xiyou.updateHost", host);
        updateUrl = host + "update/";
        versionFile = "{\"version\":\"1.0.12\",\"updateUrl\":\"" + updateUrl + "\"}";
        newProcess();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The channel type is a system property that the Extend stub reads. Clearing it stops a
        // 531 or 710 test from changing how the next test launches.
        System.clearProperty("quicksdk.channelType");
    }

    // Static fields of the app start fresh, as in a new process.
    private static void newProcess() throws Exception {
        // uinfo goes back to null and the two flags go back to false. Field.set unboxes false for
        // boolean fields. Tests also call this partway through to act as a process restart while
        // the activity stays alive.
        for (String name : new String[] {"uinfo", "splashStarted", "isFirstUse"}) {
            Field field = xiyou_app.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("uinfo") ? null : false);
        }
    }

    /**
     * Gives 10 seconds. Each round sleeps 10 ms and then runs the main looper, which executes work
     * posted from HotUpdate's thread and the stubs' delayed answers. When the deadline passes, the
     * assertion fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Reads the private gameEngine field. Reflection errors become an AssertionError, so the
     * lambdas passed to waitFor need no checked exceptions.
     */
    private static EgretGameEngine engine(xiyou_app activity) {
        try {
            Field field = xiyou_app.class.getDeclaredField("gameEngine");
            field.setAccessible(true);
            return (EgretGameEngine) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // Launched as Android's launcher does, then through hot update and login into startGame.
    private static ActivityController<xiyou_app> start() throws InterruptedException {
        ActivityController<xiyou_app> controller = Robolectric.buildActivity(xiyou_app.class).setup();
        // The engine gets a view only once startGame has run, so this wait covers the background
        // download and the stub login posted to the main looper.
        waitFor(() -> engine(controller.get()).game_engine_get_view() != null);
        return controller;
    }

    // The game's script calling a runtime interface.
    private static void send(xiyou_app activity, String name, String message) throws Throwable {
        // Finds the object registered under that name and invokes its callback(String).
        // setAccessible lets the call through even if the implementing class is not public.
        Object runtimeInterface = engine(activity).runtimeInterfaces.get(name);
        Method callback = runtimeInterface.getClass().getMethod("callback", String.class);
        callback.setAccessible(true);
        try {
            callback.invoke(runtimeInterface, message);
        } catch (InvocationTargetException e) {
            // Rethrows the app's own exception instead of the reflection wrapper, so assertThrows
            // sees the NumberFormatException itself.
            throw e.getCause();
        }
    }

    private static boolean logged(String text) {
        // Only log entries under the tag ZZZTAG count, and a match on part of the message is
        // enough.
        return ShadowLog.getLogsForTag("ZZZTAG").stream().anyMatch(item -> item.msg.contains(text));
    }

    private static void click(int button) {
        // Presses a button on the newest dialog, then runs the main looper so work the click
        // posted has finished before the test asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Holds the version response to check the loading screen, then follows the whole start through
     * to the splash image being removed.
     */
    @Test
    public void startsThroughHotUpdateAndLogin() throws Exception {
        // The request now blocks in the handler until countDown, so the views below are checked
        // while the update is still pending.
        served = new CountDownLatch(1);
        ActivityController<xiyou_app> controller = Robolectric.buildActivity(xiyou_app.class).setup();
        xiyou_app activity = controller.get();
        DownLoadProgressBar bar = activity.findViewById(R.id.bar);
        assertNotNull(activity.findViewById(R.id.updata_tx));
        served.countDown();
        waitFor(() -> engine(activity).game_engine_get_view() != null);

        // The server sends a Content-Length, so total > 0 and the last read gives out.size() ==
        // total. For example, for a body of L bytes, L * 100 / L = 100.
        assertEquals(100, bar.getProgress());
        assertTrue(logged("登陆成功"));
        EgretGameEngine engine = engine(activity);
        // After a successful update the loader URL is empty and the update URL is the one from the
        // version file.
        assertEquals("", engine.options.get("egret.runtime.loaderUrl"));
        assertEquals(updateUrl, engine.options.get("egret.runtime.updateUrl"));
        assertTrue(engine.loadingView instanceof GameLoadingView);
        // The five are the names this class sends to: sendToNative, RuntimeInterface, updateRole,
        // showRecharge and changliang.
        assertEquals(5, engine.runtimeInterfaces.size());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine view sits under the splash image, and the image is gone 2500 ms later,
        // leaving only the engine.
        assertSame(engine.game_engine_get_view(), content.getChildAt(0));
        assertTrue(content.getChildAt(1) instanceof ImageView);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(1, content.getChildCount());
    }

    /**
     * An unparsable version file and an unreachable host must both fall back to the same bundled
     * zip.
     */
    @Test
    public void failedHotUpdateLoadsBundledZip() throws Exception {
        // JSONObject throws on this text, so HotUpdate hands over error.
        versionFile = "not json";
        EgretGameEngine badJson = engine(start().get());
        // Nothing listens on port 1, so the connection fails and gives error as well.
        System.setProperty("xiyou.updateHost", "http://127.0.0.1:1/");
        EgretGameEngine noServer = engine(start().get());
        for (EgretGameEngine engine : new EgretGameEngine[] {badJson, noServer}) {
            assertEquals("game_code_1.0.12.zip", engine.options.get("egret.runtime.loaderUrl"));
            assertEquals("", engine.options.get("egret.runtime.updateUrl"));
        }
    }

    /**
     * Covers three cases: the dialog's positive button, its negative button, and a launch where
     * overlays are already allowed.
     */
    @Test
    public void asksForOverlayPermission() throws Exception {
        xiyou_app activity = start().get();
        // Positive must open the overlay settings screen for this package with request code 1.
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
        assertEquals("package:com.soldaren.xiyou", started.intent.getDataString());
        assertEquals(1, started.requestCode);

        // Declining starts nothing and leaves the activity running.
        xiyou_app declined = start().get();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(declined).peekNextStartedActivityForResult());
        assertFalse(declined.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        start();
        // With overlays allowed, no new dialog appears, so the newest dialog is still the one from
        // before.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The reply carries the UID that the User stub made up at login.
     */
    @Test
    public void sendToNativeRepliesWithSignedInUid() throws Throwable {
        xiyou_app activity = start().get();
        send(activity, "sendToNative", "uid?");
        assertEquals("sendToJS=" + User.getInstance().userInfo.getUID(), engine(activity).received.get(0));

        // With uinfo back to null, a second uid? sends nothing more, so only the first reply stays
        // in received.
        newProcess();
        send(activity, "sendToNative", "uid?");
        assertEquals(1, engine(activity).received.size());
    }

    @Test
    public void runtimeInterfaceAnswersTheGame() throws Throwable {
        xiyou_app activity = start().get();
        send(activity, "RuntimeInterface", "hello");
        assertEquals("EgretInterface=A message from runtime", engine(activity).received.get(0));
    }

    @Test
    public void updateRoleReportsTheRole() throws Throwable {
        xiyou_app activity = start().get();
        // Each query field lands in the role that the User stub keeps, and the server name comes
        // back as S1.
        send(activity, "updateRole", ROLE);
        GameRoleInfo role = User.getInstance().gameRoleInfo;
        assertEquals("A|7|100|3|12|P|9|S1", String.join("|", role.gameRoleName, role.gameRoleID,
                role.gameBalance, role.vipLevel, role.gameUserLevel, role.partyName, role.serverID, role.serverName));
        assertFalse(User.getInstance().isCreate);

        send(activity, "updateRole", ROLE.replace("isCreate=1", "isCreate=0"));
        assertTrue(User.getInstance().isCreate);
    }

    /**
     * Reports a role first so its GameRoleInfo can be checked as the object handed to Payment.pay.
     */
    @Test
    public void showRechargeSendsAnOrder() throws Throwable {
        xiyou_app activity = start().get();
        send(activity, "updateRole", ROLE);
        // Here the marker follows ext instead of servername. The order's extrasParams is expected
        // as e1, without it.
        send(activity, "showRecharge", "productName=元宝&goodsID=g6&count=60&amount=6&" + ROLE.replace("end123456end123456end", "")
                + "&callbackUrl=http://127.0.0.1/pay&ext=e1end123456end123456end");
        OrderInfo order = Payment.getInstance().orderInfo;
        // Only the shape of the order ID is pinned: 32 lowercase hex digits.
        assertTrue(order.cpOrderID.matches("[0-9a-f]{32}"));
        assertEquals("元宝|g6|60|6|http://127.0.0.1/pay|e1", String.join("|", order.goodsName, order.goodsID,
                "" + order.count, "" + order.amount, order.callbackUrl, order.extrasParams));
        assertSame(User.getInstance().gameRoleInfo, Payment.getInstance().roleInfo);
        // The Payment stub posts onFailed to the main looper, so it must run before the failure
        // log can exist.
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("支付失败:pay failed,cpOrderID:" + order.cpOrderID));
    }

    /**
     * Neither a message with no fields nor one with a count that is not a number may reach
     * Payment.pay.
     */
    @Test
    public void showRechargeRejectsBadMessages() throws Throwable {
        xiyou_app activity = start().get();
        // Payment is a singleton, so an order left by an earlier test would otherwise defeat the
        // assertNull below.
        Payment.getInstance().orderInfo = null;
        // A message without any of the fields is expected to return quietly, with no exception.
        send(activity, "showRecharge", "x");
        assertThrows(NumberFormatException.class, () -> send(activity, "showRecharge",
                "productName=p&goodsID=g&count=many&amount=6&callbackUrl=u&ext=eend123456end123456end"));
        assertNull(Payment.getInstance().orderInfo);
    }

    /**
     * 1 must set FLAG_KEEP_SCREEN_ON on the window and 0 must clear it. The mask isolates that one
     * bit.
     */
    @Test
    public void changliangKeepsTheScreenOn() throws Throwable {
        xiyou_app activity = start().get();
        send(activity, "changliang", "1");
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        send(activity, "changliang", "0");
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
    }

    /**
     * onKeyDown must consume back and ask first. Cancel keeps both the game and the engine
     * running, and confirm finishes the activity and stops the engine.
     */
    @Test
    public void backKeyAsksBeforeQuitting() throws Exception {
        xiyou_app activity = start().get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals("running", engine(activity).state);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals("stopped", engine(activity).state);

        // Back during loading: the engine was never started, so quitting leaves it in created.
        served = new CountDownLatch(1);
        xiyou_app loading = Robolectric.buildActivity(xiyou_app.class).setup().get();
        loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(loading.isFinishing());
        assertEquals("created", engine(loading).state);
        // Releases the held request and waits for its result, so the background thread ends inside
        // this test.
        served.countDown();
        waitFor(() -> engine(loading).game_engine_get_view() != null);
    }

    /**
     * Fires the notifiers that the app registered with the QuickSDK stub, one by one, on a single
     * activity.
     */
    @Test
    public void sdkNotifiersReachTheApp() throws Exception {
        xiyou_app activity = start().get();
        assertTrue(logged("初始化成功"));
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "n2"));
        assertTrue(logged("切换账号成功"));

        // Exit success must finish the activity.
        QuickSDK.getInstance().exitNotifier.onSuccess();
        assertTrue(activity.isFinishing());

        // Logout must relaunch xiyou_app in a new task and kill the current process.
        QuickSDK.getInstance().logoutNotifier.onSuccess();
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(xiyou_app.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Checks that lifecycle calls reach the Sdk stub and that pause and resume change the engine's
     * state.
     */
    @Test
    public void lifecycleReachesSdkAndEngine() throws Exception {
        // Sdk is a singleton whose list grows across tests, so it is emptied before counting.
        Sdk.getInstance().calls.clear();
        served = new CountDownLatch(1);
        // Pausing while the update is held leaves the engine in created, because it has not
        // started yet.
        ActivityController<xiyou_app> loading = Robolectric.buildActivity(xiyou_app.class).setup().pause();
        assertEquals("created", engine(loading.get()).state);
        served.countDown();
        waitFor(() -> engine(loading.get()).game_engine_get_view() != null);

        ActivityController<xiyou_app> controller = start();
        controller.pause();
        assertEquals("paused", engine(controller.get()).state);
        controller.resume();
        assertEquals("running", engine(controller.get()).state);
        controller.pause().stop().restart().newIntent(new Intent());
        // Called directly with request code 1, the same code used for the overlay request.
        controller.get().onActivityResult(1, 0, null);
        // Only the first six calls are pinned in order. The later ones are checked just for
        // presence.
        assertEquals("[onCreate, init, onCreate, onStart, onResume, onPause]", Sdk.getInstance().calls.subList(0, 6).toString());
        assertTrue(Sdk.getInstance().calls.containsAll(List.of(
                "onStop", "onRestart", "onNewIntent", "onActivityResult 1")));
    }

    /**
     * With the default channel 0, GameVersion.xml in external storage survives. With channel 531
     * it is deleted at launch and again at destroy.
     */
    @Test
    public void channel531DeletesGameVersionFile() throws Exception {
        // External storage must count as mounted before the file can be created there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File versionFile = new File(Environment.getExternalStorageDirectory(), "GameVersion.xml");
        assertTrue(versionFile.createNewFile());
        start().destroy();
        assertTrue(versionFile.exists());

        System.setProperty("quicksdk.channelType", "531");
        ActivityController<xiyou_app> controller = start();
        assertFalse(versionFile.exists());
        // The file is recreated so the destroy below is shown to delete it as well.
        assertTrue(versionFile.createNewFile());
        controller.destroy();
        assertFalse(versionFile.exists());
    }

    /**
     * With channel 710, the first launch opens no splash and destroying it kills the process.
     * After a restart, the first launch opens SplashActivity once.
     */
    @Test
    public void channel710OpensSplashAfterFirstUse() throws Exception {
        System.setProperty("quicksdk.channelType", "710");
        ActivityController<xiyou_app> first = start();
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        first.destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Clears the kill from the first launch so the later wasKilled check sees only what
        // follows.
        ShadowProcess.clearKilledProcesses();
        // Only static fields are reset, so whatever the first launch kept outside them still marks
        // it as used.
        newProcess();
        ActivityController<xiyou_app> later = start();
        Intent splash = shadowOf(later.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // A third launch in the same process, with statics not reset, must not open the splash
        // again.
        assertNull(shadowOf(start().get()).getNextStartedActivity());
        later.destroy();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Builds the splash from the intent the app sent and checks that it finishes only after
        // 2500 ms have passed.
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertFalse(splashActivity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(splashActivity.isFinishing());
    }
}
