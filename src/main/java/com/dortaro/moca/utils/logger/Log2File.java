/*
 * Logs each message twice: first through a LogStackTrace instance that writes to the Android log,
 * then as a line appended to a private app file opened in the constructor. Each level method calls
 * the delegate first and checks the writer for null afterwards, so if the file could not be
 * opened, only the Android log gets the message. Most levels prefix the line with the current date
 * and a "MOCA/x :" marker, but wtf and st lines have no date. Every line is written and flushed
 * through the private write helpers.
 */
package com.dortaro.moca.utils.logger;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Date;

class Log2File implements MOCALogger {

  /**
   * Because this delegate prints every level, verbose and debug messages reach the Android log and
   * the file whatever level the rest of the app uses.
   */
  private MOCALogger defaultLogger = new LogStackTrace();

  /**
   * Stays null if opening the file failed; every level method checks this before writing.
   */
  private OutputStreamWriter out;

  Log2File(Context ctx){
    try {
      // MODE_APPEND keeps lines from earlier runs, and MODE_PRIVATE limits the file to this app;
      // openFileOutput places it in the app's files directory.
      out = new OutputStreamWriter(ctx.openFileOutput("MOCALog.log",Context.MODE_PRIVATE | Context.MODE_APPEND));
      Log.e("Writer", ctx.getCacheDir().getAbsolutePath() );
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void i(String msg){
    defaultLogger.i(msg);
    if (out == null) return;
    write(new Date().toString() + " MOCA/i : " + msg);
  }

  @Override
  public void i(String message, Object... args) {
    defaultLogger.i(message,args);
    if (out == null) return;
    // Formats the message again after the delegate has formatted it; for example i("%d items", 3)
    // appends "<date> MOCA/i : 3 items".
    write(new Date().toString() + " MOCA/i : " + String.format(message,args));
  }

  @Override
  public void w(String message, Object... args) {
    defaultLogger.w(message,args);
    if (out == null) return;
    write(new Date().toString() + " MOCA/w : " + String.format(message,args));
  }

  @Override
  public void w(String message) {
    defaultLogger.w(message);
    if (out == null) return;
    write(new Date().toString() + " MOCA/w : " + message);
  }

  @Override
  public void d(String message, Object... args) {
    defaultLogger.d(message,args);
    if (out == null) return;
    write(new Date().toString() + " MOCA/d : " + String.format(message,args));
  }

  @Override
  public void d(String message) {
    defaultLogger.d(message);
    if (out == null) return;
    write(new Date().toString() + " MOCA/d : " + message);
  }

  @Override
  public void v(String message, Object... args) {
    defaultLogger.v(message,args);
    if (out == null) return;
    write(new Date().toString() + " MOCA/v : " + String.format(message,args));
  }

  @Override
  public void v(String message) {
    defaultLogger.v(message);
    if (out == null) return;
    write(new Date().toString() + " MOCA/v : " + message);
  }

  @Override
  public void e(String message, Object... args) {
    defaultLogger.e(message,args);
    if (out == null) return;
    write(new Date().toString() + " MOCA/e : " + String.format(message,args));
  }

  @Override
  public void e(String message) {
    defaultLogger.e(message);
    if (out == null) return;
    write(new Date().toString() + " MOCA/e : " + message);
  }


  @Override
  public void ex(String msg,Exception e){
    defaultLogger.ex(msg,e);
    if (out == null) return;
    // Only the exception message reaches the file, on its own line; the stack trace goes to the
    // Android log through the delegate alone.
    write(new Date().toString() + " MOCA/e : " + msg, e);
  }

  @Override
  public void wtf(String msg, Throwable e) {
    defaultLogger.wtf(msg,e);
    if (out == null) return;
    // No date or separator: wtf("boom", ex) writes "MOCA/wtfboom", then ex's message, then all of
    // its stack frames as one bracketed line built by Arrays.toString.
    write("MOCA/wtf"+msg);
    write(e.getMessage());
    write(Arrays.toString(e.getStackTrace()));
  }

  @Override
  public void wtf(String msg) {
    defaultLogger.wtf(msg);
    if (out == null) return;
    write("MOCA/wtf"+msg);
  }

  @Override
  public void st(){
    // Takes the fifth frame of the current thread's stack, which lies above this method and its
    // direct caller, so the name reported depends on how deep the call into st is.
    StackTraceElement e = Thread.currentThread().getStackTrace()[4];
    String msg =  e.getClassName() + "-> " + e.getMethodName();
    if (out != null) write("MOCA/st" + msg);
    // The delegate gets the bare text at error level, without the MOCA/st prefix the file line
    // carries.
    defaultLogger.e(msg);
  }

  /**
   * Flushing after each line keeps the file current if the process ends; on an IOException the
   * stack trace is printed and that line is lost.
   */
  private void write(String s){
    try {
      out.write(s+"\n");
      out.flush();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }

  private void write(String msg, Exception e){
    write(msg);
    write(e.getMessage());
  }
}
