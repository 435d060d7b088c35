package com.dortaro.moca.utils.logger;

import android.content.Context;

import java.util.IllegalFormatException;

/**
 * The SDK's log: printf-style messages handed to the logger of the configured level
 * (moca.LOG_LEVEL: Verbose, Debug, Info, Warning, Error, Trace or File).
 */
public final class MLog {

    private static MOCALogger logger = new LogInfo();

    private MLog() {
    }

    public static void setLogLevel(Context context, String level) {
        if (level == null) {
            return;
        }
        switch (level.trim()) {
            case "Verbose": logger = new LogVerbose(); break;
            case "Debug": logger = new LogDebug(); break;
            case "Info": logger = new LogInfo(); break;
            case "Warning": logger = new LogWarning(); break;
            case "Error": logger = new LogError(); break;
            case "Trace": logger = new LogStackTrace(); break;
            case "File": logger = new Log2File(context); break;
            default: w("Unknown log level %s", level);
        }
    }

    public static boolean isVerboseEnabled() {
        return logger instanceof LogVerbose || logger instanceof LogStackTrace || logger instanceof Log2File;
    }

    public static void v(String message, Object... args) {
        logger.v(format(message, args));
    }

    public static void d(String message, Object... args) {
        logger.d(format(message, args));
    }

    public static void i(String message, Object... args) {
        logger.i(format(message, args));
    }

    public static void w(String message, Object... args) {
        logger.w(format(message, args));
    }

    public static void e(String message, Object... args) {
        logger.e(format(message, args));
    }

    public static void ex(String message, Exception e) {
        logger.ex(message, e);
    }

    public static void wtf(String message) {
        logger.wtf(message);
    }

    public static void wtf(String message, Throwable e) {
        logger.wtf(message, e);
    }

    public static void st() {
        logger.st();
    }

    /**
     * Formats the message with its arguments; an argument the message does not name (such as an
     * exception) is appended, and a message that is no valid format is kept as it is.
     */
    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }
        if (message != null && message.indexOf('%') >= 0) {
            try {
                return String.format(message, args);
            } catch (IllegalFormatException ignored) {
                // fall through
            }
        }
        StringBuilder out = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            out.append(' ').append(arg);
        }
        return out.toString();
    }
}
