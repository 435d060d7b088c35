package app.navigation

/** The five tabs of the bottom bar. */
enum class NavigationTab { Home, RaC, Podcast, TalviVo, Menu }

/**
 * The app's destinations, each with its route and the bottom-bar tab it belongs to. The bar's
 * labels and icons (app.navigation2.ScreenTitle / ScreenIcon) are keyed by the position of the
 * entry, so the order of the entries is fixed.
 */
enum class Screen(val route: String, val tab: NavigationTab? = null) {
    OnBoarding("onboarding"),
    Cookies("cookies"),
    Error("error"),
    Home("home", NavigationTab.Home),
    Programming("programming"),
    QuariFen("quarifen"),
    Stations("stations"),
    RaC("rac", NavigationTab.RaC),
    Podcast("podcast", NavigationTab.Podcast),
    DownloadedMedia("downloaded_media"),
    Settings("settings"),
    TalviVo("talvivo", NavigationTab.TalviVo),
    WebView("web_view"),
    Menu("menu", NavigationTab.Menu),
    ProgramDetail("program_detail"),
    SectionDetail("section_detail"),
    EpisodeDetail("episode_detail"),
    DorreNo("dorreno"),
    Sync("sync"),
    Search("search"),
    Tdj("tdj"),
    Brarilio("brarilio"),
    Results("results"),
    ObtaZa("obtaza"),
    FendenixMotel("fendenix_motel"),
    BeldaNor("beldanor"),
    DJs("djs"),
    JaviYMar("javiymar"),
    MateoYAndres("mateoyandres"),
    Interviews("interviews");

    fun tab(): NavigationTab? = tab
}
