/*
 * Holds the decoded __contentModels array; Moshi's generated adapter rejects JSON lacking that key
 * or holding null.
 */
package es.raltalix.project.android.data.remote.cover.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainImageBulletinDto(
	@Json(name = "__contentModels") val contentModelsDto: List<FeaturedContentModelsDto>
)
