/*
 * Writes every level, verbose included, to the Android log under the MOCA tag, and its st also
 * reports the calling class and method. Log2File wraps an instance of it to produce its Android
 * log output.
 */
package com.dortaro.moca.utils.logger;

import android.util.Log;

import com.dortaro.moca.MOCA;

public class LogStackTrace implements MOCALogger {

  private static final String TAG = MOCA.class.getSimpleName();

  @Override
  public void i(String msg){
    Log.i(TAG, msg);
  }

  @Override
  public void i(String message, Object... args) {
    Log.i(TAG,String.format(message,args));
  }

  @Override
  public void w(String message, Object... args) {
    Log.w(TAG,String.format(message,args));
  }

  @Override
  public void w(String msg) {
    Log.w(TAG,msg);
  }


  @Override
  public void d(String message, Object... args) {
    Log.d(TAG,String.format(message,args));
  }

  @Override
  public void d(String msg) {
    Log.d(TAG, msg);
  }

  @Override
  public void v(String message, Object... args) {
      // String.format throws an IllegalFormatException if the arguments do not fit the pattern,
      // for example v("%d", "x").
      Log.v(TAG, String.format(message,args));
  }

  @Override
  public void v(String message) {
      Log.v(TAG, message);
  }

  @Override
  public void e(String message, Object... args) {
    Log.e(TAG,String.format(message,args));
  }

  @Override
  public void e(String msg) {
    Log.e(TAG,msg);
  }

  @Override
  public void ex(String msg,Exception e){
    Log.e(TAG,msg,e);
  }

  @Override
  public void wtf(String msg, Throwable e) {
    Log.wtf(TAG,msg,e);
  }

  @Override
  public void wtf(String msg) {
    Log.wtf(TAG,msg);
  }

  @Override
  public void st(){
    // Same fifth-frame lookup as in Log2File: the frame chosen lies above this method and its
    // direct caller, so calling st from a different depth names a different method.
    StackTraceElement e = Thread.currentThread().getStackTrace()[4];
    // Reports the site through MLog at error level, as "ClassName-> methodName", rather than
    // calling Log directly.
    MLog.e(e.getClassName() + "-> " + e.getMethodName());
  }

}
