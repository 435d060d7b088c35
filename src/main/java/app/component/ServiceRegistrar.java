/*
 * Implements three callback interfaces in one class and adds static string and hash helpers. apply
 * casts its argument and returns its l() value, and b hands the container to AbtRegistrar.a.
 * invoke only calls getClass on its cast argument, so it throws on a null or on a value of the
 * wrong type.
 */
package app.component;

import J6.e_2;

import X6.f_2;
import X6.y_2;

import a2.f0_2;

import com.google.firebase.abt.component.AbtRegistrar;

import d2.p_2;

import w2.s_2;
import w2.v_2;

public final class ServiceRegistrar implements f_2, e_2, p_2.a_2 {
    public ServiceRegistrar(k2.b_2.a_2 eventTime, s_2 loadInfo, v_2 loadData) {
    }

    public ServiceRegistrar() {
    }

    /**
     * One step of a multiply-accumulate hash: with value 0.0f (hash code 0), hash 5 and multiplier
     * 31 the result is (0 + 5) * 31 = 155.
     */
    public static int hashStep(float value, int hash, int multiplier) {
        return (Float.hashCode(value) + hash) * multiplier;
    }

    /**
     * For example, ("id=", 7, ";") gives "id=7;".
     */
    public static String concatInt(String prefix, int number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    @Override
    public final Object apply(Object obj) {
        return ((f0_2.a_2) obj).l();
    }

    @Override
    public final Object b(y_2 container) {
        return AbtRegistrar.a(container);
    }

    @Override
    public final void invoke(Object obj) {
        ((k2.b_2) obj).getClass();
    }
}
