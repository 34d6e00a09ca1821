/*
 * Gives the SDK optional features by class name. Each wrapper looks up a plugin class from one of
 * the static class-name strings, builds a fresh instance through its no-argument constructor and
 * reflectively calls the method of the same name with the caller's arguments. When the class is
 * not found, or the lookup, construction or invocation throws an Exception, a warning is logged
 * and the wrapper returns quietly with no result. The shared instance is created lazily and holds
 * no state besides its log tag.
 */
package com.weldatra.paysdk.proxy;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.open.LogoutCallback;
import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Method;

public class SDKproxy {
    private static SDKproxy sdKproxy;
    private String TAG = "SDKproxy";
    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static SDKproxy getInstance() {
        if (sdKproxy==null){
            sdKproxy=new SDKproxy();
        }
        return sdKproxy;
    }
    public static String Guss="com.weldatra.plugin.guess.utils.GussUtils";
    public void Check(Context context) {
        Class aClass = ClassIsHave(MoNi);
        if(aClass!=null){
            try {
                // getDeclaredMethod matches only a method declared directly on the plugin class
                // with exactly these parameter types; an inherited method is not found, and the
                // NoSuchMethodException lands in the catch.
                Method method = aClass.getDeclaredMethod("Check", Context.class);
                // newInstance needs an accessible no-argument constructor and builds a new object
                // on every call; an exception thrown inside the plugin arrives wrapped in
                // InvocationTargetException and is only logged.
                method.invoke(aClass.newInstance(),context);
            } catch (Exception e) {
                MCLog.w(TAG,"Check => "+e.toString());
            }
        }
    }

    public static String MoNi="com.weldatra.plugin.moni.utils.CheckSimulatUtils";
    public void CheckForUpdates(Context context) {
        Class aClass = ClassIsHave(QiangGeng);
        if(aClass!=null){
            try {
                Method method = aClass.getDeclaredMethod("CheckForUpdates", Context.class);
                method.invoke(aClass.newInstance(),context);
            } catch (Exception e) {
                MCLog.w(TAG,"CheckForUpdates => "+e.toString());
            }
        }
    }

    public static String QiangGeng="com.weldatra.plugin.qg.utils.UpDateUtils";
    public void Cer(Context context) {
        Class aClass = ClassIsHave(RenZheng);
        if(aClass!=null){
            try {
                Method method = aClass.getDeclaredMethod("Cer", Context.class);
                method.invoke(aClass.newInstance(),context);
            } catch (Exception e) {
                MCLog.w(TAG,"Cer => "+e.toString());
            }
        }
    }


    public static String RenZheng="com.weldatra.plugin.rz.utils.ZfbCer";

    public void getDelayByHost(TextView textView, ImageView imageView) {
        // Shares its plugin class with Cancel; the plugin must declare its parameters as exactly
        // TextView and ImageView, because subclass parameter types would not match the lookup.
        Class aClass = ClassIsHave(NetWor);

        if(aClass!=null){
            try {
                Method method = aClass.getDeclaredMethod("getDelayByHost",
                        TextView.class, ImageView.class);
                method.invoke(aClass.newInstance(),textView,imageView);
            } catch (Exception e) {
                MCLog.w(TAG,"getDelayByHost => "+e.toString());
            }
        }
    }

    public static String NetWor = "com.weldatra.plugin.yc.utils.NetWorkUtils";

    public void Cancel() {
        Class aClass = ClassIsHave(NetWor);

        if(aClass!=null){
            try {
                Method method = aClass.getDeclaredMethod("Cancel");
                // This runs on a new instance, not the one getDelayByHost used, so whatever the
                // plugin cancels must be reachable without that earlier object.
                method.invoke(aClass.newInstance());
            } catch (Exception e) {
                MCLog.w(TAG,"Cancel => "+e.toString());
            }
        }
    }


    public void show(Activity activity, LogoutCallback callback) {
        Class aClass = ClassIsHave(LogoutProxy);

        if(aClass!=null){
            try {
                Method method = aClass.getDeclaredMethod("show",Activity.class, LogoutCallback.class);
                method.invoke(aClass.newInstance(),activity,callback);
            } catch (Exception e) {
                MCLog.w(TAG,"show => "+e.toString());
            }
        }
    }

    public static String LogoutProxy="com.weldatra.plugin.tc.dialog.LogoutProxy";
    /**
     * Returns the loaded class or null; only ClassNotFoundException is caught, so errors raised
     * while loading or initialising the class still propagate.
     */
    public Class ClassIsHave(String name){
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            MCLog.w(TAG,"ClassIsHave => "+e.toString());
        }
        return null;
    }

    /**
     * Does the same lookup as ClassIsHave but returns a boolean, and it also loads and initialises
     * the class when it is present.
     */
    public boolean IsHave(String name){
        boolean ishave=false;
        try {
            Class.forName(name);
            ishave=true;
        } catch (ClassNotFoundException e) {
            MCLog.w(TAG,"IsHave => "+e.toString());
        }
        return ishave;
    }

    /**
     * These class names have no wrapper method here; callers can test for them with IsHave.
     */
    public static String VIP = "com.weldatra.plugin.vip.activity.MCHGradeActivity";

    public static String YK = "com.weldatra.plugin.yk.YK";

    public static String Share = "com.weldatra.plugin.share.MCHShareActivity";



}
