/*
 * Appends timestamped debug lines to dianche.txt at the external storage root through
 * TextFileWriter, only while AppConfig.isLogEnabled is set; writeLog also echoes each message to
 * standard output.
 */
package com.dravolix.control.util;

import android.os.Environment;

import com.dravolix.control.config.AppConfig;

import java.util.Date;

public class Logger {
    /**
     * Synchronized so lines from different threads are written one at a time.
     */
    public synchronized static void logDebug(String msg) {
        try {
            if(AppConfig.isLogEnabled){
                msg = msg + "--" + NumberParser.formatDate(new Date(), " dd HH:mm:ss");
                writeLog("dianche.txt", msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void writeLog(String filePath, String message) {
        try {
            TextFileWriter fw = new TextFileWriter();
            System.out.println("mlflog:" + message);
            fw.writeToFile(
                    Environment.getExternalStorageDirectory() + "/" + filePath,
                    message + "\r\n");


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
