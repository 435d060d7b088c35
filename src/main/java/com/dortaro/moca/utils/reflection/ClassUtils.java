/*
 * Reports whether a class can be loaded, so code can check for an optional library before it
 * touches the library's types.
 */
package com.dortaro.moca.utils.reflection;

/**
 * Class presence checks for optional libraries.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    public static boolean existsClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
