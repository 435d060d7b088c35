package io.buildup.modules.kotlin.data.api.config

import buildup.kotlin.data.api.config.ServerApiConfig

/**
 * Class for Server API Configuration that only uses baseUrl
 *
 * @param baseUrl Base URL for Server Api
 */
class ServerApiOnlyBaseConfig(
    baseUrl: String,
    hasToken: Boolean = false
) : ServerApiConfig(baseUrl, hasToken)
