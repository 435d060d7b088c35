/*
 * Builds a T7.b_2 from a string, a RequestFormat and two ints.
 */
package app.exception;

public interface RequestFactory {
    T7.b_2 build(String str, RequestFormat format, int i, int i2);
}
