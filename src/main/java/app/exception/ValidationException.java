/*
 * A checked exception that carries either no message or the one given.
 */
package app.exception;

public final class ValidationException extends Exception {
    public ValidationException() {
        super((String) null);
    }

    public ValidationException(String str) {
        super(str);
    }
}
