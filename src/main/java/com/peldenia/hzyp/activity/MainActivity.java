/*
 * Hosts the app's four tabs, runs the location lookup and handles the in-app update download.
 * onCreate binds the views, registers a local receiver for ACTION_UPDATE, restores the selected
 * tab and any tagged fragments, starts a one-shot AMap fix or asks for permission first, and then
 * queries Bmob for a newer version. Tab clicks go through changeBtnColor, which records selindex
 * and passes the fragments to showFragmentHideOthers. Updates run through mHandle: START_DOWNLOAD
 * either installs a cached APK or starts downFile, whose worker thread posts DOWNLOADING and
 * DOWNLOAD_COMPLETE back to the handler, which finally checks the MD5 before installing. Location
 * results go into static fields and are announced with an ACTION_REFRESH local broadcast.
 */
package com.peldenia.hzyp.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.Version;
import com.peldenia.hzyp.fragment.DiscoveryFragment;
import com.peldenia.hzyp.fragment.HomeFragment;
import com.peldenia.hzyp.fragment.MineFragment;
import com.peldenia.hzyp.fragment.NearFragment;
import com.peldenia.hzyp.payUtils.SharedPreferencesUtils;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.LogUtil;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.utils.StringUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the Tencent and the AMap location listener; both callbacks write the same static
 * location fields, but only an AMap client is created in this class.
 */
public class MainActivity extends BaseActivity implements TencentLocationListener, AMapLocationListener {
    @Bind(R.id.tv_home)
    TextView tvHome;
    @Bind(R.id.tv_near)
    TextView tvNear;
    @Bind(R.id.tv_discovery)
    TextView tvDiscovery;
    @Bind(R.id.tv_mine)
    TextView tvMine;

    /**
     * Index-aligned with selindex and the cases of changeBtnColor. The tags let onCreate find the
     * fragments that the FragmentManager re-attached after recreation.
     */
    String[] FRAGMENT_TAG = {"HomeFragment", "NearFragment", "DiscoveryFragment", "MineFragment"};
    private static final String PRV_SELINDEX = "PREV_SELINDEX";
    /**
     * Index of the visible tab, 0 to 3; it is saved under PRV_SELINDEX so that recreation reopens
     * the same tab.
     */
    private int selindex = 0;
    /**
     * Static so other classes can read the last fix. They hold 0 and empty strings until a
     * location callback succeeds.
     */
    public static double longitude;
    public static double latitude;
    public static String currentCity = "";
    public static String currentAddress = "";
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private NearFragment nearFragment;
    private DiscoveryFragment discoveryFragment;
    private MineFragment mineFragment;
    /**
     * Time in milliseconds of the back press that last showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    private long exitTime = 0;

    private static final int REQUEST_PERMISSIONS = 1000;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    /**
     * Percent last reported by downFile, used to skip messages for an unchanged percent. It is
     * reset to 0 whenever a download ends or the activity is destroyed.
     */
    private int lastProgress;
    private final int DOWNLOAD_COMPLETE = 10;
    private final int DOWNLOADING = 11;
    private static final int NOTIFICATION_ID = 1;
    public static final String ACTION_REFRESH = "action_refresh";
    public static final String ACTION_UPDATE = "action_update";
    /**
     * Read by the download loop on every chunk; while it is true the loop continues and
     * DOWNLOAD_COMPLETE is sent.
     */
    private boolean canDownload = true;
    /**
     * Message code built both by the ACTION_UPDATE receiver and by the update dialog; arg1 carries
     * the version code and obj the expected MD5.
     */
    public static final int START_DOWNLOAD = 9;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver mReceiver;
    /**
     * Set by START_DOWNLOAD. It names the file hzyp<versionCode>.apk for both the download and the
     * install lookup, so the two must see the same value.
     */
    private int versionCode;
    /**
     * Expected hash of the downloaded APK, checked by isExpectedApk before installing.
     */
    private String apkMd5;
    public static String rootPath;
    public static boolean isDownloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come before changeBtnColor below, which dereferences the four tab views.
        ButterKnife.bind(this);

        // Registered before the update check starts; onDestroy and exit unregister it.
        initBroadcast();

        fragmentManager = getFragmentManager();
        // After recreation the FragmentManager has already re-added the old fragments, so they are
        // looked up by tag; creating new ones instead would add a second copy next to the restored
        // ones.
        if (savedInstanceState != null) {
            selindex = savedInstanceState.getInt(PRV_SELINDEX, selindex);
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[0]);
            nearFragment = (NearFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[1]);
            discoveryFragment = (DiscoveryFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[2]);
            mineFragment = (MineFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[3]);
        }
        changeBtnColor(selindex);

        // Runtime permissions exist from API 23. Only ACCESS_COARSE_LOCATION decides whether to
        // ask, and onRequestPermissionsResult starts location once that entry is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 0);
            } else {
                initLocat();
            }
        } else {
            initLocat();
        }

        // The update check runs whatever the permission outcome.
        checkUpdate();
    }

    /**
     * 初始化定位信息
     */
    private void initLocat() {
        // Each call builds a new client with this activity as listener. With the single-shot
        // option, one result reaches onLocationChanged(AMapLocation) per start.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * The receiver runs on the main thread and only repackages the broadcast as a START_DOWNLOAD
     * message, so the broadcast and the update dialog reach the same handler code. A missing
     * versionCode extra becomes -1, and a missing md5 becomes a null obj.
     */
    private void initBroadcast() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(MainActivity.ACTION_UPDATE)) {
                    int versionCode = intent.getIntExtra("versionCode", -1);
                    String md5 = intent.getStringExtra("md5");
                    Message msg = new Message();
                    msg.what = START_DOWNLOAD;
                    msg.arg1 = versionCode;
                    msg.obj = md5;
                    mHandle.sendMessage(msg);
                    Log.e("j","l");
                }
            }
        };
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * All four tabs share this handler; any other id is ignored.
     */
    @OnClick({R.id.tv_home, R.id.tv_near, R.id.tv_discovery, R.id.tv_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                changeBtnColor(0);
                break;
            case R.id.tv_near:
                changeBtnColor(1);
                break;
            case R.id.tv_discovery:
                changeBtnColor(2);
                break;
            case R.id.tv_mine:
                changeBtnColor(3);
                break;
        }
    }

    /**
     * Sets selindex first so onSaveInstanceState stores the latest tab. Marks only the chosen tab
     * view as selected, creates that tab's fragment on its first visit, and passes the other
     * three, which may still be null, to be hidden. An index outside 0 to 3 changes only selindex.
     */
    private void changeBtnColor(int index) {
        selindex = index;
        switch (index) {
            case 0:
                tvHome.setSelected(true);
                tvNear.setSelected(false);
                tvDiscovery.setSelected(false);
                tvMine.setSelected(false);
                if (homeFragment == null) homeFragment = new HomeFragment();
                showFragmentHideOthers(FRAGMENT_TAG[0], homeFragment, nearFragment, discoveryFragment, mineFragment);
                break;
            case 1:
                tvNear.setSelected(true);
                tvHome.setSelected(false);
                tvDiscovery.setSelected(false);
                tvMine.setSelected(false);
                if (nearFragment == null) nearFragment = new NearFragment();
                showFragmentHideOthers(FRAGMENT_TAG[1], nearFragment, homeFragment, discoveryFragment, mineFragment);
                break;
            case 2:
                tvDiscovery.setSelected(true);
                tvHome.setSelected(false);
                tvNear.setSelected(false);
                tvMine.setSelected(false);
                if (discoveryFragment == null) discoveryFragment = new DiscoveryFragment();
                showFragmentHideOthers(FRAGMENT_TAG[2], discoveryFragment, homeFragment, nearFragment, mineFragment);
                break;
            case 3:
                tvMine.setSelected(true);
                tvHome.setSelected(false);
                tvNear.setSelected(false);
                tvDiscovery.setSelected(false);
                if (mineFragment == null) mineFragment = new MineFragment();
                showFragmentHideOthers(FRAGMENT_TAG[3], mineFragment, homeFragment, nearFragment, discoveryFragment);
                break;
        }
    }

    /**
     * Each hide and show is its own transaction committed asynchronously. Null entries in hides
     * are skipped, because those tabs have not been created yet.
     */
    private void showFragmentHideOthers(String tag, Fragment show, Fragment... hides) {
        for (Fragment fragment : hides) {
            if (fragment != null) {
                fragmentManager.beginTransaction().hide(fragment).commit();
            }
        }
        // A fragment that is not yet added is attached to ll_container under its tag, which is
        // what lets onCreate find it again after recreation.
        if (!show.isAdded()) {
            fragmentManager.beginTransaction().remove(show).commit();
            fragmentManager.beginTransaction().add(R.id.ll_container, show, tag).show(show).commit();
        } else {
            fragmentManager.beginTransaction().show(show).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the value is in the bundle that onCreate receives.
        outState.putInt(PRV_SELINDEX, selindex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == 0) {
            if (currentCity.equals("")) {
                Intent intent = new Intent(ACTION_REFRESH);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            longitude = tencentLocation.getLongitude();
            latitude = tencentLocation.getLatitude();
            currentCity = tencentLocation.getCity();
            currentAddress = tencentLocation.getStreetNo();

            LogUtil.d("lamp", "longitude=" + longitude+"---latitude="+latitude +",currentCity = " + currentCity);
            Log.e("lamp", "longitude=" + longitude+"---latitude="+latitude +",currentCity = " + currentCity);
        } else {
            LogUtil.e("lamp", "定位失败" + reason);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {// 此处的aMapLocation为返回的定位结果
        if (aMapLocation.getErrorCode() == 0) {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            currentCity = aMapLocation.getCity();
            currentAddress = aMapLocation.getPoiName();

            String city = MyApplication.getInstance().getStringValue("city");
            Intent intent = new Intent(ACTION_REFRESH);
            if (city.equals("")) {
                MyApplication.getInstance().setStringValue("city", currentCity);
                MyApplication.getInstance().setStringValue("lat", latitude + "");
                MyApplication.getInstance().setStringValue("lng", longitude + "");
                intent.putExtra("needSwitch", false);
            } else if (city.equals(currentCity)) {
                MyApplication.getInstance().setStringValue("city", currentCity);
                MyApplication.getInstance().setStringValue("lat", latitude + "");
                MyApplication.getInstance().setStringValue("lng", longitude + "");
                intent.putExtra("needSwitch", false);
            } else {
                intent.putExtra("needSwitch", true);
            }
            // Sent on every successful fix, unlike the Tencent callback.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            LogUtil.d("lamp", "longitude = " + longitude + ",latitude = " + latitude + ",currentCity = " + currentCity +
                    ",currentAddress = " + currentAddress);
        } else {
            // On failure the static fields keep their earlier values and no broadcast goes out.
            LogUtil.e("lamp", "定位失败" + aMapLocation.getErrorCode() + "," + aMapLocation.getErrorInfo());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is checked: location starts when coarse location is granted. The
        // results for the other permissions are not read, and a denial leaves location off.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the arrays are empty when the request was interrupted
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has now been granted.
                initLocat();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handling; exit decides, and false is returned whichever
        // branch exit takes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate. mlocationClient is null when initLocat
        // never ran, for example when permission was never granted.
        super.onDestroy();
        lastProgress = 0;
        isDownloading = false;
        broadcastManager.unregisterReceiver(mReceiver);
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * @Title: exit
     * @Description: 双击退出程序
     */
    public void exit() {
        // A second press within 2000 ms of the toast exits. Presses at 10000 and 11500 ms exit;
        // presses at 10000 and 12500 ms show the toast again and start a new window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // State is reset and the receiver removed here because System.exit ends the process
            // without waiting for onDestroy.
            lastProgress = 0;
            isDownloading = false;
            broadcastManager.unregisterReceiver(mReceiver);

            finish();
            System.exit(0);
        }
    }

    /**
     * Only delegates to checkRequest; it is called once, from onCreate.
     */
    private void checkUpdate() {
        checkRequest();
    }

    /**
     * Reads the Bmob table "Version" newest createdAt first and compares only that row. optInt
     * gives 0 when version_code is absent, so such a row never prompts. "check_date" is written on
     * success and failure alike. JSON and package lookup errors are dropped silently.
     */
    private void checkRequest() {
        BmobQuery<Version> query = new BmobQuery<>("Version");
        query.order("-createdAt");
        query.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray ary, BmobException e) {
                if (e == null) {
                    dismiss();
                    LogUtil.i("lamp", "查询成功：" + ary.toString());
                    SharedPreferencesUtils.putShareValue(MainActivity.this, "check_date", StringUtil.getCurYearAndMonth());
                    if (ary.length() > 0) {
                        try {
                            JSONObject obj = (JSONObject) ary.get(0);
                            PackageManager manager = getPackageManager();
                            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                            int localCode = info.versionCode;
                            // Example: an installed versionCode 5 and a row version_code 6 show
                            // the dialog; an installed 6 or higher shows nothing.
                            if (localCode < obj.optInt("version_code")) {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming builds the same START_DOWNLOAD message
                                                // as the ACTION_UPDATE receiver, with values read
                                                // from the row; a missing md5 becomes an empty
                                                // string through optString.
                                                Message msg = new Message();
                                                msg.what = START_DOWNLOAD;
                                                msg.arg1 = obj.optInt("version_code");
                                                msg.obj = obj.optString("md5");
                                                mHandle.sendMessage(msg);
                                            }
                                        }).setTitle("温馨提示").setMessage("检测到新版本，需要下载吗？").show();
                            }
                        } catch (JSONException |
                                PackageManager.NameNotFoundException e1) {

                        }
                    }
                } else {
                    SharedPreferencesUtils.putShareValue(MainActivity.this, "check_date", StringUtil.getCurYearAndMonth());
                }
            }
        });
    }

    /**
     * Posts notification NOTIFICATION_ID, the id the cancels use. The progress bar set afterwards first shows
     * on the next notify from a DOWNLOADING message.
     */
    private void showDownloadNotification() {
        // A new builder is created on each call, and mHandle keeps using this instance for
        // DOWNLOADING updates. It must run before downFile, whose messages and failure path use
        // builder and notificationManager.
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentTitle("下载");
        builder.setContentText("正在下载");
        notificationManager =
                (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        builder.setProgress(100, 0, false);
    }

    /**
     * Runs on a new thread and reports back only through handler messages. Progress is total * 100
     * / fileSize, e.g. 512000 of 2048000 bytes gives 25, and stays 0 when the server sends no
     * length. A message goes out only when that integer percent changes. Clearing canDownload
     * stops the loop and suppresses DOWNLOAD_COMPLETE. Any exception, an answer other than 200
     * among them, closes the file and connection, resets the download state, cancels the
     * notification and shows a toast.
     */
    public void downFile(final String httpUrl, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside try so the catch block can close them.
                HttpURLConnection connection = null;
                FileOutputStream outputStream = null;
                try {
                    URL url = new URL(httpUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        if (inputStream != null) {
                            // Written to the app's external files directory under the name the
                            // DOWNLOAD_COMPLETE handler looks up.
                            File file = getFile("hzyp" + versionCode + ".apk");
                            outputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int length = -1;
                            int total = 0;
                            int fileSize = connection.getContentLength();
                            int progress = 0;
                            while ((length = inputStream.read(buffer)) != -1) {
                                if (!canDownload) {
                                    break;
                                }
                                outputStream.write(buffer, 0, length);
                                total += length;
                                // The 100L widens the product to long, so files over 21474836
                                // bytes do not overflow int before the division.
                                progress = fileSize > 0 ? (int) (total * 100L / fileSize) : 0;
                                if (lastProgress != progress) {
                                    lastProgress = progress;
                                    Message msg = handler.obtainMessage();
                                    msg.what = DOWNLOADING;
                                    msg.arg1 = progress;
                                    handler.sendMessage(msg);
                                }
                            }
                            outputStream.close();
                            outputStream.flush();
                        }
                        inputStream.close();
                    } else {
                        throw new IOException("HTTP " + code);
                    }

                    if (canDownload) {
                        Message message = handler.obtainMessage();
                        message.what = DOWNLOAD_COMPLETE;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    try {
                        if (outputStream != null) outputStream.close();
                    } catch (IOException ignored) {
                    }
                    // disconnect also closes the connection's input stream
                    if (connection != null) connection.disconnect();
                    lastProgress = 0;
                    isDownloading = false;
                    // notificationManager was set by showDownloadNotification before this thread
                    // started.
                    notificationManager.cancel(NOTIFICATION_ID);
                    // toasts must be shown on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * getExternalFilesDir(null) is the app-specific external directory; downloads and the install
     * lookup both resolve names here.
     */
    private File getFile(String name) {
        return new File(getExternalFilesDir(null), name);
    }

    /**
     * Returns true only when an expected MD5 is known, the file exists, and the value matches
     * StringUtil.getMd5ByFile of the file. The comparison ignores case, so upper- and lower-case
     * hex both match. A missing value, missing file or FileNotFoundException rejects the file.
     */
    private boolean isExpectedApk(File file) {
        if (apkMd5 == null || apkMd5.isEmpty() || file == null || !file.isFile()) {
            return false;
        }
        try {
            return apkMd5.equalsIgnoreCase(StringUtil.getMd5ByFile(file));
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //文件作为数据源
        Uri uri = Uri.fromFile(file);
        // Below API 24 the plain file URI built above is passed unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // From Android 7 a file:// URI may not leave the app; the installer reads a content URI
            // of the provider declared in the manifest.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            // Without this flag the installer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The APK MIME type makes the system route the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        //跳转
        startActivity(intent);
    }

    /**
     * Built on the main thread with the default constructor, so it is bound to the main looper.
     * Every case runs on the UI thread, including messages posted from downFile's worker thread.
     */
    public Handler mHandle = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Resets the download state, then asks before installing. The APK is checked
                // against apkMd5 only after the user confirms. On a match the saved login flag and
                // login bean are cleared before the installer opens; on a mismatch the file is
                // deleted and a failure toast is shown.
                case DOWNLOAD_COMPLETE: {
                    lastProgress = 0;
                    isDownloading = false;
                    notificationManager.cancel(NOTIFICATION_ID);
                    new AlertDialog.Builder(MainActivity.this)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    File apk = getFile("hzyp" + versionCode + ".apk");
                                    if (isExpectedApk(apk)) {
                                        MyApplication.getInstance().setBooleanValue("is_login", false);
                                        MyApplication.getInstance().setLoginBean(null);
                                        installApk(apk);
                                    } else {
                                        apk.delete();
                                        Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setTitle("温馨提示").setMessage("下载已完成，需要安装吗？").show();
                    break;
                }
                // The bar is set before notify. The percent text is set after it, so it first
                // appears with the next DOWNLOADING message.
                case DOWNLOADING: {
                    builder.setProgress(100, msg.arg1, false);
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                    builder.setContentText("下载" + msg.arg1 + "%");
                    break;
                }
                // Stores versionCode and apkMd5, then looks for hzyp<versionCode>.apk in the
                // internal files directory. A found file whose MD5 equals msg.obj is installed at
                // once; a mismatch, or no such file, starts a download. Example: version 7 with a
                // matching hzyp7.apk installs without downloading. If reading the found file
                // throws FileNotFoundException, neither an install nor a download happens.
                case START_DOWNLOAD: {
                    versionCode = msg.arg1;
                    apkMd5 = msg.obj == null ? null : msg.obj.toString();
                    boolean needDownLoad = false;
                    File[] files = new File(getFilesDir().getAbsolutePath()).listFiles();
                    String v_name = "hzyp" + versionCode + ".apk";
                    File file = null;
                    if (files.length > 0) {
                        boolean exists = false;
                        for (File f : files) {
                            if (f.getName().equals(v_name)) {
                                exists = true;
                                file = f;
                                break;
                            }
                        }
                        if (exists) {
                            if (file != null) {
                                try {
                                    if (msg.obj.toString().equals(StringUtil.getMd5ByFile(file))) {
                                        needDownLoad = false;
                                        installApk(file);
                                    } else {
                                        needDownLoad = true;
                                    }
                                } catch (FileNotFoundException e) {

                                }
                            }
                        } else {
                            needDownLoad = true;
                        }
                    } else {
                        needDownLoad = true;
                    }

                    // isDownloading is set before the thread starts; the completion and failure
                    // paths clear it again.
                    if (needDownLoad) {
                        isDownloading = true;
                        Toast.makeText(MainActivity.this, "开始下载...", Toast.LENGTH_SHORT).show();
                        showDownloadNotification();
                        downFile(Constants.UPDATE_URL, mHandle);
                    }
                }
            }
        }

        ;
    };
}
