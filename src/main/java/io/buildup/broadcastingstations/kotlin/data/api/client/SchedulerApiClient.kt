/*
 * Fetches the weekly schedule from the server through the SchedulerRest API, reusing the
 * config-driven setup of ServerApiClient.
 */
package io.buildup.broadcastingstations.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import buildup.kotlin.data.api.config.ServerApiConfig
import io.buildup.broadcastingstations.kotlin.data.api.model.SchedulerListDto
import io.buildup.broadcastingstations.kotlin.data.api.rest.SchedulerRest

class SchedulerApiClient(serverApiConfig: ServerApiConfig) : ServerApiClient(serverApiConfig) {

    fun getScheduler(): SchedulerListDto? {
        // The result is nullable, and it is handed back unchanged, so callers must handle null.
        return execute(getApi(SchedulerRest::class.java).getScheduler())
    }
}
