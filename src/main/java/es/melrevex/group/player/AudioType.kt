package es.melrevex.group.player

/**
 * What the player plays.
 */
enum class AudioType {
    OnDemand,
    Streaming,
    Podcast,
    Triton,
    Video,
    Audio,
    VideoStreaming
}
