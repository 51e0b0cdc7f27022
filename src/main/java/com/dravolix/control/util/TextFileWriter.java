/*
 * Appends text to a file, creating the parent folder and the file as needed; errors are printed
 * and swallowed.
 */
package com.dravolix.control.util;

import java.io.File;
import java.io.FileWriter;

public class TextFileWriter {
    public void writeToFile(String fileNamePath, String message){
        try{
            // Splits at the last '/' or else the last '\'; a path with neither gives -1, so
            // substring throws and nothing is written.
            int index=fileNamePath.lastIndexOf("/");
            if(index<0){
                index=fileNamePath.lastIndexOf("\\");
            }
            String dirpath=fileNamePath.substring(0,index);
            File dir=new File(dirpath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            // Both branches write the same text in the platform default charset; append mode only
            // matters when the file already exists.
            boolean isAppend=true;
            File targetFile=new File(fileNamePath);
            if(targetFile.exists()){
                try (FileWriter fw=new FileWriter(fileNamePath,isAppend)) {
                    fw.write(message, 0, message.length());
                    fw.flush();
                }
            }else{
                isAppend=false;
                try (FileWriter fw=new FileWriter(fileNamePath,isAppend)) {
                    fw.write(message, 0, message.length());
                    fw.flush();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
