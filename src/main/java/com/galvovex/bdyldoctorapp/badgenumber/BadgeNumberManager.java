/*
 * Sets the app icon badge count through a manufacturer-specific implementation. The implementation
 * is picked once in a static initializer from Build.MANUFACTURER and shared by every instance.
 * from(context) wraps a context, and setBadgeNumber forwards the count and that context to the
 * chosen implementation.
 */
package com.galvovex.bdyldoctorapp.badgenumber;

import android.content.Context;
import android.os.Build;

public class BadgeNumberManager {

    private Context mContext;

    private static Impl IMPL ;

    static {
        String brand = Build.MANUFACTURER ;
        if(brand.equalsIgnoreCase(MobileBrand.HUAWEI)){
            IMPL = new ImplHuaWei() ;
        }else if(brand.equalsIgnoreCase(MobileBrand.XIAOMI)){
            IMPL = new ImplXiaoMi() ;
        }else if(brand.equalsIgnoreCase(MobileBrand.SAMSUNG)){
            IMPL = new ImpSumsung() ;
        }else{
            IMPL = new ImplBase() ;
        }
    }

    /**
     * Private, so instances come only from from(context), which creates a new wrapper on each
     * call.
     */
    private BadgeNumberManager(Context context) {
        this.mContext = context;
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context) ;
    }

    public void setBadgeNumber(int count) {
        IMPL.setBadgeNumber(mContext, count);
    }

    interface Impl {
        void setBadgeNumber(Context context, int count);
    }

    /**
     * Fallback implementation; it ignores the count and context.
     */
    static class ImplBase implements Impl {

        @Override
        public void setBadgeNumber(Context context, int count) {

        }
    }

    static class ImpSumsung implements Impl {

        @Override
        public void setBadgeNumber(Context context, int count) {
            BadgeNumberManagerSumsung.setBadgeNumber(context, count);
        }
    }

    static class ImplXiaoMi implements Impl {

        @Override
        public void setBadgeNumber(Context context, int count) {

        }
    }

    static class ImplHuaWei implements Impl {

        @Override
        public void setBadgeNumber(Context context, int count) {
            BadgeNumberManagerHuaWei.setBadgeNumber(context, count);
        }
    }
}
