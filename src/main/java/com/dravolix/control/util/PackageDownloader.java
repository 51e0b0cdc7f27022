/*
 * Fetches a zipped bundle over HTTP into the app's version-specific folder, checks it against an
 * expected hash and extracts it there, where getBundlePath then looks for index.android.bundle.
 * getZipPath and getDirPath both build on getBundleDir, so the archive and its contents share one
 * directory under StorageUtil.getVersionedPath.
 */
package com.dravolix.control.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PackageDownloader {
    /**
     * Returns true only when the download passes its check and extraction completes; any
     * exception, including a refused zip entry, gives false.
     */
    public static boolean downloadPackage(String bundleUrl, String zipFileMd5, Context context) {
        try {
            String zipPath = getZipPath(context);
            boolean downloaded = downloadFile(bundleUrl, zipPath, zipFileMd5);
            if (downloaded) {
                String dirPath = getDirPath(context);
                ZipExtractor.unzip(zipPath, dirPath);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Streams the response in 2 KB chunks to localPath, overwriting any earlier file. A null
     * zipFileMd5 skips verification; otherwise FileHash.getFileHash must equal it exactly, and on
     * a mismatch false is returned while the file stays on disk. The finally block closes the
     * streams and disconnects whatever the outcome.
     */
    public static boolean downloadFile(String hostPath, String localPath, String zipFileMd5) {
        boolean success = false;
        File file = new File(localPath);
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        HttpURLConnection conn=null;

        try {
            URL url = new URL(hostPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            InputStream is = conn.getInputStream();
            int len = -1;
            byte[] buf = new byte[2048];
            bis = new BufferedInputStream(is);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            bis.close();
            if(zipFileMd5!=null){
                String fileHash = FileHash.getFileHash(localPath);
                if(zipFileMd5.equals(fileHash)){
                    success = true;
                }
            }else{
                success = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Ends with a separator, which ZipExtractor relies on since it appends entry names directly; a
     * versioned folder .../myfile7 gives .../myfile7/ and the zip path .../myfile7/rnnew.zip.
     */
    public static String getBundleDir(Context context) {
        String path = "";
        try {
            String dirPath = StorageUtil.getVersionedPath(context);
            path = dirPath + File.separator;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return path;
    }

    public static String getZipPath(Context context) {
        String path = "";
        try {
            path = getBundleDir(context) + "rnnew.zip";
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return path;
    }

    public static String getDirPath(Context context) {
        String path = "";
        try {
            path = getBundleDir(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return path;
    }

    /**
     * Returns the bundle path only if the file exists, else null, so null means nothing has been
     * extracted for this app version.
     */
    public static String getBundlePath(Context context) {
        String ret = null;
        try {
            String localCurPath = getBundleDir(context) + "index.android.bundle";
            Logger.logDebug("sdcardsjpath:" + localCurPath);
            File targetFile=new File(localCurPath);
            if(targetFile.exists()){
                ret=localCurPath;
            }
            Logger.logDebug("localCurPath:" + ret);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }
}
