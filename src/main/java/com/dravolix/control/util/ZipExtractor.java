package com.dravolix.control.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    public static void unzip(String zipFileString, String outPathString) throws IOException {
        unzip(new File(zipFileString), outPathString);
    }

    public static void unzip(File zipFile, String outPathString) throws IOException {
        File file = new File(outPathString);
        if (!file.exists()) {
            file.mkdirs();
        }
        String basePath = file.getCanonicalPath();
        ZipFile zipFile2 = new ZipFile(zipFile);
        try {
            for (Enumeration<? extends ZipEntry> entries = zipFile2.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String ss = entry.getName();
                InputStream in = zipFile2.getInputStream(entry);
                String outMkdirPath = outPathString + ss;
                outMkdirPath = outMkdirPath.replaceAll("\\*", "/");
                if (!isInsideDir(basePath, new File(outMkdirPath))) {
                    in.close();
                    throw new IOException("Zip entry outside target directory: " + ss);
                }
                String outMkDirFile = outMkdirPath.substring(0, outMkdirPath.lastIndexOf('/'));
                if (!(new File(outMkDirFile)).exists()) {
                    (new File(outMkDirFile)).mkdirs();
                }
                if ((new File(outMkdirPath)).isDirectory()) {
                    in.close();
                    continue;
                }
                OutputStream out = new FileOutputStream(outMkdirPath);
                try {
                    byte[] buf1 = new byte[1024];
                    int len;
                    while ((len = in.read(buf1)) > 0) {
                        out.write(buf1, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zipFile2.close();
        }
    }

    private static boolean isInsideDir(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath)
                || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }
}
