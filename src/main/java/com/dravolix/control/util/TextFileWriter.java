package com.dravolix.control.util;

import java.io.File;
import java.io.FileWriter;

public class TextFileWriter {
    public void writeToFile(String fileNamePath, String message){
        try{
            int index1=fileNamePath.lastIndexOf("/");
            if(index1<0){
                index1=fileNamePath.lastIndexOf("\\");
            }
            String dirpath=fileNamePath.substring(0,index1);
            File dirpath1=new File(dirpath);
            if(!dirpath1.exists()){
                dirpath1.mkdirs();
            }

            boolean isAppend=true;
            File targetFile=new File(fileNamePath);
            if(targetFile.exists()){
                try (FileWriter fw=new FileWriter(fileNamePath,isAppend)) {
                    String showString=message;
                    fw.write(showString, 0, showString.length());
                    fw.flush();
                }
            }else{
                isAppend=false;
                try (FileWriter fw=new FileWriter(fileNamePath,isAppend)) {
                    String showString=message;
                    fw.write(showString, 0, showString.length());
                    fw.flush();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
