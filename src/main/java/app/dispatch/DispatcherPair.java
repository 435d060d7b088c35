/*
 * Each instance creates two separate OperationQueue objects, primary and secondary.
 */
package app.dispatch;

public final class DispatcherPair {
    public final OperationQueue primary = new OperationQueue();
    public final OperationQueue secondary = new OperationQueue();
}
