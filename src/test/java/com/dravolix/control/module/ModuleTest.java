/*
 * Robolectric tests for UIManagerModule's React methods, driven the way JavaScript would call
 * them. Each callback appends its argument list to answers, and last reads the first argument of
 * the newest entry. setUp builds a React context on the test application, resumes a real
 * Robolectric activity in it, and takes the module from UIManagerPackage. As a result, permission
 * requests, started activities, dialogs and activity results all go through that activity, and
 * tests check them on its shadow or on the application's.
 */
package com.dravolix.control.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.dravolix.control.activity.VersionUpdateDetailActivity;
import com.dravolix.control.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The "UXinGetInfo" module as React Native joins it: made by the app's package, with a resumed activity. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTest {
    /**
     * Holds one entry per callback call, in call order; tests index into it to check both the
     * result slot and the error slot.
     */
    private final List<List<Object>> answers = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ReactApplicationContext reactContext;
    private Activity activity;
    private UIManagerModule module;

    @Before
    public void setUp() {
        reactContext = new ReactApplicationContext(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext.onHostResume(activity);
        module = (UIManagerModule) new UIManagerPackage().createNativeModules(reactContext).get(0);
    }

    /**
     * Used as the Callback through method references; the varargs keep their positions, so an
     * error answer is stored as (null, "error").
     */
    private void answer(Object... args) {
        answers.add(Arrays.asList(args));
    }

    private Object last() {
        // Throws when no callback has run yet, so tests that expect no answer check answers.size
        // instead.
        return answers.get(answers.size() - 1).get(0);
    }

    private Intent nextStarted() {
        // Robolectric records activities started from the application; each call removes one and
        // returns null when none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void initAliYunRegistersAndGetDeviceIdAnswersTheId() {
        // The callback has already run when initAliYun returns, answering 1, and getDeviceId then
        // gives a non-empty id.
        module.initAliYun(this::answer);
        assertEquals(1, last());
        module.getDeviceId(this::answer);
        assertTrue(((String) last()).length() > 0);
    }

    @Test
    public void requsetPowersAsksForMissingOnesAndCheckPowersSeesTheGrant() {
        // With CAMERA not granted, requsetPowers answers 0 and the shadow activity records a
        // request for exactly that permission.
        module.requsetPowers(Manifest.permission.CAMERA, this::answer);
        assertEquals(0, last());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        module.checkPowers(Manifest.permission.CAMERA, this::answer);
        assertEquals(0, last());
        // Granting through the shadow changes checkPowers from 0 to 1, and requsetPowers then
        // answers 1 as well.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        module.checkPowers(Manifest.permission.CAMERA, this::answer);
        assertEquals(1, last());
        module.requsetPowers(Manifest.permission.CAMERA, this::answer);
        assertEquals(1, last());
    }

    /**
     * Sets the location switch and both location permissions, fakes SDK_INT for a single call, and
     * returns the code the module answers.
     */
    private Object locationCode(int sdk, boolean switchOn, boolean granted) {
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLocationEnabled(switchOn);
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        int realSdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field; ReflectionHelpers overwrites it, and the finally block
        // restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            module.checkAppLocationPower(this::answer);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", realSdk);
        }
        return last();
    }

    @Test
    public void checkAppLocationPowerAnswersReady() {
        assertEquals(1, locationCode(35, true, true));
    }

    @Test
    public void checkAppLocationPowerCodesAcrossSdkLevelsAndSwitch() {
        // At level 35 a missing grant answers 0, and a switch that is off answers -1 even with the
        // grant.
        assertEquals(0, locationCode(35, true, false));
        assertEquals(-1, locationCode(35, false, true));
        // At level 29 a switch that is off answers -2 rather than -1, while a missing grant with
        // the switch on still answers 0.
        assertEquals(-2, locationCode(29, false, true));
        assertEquals(0, locationCode(29, true, false));
        // At level 22 the switch does not count: with it off, only the grant decides between 1 and
        // 0.
        assertEquals(1, locationCode(22, false, true));
        assertEquals(0, locationCode(22, false, false));
    }

    @Test
    public void weChatCallsReachTheSdk() {
        module.checkWxAppInstall(this::answer);
        // With no WeChat package on the test device, the install check answers 0.
        assertEquals(0, last());
        module.launchWeiXin("pages/index");
        // launchWeiXin leaves the SDK object in the module's static api field, which the share
        // call below also uses.
        assertNotNull(UIManagerModule.api);
        module.shareToWeiXin("{\"url\":\"https://example.com\",\"path\":\"p\",\"title\":\"t\",\"des\":\"d\"}", this::answer);
        // the SDK takes the request (1) even without WeChat; the log shows the thumbnail was built
        assertEquals(1, last());
        assertEquals("执行结果:true", ShadowLog.getLogsForTag("mlf").get(0).msg);
    }

    @Test
    public void weiXinPayEchoesTheOrderAndAsksForWeChat() {
        // The order JSON carries the fields the module reads; the callback echoes it back
        // unchanged.
        String order = "{\"partnerid\":\"p\",\"nonceStr\":\"n\",\"sign\":\"s\",\"prepayid\":\"w\",\"timeStamp\":\"1\"}";
        module.weiXinPay(order, this::answer);
        assertEquals(order, last());
        // Without WeChat installed, the module also shows this toast.
        assertEquals("未安装微信客户端,请安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callTelGoAndroidHomeAndOpenActivityStartIntents() {
        module.callTel("10086");
        Intent dial = nextStarted();
        // The dialer action only fills in the number and places no call, so no call permission is
        // involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        module.goAndroidHome("", this::answer);
        assertEquals("success", last());
        // goAndroidHome answers success and starts an intent with the home category.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        // openActivity takes a class name and a JSON array of key/value pairs, and each pair
        // becomes a string extra on the started intent.
        module.openActivity(VersionUpdateDetailActivity.class.getName(), "[{\"key\":\"info\",\"value\":\"v2\"}]");
        assertEquals("v2", nextStarted().getStringExtra("info"));
    }

    @Test
    public void showToastShowsTheTextInTheCustomView() {
        module.showToast("saved");
        // The toast uses the module's own layout, so the text is read from its tvToast view.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.dravolix.control.R.id.tvToast);
        assertEquals("saved", text.getText().toString());
    }

    @Test
    public void progressDialogShowsAndDismisses() {
        module.showProgressDialog("loading");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        module.dismissProgressDialog();
        // The latest dialog is still the one showProgressDialog created, so this checks that the
        // same dialog was hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readFileGetFileInfoAndCheckFileMd5() throws Exception {
        File file = new File(app.getFilesDir(), "a.txt");
        Files.write(file.toPath(), "hello world".getBytes("utf-8"));
        // Range 6 to 100 on the 11-byte "hello world" is cut to "world"; trim allows for a
        // trailing line break in the encoding.
        module.readFile(file.getPath(), 6, 100, this::answer);
        assertEquals("d29ybGQ=", ((String) last()).trim());
        module.getFileInfo(file.getPath(), this::answer);
        // size is 11, the byte length of the written text.
        assertEquals("{\"name\":\"a.txt\",\"size\":11}", last());
        module.checkFileMd5(file.getPath(), this::answer);
        assertEquals("5eb63bbbe01eeed093cb22bb8f5acdc3", last());
    }

    @Test
    public void getLanguageAndCheckNetState() {
        module.getLanguage(this::answer);
        // Robolectric's default locale is English.
        assertEquals("en", last());
        module.checkNetState(this::answer);
        // Network state is answered as the strings "true" and "false", not as booleans.
        assertEquals("true", last());
        // a device with no mobile radio
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        module.checkNetState(this::answer);
        assertEquals("false", last());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        module.checkNetState(this::answer);
        // A connected Wi-Fi network alone is enough to answer "true" again.
        assertEquals("true", last());
    }

    @Test
    public void getScanResultStartsTheScannerAndAnswersTheScan() {
        module.getScanResult("", this::answer);
        // Request code 1001 marks the scanner launch on the activity.
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        reactContext.onActivityResult(activity, 1001, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan("SN-42")));
        // An OK result carrying an HmsScan answers its text in the first slot and null in the
        // second.
        assertEquals(Arrays.asList("SN-42", null), answers.get(0));
    }

    @Test
    public void activityResultsForScanAndCodeRequests() {
        module.getScanResult("", this::answer);
        reactContext.onActivityResult(activity, 1001, Activity.RESULT_CANCELED, null);
        // A cancelled scan answers (null, "error").
        assertEquals(Arrays.asList(null, "error"), answers.get(0));
        reactContext.onActivityResult(activity, 1, Activity.RESULT_OK, new Intent().putExtra("code", "C7"));
        // Request code 1 answers on the stored callback as well, here with the "code" extra.
        assertEquals("C7", last());
        reactContext.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        // Without data, request code 1 answers (null, "error") too, as the third entry.
        assertEquals(Arrays.asList(null, "error"), answers.get(2));
    }

    /**
     * Builds a picked item whose candidate paths are fixed strings, so the answer shows which one
     * the module chose.
     */
    private static LocalMedia media(boolean cut, boolean compressed, String androidQ, String real) {
        LocalMedia media = new LocalMedia();
        media.setPath("path");
        media.setCut(cut);
        media.setCutPath("cut");
        media.setCompressed(compressed);
        media.setCompressPath("compress");
        media.setAndroidQToPath(androidQ);
        media.setRealPath(real);
        return media;
    }

    @Test
    public void selectPicOpensThePickerAndAnswersThePickedPath() {
        module.selectPic("", this::answer);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", started.intent.getComponent().getClassName());
        // The started intent must open the picker activity without it finishing immediately.
        assertFalse(Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get().isFinishing());
        reactContext.onActivityResult(activity, PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media(true, false, "q", "real")))));
        // With cut set and no compression, the cut path wins over the androidQ and real paths.
        assertEquals("[{\"picPath\":\"cut\"}]", last());
    }

    @Test
    public void pickedPathOrderOfPreference() {
        module.selectPic("", this::answer);
        reactContext.onActivityResult(activity, PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media(true, true, "q", "real"), media(false, false, "q", "real"),
                        media(false, false, "", "real"), media(false, false, "", "")))));
        // The items trace the order of preference: compress wins even over cut, then the androidQ
        // path, then the real path, and plain path only when androidQ and real are both empty.
        assertEquals("[{\"picPath\":\"compress\"},{\"picPath\":\"q\"},{\"picPath\":\"real\"},{\"picPath\":\"path\"}]", last());
        module.selectPic("", this::answer);
        reactContext.onActivityResult(activity, PictureConfig.CHOOSE_REQUEST, Activity.RESULT_CANCELED, null);
        // A cancelled pick answers (null, "error"), the second entry after the first pick's
        // answer.
        assertEquals(Arrays.asList(null, "error"), answers.get(1));
    }

    @Test
    public void checkBlueAnswersOkWhenBluetoothIsOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        module.checkBlue("", this::answer);
        // With Bluetooth on, checkBlue answers "ok" and shows no dialog.
        assertEquals("ok", last());
    }

    @Test
    public void checkBlueAsksWhenOffAndAnswersTheChoice() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        module.checkBlue("", this::answer);
        // With Bluetooth off, checkBlue shows an alert and gives no answer until a button is
        // pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs any main-looper work the click posted before the answer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button answers in the error slot with the module's own spelling "cancle".
        assertEquals(Arrays.asList(null, "cancle"), answers.get(0));
        module.checkBlue("", this::answer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button answers "ok" and leaves the adapter switched on.
        assertEquals("ok", last());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void md5AndAesStrings() throws Exception {
        module.getMd5Str("hello", this::answer);
        // This is the lowercase hex MD5 of "hello".
        assertEquals("5d41402abc4b2a76b9719d911017c592", last());
        module.getAesStr("13800138000", this::answer);
        String encrypted = (String) last();
        module.desAesStr(encrypted, this::answer);
        // getAesStr and desAesStr round-trip the text.
        assertEquals("13800138000", last());
        module.getPasswordAesStr("secret", this::answer);
        // The password form is decrypted here, outside the module, with AES/CBC, no padding, and
        // the same bytes used as both key and IV.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        byte[] key = "1234567890123456".getBytes("utf-8");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        byte[] plain = cipher.doFinal(Base64.decode((String) last(), Base64.DEFAULT));
        // trim removes the filler bytes the module adds to reach a whole block.
        assertEquals("secret", new String(plain, "utf-8").trim());
    }

    @Test
    public void aesRejectsEmptyValuesAndBadPadding() {
        module.getAesStr("  ", this::answer);
        // Blank text answers "", as does null in the next call.
        assertEquals("", last());
        module.getPasswordAesStr(null, this::answer);
        assertEquals("", last());
        module.getAesStr("0123456789abcdef", this::answer);
        // 16 characters encrypt to two blocks, because PKCS#7 adds a full block of padding.
        byte[] blocks = Base64.decode((String) last(), Base64.DEFAULT);
        // the first block alone decrypts to text ending in 'f', which is no PKCS#7 padding
        module.desAesStr(Base64.encodeToString(Arrays.copyOf(blocks, 16), Base64.DEFAULT), this::answer);
        // Failed decryption answers null in the first slot.
        assertNull(last());
    }

    @Test
    public void getMobileGpsPositionAnswersTheLastKnownThenAnUpdate() {
        // without the permission the request fails, and the failure is the answer
        module.getMobileGpsPosition(this::answer);
        assertNull(last());
        // The second slot carries the failure.
        assertNotNull(answers.get(0).get(1));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        module.getMobileGpsPosition(this::answer);
        // With the grant but no last known fix the call waits, so answers stays at 1 until an
        // update arrives.
        assertEquals(1, answers.size());
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // The simulated update answers JSON with lat and lon.
        assertEquals("{\"lat\":30.5,\"lon\":114.25}", last());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        module.getMobileGpsPosition(this::answer);
        // With a last known fix the call answers at once, giving a third entry without any new
        // update.
        assertEquals(3, answers.size());
    }

    @Test
    public void getTenFromHexAnswersDecimalAndWritesTheDebugLog() throws Exception {
        // AppConfig is static and shared across tests, so logging is turned on only for this call
        // and turned off again in finally.
        AppConfig.isLogEnabled = true;
        try {
            module.getTenFromHex("86a1f3", this::answer);
        } finally {
            AppConfig.isLogEnabled = false;
        }
        // 0x86a1f3 is 134*65536 + 161*256 + 243 = 8823283.
        assertEquals("8823283", last());
        // With logging on, the module appends lines to dianche.txt in external storage, each entry
        // followed by "--".
        String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "dianche.txt").toPath()), "utf-8");
        assertTrue(log.startsWith("getTenFromHex imie:86a1f3--"));
        assertTrue(log.contains("getTenFromHex imie 10进制:8823283--"));
    }

    @Test
    public void saveMessageThenReadMessage() {
        module.saveMessage("token", "abc", this::answer);
        assertEquals("success", last());
        module.readMessage("token", this::answer);
        // saveMessage answers success, and readMessage with the same key returns the stored value.
        assertEquals("abc", last());
    }

    @Test
    public void uploadFileAnswersSuccess() {
        module.uploadFile("{}", this::answer);
        // uploadFile answers success for an empty JSON object.
        assertEquals("success", last());
    }

    @Test
    public void showUpdateVersionOpensTheUpdatePageOnlyForANewerVersion() {
        // The data field holds JSON inside a JSON string; version_id 1 starts no activity.
        module.showUpdateVersion("{\"code\":\"1\",\"data\":\"{\\\"version_id\\\":1}\"}", this::answer);
        assertNull(nextStarted());
        module.showUpdateVersion("{\"code\":\"1\",\"data\":\"{\\\"version_id\\\":2}\"}", this::answer);
        // version_id 2 opens the update page, and each of the two calls still answers once.
        assertEquals(VersionUpdateDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, answers.size());
        module.showUpdateVersion("not json", this::answer);
        // Text that is not JSON answers null in the first slot and an error in the second.
        assertNull(last());
        assertNotNull(answers.get(2).get(1));
    }

    @Test
    public void callVersionUpdatePageHandsOnTheInfo() {
        module.callVersionUpdatePage("1.2: fixes", this::answer);
        assertEquals("success", last());
        // The info text is passed through unchanged as the page's "info" extra.
        assertEquals("1.2: fixes", nextStarted().getStringExtra("info"));
    }
}
