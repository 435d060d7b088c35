/*
 * Contract for storing and reading a single autoplay on/off setting.
 */
package io.buildup.player.preferences;

public interface AutoplayRepository {

    void saveAutoplay(boolean autoplay);

    boolean isAutoplay();
}
