/*
 * Sends payment requests to the WeChat client through the Tencent open SDK. getInstance lazily
 * creates and registers the shared IWXAPI under a class lock; pay then builds a PayReq on a new
 * thread and stores in the weiXinPayMessage preference "1" or "0" for whether the request was
 * handed to WeChat.
 */
package com.dravolix.control.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.dravolix.control.MainApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPay {
    private static WeChatPay instance = new WeChatPay();
    public static WeChatPay getInstance(Activity activity){
        synchronized (WeChatPay.class)
        {
            // When WeChat is not installed, registerApi leaves api null, so each later getInstance
            // call retries and shows the toast again.
            if(WeChatPay.instance.api==null){
                WeChatPay.instance.registerApi(activity);
            }
        }
        return WeChatPay.instance;
    }
    private IWXAPI api;
    private void registerApi(Activity activity){
        api= WXAPIFactory.createWXAPI(MainApplication.appContext,"YOUR_WECHAT_APP_ID",true);
        if(!api.isWXAppInstalled()){
            Toast.makeText(activity,"未安装微信客户端,请安装微信",Toast.LENGTH_SHORT).show();
            api=null;
        }else{
            api.registerApp("YOUR_WECHAT_APP_ID");
            // Re-registers the app whenever WeChat broadcasts its refresh action; the receiver
            // sits on the application context, so it outlives the calling activity.
            BroadcastReceiver broadcastReceiver= new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //将该app注册到微信
                    api.registerApp("YOUR_WECHAT_APP_ID");
                }
            };
            IntentFilter intentFilter =new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            MainApplication.appContext.registerReceiver(broadcastReceiver,intentFilter);
        }
    }
    public void pay(String partnerId,String prepayId,String nonceStr,String timeStamp,String sign){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    PayReq request = new PayReq();
                    request.appId ="YOUR_WECHAT_APP_ID";
                    request.partnerId = partnerId;
                    request.prepayId= prepayId;
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr= nonceStr;
                    request.timeStamp= timeStamp;
                    request.sign= sign;
                    // sendReq reports whether the request was dispatched, not whether payment
                    // succeeded; a null api throws here and is recorded as "0".
                    boolean sent=api.sendReq(request);
                    if(sent){
                        Prefs.save(MainApplication.appContext,"weiXinPayMessage","1");
                    }else{
                        Prefs.save(MainApplication.appContext,"weiXinPayMessage","0");
                    }
                    System.out.println(sent);
                }catch(Exception ex){
                    ex.printStackTrace();
                    Prefs.save(MainApplication.appContext,"weiXinPayMessage","0");
                }
            }
        };

        Thread t=new Thread(runnable);
        t.start();

    }
}
