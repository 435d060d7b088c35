/*
 * Event type with no fields, posted to the bus by DummyJob.
 */
package buildup.events;

public class DummyEvent {
}
