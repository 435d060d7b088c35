/*
 * Contract to fill the messaging service's injected fields from a component.
 */
package app.navigation;

import es.raltalix.project.android.RadioFirebaseMessagingService;

public interface RadioServiceInjector {
    void injectRadioFirebaseMessagingService(RadioFirebaseMessagingService service);
}
