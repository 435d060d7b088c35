/*
 * A base for exceptions that skip stack capture: fillInStackTrace returns null without recording
 * any frames. It also exposes a shared empty trace array and a flag that is set when the surefire
 * test class path property is present.
 */
package app.exception;

public abstract class StacklessException extends Exception {
    public static final StackTraceElement[] EMPTY_STACK = new StackTraceElement[0];
    public static final boolean testMode = (System.getProperty("surefire.test.class.path") != null);

    @Override // java.lang.Throwable
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
