package es.raltalix.project.android.data.remote.cover.dto

/** A publication date with its time zone. */
data class PublishedDto(
	val date: String?,
	val timezoneType: Int?,
	val timezone: String?
)
