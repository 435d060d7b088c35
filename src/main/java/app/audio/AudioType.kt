package app.audio

/** How an audio is played: on demand, as a podcast, or as a live stream of some kind. */
enum class AudioType {
    Undefined,
    OnDemand,
    Podcast,
    TalviVo,
    Streaming,
    StationStreaming,
    Triton
}
