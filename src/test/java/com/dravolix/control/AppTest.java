/*
 * Robolectric tests on the app as its manifest starts it. They cover the application wiring and
 * the React host, the plug-in download through the module into the bundle the host then loads, and
 * the zip and file-uri helpers. download serves the zip from a local HTTP server and passes
 * downloadRnPlug's first callback argument back through a one-slot queue. host calls protected
 * ReactNativeHost methods by reflection.
 */
package com.dravolix.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;
import com.dravolix.control.module.UIManagerModule;
import com.dravolix.control.module.UIManagerPackage;
import com.dravolix.control.util.FileUriUtil;
import com.dravolix.control.util.ZipExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric builds this application from the manifest and runs its onCreate before each
     * test, which is why the static contexts are already set.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    private Object host(String method) throws Exception {
        // The lookup is on ReactNativeHost, where the protected methods are declared, but invoking
        // on the anonymous subclass still dispatches to its overrides.
        Method m = ReactNativeHost.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(app.getReactNativeHost());
    }

    @Test
    public void appStartsFromTheManifestWithTheModulesPackage() throws Exception {
        // Both static fields must hold the very application Robolectric created.
        assertEquals(app, MainApplication.context);
        assertEquals(app, MainApplication.appContext);
        // Index 1 is UIManagerPackage, the entry after MainReactPackage; its first module reports
        // the name the JavaScript side uses.
        ReactPackage modulePackage = ((List<ReactPackage>) host("getPackages")).get(1);
        assertEquals("UXinGetInfo", modulePackage.createNativeModules(new ReactApplicationContext(app)).get(0).getName());
        assertFalse(app.getReactNativeHost().getUseDeveloperSupport());
        assertEquals("VcomProject", new MainActivity().getMainComponentName());
        // In a fresh app no plug-in has been downloaded, so the bundle path is null.
        assertNull(host("getJSBundleFile"));
        // MainActivity runs through React Native's delegate until its native loader
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            fail();
        } catch (RuntimeException expected) {
            String trace = Log.getStackTraceString(expected);
            // The SoLoader frame shows the failure came from native loading, and the host frame
            // shows it was reached while creating the instance manager.
            assertTrue(trace, trace.contains("at com.facebook.soloader.SoLoader."));
            assertTrue(trace, trace.contains("at com.facebook.react.ReactNativeHost.createReactInstanceManager"));
        }
    }

    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream before toByteArray, which writes the central
        // directory; without it the bytes would not form a readable archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes("utf-8"));
        }
        return bytes.toByteArray();
    }

    private String download(byte[] body, String md5) throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rn.zip", exchange -> {
            // The declared length equals the body, so the client gets the whole zip as one
            // fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            ReactApplicationContext reactContext = new ReactApplicationContext(app);
            // The module is given a context with a resumed activity, matching how React Native
            // supplies it in the running app.
            reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
            UIManagerModule module = (UIManagerModule) new UIManagerPackage().createNativeModules(reactContext).get(0);
            // Capacity 1 holds the single answer; poll returns null if no callback arrives within
            // 20 seconds, and a second answer would make add throw.
            BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);
            module.downloadRnPlug("http://127.0.0.1:" + server.getAddress().getPort() + "/rn.zip", md5, args -> answer.add(args[0]));
            return (String) answer.poll(20, TimeUnit.SECONDS);
        } finally {
            // The server is stopped at once in finally, even when the download or the wait threw.
            server.stop(0);
        }
    }

    @Test
    public void downloadRnPlugFetchesTheBundleThatTheAppLoads() throws Exception {
        byte[] body = zip("index.android.bundle", "__d(function(){});");
        // A positive BigInteger formatted with %032x keeps leading zeros, so the digest has the 32
        // lowercase hex digits the module compares against.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        assertEquals("success", download(body, md5));
        String bundle = (String) host("getJSBundleFile");
        // After a successful download the host no longer returns null but a path to the extracted
        // bundle, and the file holds exactly the zipped text.
        assertTrue(bundle.endsWith("index.android.bundle"));
        assertEquals("__d(function(){});", new String(Files.readAllBytes(new File(bundle).toPath()), "utf-8"));
    }

    @Test
    public void downloadRnPlugRefusesAWrongMd5() throws Exception {
        // A digest that does not match the body makes the download answer "error", and the host
        // still has no bundle.
        assertEquals("error", download(zip("index.android.bundle", "x"), "00000000000000000000000000000000"));
        assertNull(host("getJSBundleFile"));
    }

    @Test
    public void zipExtractorRefusesAnEntryOutsideItsFolder() throws Exception {
        File zipFile = new File(app.getCacheDir(), "evil.zip");
        try (FileOutputStream out = new FileOutputStream(zipFile)) {
            // The entry name ../evil.txt points one level above the out folder, into the cache
            // directory itself.
            out.write(zip("../evil.txt", "x"));
        }
        File dir = new File(app.getCacheDir(), "out");
        try {
            ZipExtractor.unzip(zipFile.getPath(), dir.getPath() + "/");
            fail();
        } catch (IOException expected) {
            // Besides the exception, the file must not exist at the spot the entry name points to.
            assertFalse(new File(app.getCacheDir(), "evil.txt").exists());
        }
    }

    @Test
    public void zipExtractorLeavesTheArchiveClosed() throws Exception {
        File zipFile = new File(app.getCacheDir(), "rn.zip");
        Files.write(zipFile.toPath(), zip("index.android.bundle", "x"));
        ZipExtractor.unzip(zipFile.getPath(), new File(app.getCacheDir(), "rn").getPath() + "/");
        // /proc/self/fd lists this process's open descriptors; after unzip returns, none may
        // resolve to the archive.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals(zipFile.getCanonicalPath()));
        }
    }

    @Test
    public void fileUriComesFromTheFileProvider() {
        // The expected uri follows from the manifest's provider authority and the path name it
        // maps to the files directory.
        assertEquals("content://com.dravolix.control.fileprovider/files/a.txt",
                FileUriUtil.getFileUri(app, new File(app.getFilesDir(), "a.txt")).toString());
    }
}
