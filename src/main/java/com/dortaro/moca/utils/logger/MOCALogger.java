package com.dortaro.moca.utils.logger;

/**
 * One log level's output: each level's logger decides which calls reach the log.
 */
public interface MOCALogger {

    void i(String msg);

    void i(String message, Object... args);

    void w(String msg);

    void w(String message, Object... args);

    void d(String msg);

    void d(String message, Object... args);

    void v(String msg);

    void v(String message, Object... args);

    void e(String msg);

    void e(String message, Object... args);

    void ex(String msg, Exception e);

    void wtf(String msg);

    void wtf(String msg, Throwable e);

    void st();
}
