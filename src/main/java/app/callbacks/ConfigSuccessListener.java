/*
 * Serves as both a queued event and a task success callback. On success it reads the activated
 * config from the stored pending task, turns it into rollout state through the subscriptions'
 * state factory, and then hands that state and the subscriber to the subscriptions' executor as a
 * dispatch runnable. Invoking it as an event only casts the target to TabPanelsKt and null-checks
 * it.
 */
package app.callbacks;

import media.DispatchRunnable;

public final class ConfigSuccessListener implements util.ListenerQueue.Event, tasks.SuccessListener {
    public final Object store;
    public final Object task;
    public final Object executor;


    public ConfigSuccessListener(Object store, Object task, Object executor) {
        this.store = store;
        this.task = task;
        this.executor = executor;
    }


    @Override
    public final void invoke(Object target) {
        TabPanelsKt tabPanels = (TabPanelsKt) target;
        tabPanels.getClass();
    }

    @Override
    public final void onSuccess(Object result) {
        rollouts.RolloutSubscriptions subscriptions = (rollouts.RolloutSubscriptions) store;
        tasks.PendingResult configTask = (tasks.PendingResult) task;
        interop.RolloutSubscriber subscriber = (interop.RolloutSubscriber) executor;
        com.google.firebase.remoteconfig.internal.b_2 container = (com.google.firebase.remoteconfig.internal.b_2) result;
        subscriptions.getClass();
        // A ConfigException raised in this block is caught and dropped, so in that case nothing is
        // dispatched.
        try {
            com.google.firebase.remoteconfig.internal.b_2 activated = (com.google.firebase.remoteconfig.internal.b_2) configTask.getResult();
            // A null activated config also dispatches nothing.
            if (activated != null) {
                interop.RolloutState state = subscriptions.stateFactory.create(activated);
                subscriptions.executor.execute(new DispatchRunnable(2, subscriber, state));
            }
        } catch (config.ConfigException ignored) {
        }
    }
}
