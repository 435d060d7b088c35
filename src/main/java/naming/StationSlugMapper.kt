package naming

/** Turns a station name into its slug form: lower case, words joined by hyphens. */
object StationSlugMapper {
    fun toSlug(name: String): String = name.trim().lowercase().split(Regex("\\s+")).joinToString("-")
}
