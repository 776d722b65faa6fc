/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.zalvobex.xukang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zalvobex.xukang.permission.JPUSH_MESSAGE";
  }
}
