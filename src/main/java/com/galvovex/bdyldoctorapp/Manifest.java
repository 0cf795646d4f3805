/*
 * Declares the application's package-scoped JPush message permission name as a constant.
 */
package com.galvovex.bdyldoctorapp;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.galvovex.bdyldoctorapp.permission.JPUSH_MESSAGE";
  }
}
