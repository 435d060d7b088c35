/*
 * Deserializes ProgramDto, reshaping socialNetworks from an object keyed by network into an array
 * before Gson maps it. JSON without that key is mapped unchanged.
 */
package io.buildup.newplayer.kotlin.data.api.converter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.buildup.newplayer.kotlin.data.api.model.ProgramDto
import java.lang.reflect.Type

class ProgramDtoDeserializer: JsonDeserializer<ProgramDto> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ProgramDto? {
        val data = json?.asJsonObject
        return if (data != null && data.has("socialNetworks").not()){
            // A fresh Gson without this adapter is used, so parsing does not re-enter this
            // deserializer.
            Gson().fromJson(data, ProgramDto::class.java)
        }
        else {
            try {
                // socialNetworks arrives as an object keyed by network; turn it into an array
                val data = json?.asJsonObject
                // Removes the key from the incoming object itself, so the caller's JsonElement is
                // changed. Example: {"fb":{"id":1,"url":"u"}} ends up as [{"url":"u","id":"fb"}].
                val socialNetworks = data?.remove("socialNetworks")?.asJsonObject
                val socialNetworksSet = socialNetworks?.entrySet()
                val array = JsonArray()
                socialNetworksSet?.forEach { entry -> // the entry's key becomes its id
                    val key = entry.key; val value = entry.value.asJsonObject
                    value.remove("id")
                    value.addProperty("id", key)
                    array.add(value)
                }
                data?.add("socialNetworks", array)
                Gson().fromJson(data, ProgramDto::class.java)
            } catch (e: Exception){
                e.toString()
                null
            }
        }
    }
}
