/*
 * Converts the nullable network DTOs of a cover screen into non-null business objects. Each
 * missing number becomes 0 or 0L, each missing string becomes "", and each missing list or nested
 * object becomes an empty list or the BO's no-argument default. toCover is the entry point: it
 * sends modules through toModules, content models through toContentModels and broadcasts through
 * toPlayable. Listings and their items nest through toListing and toListingItem. The time helpers
 * at the end format durations, turn day indexes into names, and read the current weekday and
 * minute of day in the Europe/Madrid zone, counting days from Monday as 0.
 */
package app.mapper

import app.model.AuthorBo
import app.model.CategoryBo
import app.model.ContentModelsBo
import app.model.CoverAudioBo
import app.model.CoverBo
import app.model.CoverVideoBo
import app.model.DateTime
import app.model.FeaturedContentModelsBo
import app.model.FeaturedMediaBo
import app.model.ImageBo
import app.model.ListingBo
import app.model.ListingItemBo
import app.model.ModulesBo
import app.model.PretitleBo
import app.model.RankingColumn
import app.model.SliderComposite
import app.model.Status
import app.model.SubTitle
import app.model.Text
import app.model.Title
import es.raltalix.project.android.data.remote.cover.dto.AuthorDto
import es.raltalix.project.android.data.remote.cover.dto.CategoryDto
import es.raltalix.project.android.data.remote.cover.dto.ContentModelsDto
import es.raltalix.project.android.data.remote.cover.dto.CoverAudioDto
import es.raltalix.project.android.data.remote.cover.dto.CoverDto
import es.raltalix.project.android.data.remote.cover.dto.CoverVideoDto
import es.raltalix.project.android.data.remote.cover.dto.FeaturedContentModelsDto
import es.raltalix.project.android.data.remote.cover.dto.FeaturedMediaDto
import es.raltalix.project.android.data.remote.cover.dto.ImageDto
import es.raltalix.project.android.data.remote.cover.dto.ListingDto
import es.raltalix.project.android.data.remote.cover.dto.ListingItemDto
import es.raltalix.project.android.data.remote.cover.dto.ModulesDto
import es.raltalix.project.android.data.remote.cover.dto.PretitleDto
import es.raltalix.project.android.data.remote.cover.dto.PublishedDto
import es.raltalix.project.android.data.remote.cover.dto.SliderItemDto
import es.raltalix.project.android.data.remote.cover.dto.StatusDto
import es.raltalix.project.android.data.remote.cover.dto.SubTitleDto
import es.raltalix.project.android.data.remote.cover.dto.TextDto
import es.raltalix.project.android.data.remote.cover.dto.TitleDto
import program.ProgramBo
import streaming.StreamSource
import streaming.StreamingDto
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

// ─── Cover DTOs → BOs ─────────────────────────────────────────────────────────

fun ListingItemDto.toListingItem(): ListingItemBo = ListingItemBo(
    id = id ?: 0L,
    slug = slug ?: "",
    title = this@toListingItem.title ?: "",
    template = template ?: "",
    readTime = readTime ?: 0L,
    mainImageId = mainImageId ?: 0L,
    category = category?.toCategory() ?: CategoryBo(),
    authors = authors?.map { it.toAuthor() } ?: emptyList(),
    published = publishedAt?.toPublished() ?: DateTime(),
    contentModels = contentModels?.let {
        // Built inline, so page keeps ContentModelsBo's default instead of being mapped as in
        // toContentModels.
        ContentModelsBo(
            image = it.image?.map { img -> ImageBo(img.id ?: 0L, img.url ?: "") } ?: emptyList(),
            audio = it.audio?.map { a -> CoverAudioBo(a.id ?: 0L, a.track ?: "") } ?: emptyList(),
            video = it.video?.map { v -> CoverVideoBo(v.id ?: 0L, v.track ?: "") } ?: emptyList(),
            category = it.status?.map { s -> Status(s.value ?: "") } ?: emptyList()
        )
    } ?: ContentModelsBo()
)

/**
 * Each field falls back on its own, so an author DTO with only an id still maps to an AuthorBo
 * whose strings are all "".
 */
fun AuthorDto.toAuthor() = AuthorBo(
    slug = slug ?: "",
    signature = signature ?: "",
    avatar = avatar ?: "",
    signatureImage = signatureImage ?: "",
    id = id ?: 0L
)

/**
 * The presenter and schedule from the DTO are stored in presentador and horario.
 */
fun CategoryDto.toCategory() = CategoryBo(
    id = id ?: 0L,
    slug = slug ?: "",
    title = title ?: "",
    presentador = presenter ?: "",
    horario = schedule ?: "",
    image = image ?: ""
)

/**
 * A missing timezoneType becomes 0, and the date string is copied as it is without being parsed.
 */
fun PublishedDto.toPublished() = DateTime(
    date = date ?: "",
    timeZoneType = timezoneType ?: 0,
    timeZone = timezone ?: ""
)

/**
 * order is fixed at 1, so every Title in a mapped list carries the same order whatever its
 * position.
 */
fun TitleDto.toTitle() = Title(
    title = title ?: "",
    order = 1
)

fun TextDto.toText() = Text(
    part = part ?: "",
    number = number ?: ""
)

/**
 * The DTO's value becomes the title, and order is fixed at 1 as in toTitle.
 */
fun SubTitleDto.toSubTitle() = SubTitle(
    title = value ?: "",
    order = 1
)

fun PretitleDto.toPretitle() = PretitleBo(
    content = content ?: ""
)

/**
 * Matches the ImageBo that toListingItem builds inline, so both paths give the same image for the
 * same DTO.
 */
fun ImageDto.toImage() = ImageBo(
    id = id ?: 0L,
    url = url ?: ""
)

fun CoverAudioDto.toCoverAudio() = CoverAudioBo(
    id = id ?: 0L,
    track = track ?: ""
)

/**
 * The DTO's value is stored as the status name.
 */
fun StatusDto.toStatus() = Status(
    name = value ?: ""
)

/**
 * The status entries go into the category field. Unlike the inline build in toListingItem, page is
 * mapped here by calling toListingItem on each entry.
 */
fun ContentModelsDto.toContentModels() = ContentModelsBo(
    image = image?.map { it.toImage() } ?: emptyList(),
    audio = audio?.map { it.toCoverAudio() } ?: emptyList(),
    video = video?.map { it.toCoverVideo() } ?: emptyList(),
    category = status?.map { it.toStatus() } ?: emptyList(),
    page = page?.map { it.toListingItem() } ?: emptyList()
)

/**
 * title takes the first title list that is neither null nor empty, in the listed order, so
 * featuredPodcastTitle wins over title. listing tries featuredPodcastListing, then
 * moduleListing, each only when non-empty, then tripletsSliderListing even if it is empty.
 */
fun ModulesDto.toModules() = ModulesBo(
    title = listOf(featuredPodcastTitle, rankingsTitle, sliderPodcastTitle, sliderProgramsTitle, tripletsSliderTitle, title).firstOrNull{ !it.isNullOrEmpty() }?.map { it.toTitle() } ?: emptyList(),
    subtitle = subtitle?.map { it.toSubTitle() } ?: emptyList(),
    pretitle = pretitle?.map { it.toPretitle() } ?: emptyList(),
    rankingsColumn = rankingsColumn?.map { col ->
        RankingColumn(listing = col.listing?.map { it.toListing() } ?: emptyList())
    } ?: emptyList(),
    listing = featuredPodcastListing?.takeIf { it.isNotEmpty() }?.map { it.toListing() }
        ?: moduleListing?.takeIf { it.isNotEmpty() }?.map { it.toListing() }
        ?: tripletsSliderListing?.map { it.toListing() } ?: emptyList(),
    featuredMedia = featuredPodcastManual?.firstOrNull()?.items?.map { it.toFeaturedMedia() } ?: emptyList(),
    // Only the first non-empty composite list is used; a missing item list there yields an empty result.
    sliderItems = sliderPodcastComposite?.takeIf { it.isNotEmpty() }?.let { composites ->
        composites.first().podcastItems?.map { it.toSliderComposite() } ?: emptyList()
    }
        ?: sliderProgramComposite?.takeIf { it.isNotEmpty() }?.let { composites ->
            composites.first().programItems?.map { it.toSliderComposite() } ?: emptyList()
        }
        ?: emptyList(),
    html = html?.takeIf { it.isNotEmpty() }?.map { it.toTitle() }
        ?: embedHtml?.map { it.toTitle() } ?: emptyList()
)

/**
 * If broadcasts or its items is null, emisiones is empty. A missing modules or contentModels
 * object gives the BO default rather than null.
 */
fun CoverDto.toCover() = CoverBo(
    template = template ?: "",
    modules = modules?.toModules() ?: ModulesBo(),
    contentModels = contentModels?.toContentModels() ?: ContentModelsBo(),
    emisiones = broadcasts?.items?.map { it.toPlayable() } ?: emptyList()
)

/** A broadcast of a cover as the programme the player plays: its stream is the broadcast's address. */
fun StreamingDto.toPlayable() = ProgramBo(
    from = from ?: 0,
    to = to ?: 0,
    title = title ?: "",
    lead = subTitle ?: "",
    horario = schedule ?: "",
    platform = "",
    image = imageUrl ?: "",
    head = author ?: "",
    track = streamingUrl?.let { StreamSource(audioType ?: "", it) },
    priority = false,
    audioType = audioType ?: ""
)

/**
 * featuredMedia is used when it is non-empty. Otherwise secondaryMedia is used, even if it is
 * empty, and if both are null the result is an empty list.
 */
fun SliderItemDto.toSliderComposite() = SliderComposite(
    featuredMedia = featuredMedia?.takeIf { it.isNotEmpty() }?.map { it.toFeaturedMedia() }
        ?: secondaryMedia?.map { it.toFeaturedMedia() } ?: emptyList()
)

/**
 * Mapping recurses from a listing into its items and then into each item's category, authors and
 * content models.
 */
fun ListingDto.toListing() = ListingBo(
    title = title ?: "",
    template = template ?: "",
    items = items?.map { it.toListingItem() } ?: emptyList()
)

/**
 * Each text list is mapped on its own, so a missing title does not affect subtitle, presenter or
 * schedule.
 */
fun FeaturedMediaDto.toFeaturedMedia() = FeaturedMediaBo(
    title = title?.map { it.toText() } ?: emptyList(),
    subtitle = subtitle?.map { it.toText() } ?: emptyList(),
    presenter = presenter?.map { it.toText() } ?: emptyList(),
    schedule = schedule?.map { it.toText() } ?: emptyList(),
    contentModels = contentModels?.map { it.toFeaturedContentModels() } ?: emptyList()
)

/**
 * A missing type becomes "", so callers that branch on type must handle the empty case.
 */
fun FeaturedContentModelsDto.toFeaturedContentModels() = FeaturedContentModelsBo(
    id = id ?: 0L,
    type = type ?: ""
)

fun CoverVideoDto.toCoverVideo() = CoverVideoBo(
    id = id ?: 0L,
    track = track ?: ""
)

// ─── Time helpers ──────────────────────────────────────────────────────────────

fun formatMinutesSeconds(millis: Long): String = formatDuration(millis)

/**
 * Minutes are not capped at 59. For example, 3,725,000 ms gives 62 minutes and 5 seconds, which
 * prints as "62:05", and more than 99 minutes widens the first field.
 */
fun formatDuration(millis: Long): String {
    val minutes = millis / 60000
    // Seconds come from what is left after the whole minutes, and any part of a second is dropped.
    // For example, 61,500 ms gives 1 minute and 1 second.
    val seconds = (millis - 60000 * minutes) / 1000
    // Zero padding keeps two digits per field for values below 10. The digits follow the device's
    // default locale.
    return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
}

// Index 0 is monday, 6 is sunday.
fun dayName(dayIndex: Int): String = when (dayIndex) {
    // Any index outside 1 to 6, including negative numbers and 7, falls through to "monday".
    1 -> "tuesday"
    2 -> "wednesday"
    3 -> "thursday"
    4 -> "friday"
    5 -> "saturday"
    6 -> "sunday"
    else -> "monday"
}

/**
 * Converts Calendar's weekday numbering, where Sunday is 1 and Saturday is 7, into the
 * Monday-based index that dayName expects. Monday reaches the else branch and gives 0.
 */
fun currentDayIndex(): Int =
    when (Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid")).get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> 6
        Calendar.TUESDAY -> 1
        Calendar.WEDNESDAY -> 2
        Calendar.THURSDAY -> 3
        Calendar.FRIDAY -> 4
        Calendar.SATURDAY -> 5
        else -> 0
    }

fun currentMinuteOfDay(): Int {
    // The fixed zone makes the result the same whatever time zone the device is set to.
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid"))
    // For example, 14:35 gives 14 × 60 = 840, and adding the minutes returns 875. The result
    // ranges from 0 to 1439.
    val hourMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60
    return calendar.get(Calendar.MINUTE) + hourMinutes
}

// Strips dashes and parses each ':'-separated part as a number.
fun String.toTimeParts(): ArrayList<Long> {
    // For example, "12:30" gives [12, 30] and "-05:00" gives [5, 0], because the dash is removed
    // before splitting. An empty or non-numeric part, as in "10::00", makes toLong throw a
    // NumberFormatException.
    val parts = replace("-", "").split(":")
    // The list is created with room for exactly one entry per part.
    return parts.mapTo(ArrayList(parts.size)) { it.toLong() }
}
