/*
 * Runs an Egret game engine inside an Activity and connects it to QuickSDK for login, role
 * reporting and payment. onCreate registers the SDK notifiers and starts the SDK. It then either
 * requests login at once with the packaged zip, or shows a loading layout where HotUpdate runs and
 * runGameAfterHotUpdate requests login and sets the load URLs. A successful login stores the user
 * id in static uinfo and calls startGame on the UI thread. startGame gives the engine its options,
 * registers the named callbacks that game script uses to report roles, open payments and toggle
 * screen-on, and swaps in the engine view. Lifecycle events go to the SDK, and to the engine only
 * once engineInited is true.
 */
package com.soldaren.xiyou.xiyou_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaren.xiyou.R;
import com.soldaren.xiyou.SplashActivity;
import com.soldaren.xiyou.utils.DownLoadProgressBar;
import com.soldaren.xiyou.utils.RegexUtil;
import com.soldaren.xiyou.utils.SPUtils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

import org.egret.egretframeworknative.engine.EgretGameEngine;

public class xiyou_app extends Activity {
    /**
     * Absolute path of the "egret" folder under internal storage, set in onCreate and passed to
     * the engine as egret.runtime.egretRoot.
     */
    private String egretRoot;
    /**
     * Set by setLoaderUrl or runGameAfterHotUpdate and read only in getGameOptions, so it must be
     * assigned before the login success callback reaches startGame.
     */
    private String loaderUrl;
    private String updateUrl;
    private String gameId;
    private EgretGameEngine gameEngine;
    /**
     * Static user id from the last successful login; stays null until then, and sendToNative sends
     * nothing while it is null.
     */
    private static String uinfo;
    private boolean bUsingPlugin = false;
    /**
     * Becomes true only in startGame after game_engine_init; it guards every engine pause, resume
     * and stop call so none reach an engine that was never started.
     */
    private boolean engineInited = false;
    protected static final String TAG = "xiyou_app";

    /**
     * Built by the updateRole callback and passed to every payment; it is null if showRecharge
     * runs before any updateRole message.
     */
    private GameRoleInfo roleInfo;
    /**
     * The window's android.R.id.content frame; it stays in place when setContentView swaps its
     * child, so it hosts the splash image and supplies the context for dialogs.
     */
    private static FrameLayout frameLayout;

    private static final String EGRET_ROOT = "egret";
    /**
     * Packaged game zip name, used as the default loaderUrl, as the fallback when hot-update data
     * fails, and as the publishZip option.
     */
    private static final String EGRET_PUBLISH_ZIP = "game_code_1.0.12.zip";
    /**
     * true selects the loading layout plus HotUpdate path in onCreate; false requests login
     * directly and loads the packaged zip.
     */
    private static boolean UseCustomHotUpdate = true;
    private HotUpdate hotUpdate = null;

    /**
     * Milliseconds the bg image stays over the engine view after startGame.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2500;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sdk.getInstance().onCreate(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Resolves to getFilesDir()/egret, for example /data/data/<package>/files/egret.
        egretRoot = new File(getFilesDir(), EGRET_ROOT).getAbsolutePath();
        gameId = "local";
        gameEngine = new EgretGameEngine();
        // The content frame exists before any layout is set, so this lookup works ahead of
        // setContentView.
        frameLayout = findViewById(android.R.id.content);

        //设置是否横竖屏
        QuickSDK.getInstance().setIsLandScape(false);

        // Notifiers are registered before init so the init result and every later login, logout,
        // pay and exit event reach the callbacks below.
        initQkNotifiers();
        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        Sdk.getInstance().onCreate(this);

        int channelType = Extend.getInstance().getChannelType();
        // For channel type 531, GameVersion.xml at the external storage root is removed here and
        // again in onDestroy.
        if (channelType == 531) {
            deleteFile(getSDPath() + "/GameVersion.xml");
        }
        LogZ("当前渠道号是：" + channelType);

        // Only these five channel types take part in the first-use and splash handling below.
        if(channelType==710||
           channelType==972||
           channelType==842||
           channelType==797||
           channelType==495
           ){
            LogZ("SDK第一次初始化没有成功");

            // The first launch on these channels only records the "isFirstUse" key. Every later
            // launch opens SplashActivity, at most once per process because splashStarted is static.
            if(!SPUtils.contains(this,"isFirstUse")){
                LogZ("first user");
                SPUtils.put(this,"isFirstUse","alerdyuse");
                isFirstUse=true;
            }else{
                LogZ("no use first");
                if(!splashStarted){
                    Intent intent2 = new Intent(this,SplashActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                    splashStarted=true;
                }
            }

        }

        if (!UseCustomHotUpdate) {
            //使用QuickSDK进行登陆
            User.getInstance().login(this);
            // Mode 0 falls to the default branch: loaderUrl becomes the packaged zip and updateUrl
            // becomes empty.
            setLoaderUrl(0);
        } else {
            //加载自定义加载页面
            setContentView(R.layout.loading_view);
            // HotUpdate receives this activity and gameId; the progress bar is attached only after
            // doLoadGame has been called.
            hotUpdate = new HotUpdate(this,gameId);
            hotUpdate.doLoadGame();
            DownLoadProgressBar progressBar = findViewById(R.id.bar);
            TextView updateText = findViewById(R.id.updata_tx);
            hotUpdate.setProgressBar(progressBar);
        }

    }

    /**
     * Static, so the value outlives a recreated activity for as long as the process lives.
     */
    private static boolean splashStarted;
    /**
     * Set only on the first launch of the listed channels; onDestroy then kills the whole process.
     */
    private static boolean isFirstUse;

    /**
     * Requests login first and assigns the URLs right after; startGame reads them only when the
     * LoginNotifier success callback runs. An argument of "error" gives loaderUrl =
     * EGRET_PUBLISH_ZIP and updateUrl = "". Any other value gives an empty loaderUrl with the
     * given updateUrl, the same loaderUrl as mode 2 of setLoaderUrl.
     */
    public void runGameAfterHotUpdate(String _updateUrl) {
        LogZ("runGameAfterHotUpdate _updateUrl=" + _updateUrl);
        User.getInstance().login(this);
        loaderUrl = "";
        updateUrl = _updateUrl;
        if (updateUrl.equals("error")) {
            LogZ("因为读取json出错，加载本地zip包");
            loaderUrl = EGRET_PUBLISH_ZIP;
            updateUrl = "";
        }
    }

    /**
     * Single-method callback type; each instance is registered with the engine under a name, and
     * game script invokes it with one string.
     */
    private interface IRuntimeInterface {
        void callback(String result);
    }

    /**
     * startGame calls this before game_engine_init, so all five callbacks are in place when the
     * game starts.
     */
    private void setInterfaces() {
        gameEngine.setRuntimeInterface("RuntimeInterface", new IRuntimeInterface() {
            @Override
            public void callback(String result) {
                Log.d(TAG, result);
                // Answers every RuntimeInterface call by sending the same fixed text back to the
                // EgretInterface function.
                gameEngine.callEgretInterface("EgretInterface", "A message from runtime");
            }
        });

        gameEngine.setRuntimeInterface("sendToNative", new IRuntimeInterface() {
            @Override
            public void callback(String result) {
                Log.d(TAG, result);
                // Acts as a request for the user id: the game gets a sendToJS reply only after a
                // successful login.
                if (uinfo != null) {
                    Log.v("ZZZTAG", "sendToJS=" + uinfo);
                    gameEngine.callEgretInterface("sendToJS", uinfo);
                }
            }
        });

        final Activity activity = this;
        gameEngine.setRuntimeInterface("updateRole", new IRuntimeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, message);
                Log.v("ZZZTAG", "updateRole=" + message);

                // The message must hold the fields in this order, each value read between its own
                // key and the next field's "&". For "gameRoleName=Hero&gameRoleID=7&…",
                // gameRoleName is "Hero" and gameRoleID is "7"; servername is read up to the fixed
                // end marker.
                String gameRoleName = RegexUtil.subString(message, "gameRoleName=", "&gameRoleID");
                String gameRoleID = RegexUtil.subString(message, "gameRoleID=", "&gameUserBalance");
                String gameUserBalance = RegexUtil.subString(message, "gameUserBalance=", "&vipLevel");
                String vipLevel = RegexUtil.subString(message, "vipLevel=", "&gameUserLevel");
                String gameUserLevel = RegexUtil.subString(message, "gameUserLevel=", "&partyName");
                String partyName = RegexUtil.subString(message, "partyName=", "&isCreate");
                String isCreate = RegexUtil.subString(message, "isCreate=", "&srvid");
                String serverID = RegexUtil.subString(message, "srvid=", "&servername");
                String serverName = RegexUtil.subString(message, "servername=", "end123456end123456end");

                roleInfo=new GameRoleInfo();
                roleInfo.setServerID(serverID);//服务器ID
                roleInfo.setServerName(serverName);//服务器名称
                roleInfo.setGameRoleName(gameRoleName);//玩家角色名
                roleInfo.setGameRoleID(gameRoleID);//角色ID
                roleInfo.setGameUserLevel(gameUserLevel);//角色等级
                roleInfo.setVipLevel(vipLevel);//vip等级
                roleInfo.setGameBalance(gameUserBalance);//游戏币余额
                roleInfo.setPartyName(partyName);//所属帮派
                // isCreate "1" passes false as the third argument; any other value passes true.
                if(isCreate.equals("1")){
                    User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                }else {
                    User.getInstance().setGameRoleInfo(activity, roleInfo, true);
                }

            }
        });

        gameEngine.setRuntimeInterface("showRecharge", new IRuntimeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, message);
                LogZ("message=" + message);
                // A null, empty or one-character message is ignored, so no order is built.
                if (message == null || message.length() <= 1) {
                    return;
                }
                //商品名(必须)
                String productName = RegexUtil.subString(message, "productName=", "&goodsID");
                //商品ID(必须)
                String goodsID = RegexUtil.subString(message, "goodsID=", "&count");
                //商品数量(必须)
                String count = RegexUtil.subString(message, "count=", "&amount");
                //商品金额(必须)
                String amount = RegexUtil.subString(message, "amount=", "&gameRoleName");
                //自定义URL
                String callbackUrl = RegexUtil.subString(message, "callbackUrl=", "&ext");
                //游戏拓展参数
                String ext = RegexUtil.subString(message, "ext=", "end123456end123456end");
                LogZ("PAY_URL=" + callbackUrl);
                LogZ("ext=" + ext);

                // The random UUID with its dashes removed is a 32-character hex string, unique per
                // call, used as the game-side order id.
                String out_trade_no = UUID.randomUUID().toString().replace("-", "");

                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(out_trade_no);//游戏厂商平台唯一订单号,必须
                orderInfo.setGoodsName(productName);//购买道具名称
                // count and amount must be decimal integer strings; for anything else parseInt
                // throws NumberFormatException and the payment is not started.
                orderInfo.setCount(Integer.parseInt(count));//道具数量
                orderInfo.setAmount(Integer.parseInt(amount));//购买道具的金额
                orderInfo.setGoodsID(goodsID);
                orderInfo.setExtrasParams(ext);
                orderInfo.setCallbackUrl(callbackUrl);
                // Uses the role from the most recent updateRole message, so roles must be reported
                // before recharges.
                Payment.getInstance().pay(activity, orderInfo,roleInfo);
            }
        });
        gameEngine.setRuntimeInterface("changliang", new IRuntimeInterface() {
            @Override
            public void callback(String message) {
                Log.v("ZZZTAG", "message=" + message);
                // Only "1" turns keep-screen-on on; any other value clears it.
                if (message.equals("1")) {
                    LogZ("常亮屏幕");
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    LogZ("非常亮屏幕");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

    }

    /**
     * 设置game-options
     */
    private HashMap<String, Object> getGameOptions() {
        // Collects the engine keys from the current fields; the returned map is built afresh on
        // each call.
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("egret.runtime.egretRoot", egretRoot);
        options.put("egret.runtime.gameId", gameId);
        options.put("egret.runtime.loaderUrl", loaderUrl);
        options.put("egret.runtime.updateUrl", updateUrl);
        options.put("egret.runtime.publishZip", EGRET_PUBLISH_ZIP);
        return options;
    }

    /**
     * 设定游戏资源加载路径。
     */
    private void setLoaderUrl(int mode) {
        // Mode 1 points both URLs at a remote host, mode 2 clears both, and 0 or any other value
        // takes the default.
        switch (mode) {
            default: {
                loaderUrl = EGRET_PUBLISH_ZIP;//加载资源包。
                updateUrl = "";//需要使用自定义版本管理机制时，开发者可以自己指定一个地址
                break;
            }
            case 1: {
                loaderUrl = "http://www.example.com/" + EGRET_PUBLISH_ZIP;//加载资源包。
                updateUrl = "http://www.example.com/";//需要使用自定义版本管理机制时，开发者可以自己指定一个地址
                break;
            }
            case 2: {
                loaderUrl = "";//通过版本管理加载资源包。
                updateUrl = "";
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //设置SDK onPause
        Sdk.getInstance().onPause(this);

        // Skips the engine while the loading layout is still showing.
        if (engineInited) {
            gameEngine.game_engine_onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置SDK onResume
        Sdk.getInstance().onResume(this);

        if (engineInited) {
            gameEngine.game_engine_onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //设置SDK onStop
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //设置SDK onStart
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //设置SDK onRestart
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Kills the process after a first-use launch, so the next launch starts fresh and reaches
        // the splash branch in onCreate.
        if(isFirstUse){
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Repeats the GameVersion.xml deletion from onCreate; it is not reached when the process
        // was killed just above.
        int channelType = Extend.getInstance().getChannelType();
        LogZ("channelType=" + channelType);
        if (channelType == 531) {
            deleteFile(getSDPath() + "/GameVersion.xml");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a confirm dialog and returns true so the key is consumed; every other key
        // goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("是否退出游戏")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The engine is stopped before finish only if it was started.
                            if (engineInited) {
                                LogZ("gameEngine.game_engine_onStop");
                                gameEngine.game_engine_onStop();
                            }
                            LogZ("finish()");
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //QuickSDK初始化
    private void initQkNotifiers() {

        // Each setter returns the QuickSDK instance, which lets all six notifiers be registered in
        // one chain.
        QuickSDK.getInstance()
                //注册初始化接口回调
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        LogZ("初始化成功");
                    }

                    @Override
                    public void onFailed(String message, String error) {
                        LogZ("初始化失败:" + message);
                    }
                })
                //为登录接口设置回调方法
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A null userInfo is ignored, so the game does not start.
                        if (userInfo != null) {
                            LogZ("登陆成功" +
                                    "\n\rUserID:  " + userInfo.getUID() +
                                    "\n\rUserName:  " + userInfo.getUserName());
                            // Stored before startGame so sendToNative can reply with it at once.
                            uinfo = userInfo.getUID();
                            // Run on the UI thread because startGame replaces the content view and
                            // adds views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startGame();

                                    // The game starts first; the overlay permission check comes
                                    // after it and shows a dialog that cannot be dismissed by
                                    // tapping outside.
                                    if (commonROMPermissionCheck(frameLayout.getContext()) == false) {
                                        new AlertDialog.Builder(frameLayout.getContext())
                                                .setTitle("提示")
                                                .setMessage("您的手机没有授予悬浮窗权限，请开启后再试")
                                                .setPositiveButton("现在去开启",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                requestAlertWindowPermission();
                                                            }
                                                        }).setNegativeButton("暂不开启", null)
                                                .show().setCancelable(false);
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onCancel() {
                        LogZ("取消登陆");

                    }

                    @Override
                    public void onFailed(String message, String error) {
                        LogZ("登陆失败:" + message);
                    }
                })
                //为注销接口设置监听
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        // 退出游戏
                        endGame("退出游戏");
                        LogZ("注销成功");
                    }

                    @Override
                    public void onFailed(String message, String error) {
                        LogZ("注销失败:" + message);
                    }
                })
                //为切换账号接口设置回调方法
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            LogZ("切换账号成功" +
                                    "\n\rUserID:  " + userInfo.getUID() +
                                    "\n\rUserName:  " + userInfo.getUserName());
                        }
                    }

                    @Override
                    public void onFailed(String message, String error) {
                        LogZ("切换账号失败:" + message);
                    }

                    @Override
                    public void onCancel() {
                        LogZ("取消切换账号");
                    }
                })
                //为支付接口设置监听
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        LogZ("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);

                    }

                    @Override
                    public void onFailed(String cpOrderID, String errorMsg, String extrasParams) {
                        LogZ("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + errorMsg);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        LogZ("支付取消，cpOrderID:" + cpOrderID);
                    }
                })
                //注册退出接口监听器。
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // Closes the activity once the SDK reports a successful exit.
                        finish();
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        LogZ("退出失败：" + code);
                    }
                });
    }


    /**
     * Opens the system overlay-permission screen for this package with request code 1; the result
     * reaches onActivityResult, which passes it to the SDK.
     */
    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }

    /**
     * Calls Settings.canDrawOverlays through reflection on API 23 and above. Below 23, or if
     * reflection throws, result stays true and the dialog is not shown.
     */
    private boolean commonROMPermissionCheck(Context context) {
        Boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= 23) {//低于23直接放行
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * Logs verbose messages under the ZZZTAG tag, the same tag used by several direct Log.v calls.
     */
    public static void LogZ(String msg) {
        Log.v("ZZZTAG", msg);
    }

    /**
     * Sets options, the loading view and the callbacks, then initializes the engine. That order
     * lets the engine see them all at init; engineInited is set before the view is shown.
     */
    public void startGame() {

        HashMap<String, Object> options = getGameOptions();
        gameEngine.game_engine_set_options(options);
        gameEngine.game_engine_set_loading_view(new GameLoadingView(frameLayout.getContext()));
        setInterfaces();

        gameEngine.game_engine_init(frameLayout.getContext());
        engineInited = true;
        // The engine view replaces whatever layout was shown, such as the loading layout.
        setContentView(gameEngine.game_engine_get_view());

            // The bg image sits on top of the engine view and is removed after
            // SPLASH_DISPLAY_LENGTH (2500 ms). This hides the engine's first frames.
            final ImageView imageView = new ImageView(this);
            Drawable drawable = getResources().getDrawable(R.drawable.bg);
            imageView.setImageDrawable(drawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(imageView);

            // 延时移除背景图
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // Wrapped in try/catch so a failure to remove the image is only logged
                        // rather than crashing the delayed task.
                        frameLayout.removeView(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, SPLASH_DISPLAY_LENGTH);

    }

    /**
     * Both branches do the same thing: launch a new xiyou_app in a new task, then kill the current
     * process so the game restarts from scratch.
     */
    public void endGame(String info) {
        Log.v("ZZZTAG", "退出游戏" + engineInited);
        if (!engineInited) {
            Log.v("ZZZTAG", "进来了");
            Intent intent = new Intent(this, xiyou_app.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());

        } else {
            Intent intent = new Intent(this, xiyou_app.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    // 获取SD卡根目录路径
    public String getSDPath() {
        File sdDir = null;// 定义文件
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断SD卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        // When storage is not mounted sdDir is null and String.valueOf returns the text "null", so
        // callers get a path such as "null/GameVersion.xml".
        return String.valueOf(sdDir);
    }

    // 删除指定路径的文件
    @Override
    public boolean deleteFile(String sPath) {
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            LogZ("删除成功");
            return file.delete();
        }
        return false;
    }
}
