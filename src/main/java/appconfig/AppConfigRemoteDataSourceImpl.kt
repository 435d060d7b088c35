/*
 * Fetches the configuration from AppConfigService and builds an AppConfig from it, replacing every
 * null field with an empty string so the result holds no nulls.
 */
package appconfig

import appconfigmodel.AppConfig
import appconfigsource.AppConfigDataSource

class AppConfigRemoteDataSourceImpl(
    private val dataSource: AppConfigService
) : AppConfigDataSource {

    override suspend fun getAppConfig():AppConfig {
        val dto = dataSource.getAppConfig()
        // Arguments are positional, so the a to z order here must match AppConfig's constructor
        // order.
        return AppConfig(
            dto.a ?: "",
            dto.b ?: "",
            dto.c ?: "",
            dto.d ?: "",
            dto.e ?: "",
            dto.f ?: "",
            dto.g?: "",
            dto.h?: "",
            dto.i?: "",
            dto.j?: "",
            dto.k?: "",
            dto.l?: "",
            dto.m?: "",
            dto.n?: "",
            dto.o?: "",
            dto.p?: "",
            dto.q?: "",
            dto.r?: "",
            dto.s?: "",
            dto.t?: "",
            dto.u?: "",
            dto.v?: "",
            dto.w?: "",
            dto.x?: "",
            dto.y?: "",
            dto.z?: ""
        )    }
}
