package com.privaro.xiaofang;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.privaro.xiaofang.permission.JPUSH_MESSAGE";
  }
}
