/*
 * Shows at most one progress dialog through a shared instance: show dismisses any dialog it still
 * holds before building a new one with the given message, and dismiss closes and forgets it.
 */
package com.dravolix.control.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    private static ProgressDialogHelper instance=new ProgressDialogHelper();
    public static ProgressDialogHelper getInstance(){
        return instance;
    }
    private ProgressDialog dialog;
    public void show(Context context, String message){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        if(dialog==null){
            dialog=new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(false);
            // The back key can cancel it, but a touch outside cannot.
            dialog.setCancelable(true);
            dialog.show();
        }
    }
    /**
     * Exceptions are ignored, which covers a call when no dialog is held and dialog is null.
     */
    public void dismiss(){
        try{
            dialog.dismiss();
            dialog=null;
        }catch(Exception ex){
        }

    }
}
