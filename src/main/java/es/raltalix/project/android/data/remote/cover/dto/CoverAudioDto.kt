package es.raltalix.project.android.data.remote.cover.dto

/** An audio of a content model. */
data class CoverAudioDto(
	val id: Long?,
	val track: String?
)
