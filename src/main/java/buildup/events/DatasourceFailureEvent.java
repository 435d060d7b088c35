package buildup.events;

/**
 * This generic push event indicates that the requested data source could not be loaded.
 * Commonly this data source is located on a remote server and the device might be offline.
 * It is up to the UI to figure out how to handle this event.
 */
public class DatasourceFailureEvent {
}
