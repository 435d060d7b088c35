/*
 * Releasable bound to a player view model; releasing it turns off the view model's preferences
 * manager.
 */
package app.navigation;

import effects.Releasable;
import app.player.viewmodel.PlayerViewModel;

public final class ServicePauseListener implements Releasable {
    public final PlayerViewModel viewModel;
    public ServicePauseListener(PlayerViewModel pauseTarget) {
        this.viewModel = pauseTarget;
    }
    @Override
    public final void release() {
        PlayerViewModel playerViewModel = this.viewModel;
        // Only the enabled flag changes; the view model reference is still held after release.
        playerViewModel.preferencesManager.setEnabled(false);
    }
}
