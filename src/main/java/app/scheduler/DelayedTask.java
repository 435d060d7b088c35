/*
 * Base for work posted to the main thread after a delay: schedule cancels any pending post, stamps
 * startTime from the service clock, then posts the runnable; cancel clears startTime and removes
 * it.
 */
package app.scheduler;

import android.os.Handler;

import com.google.android.gms.common.internal.Preconditions;

import tasks.DelayedPostRunnable;

public abstract class DelayedTask {
   public final ServiceHost service;
   public final DelayedPostRunnable runnable;
   /**
    * Zero means nothing is pending.
    */
   public volatile long startTime;
   // Shared by all tasks and created lazily on the main looper.
   public static volatile com.google.android.gms.internal.measurement.d0_2 handler;

   public DelayedTask(ServiceHost service) {
      Preconditions.checkNotNull(service);
      this.service = service;
      this.runnable = new DelayedPostRunnable(this, service);
   }

   public abstract void execute();

   public final void cancel() {
      this.startTime = 0L;
      this.getHandler().removeCallbacks(this.runnable);
   }

   public final void schedule(long delayMillis) {
      this.cancel();
      // A negative delay only cancels, leaving startTime zero and posting nothing.
      if (delayMillis >= 0L) {
         this.startTime = this.service.getClock().currentTimeMillis();
         // postDelayed returns false when the looper is quitting; then only a warning is logged
         // and startTime stays set.
         if (!this.getHandler().postDelayed(this.runnable, delayMillis)) {
            this.service.getLog().warn.log(delayMillis, "Failed to schedule delayed post. time");
         }
      }

   }

   public final Handler getHandler() {
      if (handler != null) {
         return handler;
      } else {
         // Double-checked locking on the volatile field, so every task shares one handler.
         synchronized(DelayedTask.class) {
            if (handler == null) {
               handler = new com.google.android.gms.internal.measurement.d0_2(this.service.getContext().getMainLooper());
            }

            return handler;
         }
      }
   }
}
