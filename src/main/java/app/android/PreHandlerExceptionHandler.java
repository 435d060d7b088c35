/*
 * Before handing an uncaught coroutine exception on, this looks up the platform's hidden
 * uncaught-exception pre-handler and passes the exception to it. The lookup is reflective, happens
 * at most once per instance, and its outcome is kept in _preHandler, including a failed lookup.
 */
package app.android;

import android.os.Build;

import fe.a_2;
import fe.f_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import ye.z_2;

public final class PreHandlerExceptionHandler extends a_2 implements z_2 {
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(z_2.a_2.a);
        this._preHandler = this;
    }

    @Override
    public void q0(f_2 context, Throwable exception) {
        try {
            Object result;
            // From API 28 on the method does nothing.
            if (Build.VERSION.SDK_INT < 28) {
                // The hidden Thread method is looked up once and cached; "this" marks a lookup not yet done
                Object cached = this._preHandler;
                Method method;
                if (cached != this) {
                    method = (Method) cached;
                } else {
                    try {
                        method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                        // A method that is not public static is treated as absent, because it is
                        // invoked with a null receiver.
                        if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                            method = null;
                        }
                    } catch (Throwable unused) {
                        method = null;
                    }
                    // A null is cached too, so a failed lookup is not repeated.
                    this._preHandler = method;
                }
                if (method != null) {
                    result = method.invoke(null);
                } else {
                    result = null;
                }
                // Any return value that is not an UncaughtExceptionHandler is ignored.
                Thread.UncaughtExceptionHandler handler = !(result instanceof Thread.UncaughtExceptionHandler) ? null : (Thread.UncaughtExceptionHandler) result;
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable undeclared) {
            // Failures from invoke or from the pre-handler itself propagate unchanged, unwrapped
            // and unchecked.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
