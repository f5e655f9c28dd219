/*
 * Hosts a Java application manager inside an Android activity. onCreate binds the manager to this
 * activity, sets up the window and the option menu, loads the devices, features and charge
 * library, and asks for a MIDlet launcher when no MIDlet is loaded. Lifecycle callbacks are passed
 * on to the manager and to FeatureManager. The back key opens an exit dialog whose listeners
 * either clear isShownExit or tear everything down through safeExit. The static hostActivity is
 * shared state that the system-service getters read, so it must be set by onCreate or setActivity
 * before they are called.
 */
package com.cn.quademex.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cn.quademex.R;
import com.cn.quademex.plugin.cz.Gift;
import com.cn.quademex.plugin.cz.LTCharge;
import com.cn.quademex.util.AndroidActivityProxy;
import com.cn.quademex.util.PlatformRequestListener;
import com.cn.velnelin.chargelib.ChargeListActivity;
import com.gamemenu.engine.SDK;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * 包含Java虚拟机的Activity
 * 
 */
public class JoyLibActivity extends Activity implements AndroidActivityProxy,
        PlatformRequestListener, Handler.Callback {

    /**
     * Log tag used by this class, except the charge-list result log, which uses its own tag.
     */
    public static final String LOG_TAG = "DroidLib";

    /**
     * 虚拟机最小堆内存.
     */
    private static final int MIN_HEAP_SIZE = 12 * 1024 * 1024;

    /**
     * 虚拟机堆内存分配系数.
     */
    private static final float TARGET_HEAP_UTILIZATION = 0.75f;

    /**
     * 根视图的id
     */
    private static final int ROOT_VIEW_ID = 0x2F44308A;

    /**
     * Cancelled in safeExit together with notification id 0xFE.
     */
    public static final int RUNNING_NOTIFICATION_ID = 0xFF;

    /**
     * Set on every onCreate, unlike hostActivity, so it points at the newest instance;
     * getHostActivity and the default menu items read it.
     */
    public static JoyLibActivity curJoyAct;

    /**
     * 设置Android应用程序运行的媒体资源路径,默认为空,即使用classpath根目录下的资源.这样可以实现从外部动态加载应用资源.
     */
    public static String RES_PATH;

    /**
     * 应用程序的宿主Activity.
     */
    public static Activity hostActivity;

    /**
     * Android程序中的String资源对象.
     */
    private static Resources libResource;

    /**
     * Java Application Manger.用于管理应用程序生命周期，以及外部资源的加载.
     */
    JavaApplicationManager jam = JavaApplicationManager.getInstance();

    /**
     * Single root container, built by the first changeContentView call and reused after that; each
     * later view replaces its children, not the container. It stays null until then, so
     * forceRefreshWindow needs changeContentView to run first.
     */
    private FrameLayout frameLayout;

    /**
     * 当前的表现层.
     */
    private View currentView;

    /**
     * 是否已经显示过退出对话框.
     */
    boolean isShownExit = false;

    /**
     * Fields added through registerEditText; changeContentView hides the soft keyboard for each
     * one before it swaps views. Entries are never removed.
     */
    private ArrayList<EditText> editTexts = new ArrayList<EditText>();

    /**
     * Built in the instance initializer, so it is bound to the looper of the thread that
     * constructs the activity, and it takes this activity as its callback.
     */
    private final Handler handler;

    {
        handler = new Handler(this);
    }

    /**
     * 预留的通知构造,当前为空.
     */
    private void buildNotification() {
    }

    /**
     * @return 当前的JoyLibActivity.
     */
    public static JoyLibActivity getHostActivity() {
        return curJoyAct;
    }

    /**
     * @return the libResource.
     */
    public static Resources getLibResource() {
        return libResource;
    }

    /**
     * Kill掉后台进程.
     */
    private void killBackgroundProcess() {
        // Reads hostActivity, so a host must be set before onLowMemory runs.
        final ActivityManager activityManager = (ActivityManager) hostActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();
        final int myPid = Process.myPid();
        for (final ActivityManager.RunningAppProcessInfo info : procList) {
            // Skips this process and any process at service importance or above. Only less
            // important processes are killed.
            if (info.pid == myPid || info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                continue;
            }
            Process.killProcess(info.pid);
            Log.d(LOG_TAG, "Kill background process:" + info.processName
                    + " pid:" + info.pid);
        }
    }

    /**
     * The container is built on the calling thread, but the swap is posted to the handler. It runs
     * later on the handler's thread, so a caller cannot assume the view is shown when this method
     * returns.
     */
    public void changeContentView(final View view) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(hostActivity);
            frameLayout.setBackgroundColor(Color.BLACK);
            frameLayout.setId(ROOT_VIEW_ID);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);

            frameLayout.setLayoutParams(param);
        }
        this.handler.post(new Runnable() {
            public void run() {
                // 收起键盘
                InputMethodManager inputMethodManager = (InputMethodManager) hostActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                for (EditText editText : editTexts) {
                    inputMethodManager.hideSoftInputFromWindow(editText
                            .getWindowToken(), 0);
                }
                // Removing all children first keeps exactly one view in the container.
                // FeatureManager gets event 3 before setContentView and event 2 after it, each
                // time with the container as argument.
                frameLayout.removeAllViews();
                frameLayout.addView(view);
                currentView = view;

                FeatureManager.onEvent(3, frameLayout);
                hostActivity.setContentView(frameLayout);
                FeatureManager.onEvent(2, frameLayout);
                // Focus is requested after the view is attached, so key events go to the new view.
                view.requestFocus();
            }
        });
    }

    /**
     * postInvalidate may be called from any thread; frameLayout must already exist, so
     * changeContentView has to run first.
     */
    public void forceRefreshWindow() {
        frameLayout.postInvalidate();

    }

    /**
     * @return the hostActivity
     */
    public Activity getActivity() {
        // Falls back to this activity while hostActivity is unset, for example after onDestroy has
        // cleared it.
        return (hostActivity != null) ? hostActivity : this;
    }

    public AudioManager getAudioManager() {
        return (AudioManager) (hostActivity
                .getSystemService(Context.AUDIO_SERVICE));
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) (hostActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * 获取当前的表现层.
     * 
     * @return 当前的表现层.
     */
    public View getCurrentView() {
        return currentView;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public LocationManager getLocationManager() {
        return (LocationManager) (hostActivity
                .getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Returns 0 when there is no meta-data, when the key is missing or when the package lookup
     * fails. It uses this activity's package manager, while getManifestMetaValue uses
     * hostActivity's.
     */
    public int getManifestMetaIntValue(String key) {
        int ret = 0;
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                ret = bundle.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(LOG_TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * 获取配置在清单文件中的资源ID标识.
     * 
     * @param key
     *            资源Key
     * @return 资源key的值
     */
    public String getManifestMetaValue(String key) {
        // Returns null when there is no meta-data bundle, when the key is absent or when the
        // lookup fails; a failure is only logged.
        String ret = null;
        try {
            ApplicationInfo ai = hostActivity.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                ret = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(LOG_TAG, e.getMessage());
        }
        return ret;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) (hostActivity
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * @see com.cn.quademex.util.AndroidActivityProxy#getTelephonyManager()
     */
    public TelephonyManager getTelephonyManager() {
        return (TelephonyManager) (hostActivity
                .getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Returning false leaves each message to the Handler's own handleMessage; Runnables posted by
     * changeContentView run without passing through here.
     */
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 初始化Activity.
     */
    public void initActivity() {
        // 设置分配内存系数
        VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);
        // Sets a 12 MB minimum heap and a 0.75 target heap utilization on the Dalvik runtime.
        VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
        // 构造后台提示信息
        buildNotification();
        // 设置窗口属性
        hostActivity.getWindow().setBackgroundDrawable(null);

        // 常亮
        hostActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the screen on and hides the status bar. requestWindowFeature below must come
        // before any setContentView, which here happens only in the task that changeContentView
        // posts.
        hostActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 不显示标题栏
        hostActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The guard adds the default Exit and About items only once, so a repeated onCreate does
        // not duplicate them; they act on the latest instance.
        if (OptionMenuManager.isEmpty()) {
            OptionMenuManager
                    .addOptionMenuItem(new com.cn.quademex.util.OptionMenuItem() {

                        public int getId() {
                            return 64161;
                        }

                        public String getString() {
                            return "退出";
                        }

                        public void onSelect() {
                            getHostActivity().showExit();
                        }
                    });
            OptionMenuManager
                    .addOptionMenuItem(new com.cn.quademex.util.OptionMenuItem() {

                        public int getId() {
                            return 64160;
                        }

                        public String getString() {
                            return "About";
                        }

                        public void onSelect() {
                            getHostActivity().showAbout();
                        }
                    });
        }
    }

    /**
     * 初始化Java Application Manger.
     */
    public void initJAM() {
        // 绑定Activity与JAM,便于JAM对UI的底层控制
        jam.setJoyLibActivity(this);
        Log.d(LOG_TAG, "Bind Activity success.");
        // Platform requests from the manager come back to this activity's platformRequest.
        jam.setPlatformRequestListener(this);

        // 初始化RMS.RMS为JAM本地持久化机制
        jam.initRMS(hostActivity);
        // RMS is set up with hostActivity, so onCreate sets hostActivity before it calls initJAM.
        Log.d(LOG_TAG, "RMS initilized complete.");
    }

    /**
     * @see com.cn.quademex.util.AndroidActivityProxy#makeToast(java.lang.String, int)
     */
    public void makeToast(String msg, int duration) {
        // Uses this activity as the context, not hostActivity.
        Toast.makeText(this, msg, duration).show();
    }

    /**
     * @see Activity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FeatureManager gets event 4 with every result Intent, null included, before the request
        // code is checked.
        FeatureManager.onEvent(4, data);

        Log.d(LOG_TAG, "onActivityResult:" + requestCode + "|" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
        case 3:
            // For request codes 1 and 3, a null result Intent is ignored. A "ChargeResult" extra that
            // does not parse as an int is only printed.
            if (null != data) {
                Bundle bundle = data.getExtras();
                Object result = bundle.get("ChargeResult");

                try {
                    LTCharge.getInstance().setResultCode(Integer.parseInt(result.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;

        // Charge-list results are only logged.
        case ChargeListActivity.REQUEST_CODE_CHARGELIST:
            Log.d("JoyLibActivity", resultCode + "");
            break;

        case LTCharge.REVIEW_REQUEST_CODE:
            if (resultCode == RESULT_OK && null != data) {
                // A positive review result adds the GOLD extra as a gift; when the extra is
                // missing, 0 is added.
                new Gift().addGift(data.getIntExtra("GOLD", 0));
            }
            break;

        default:
            break;
        }

    }

    /**
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(LOG_TAG, "Configuration changed.");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Android程序构造方法
     * 
     * @param icicle
     *            应用程序启动参数
     */
    @Override
    protected void onCreate(Bundle icicle) {
        // Only an instance created while no host is set calls super.onCreate and becomes
        // hostActivity. A later instance runs the rest of the setup against the existing host.
        if (hostActivity == null) {
            super.onCreate(icicle);
            hostActivity = this;
        }
        // Updated on every call, so getHostActivity returns the newest instance even when
        // hostActivity is an older one.
        curJoyAct = this;
        Log.d(LOG_TAG, "OnCreate.");
        try {

            // On a fresh launch icicle is null, so this call throws, the message is printed and
            // RES_PATH keeps its previous value. If the key is absent, RES_PATH becomes null.
            RES_PATH = icicle.getString("RES_BASE");
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
        // initJAM runs first, so the manager is bound to this activity and RMS is set up before
        // the window, devices, features and charge library are loaded.
        initJAM();
        initActivity();
        DeviceManager.loadDevice(hostActivity);
        Log.d(LOG_TAG, "DeviceManager.loadDevice(this);");
        VirtualDeviceManager.loadVirtualDevice(hostActivity);
        FeatureManager.initFeatures(hostActivity);
        // LTCharge gets the host before its library is initialized.
        LTCharge.hostActivity = hostActivity;
        LTCharge.getInstance().initLTChargeLibrary();
        // 当前没有加载MIDlet时,请求MIDlet Launcher
        if (jam.getCurrentMIDlet() == null) {
            Log.d(LOG_TAG, "No current MIDlet load. Start to request MIDlet Launcher.");
            // When the manager already holds a MIDlet, for example after the activity is recreated
            // in the same process, no launcher is requested.
            jam.requestMIDletLauncher();
        }

    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // 该方法不能保证被调用
        super.onDestroy();
        // An activity made again in this process is then the host, and calls super.onCreate.
        if (hostActivity == this) {
            hostActivity = null;
        }
        Log.d(LOG_TAG, "OnDestroy.");
    }

    /**
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK press, with repeat count 0, opens the exit dialog and is consumed;
        // repeats and all other keys go to the default handling.
        boolean ret = true;
        // 退出事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExit();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * @see android.app.Activity#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        // 清理后台进程
        killBackgroundProcess();
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items that OptionMenuManager handles stop here; all others fall through to the default
        // handling.
        if (OptionMenuManager.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The manager is told after the system pause; onResume mirrors this with notifyResumed.
        jam.notifyPaused();

        Log.d(LOG_TAG, "OnPause.");
    }

    /**
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionMenuManager.onPrepareOptionsMenu(menu);
        // Returning true lets the menu be shown after OptionMenuManager has filled it.
        return true;
    }

    /**
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(LOG_TAG, "OnRestart.");
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        jam.notifyResumed();
        FeatureManager.resumeFeatures();
        // frameLayout is null until the first changeContentView, so a resume before that skips the
        // redraw.
        if (frameLayout != null) {
            frameLayout.invalidate();
        }
        Log.d(LOG_TAG, "OnResume.");
    }

    /**
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        Log.d(LOG_TAG, "OnStart.");
        super.onStart();
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Features are stopped here and resumed in onResume, not in onStart.
        FeatureManager.stopFeatures();
        Log.d(LOG_TAG, "OnStop.");
    }

    /**
     * 请求播放器执行本地程序.
     * 
     * @param url
     *            请求地址,支持http://与tel:开头的地址.
     */
    public boolean platformRequest(String url)
            throws ConnectionNotFoundException {
        // Only plain http URLs take this branch, and they do not open the URL; SDK.onShowMore runs
        // instead. A tel: URL opens the dialer with the number filled in but does not place the
        // call; for example, "tel:123" starts ACTION_DIAL and returns true. Any other URL, https
        // included, is logged and throws ConnectionNotFoundException.
        if (url.startsWith("http://")) {
            SDK.onShowMore();
        } else if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else {
            // 暂不支持
            Log.w(LOG_TAG, "Not supported " + url);
            throw new ConnectionNotFoundException(url);
        }
        return true;
    }

    public void registerEditText(EditText editText) {
        // Duplicates are skipped by equality, so each field's keyboard is hidden once per swap.
        if (!this.editTexts.contains(editText)) {
            this.editTexts.add(editText);
        }
    }

    /**
     * 退出应用程序.
     */
    public void safeExit() {
        // Teardown runs in this order: notifications are cancelled, then features, device, virtual
        // device and menu items are destroyed, and then the activity finishes and the process
        // exits. DeviceManager.device and VirtualDeviceManager.virtualDevice must already be
        // loaded, as onCreate does.
        getNotificationManager().cancel(0xFE);
        getNotificationManager().cancel(RUNNING_NOTIFICATION_ID);
        // 释放资源
        FeatureManager.destroyFeatures();
        DeviceManager.device.onDestroy();
        VirtualDeviceManager.virtualDevice.onDestroy();
        OptionMenuManager.onDestroy();
        System.gc();
        finish();
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    /**
     * Lets an outer activity take the host role, so every service getter then uses that activity;
     * this overwrites any host set by onCreate.
     */
    public void setActivity(Activity hostActivity, Resources libResource) {
        JoyLibActivity.hostActivity = hostActivity;
        JoyLibActivity.libResource = libResource;

    }

    public void showExit() {
        // The flag blocks a second dialog while one is showing, and ExitCancelListener clears it.
        // The dialog cannot be cancelled, so it closes only through its two buttons.
        if (!isShownExit) {
            isShownExit = true;
            new AlertDialog.Builder(this).setMessage(R.string.exit_dialog)
                    .setPositiveButton(R.string.confirm, new ExitConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new ExitCancelListener(this))
                    .setCancelable(false).show();
        }
    }

    /**
     * Shows an About dialog with an empty message and no buttons.
     */
    public void showAbout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("About");
        builder.setMessage("");
        builder.create().show();
    }

}
