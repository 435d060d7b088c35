package es.raltalix.project.android.data.remote.cover.dto

/** An author of a cover item. */
data class AuthorDto(
	val id: Long?,
	val slug: String?,
	val signature: String?,
	val avatar: String?,
	val signatureImage: String?
)
