/*
 * Writes every level, verbose included, to the Android log under the MOCA tag. Unlike
 * LogStackTrace, its st does nothing, so it logs the same lines without reporting call sites.
 */
package com.dortaro.moca.utils.logger;

import android.util.Log;

import com.dortaro.moca.MOCA;

public class LogVerbose implements MOCALogger {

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

  /**
   * Call-site reporting happens only in LogStackTrace and Log2File; here st has no effect.
   */
  @Override
  public void st(){

  }

  /**
   * String.format throws an IllegalFormatException if the arguments do not fit the pattern, for
   * example v("%d", "x"), and the message is then not logged.
   */
  @Override
  public void v(String message, Object... args) {
      Log.v(TAG, String.format(message,args));
  }

  @Override
  public void v(String message) {
      Log.v(TAG, message);
  }

}
