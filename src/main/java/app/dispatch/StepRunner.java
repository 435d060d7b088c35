/*
 * A single static helper that moves a slot writer outward, one group at a time, and asks the
 * applier to step back out at each group that needs it.
 */
package app.dispatch;

import R.d1_2;
import R.e_2;

import com.google.android.gms.internal.measurement.c0_2;

public final class StepRunner {
    // Closes enclosing groups until endIndex lies inside the writer's current range.
    public static final void drainUntil(d1_2 writer, e_2<Object> applier, int endIndex) {
        while (true) {
            int currentIndex = writer.t;
            // Stops when endIndex lies strictly between writer.t and writer.s, or when both it and
            // t are 0. For example, with t=4 and s=10, endIndex 6 returns at once, while endIndex
            // 12 runs G, the optional e and i, then checks again.
            if (endIndex > currentIndex && endIndex < writer.s || currentIndex == 0 && endIndex == 0) {
                return;
            }
            writer.G();
            int targetGroupSize = writer.t;
            if (c0_2.i(writer.b, writer.o(targetGroupSize))) {
                applier.e();
            }
            writer.i();
        }
    }
}
