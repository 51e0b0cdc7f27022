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
    public static boolean downloadPackage(String bundleUrl, String zipFileSha512, Context activity) {
        try {
            String zipPath = getZipPath(activity);
            boolean downloaded = downloadFile(bundleUrl, zipPath, zipFileSha512);
            if (downloaded) {
                String dirPath = getDirPath(activity);
                ZipExtractor.unzip(zipPath, dirPath);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean downloadFile(String hostPath, String localPath, String zipFileSha512) {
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
            if(zipFileSha512!=null){
                String fileHash = FileHash.getFileHash(localPath);
                if(zipFileSha512.equals(fileHash)){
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

    public static String getBundleDir(Context activity) {
        String path = "";
        try {
            String dirPath = StorageUtil.getVersionedPath(activity);
            path = dirPath + File.separator;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return path;
    }

    public static String getZipPath(Context activity) {
        String path = "";
        try {
            path = getBundleDir(activity) + "rnnew.zip";
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return path;
    }

    public static String getDirPath(Context activity) {
        String path = "";
        try {
            path = getBundleDir(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return path;
    }

    public static String getBundlePath(Context activity) {
        String ret = null;
        try {
            String localCurPath = getBundleDir(activity) + "index.android.bundle";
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
