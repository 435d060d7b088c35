/*
 * Turns an item's layout name and raw data string into domain item data. Only the marker layout
 * has its string parsed as JSON into a match-score DTO and copied field by field; any other layout
 * gets an empty ModuleItemData and its string is ignored.
 */
package io.buildup.modules.kotlin.data.api.mapper

import com.google.gson.Gson
import io.buildup.modules.kotlin.data.api.model.MarkerModuleItemDataDto
import io.buildup.modules.kotlin.domain.model.MarkerModuleItemData
import io.buildup.modules.kotlin.domain.model.ModuleItemData

class ModuleItemDataDtoToModuleItemDataMapper {

    operator fun invoke(layout: String, data: String): ModuleItemData {
        return if (layout == DATA_TARGET_MARKER) {
            // The data field arrives as JSON text inside a string, so it is parsed a second time
            // here; malformed text makes Gson throw JsonSyntaxException.
            val markerModuleItemDataDto = Gson().fromJson(data, MarkerModuleItemDataDto::class.java)
            mapperMarkerModuleItemData(markerModuleItemDataDto)
        } else ModuleItemData()
    }

    private fun mapperMarkerModuleItemData(markerModuleItemDataDto: MarkerModuleItemDataDto): MarkerModuleItemData {
        return MarkerModuleItemData(
            id = markerModuleItemDataDto.id,
            team1Name = markerModuleItemDataDto.team1Name,
            team2Name = markerModuleItemDataDto.team2Name,
            team1Goals = markerModuleItemDataDto.team1Goals,
            team2Goals = markerModuleItemDataDto.team2Goals,
            team1Shield = markerModuleItemDataDto.team1Shield,
            team2Shield = markerModuleItemDataDto.team2Shield,
            leagueName = markerModuleItemDataDto.leagueName,
            scheduleFormat = markerModuleItemDataDto.scheduleFormat,
            status = markerModuleItemDataDto.status,
            statusText = markerModuleItemDataDto.statusText,
            roundText = markerModuleItemDataDto.roundText
        )
    }

    companion object {
        /**
         * Compared case-sensitively with the layout, so "Marker" would fall to the empty branch.
         */
        const val DATA_TARGET_MARKER = "marker"
    }
}
