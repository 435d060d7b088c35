/*
 * Supplies the PlayerConfiguration used to set up playback buffering.
 */
package io.buildup.player.providers;

import android.support.annotation.NonNull;

import io.buildup.player.model.PlayerConfiguration;

public interface PlayerConfigurationProvider {

    @NonNull
    PlayerConfiguration getPlayerConfiguration();
}
