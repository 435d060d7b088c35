package buildup.events;

/**
 * This generic push event indicates that the requested data source exists, but is
 * not accessible to this user. The common reason for this is an authentication failure.
 * The common meaning is that UI should redirect the user to the login screen, ask the user
 * to enter authentication data into the app, etc.
 * Where this does not apply, is ok to display a message like: "You have not access".
 */
public class DatasourceUnauthorizedEvent {
}
