package buildup.events;

/**
 * A piece of work that an {@link Executor} runs off the calling thread.
 */
public interface Job {
    void onRun();
}
