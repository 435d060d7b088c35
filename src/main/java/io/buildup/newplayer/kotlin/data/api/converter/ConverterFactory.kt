/*
 * Builds a new Gson on each call, with ProgramDtoDeserializer registered for ProgramDto; the
 * companion is named create, so callers write ConverterFactory.create.
 */
package io.buildup.newplayer.kotlin.data.api.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.buildup.newplayer.kotlin.data.api.model.ProgramDto

class ConverterFactory {
    companion object create {
        fun createConverterFactoryProgram(): Gson =
            GsonBuilder().registerTypeAdapter(ProgramDto::class.java, ProgramDtoDeserializer()).create()
    }
}
