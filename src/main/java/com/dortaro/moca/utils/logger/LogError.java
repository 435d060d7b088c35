/*
 * Keeps only the most severe output: error, exception and wtf messages reach the Android log under
 * the MOCA tag, while info, warning, debug, verbose and st calls are ignored.
 */
package com.dortaro.moca.utils.logger;

import android.util.Log;

import com.dortaro.moca.MOCA;

public class LogError implements MOCALogger {

  private static final String TAG = MOCA.class.getSimpleName();

  /**
   * Suppressed levels return at once, so their arguments are never formatted or checked against
   * the pattern.
   */
  @Override
  public void i(String msg){

  }

  @Override
  public void i(String message, Object... args) {
  }

  @Override
  public void w(String message, Object... args) {
  }

  @Override
  public void w(String msg) {
  }

  @Override
  public void v(String message, Object... args) {

  }

  @Override
  public void v(String message) {

  }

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
    // Passing the exception to Log.e adds its stack trace to the log entry.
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
