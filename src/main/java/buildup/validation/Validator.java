package buildup.validation;

/**
 * Checks one field of a form item and shows or clears that field's error.
 */
public interface Validator<T> {
    boolean validate(T item);

    void setError(boolean error);
}
