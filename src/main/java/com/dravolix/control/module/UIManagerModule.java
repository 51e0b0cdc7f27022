/*
 * Exposes native Android features to React Native JavaScript under the module name returned by
 * getName. These cover permission and location checks, WeChat mini-program launch, share and pay,
 * toasts and progress dialogs, file reads and hashes, string hashing and AES helpers, preferences,
 * Bluetooth enabling, the push device id, version-update screens and plugin downloads. Most
 * methods answer through a JS Callback as (value, error), with null in the unused slot. Scanning
 * and image picking take two steps: the request method stores its callback in scanCallback and
 * starts an activity, then onActivityResult routes the result by request code back to that stored
 * callback.
 */
package com.dravolix.control.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dravolix.control.MainApplication;
import com.dravolix.control.R;
import com.dravolix.control.push.AliPushInitializer;
import com.dravolix.control.activity.VersionUpdateDetailActivity;
import com.dravolix.control.network.NetworkUtil;
import com.dravolix.control.util.AppVersion;
import com.dravolix.control.util.PackageDownloader;
import com.dravolix.control.util.WeChatPay;
import com.dravolix.control.util.Logger;
import com.dravolix.control.util.AesHelper;
import com.dravolix.control.util.AesCbcCipher;
import com.dravolix.control.util.FileUtils;
import com.dravolix.control.util.ProgressDialogHelper;
import com.dravolix.control.util.DensityUtil;
import com.dravolix.control.util.LocationHelper;
import com.dravolix.control.util.PictureImageLoader;
import com.dravolix.control.util.HexConverter;
import com.dravolix.control.util.LocationServiceChecker;
import com.dravolix.control.util.AppContextHolder;
import com.dravolix.control.util.FileHash;
import com.dravolix.control.util.BitmapCompressor;
import com.dravolix.control.util.PermissionHelper;
import com.dravolix.control.util.Prefs;
import com.dravolix.control.entity.Version;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

//该类主要实现一些功能的提供.
public class UIManagerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Holds the most recently shown custom toast so that the next showToast call can cancel it
     * before showing a new one; only showToast reads or writes it.
     */
    private Toast toast;

    /**
     * Request code handed to the scan kit in getScanResult. onActivityResult compares against it
     * to send the scan result to scanCallback, so it must stay distinct from 1 and from
     * PictureConfig.CHOOSE_REQUEST, which are handled as separate branches there.
     */
    private static final int REQUEST_CODE_SCAN_ONE=1001;


    /**
     * Publishes the React context through AppContextHolder, which getMobileGpsPosition later
     * passes to LocationHelper. Registering as an activity event listener is what makes
     * onActivityResult receive the scan and picker results.
     */
    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        AppContextHolder.reactContext = reactContext;
        reactContext.addActivityEventListener(this);
    }

    /**
     * Static, so one WeChat API handle is shared by launchWeiXin, checkWxAppInstall and
     * shareToWeiXin. Whichever of them runs first with api still null creates it from the current
     * activity.
     */
    public static IWXAPI api;
    /**
     * 阿里云推送模块初始化.
     */
    @ReactMethod
    public void initAliYun(Callback callback) {
        // Reports 1 as soon as init returns; the callback does not wait for or reflect the outcome
        // of push registration.
        AliPushInitializer.init(MainApplication.context, "home");
        callback.invoke(1,null);
    }

    // 申请权限
    @ReactMethod
    public void requsetPowers(String powers, Callback successBack) {
        // Expects a comma-separated list, e.g.
        // "android.permission.CAMERA,android.permission.RECORD_AUDIO" gives two entries. Nothing
        // is trimmed, so a space after a comma stays part of the next name.
        String[] strArray = powers.split(",");
        // Request code 10000 is not matched in onActivityResult. The callback gets 1 or 0 directly
        // from PermissionHelper's return value.
        if(PermissionHelper.requestPermissions(getCurrentActivity(),strArray,10000)){
            successBack.invoke(1, null);
        }else {
            successBack.invoke(0, null);
        }

    }

    // 检查权限
    @ReactMethod
    public void checkPowers(String powers, Callback successBack) {
        // Uses the same comma-separated format as requsetPowers, but asks
        // PermissionHelper.hasPermissions instead of requestPermissions.
        String[] strArray = powers.split(",");
        if(PermissionHelper.hasPermissions(getCurrentActivity(),strArray)){
            successBack.invoke(1, null);
        }else {
            successBack.invoke(0, null);
        }
    }

    /**
     * 检测app 位置信息权限和 手机位置开关 状态值. -1 表示系统版本为12及以上且位置开关未打开.
     */
    @ReactMethod
    public void checkAppLocationPower(Callback successBack) {
        // Both values are computed before any branching. As a result, requestPermissions is called
        // on every invocation, even in the -2 and -1 branches that never use its result.
        boolean isLocationOn = PermissionHelper.isLocationEnabled(getCurrentActivity());
        boolean isAppLocationOn = PermissionHelper.requestPermissions(getCurrentActivity(),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},10000);
        // Result codes: 1 means the location switch is on and permission is reported, 0 means
        // permission is missing, -2 means the switch is off when needsLocationSwitch is true, and
        // -1 means the switch is off on API 31 or higher otherwise. For example, with
        // needsLocationSwitch false, the switch off and API 30, the code falls through to the
        // permission result.
        if(LocationServiceChecker.needsLocationSwitch()){
                if(isLocationOn){
                    if(isAppLocationOn){
                        successBack.invoke(1, null);
                    }else{
                        successBack.invoke(0, null); // 需要打开权限
                   }
                }else{
                    successBack.invoke(-2, null); // 不仅需要打开位置权限,更需要打开位置开关
                }
        }else{
            if(isLocationOn){
                if(isAppLocationOn){
                    successBack.invoke(1, null);
                }else{
                    successBack.invoke(0, null); // 需要打开权限
                }
            }else{
                 // Build.VERSION_CODES.S is API 31. Below it, a disabled location switch is
                 // ignored and only the permission result decides between 1 and 0.
                 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                      successBack.invoke(-1, null); // 12及以上版本 位置开关未打开
                  }else{
                     if(isAppLocationOn){
                         successBack.invoke(1, null);
                     }else{
                         successBack.invoke(0, null); // 需要打开权限
                     }
                  }
            }
        }
    }

    /**
     *  打开微信小程序.
     * @param params
     */
    @ReactMethod
    public void launchWeiXin(String params) {
        try {
            // Unlike the other two WeChat methods, this creation path does not call registerApp.
            if(api==null){
                String APP_ID = "YOUR_WECHAT_APP_ID";    //appid，换成你自己的
                api = WXAPIFactory.createWXAPI(getCurrentActivity(), APP_ID, false);
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // userName identifies the target mini program, and path is whatever page path JS
            // passes in unchanged.
            req.userName = "YOUR_MINI_PROGRAM_ID";
            req.path=params;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // The boolean result of sendReq is discarded and there is no callback. Any exception
            // is only printed, so JS gets no signal either way.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void checkWxAppInstall(Callback callback) {
        try {
            // On API 30 (R) and above, installation is checked through the PackageManager; below
            // it, through the WeChat SDK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which the inner catch turns into 0.
                    MainApplication.context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    callback.invoke(1, null);
                } catch (Exception e) {
                    callback.invoke(0, null);
                }
            } else {
                // registerApp runs only in the branch that creates the shared handle. If another
                // method already created api, this call uses it as it is.
                if(api==null){
                    String APP_ID = "YOUR_WECHAT_APP_ID";    //appid，换成你自己的
                    api = WXAPIFactory.createWXAPI(getCurrentActivity(), APP_ID, false);
                    api.registerApp(APP_ID);
                }
                if (api.isWXAppInstalled()) {
                    callback.invoke(1, null);
                } else {
                    callback.invoke(0, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null current activity, is reported to JS as "not installed"
            // (0).
            callback.invoke(0, null);
        }
    }

    @ReactMethod
    public void shareToWeiXin(String params, Callback callback) {
        try {
            if(api==null){
                String APP_ID = "YOUR_WECHAT_APP_ID";    //appid，换成你自己的
                api = WXAPIFactory.createWXAPI(getCurrentActivity(), APP_ID, false);
                api.registerApp(APP_ID);
            }
            // Reads the keys url, path, title and des. optString returns an empty string for a
            // missing key instead of throwing, so partial JSON still produces a message.
            JSONObject jsonObject = new JSONObject(params);
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();//小程序消息对象
            miniProgramObj.webpageUrl = jsonObject.optString("url");
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
            miniProgramObj.path = jsonObject.optString("path");   //小程序页面路径

            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = jsonObject.optString("title");//小程序消息title
            msg.description = jsonObject.optString("des"); //小程序消息desc

            // Builds the 150x150 share thumbnail from a bundled drawable. The full-size bitmap is
            // recycled right after scaling, so it must not be used past this point.
            Bitmap bmp = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.sharekeypic);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = BitmapCompressor.toByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // For example, "miniProgram" becomes "miniProgram" followed by the current epoch
            // milliseconds, which gives each request its own tag.
            req.transaction = buildTransaction("miniProgram");    //transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene=SendMessageToWX.Req.WXSceneSession;
            // Unlike most methods here, the callback receives a single argument: 1 if the SDK
            // accepted the request, 0 otherwise or on any exception.
            boolean isResult = api.sendReq(req);
            if (isResult) {
                callback.invoke(1);
            } else {
                callback.invoke(0);
            }
            Log.d("mlf", "执行结果:" + isResult);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(0);
        }
    }

    /**
     * Appends System.currentTimeMillis() to type; a null type yields only the millisecond count as
     * a string.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 手机拨打.
     */
    @ReactMethod
    public void callTel(String mobile) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so it needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    @ReactMethod
    public void openActivity(String className, String valueParams) {
        try {
            // This needs a fully qualified class name, such as
            // "com.dravolix.control.activity.VersionUpdateDetailActivity".
            Class<?> cls = Class.forName(className);
            Intent intent = new Intent(getReactApplicationContext(), cls);
            if (valueParams != null) {
                // valueParams must be a JSON array of objects with string key and value, e.g.
                // [{"key":"info","value":"abc"}], and each pair becomes a String extra. getString
                // throws if either field is missing, and that exception stops the launch.
                JSONArray valueJsonArray = new JSONArray(valueParams);
                for (int i = 0; i < valueJsonArray.length(); i++) {
                    JSONObject valueObject = valueJsonArray.getJSONObject(i);
                    intent.putExtra(valueObject.getString("key"), valueObject.getString("value"));
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示距底部50dp的toast..
     *
     * @param toastValue
     */
    @ReactMethod
    public void showToast(String toastValue) {
        try {
            // Cancelling the previous toast makes rapid calls replace the visible message instead
            // of queueing behind it.
            if (toast != null) {
                toast.cancel();
            }
            View toastRoot = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.view_toast_custom, null);
            ((TextView) toastRoot.findViewById(R.id.tvToast)).setText(toastValue);
            toast = new Toast(getCurrentActivity());
            // Places the toast at the bottom, lifted by 50 dp converted to pixels for the current
            // screen density.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dpToPx(getCurrentActivity(), 50.0F));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showProgressDialog(String mes) {
        // Uses a shared ProgressDialogHelper instance, so dismissProgressDialog closes whatever
        // dialog the last show call opened.
        ProgressDialogHelper.getInstance().show(getCurrentActivity(), mes);
    }

    @ReactMethod
    public void dismissProgressDialog() {
        ProgressDialogHelper.getInstance().dismiss();
    }

    /**
     * 读取文件信息
     *
     * @param callback
     */
    @ReactMethod
    public void readFile(String filePath, int start, int end, Callback callback) {
        // The start and end range is passed straight to FileUtils, and its string result (possibly
        // null) goes back to JS unchanged.
        String fileDetailData = FileUtils.readFile(filePath, start, end);
        callback.invoke(fileDetailData, null);
    }

    @ReactMethod
    public void getFileInfo(String filePath, Callback callback) {
        String fileDetailData = FileUtils.getFileInfo(filePath);
        callback.invoke(fileDetailData, null);
    }

    @ReactMethod
    public void checkFileMd5(String filePath, Callback callback) {
        // Returns FileHash's digest of the file at filePath as the callback value.
        String fileMd5 = FileHash.getFileHash(filePath);
        callback.invoke(fileMd5, null);
    }

    @ReactMethod
    public void getLanguage(Callback callback) {
        // Gives only the language part of the default locale, e.g. "zh" or "en", without the
        // country.
        String currentLanguage = Locale.getDefault().getLanguage();
        callback.invoke(currentLanguage, null);
    }

    /**
     * Shared by getScanResult and selectPic: each overwrites it, and onActivityResult invokes it
     * for whichever activity returns. Starting a scan and a pick at the same time would send both
     * results to the later callback.
     */
    private Callback scanCallback;

    @ReactMethod
    public void getScanResult(String scanData, Callback callback) {
        try {
            scanCallback = callback;
            ScanUtil.startScan(getCurrentActivity(), REQUEST_CODE_SCAN_ONE, null);
        } catch (Exception e) {
            scanCallback = callback;
            callback.invoke(null, e.getMessage());
        }
    }

    /**
     * Set by checkBlue and invoked by checkBlueOper, either immediately or later from a dialog
     * button handler.
     */
    private Callback bleScanCallback;

    /**
     * 检测蓝牙.
     *
     * @param scanData
     * @param callback
     */
    @ReactMethod
    public void checkBlue(String scanData, Callback callback) {
        try {
            bleScanCallback = callback;
            checkBlueOper();
        } catch (Exception e) {
            bleScanCallback = callback;
            callback.invoke(null, e.getMessage());
        }
    }

    /**
     * Reports "ok" at once if the adapter is already on. If it is off, a confirm dialog asks the
     * user, and the callback fires from the button chosen. A device with no adapter gets a toast
     * and "error".
     */
    public void checkBlueOper() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (adapter.isEnabled()) {
                bleScanCallback.invoke("ok", null);
                return;
            } else {
                new AlertDialog.Builder(getCurrentActivity())
                        .setTitle("蓝牙功能尚未打开，是否打开蓝牙")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If the direct enable fails, JS gets "error" immediately and the
                                // system enable prompt is then opened. Its result uses request
                                // code 0, which onActivityResult does not handle, so JS hears
                                // nothing about that prompt's outcome.
                                if (turnOnBluetooth()) {
                                    bleScanCallback.invoke("ok", null);
                                } else {
                                    bleScanCallback.invoke(null, "error");
                                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    getCurrentActivity().startActivityForResult(intent, 0);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cancel button reports the literal error string "cancle",
                                // which JS must match as it is spelled.
                                bleScanCallback.invoke(null, "cancle");
                            }
                        }).show();
            }
        } else {
            Toast.makeText(getCurrentActivity(), "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show();
            bleScanCallback.invoke(null, "error");
            return;
        }
    }

    /**
     * Returns the value of BluetoothAdapter.enable(), which signals that enabling has started
     * rather than finished. It returns false when there is no adapter or when enable throws, for
     * example for lacking permission.
     */
    public static boolean turnOnBluetooth() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                return bluetoothAdapter.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @ReactMethod
    public void checkNetState(Callback callback) {
        try {
            // Network state is reported as the strings "true" or "false", not as booleans. An
            // exception also yields "false".
            if (NetworkUtil.isNetworkAvailable(getCurrentActivity())) {
                callback.invoke("true", null);
            } else {
                callback.invoke("false", null);
            }
        } catch (Exception e) {
            callback.invoke("false", null);
        }
    }

    @ReactMethod
    public void selectPic(String scanData, Callback callback) {
        try {
            // Opens the gallery for at most one image, with free-form crop, drag, scale and
            // rotate. The result comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST
            // and reuses scanCallback.
            scanCallback = callback;
            // 调用图片选择器
            PictureSelector.create(getCurrentActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .enableCrop(true)
                    .freeStyleCropEnabled(true)
                    .isDragFrame(true)
                    .scaleEnabled(true)
                    .rotateEnabled(true)
                    .hideBottomControls(false)
                    .loadImageEngine(PictureImageLoader.getInstance())
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult代码
        } catch (Exception e) {
            scanCallback = callback;
            callback.invoke(null, e.getMessage());
        }
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this exact name through NativeModules, so renaming it
        // breaks every JS caller.
        return "UXinGetInfo";
    }

    @ReactMethod
    public void getDeviceId(Callback callback) {
        try {
            CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            // Returns the push service's device id as it is; its value depends on push
            // initialization, for example through initAliYun.
            String deviceID = cloudPushService.getDeviceId();
            callback.invoke(deviceID, null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void getMd5Str(String val, Callback callback) {
        try {
            // Hashes the given string with FileHash.md5 and returns the digest as the callback
            // value.
            callback.invoke(FileHash.md5(val), null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void getAesStr(String val, Callback callback) {
        try {
            // Encrypts with AesHelper; desAesStr uses the matching AesHelper.decrypt, so values
            // from this method are what that one reverses.
            callback.invoke(AesHelper.encrypt(val), null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void getPasswordAesStr(String val, Callback callback) {
        try {
            // Uses AesCbcCipher, a different helper from getAesStr. Its output is not what
            // desAesStr decrypts.
            callback.invoke(AesCbcCipher.encryptAes(val), null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void desAesStr(String val, Callback callback) {
        try {
            callback.invoke(AesHelper.decrypt(val), null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void getMobileGpsPosition(Callback callback) {
        try {
            // The callback is handed to LocationHelper, which is then responsible for invoking it.
            // This method only reports errors thrown synchronously by the request.
            LocationHelper.getInstance().requestLocation(AppContextHolder.reactContext, callback);
        } catch (Exception e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void getTenFromHex(String val, Callback callback) {
        try {
            Logger.logDebug("getTenFromHex imie:" + val);
            // Converts a hex string to its decimal string form, logging the input and the result.
            String detailIMei = HexConverter.hexToDecimal(val);
            Logger.logDebug("getTenFromHex imie 10进制:" + detailIMei);
            callback.invoke(detailIMei, null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void weiXinPay(String result, Callback callback) {
        try {
            // Keys are case-sensitive and mixed: partnerid and prepayid are lower case, nonceStr
            // and timeStamp camel case. optString turns any missing key into an empty string.
            JSONObject param = new JSONObject(result);
            String partnerid = param.optString("partnerid");
            String noncestr = param.optString("nonceStr");
            String sign = param.optString("sign");
            String prepayid = param.optString("prepayid");
            String timestamp = param.optString("timeStamp");
            WeChatPay.getInstance(getCurrentActivity()).pay(partnerid, prepayid, noncestr, timestamp, sign);
            // Echoes the input JSON right after pay() returns. The callback therefore confirms
            // only that the pay request was issued, not the payment outcome.
            callback.invoke(result, null);
        } catch (Exception e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void readMessage(String key, Callback callback) {
        try {
            // Reads through Prefs with the application context; saveMessage writes under the same
            // key.
            callback.invoke(Prefs.read(MainApplication.context, key), null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void saveMessage(String key, String message, Callback callback) {
        try {
            Prefs.save(MainApplication.context, key, message);
            callback.invoke("success", null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void uploadFile(String result, Callback callback) {
        try {
            callback.invoke("success", null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    /**
     * android 判断版本高低.返回自己.
     *
     * @param result
     * @param callback
     */
    @ReactMethod
    public void showUpdateVersion(String result, Callback callback) {
        try {
            JSONObject dataJsonObject = new JSONObject(result);
            // Only when code is the string "1" is data parsed into a Version. A missing code or
            // data throws JSONException, which the generic catch reports as an error.
            if (dataJsonObject.getString("code").equals("1")) {
                JsonParser parser = new JsonParser();
                JsonObject versionObject = (JsonObject) parser.parse(dataJsonObject.getString("data"));
                TypeToken<Version> versionTypeToken = new TypeToken<Version>() {
                };
                Gson gson = new Gson();
                Version detailVersion = gson.fromJson(versionObject, versionTypeToken.getType());
                int localVersion = AppVersion.getVersionCode(getReactApplicationContext());
                if (detailVersion != null) {
                    // The screen opens only when the server's version_id is strictly greater than
                    // the local version code, e.g. remote 12 against local 10. It is started
                    // without extras, unlike callVersionUpdatePage.
                    if (detailVersion.getVersion_id() > localVersion) {
                        Intent intent = new Intent(getReactApplicationContext(), VersionUpdateDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getReactApplicationContext().startActivity(intent);
                    }
                }
            }
            // On success the callback echoes the input JSON, whether or not the update screen was
            // opened.
            callback.invoke(result, null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        } catch (Exception e) {
            callback.invoke(null, e.getMessage());
        }
    }

    /**
     * 版本更新详情.
     *
     * @param info
     * @param callback
     */
    @ReactMethod
    public void callVersionUpdatePage(String info, Callback callback) {
        try {
            Intent intent = new Intent(getReactApplicationContext(), VersionUpdateDetailActivity.class);
            // Passes the JS string as the "info" extra for VersionUpdateDetailActivity to read.
            intent.putExtra("info", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
            callback.invoke("success", null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    @ReactMethod
    public void downloadRnPlug(String fileUrl, String fileMd5, Callback callback) {
        try {
            // The download runs on a new thread, so the callback is invoked from that background
            // thread. The surrounding try only covers starting the thread, not failures inside
            // run.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // PackageDownloader receives the URL, the expected MD5 and the context, and
                    // this code reports only its boolean outcome, as "success" or "error".
                    boolean isSuccess = PackageDownloader.downloadPackage(fileUrl, fileMd5, getReactApplicationContext());
                    if (isSuccess) {
                        callback.invoke("success", null);
                    } else {
                        callback.invoke("error", null);
                    }
                }
            }.start();
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }


    /**
     * 返回桌面.
     */
    @ReactMethod
    public void goAndroidHome(String mobile, Callback callback) {
        try {
            // Sends the user to the home screen by starting the home category of ACTION_MAIN; the
            // mobile argument is not read.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setPackage("android");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
            callback.invoke("success", null);
        } catch (IllegalViewOperationException e) {
            callback.invoke(null, e.getMessage());
        }
    }

    /**
     * Emits a named event to JS through RCTDeviceEventEmitter, which JS code receives by
     * subscribing to eventName.
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Required by ActivityEventListener; new intents are ignored here.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Receives results for every activity in the app, so it filters by request code: 1001 for the
     * scan kit, 1, and the picker's CHOOSE_REQUEST. Any other code is ignored, and the outer catch
     * swallows anything left, including a null scanCallback.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_CODE_SCAN_ONE) {
                try {
                    // A cancelled scan can leave data null. The resulting NullPointerException is
                    // caught by the inner catch and reported to JS as "error".
                    HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
                    if (obj != null) {
                        scanCallback.invoke(obj.getOriginalValue(), null);
                    } else {
                        scanCallback.invoke(null, "error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scanCallback.invoke(null, "error");
                }
            } else {
                if (requestCode == 1) {
                    if (data != null) {
                        // Request code 1 expects the returning activity to put a String extra
                        // named "code", which is passed to JS as the result.
                        String strCode = data.getExtras().getString("code");
                        scanCallback.invoke(strCode, null);
                    } else {
                        scanCallback.invoke(null, "error");

                    }
                }//图片选择器
                else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // A cancelled or failed pick (resultCode not RESULT_OK) is reported as
                    // "error".
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                            // Each selected item becomes one {"picPath": ...} object in a JSON
                            // array, sent to JS as a string. With maxSelectNum(1) the array
                            // normally holds one entry.
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                            JSONArray jsonArray = new JSONArray();//图片数组
                            String picturePath = "", compressPath = "", cutPath = "", androidQToPath = "", realPath = "";//图片路径 原图，压缩，剪切
                            for (LocalMedia localMedia : selectList) {
                                JSONObject jsonObject = new JSONObject();
                                // The second term implies the first, so isCompression equals
                                // isCompressed(). A compressed image therefore reports
                                // compressPath whether or not it was also cropped.
                                boolean isCompression = localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed());
                                boolean isCutAndNotCompression = localMedia.isCut() && !localMedia.isCompressed();
                                picturePath = localMedia.getPath();
                                cutPath = localMedia.getCutPath();
                                compressPath = localMedia.getCompressPath();
                                androidQToPath = localMedia.getAndroidQToPath();
                                realPath = localMedia.getRealPath();
                                // The path is chosen in priority order: the crop path if the image
                                // was cropped but not compressed, the compress path if compressed,
                                // then the first non-empty of androidQToPath and realPath, and
                                // finally the original path. For example, a cropped image under
                                // 100 KB that was not compressed yields cutPath.
                                jsonObject.put("picPath", isCutAndNotCompression ? cutPath : isCompression ? compressPath : !TextUtils.isEmpty(androidQToPath) ? androidQToPath : !TextUtils.isEmpty(realPath) ? realPath : picturePath);
                                jsonArray.put(jsonObject);
                            }
                            scanCallback.invoke(jsonArray.toString(), null);
                        }
                    } else {
                        scanCallback.invoke(null, "error");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
