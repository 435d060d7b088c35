package buildup.events;

/**
 * Runs Job instances off the calling thread, either immediately or after a delay.
 */
public interface Executor {
    /**
     * Run a certain job in a background thread at the moment
     */
    void execute(Job job);

    /**
     * Execute a job in a background thread after given milliseconds
     * @param job job to run
     * @param delayInMs delay before running, in milliseconds
     */
    void executeDelayed(Job job, long delayInMs);
}
