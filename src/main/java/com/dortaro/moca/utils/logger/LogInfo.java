/*
 * Logs info, warning, error and wtf messages to the Android log under the MOCA tag and drops
 * debug, verbose and st. It lets through one level less than LogDebug and one more than
 * LogWarning.
 */
package com.dortaro.moca.utils.logger;

import android.util.Log;

import com.dortaro.moca.MOCA;

public class LogInfo implements MOCALogger {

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
  public void v(String message, Object... args) {

  }

  @Override
  public void v(String message) {

  }

  /**
   * Debug lines are discarded here; LogDebug, LogVerbose and LogStackTrace print them.
   */
  @Override
  public void d(String message, Object... args) {

  }

  @Override
  public void d(String msg) {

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
    // Passing the exception to Log.e adds its stack trace to the entry.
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

  }

}
