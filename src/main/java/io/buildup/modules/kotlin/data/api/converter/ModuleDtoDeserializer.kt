package io.buildup.modules.kotlin.data.api.converter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.modules.kotlin.data.api.model.ModuleItemDto

import java.lang.reflect.Type

/**
 * Class that is used by a [Gson] in [ConverterFactory] to format data backend in proper way. This format
 * is used to parse Container Item with a Carousel Item designed inside.
 */
internal class ModuleDtoDeserializer : JsonDeserializer<ModuleDto> {

    /**
     * A null input, a missing "container" key or a failed carousel parse all yield an empty
     * ModuleDto instead of null.
     */
    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): ModuleDto {

        val jsonObject = json?.asJsonObject
        var moduleDto: ModuleDto? = null

        if(jsonObject != null && jsonObject.has("container")) {
            val type = jsonObject.get("container")

            // For "carousel-marker" modules, each item's "data" is replaced in place by its JSON
            // text, so ModuleDto receives it as a string.
            if(type.asString == "carousel-marker") {

                try {
                    // We have to modify the data that belongs to container items only
                    val collection = jsonObject.getAsJsonArray("items")

                    val list = collection.map { item ->

                        if(item.asJsonObject.has("data")) {
                            val data = item.asJsonObject.remove("data")
                            item.asJsonObject.addProperty("data", data.toString())
                        }

                    }

                    // This is a plain Gson without this deserializer registered, so parsing here
                    // does not call deserialize again.
                    moduleDto = Gson().fromJson(jsonObject, ModuleDto::class.java)

                } catch (e: Exception) {

                }


            } else {
                // We can safely try to parse item module as a Container item object
                moduleDto = Gson().fromJson(jsonObject, ModuleDto::class.java)

            }
        }

        // Fallback when nothing was parsed: null first field, empty second field, no items.
        return moduleDto ?: ModuleDto(null, "", mutableListOf<ModuleItemDto>())

    }
}
