package station

/** A station of the picker: the list shows its name and selects it by its slug. */
data class Station(
    val name: String,
    val slug: String,
    val logo: String,
    val streamType: String,
    val streamUrl: String,
) {
    val label: String get() = name
    val value: String get() = slug
}
