/*
 * Dispatches AIR calls that schedule or cancel a one-shot JobScheduler job through the shared
 * Singleton. The first argument is the command and the second is a delay in milliseconds. On
 * devices below API 21, where JobScheduler does not exist, it returns an empty string and does
 * nothing. Before dispatching, it stores the calling context in the singleton.
 */
package ane.globalgear.tweet;

import android.app.Activity;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Android用のJOBのFunction実体
 */
public class MyFREFunctionJob implements FREFunction {

    public int cnt = 0;
    Singleton singleton;
    Activity activity;
    MyFREContext myCont;

    @Override
    public FREObject call(
            FREContext context, FREObject[] args){

        System.out.println("MyFREFunctionJob.call");

        // APIレベル21以上かチェック
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                System.out.println("APIレベルが21以上じゃないので、無視します: APIレベル"+ Build.VERSION.SDK_INT);
                return FREObject.newObject("");
            }
        } catch (Exception ex) {
            return null;
        }

        this.myCont = (MyFREContext)context;

        singleton = Singleton.getInstance();
        singleton.context = this.myCont;
        try {
            // コンテキスト取得。命令取得。
            this.activity = context.getActivity();
            String dotti = args[0].getAsString();
            // The second argument is read even for "job_cancel", so it must be present. Otherwise
            // the exception text is returned.
            int value = args[1].getAsInt();
            System.out.println("dotti=" + dotti);
            if (dotti.equals("job_set")) {
                System.out.println("ジョブセットします。msec=" + value);
                singleton.set_job(activity, value);
                return FREObject.newObject("");
            } else if (dotti.equals("job_cancel")) {
                System.out.println("ジョブキャンセルします");
                singleton.cancel_job(activity);
                return FREObject.newObject("");
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            try {
                // Errors come back as text. An unknown command falls through to return null.
                return FREObject.newObject(e.toString());
            } catch (FREWrongThreadException e1) {
                System.out.println(e1.toString());
            }
        }

        return null;
    }
}
