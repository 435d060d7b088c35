package app.content

/** The kind of a content item; value is its template name in the content service's answers. */
enum class ContentType(val value: String) {
    Unknown("unknown"),
    Undefined("undefined"),
    Article("article"),
    Monologue("monologue"),
    HoursList("hours_list"),
    PodcastsList("podcasts_list"),
    NewsList("news_list"),
    Newcasts("newcasts"),
    Episode("episode"),
    Podcast("podcast"),
    Program("program"),
    Bulletin("bulletin"),
    CompleteHours("complete_hours"),
    Image("image"),
    Page("page"),
    // the section kinds that open a detail screen (app.navigation.navigateToSection), besides Program and Podcast
    TALK_SHOW("talk_show"),
    RAC_SECTION("rac_section"),
    SEGMENT("segment"),
    NEWSLETTER("newsletter")
}
