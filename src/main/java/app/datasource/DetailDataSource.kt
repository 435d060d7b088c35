package app.datasource

import app.detail.DetailBo
import app.detail.DetailModuleBo
import app.detail.EpisodeDetailBo

/** A programme's or episode's detail page: its header and its module lists (nothing in the program creates one). */
interface DetailDataSource {
    suspend fun getEpisodeDetailHeader(id: Long): EpisodeDetailBo?

    suspend fun getProgramDetailHeader(id: Long): DetailBo?

    suspend fun getModuleList(id: Long): List<DetailModuleBo>

    suspend fun getModuleListCollect(id: Long): List<DetailModuleBo>

    suspend fun getDetailModules(id: Long): List<DetailModuleBo>

    suspend fun getDetailList(id: Long): List<DetailModuleBo>
}
