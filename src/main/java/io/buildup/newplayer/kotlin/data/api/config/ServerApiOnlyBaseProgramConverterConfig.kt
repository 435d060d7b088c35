/*
 * Server config for program requests: it passes the base URL and token flag on to ServerApiConfig,
 * along with a Gson that reads ProgramDto through ProgramDtoDeserializer.
 */
package io.buildup.newplayer.kotlin.data.api.config

import buildup.kotlin.data.api.config.ServerApiConfig
import io.buildup.newplayer.kotlin.data.api.converter.ConverterFactory

class ServerApiOnlyBaseProgramConverterConfig(
    baseUrl: String,
    hasToken: Boolean = false
) :
    ServerApiConfig(
        baseUrl = baseUrl, hasToken = hasToken,
        gsonConverter = ConverterFactory.create.createConverterFactoryProgram()
    ) {
}
