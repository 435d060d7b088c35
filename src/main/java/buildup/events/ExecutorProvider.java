package buildup.events;

import android.content.Context;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

public class ExecutorProvider implements Executor{

    /** Singleton instance of executor */
    private static ExecutorProvider mInstance;

    /** Thread manager used to queue jobs */
    private JobManager mJobManager;

    /**
     * Lazily creates one shared instance. Later calls ignore their context argument and return
     * that first instance.
     */
    public static Executor getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ExecutorProvider(context);
        }
        return mInstance;
    }

    /**
     * Keeps one to three consumers. With load factor 3, roughly one consumer is added per three
     * queued jobs, and idle extras stop after 120 seconds.
     */
    public ExecutorProvider(Context context) {

        // Config params of job manager
        final Configuration configuration = new Configuration.Builder(context)
                .minConsumerCount(1) //always keep at least one consumer alive
                .maxConsumerCount(3) // up to 3 consumers at a time
                .loadFactor(3) // 3 jobs per consumer
                .consumerKeepAlive(120) // wait 2 minute
                .build();

        mJobManager = new JobManager(context, configuration);
    }

    @Override
    public void execute(final Job job) {
        // Adapts the plain Job to the job manager's job type with no delay.
        mJobManager.addJob(new JobWrapper() {
            @Override
            public void onRun() {
                job.onRun();
            }
        });
    }

    @Override
    public void executeDelayed(final Job job, long delayInMs) {
        // Same as execute, but the wrapper carries the delay to the job manager.
        mJobManager.addJob(new JobWrapper(delayInMs) {
            @Override
            public void onRun() {
                job.onRun();
            }
        });
    }
}
