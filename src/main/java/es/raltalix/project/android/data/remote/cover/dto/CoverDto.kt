package es.raltalix.project.android.data.remote.cover.dto

/** A cover (home or section page): its template, modules, content models and the day's broadcasts. */
data class CoverDto(
	val template: String?,
	val modules: ModulesDto?,
	val contentModels: ContentModelsDto?,
	val broadcasts: BroadcastsDto?
)
