/*
 * Extracts every entry of a zip archive into a target folder, creating folders as needed and
 * refusing, with an IOException, any entry whose resolved path leaves that folder; files written
 * before a refused entry stay.
 */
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
        try (ZipFile zip = new ZipFile(zipFile)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // The entry name is appended directly, so outPathString must end with a separator,
                // as PackageDownloader's paths do; '*' characters then become '/'.
                String outMkdirPath = outPathString + entryName;
                outMkdirPath = outMkdirPath.replaceAll("\\*", "/");
                if (!isInsideDir(basePath, new File(outMkdirPath))) {
                    throw new IOException("Zip entry outside target directory: " + entryName);
                }
                // For a folder entry such as assets/, cutting at the last '/' creates .../assets,
                // and the isDirectory test below then skips it.
                String outMkDirFile = outMkdirPath.substring(0, outMkdirPath.lastIndexOf('/'));
                if (!(new File(outMkDirFile)).exists()) {
                    (new File(outMkDirFile)).mkdirs();
                }
                if ((new File(outMkdirPath)).isDirectory()) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new FileOutputStream(outMkdirPath)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths and adds a trailing separator before the prefix test, so a sibling
     * like /x/myfile70 does not pass as inside /x/myfile7.
     */
    private static boolean isInsideDir(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath)
                || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }
}
