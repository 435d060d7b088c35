/*
 * Abstract dispatcher base whose g0 passes its delay, runnable and context unchanged to I_2.a.
 */
package app.android;

import fe.f_2;

import ye.I_2;
import ye.L_2;
import ye.U_2;
import ye.w0_2;

public abstract class AndroidMainDispatcher extends w0_2 implements L_2 {
    @Override
    public U_2 g0(long timeMillis, Runnable runnable, f_2 context) {
        return I_2.a.g0(timeMillis, runnable, context);
    }
}
