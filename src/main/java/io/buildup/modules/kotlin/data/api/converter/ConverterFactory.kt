package io.buildup.modules.kotlin.data.api.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.buildup.modules.kotlin.data.api.model.ModuleDto

class ConverterFactory {
    /**
     * Only ModuleDto goes through ModuleDtoDeserializer. Every other type keeps Gson's default
     * reflective mapping.
     */
    companion object create {
        /**
         * Method that creates an instance of Retrofit's Converter Factory used in each Module
         *
         * @return an instance of Gson which will be the Converter Factory for Retrofit
         */
        fun createConverterFactoryModule(): Gson =
            GsonBuilder()
                .registerTypeAdapter(ModuleDto::class.java, ModuleDtoDeserializer())
                .create()!!
    }
}
