/*
 * Manufacturer strings that BadgeNumberManager compares case-insensitively with
 * Build.MANUFACTURER.
 */
package com.galvovex.bdyldoctorapp.badgenumber;

public class MobileBrand {

    public static final String HUAWEI = "Huawei";
    public static final String XIAOMI = "Xiaomi";
    public static final String SAMSUNG = "samsung" ;
}
