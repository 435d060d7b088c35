/*
 * Keeps one shared instance, built once in the static initializer with its stack trace set to the
 * empty array.
 */
package app.exception;

public final class PreallocatedException extends StacklessException {
    public static final PreallocatedException instance;

    static {
        PreallocatedException e = new PreallocatedException();
        instance = e;
        e.setStackTrace(EMPTY_STACK);
    }
}
