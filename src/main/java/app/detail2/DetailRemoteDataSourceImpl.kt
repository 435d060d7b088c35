/*
 * Adapts a remote detail source to the DetailDataSource interface by fetching each response and
 * converting it into business objects with toEpisodeDetail, toDetail or toDetailModule. All six
 * methods share one error pattern: coroutine cancellation is rethrown unchanged, and any other
 * failure, including one raised during conversion, is rethrown as a CoverRequestException built
 * from CoroutineResultHelper.toErrorInfo.
 */
package app.detail2

import errors.CoverRequestException
import app.detail.DetailBo
import app.detail.DetailModuleBo
import app.detail.EpisodeDetailBo
import java.util.concurrent.CancellationException
import coroutine.CoroutineResultHelper
import app.datasource.DetailDataSource

//远程数据源
class DetailRemoteDataSourceImpl(val remoteDataSource: DetailRemoteDataSource) : DetailDataSource {

    /**
     * A null remote header stays null through the safe call, so callers get null rather than an
     * exception, and conversion runs only on a non-null response.
     */
    override suspend fun getEpisodeDetailHeader(id: Long): EpisodeDetailBo? {
        return try {
            remoteDataSource.getEpisodeDetailHeader(id)?.toEpisodeDetail()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            // Callers therefore only see CoverRequestException for fetch or conversion failures.
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(ex))
        }
    }

    /**
     * Same null handling as getEpisodeDetailHeader: null passes through and only a present
     * response is converted.
     */
    override suspend fun getProgramDetailHeader(id: Long): DetailBo? {
        return try {
            remoteDataSource.getProgramDetailHeader(id)?.toDetail()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(ex))
        }
    }

    override suspend fun getModuleList(id: Long): List<DetailModuleBo> {
        return try {
            // If toDetailModule throws for any one element, the whole list fails rather than being
            // returned partially; an empty response maps to an empty list.
            remoteDataSource.getModuleList(id).map { it.toDetailModule() }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(ex))
        }
    }

    /**
     * Follows getModuleList's all-or-nothing mapping.
     */
    override suspend fun getModuleListCollect(id: Long): List<DetailModuleBo> {
        return try {
            remoteDataSource.getModuleListCollect(id).map { it.toDetailModule() }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(ex))
        }
    }

    /**
     * Also all-or-nothing per list.
     */
    override suspend fun getDetailModules(id: Long): List<DetailModuleBo> {
        return try {
            remoteDataSource.getDetailModules(id).map { it.toDetailModule() }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(ex))
        }
    }

    /**
     * Also all-or-nothing per list.
     */
    override suspend fun getDetailList(id: Long): List<DetailModuleBo> {
        return try {
            remoteDataSource.getDetailList(id).map { it.toDetailModule() }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(ex))
        }
    }


}
