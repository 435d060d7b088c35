package es.raltalix.project.android.data.remote.cover.dto

import streaming.StreamingDto

/** The broadcasts of a cover. */
data class BroadcastsDto(
	val items: List<StreamingDto>?
)
