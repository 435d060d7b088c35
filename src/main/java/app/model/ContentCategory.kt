package app.model

/** The layout of a module in a cover (home or section): a list, a banner or an ad slot. */
enum class ContentCategory {
    Unknown,
    FooterBanner,
    MegaBanner,
    RobaAdBanner,
    DetailAudioList,
    FeaturedProgramsBanner,
    ModuleMonologue,
    ImageBanner,
    StationBanner,
    PersonalityList,
    HorizontalPlaylistList,
    HorizontalAudioList
}
