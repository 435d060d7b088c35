/*
 * These are the three values PlayerRepository.playerState can hold; none of them marks buffering
 * or an error.
 */
package es.melrevex.group.player

/**
 * The player's state.
 */
enum class SdosPlayerStatusEnum {
    SDOS_PLAYER_STATUS_STOPPED,
    SDOS_PLAYER_STATUS_PLAYING,
    SDOS_PLAYER_STATUS_PAUSED
}
