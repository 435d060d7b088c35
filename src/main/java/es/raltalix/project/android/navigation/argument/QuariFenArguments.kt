package es.raltalix.project.android.navigation.argument

/** The arguments of a front page (QuariFen) screen, passed as Moshi JSON under "front_pages_args". */
data class QuariFenArguments(
    val name: String = "",
    val url: String = "",
    val id: String = "",
    val section: String = ""
)
