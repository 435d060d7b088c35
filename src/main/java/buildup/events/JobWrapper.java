/*
 * Adapts the local Job interface to the job queue library's Job. Subclasses supply onRun, the
 * added and cancel hooks do nothing, and a throwing job is dropped.
 */
package buildup.events;

import com.path.android.jobqueue.Params;

/**
 * Wrapper job for Android job manager
 */
public abstract class JobWrapper extends com.path.android.jobqueue.Job implements Job {

    protected JobWrapper() {
        this(0);
    }

    protected JobWrapper(long delayMs) {
        super(new Params(0).delayInMs(delayMs));
    }

    @Override
    public void onAdded() { }

    @Override
    public abstract void onRun();

    @Override
    protected void onCancel() { }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false means the queue never retries a job that throws.
        return false;
    }
}
