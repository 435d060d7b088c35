package playback;

import es.raltalix.project.android.player.service.RadioService;

/**
 * Injects the player service's fields (the per-class injector Hilt's processor would generate).
 */
public interface PlayerServiceInjector {
    void injectRadioService(RadioService service);
}
