/*
 * Handles AIR native extension calls that report the Android API level or deal with the
 * advertising ID, chosen by the command string in the first argument. For "adid_init" it starts a
 * background thread that looks up the Google Play advertising ID and writes it into the calling
 * MyFREContext's adid field, but only when limit-ad-tracking is off. "adid_get" returns whatever
 * that field holds at that moment. Because the lookup finishes later on another thread, callers
 * must run init and let it complete before asking for the ID.
 */
package ane.globalgear.tweet;

import android.app.Activity;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Android用の広告IDのFunction実体
 */
public class MyFREFunctionADID implements FREFunction {

    public int cnt = 0;
    Activity activity;
    MyFREContext myCont;

    @Override
    public FREObject call(
            FREContext context, FREObject[] args){

        System.out.println("MyFREFunctionADID.call");
        this.myCont = (MyFREContext)context;

        // APIレベルの要求なら返す
        try {
            if (args[0].getAsString().equals("api_level")) {
                // The level is returned as text: for example, API 29 gives "29".
                return FREObject.newObject(Integer.toString(Build.VERSION.SDK_INT));
            }
        } catch (Exception ex) {
            return null;
        }

        try {
            // コンテキスト取得。命令取得。
            this.activity = context.getActivity();
            String dotti = args[0].getAsString();
            System.out.println("dotti=" + dotti);
            if (dotti.equals("adid_init")) {
                System.out.println("ADID初期化します");
                // This only starts the thread. The call then falls through to return null, and the
                // ID arrives later.
                getAdId();
            } else if (dotti.equals("adid_get")) {
                System.out.println("ADID取得します" + this.myCont.adid);
                return FREObject.newObject(this.myCont.adid);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            try {
                // Failures go back to the AIR side as the exception's text instead of being
                // thrown.
                return FREObject.newObject(e.toString());
            } catch (FREWrongThreadException e1) {
                System.out.println(e1.toString());
            }
        }
        return null;
    }

    public void getAdId() {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                System.out.println("ラン！！！！！！");

                try {
                    // This lookup blocks, which is why it runs on a worker thread and not on the
                    // caller's thread.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                    final String id = adInfo.getId();
                    final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                    System.out.println("adid=" + id);
                    System.out.println("isLAT=" + isLAT);

                    // When tracking is limited, adid is left as it was.
                    if (!isLAT) {
                        myCont.adid = id;
                        return;
                    }

                } catch (Exception e) {
                    System.out.println("エラーーーーーー");
                    System.out.println(e.toString());
                }
            }
        });

        System.out.println("スレッドスタート");
        thread.start();
    }
}
