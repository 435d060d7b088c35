package app.detail2

/** The content service's detail pages, as it sends them (a network API nothing in the program creates). */
interface DetailRemoteDataSource {
    suspend fun getEpisodeDetailHeader(id: Long): EpisodeDetailDto?

    suspend fun getProgramDetailHeader(id: Long): DetailDto?

    suspend fun getModuleList(id: Long): List<DetailModuleDto>

    suspend fun getModuleListCollect(id: Long): List<DetailModuleDto>

    suspend fun getDetailModules(id: Long): List<DetailModuleDto>

    suspend fun getDetailList(id: Long): List<DetailModuleDto>
}
