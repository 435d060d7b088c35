package es.melrevex.group.domainlayer.feature.player

/**
 * What is playing, as the domain layer names it (the player has its own AudioType, with the same
 * values).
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
