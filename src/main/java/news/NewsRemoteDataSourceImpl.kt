package news

import coverdata.toCover
import data.remote.news.NewsRemoteDataSource
import domain.Cover
import domain.News
import errors.ErrorMapper
import exceptions.AppException
import newsdata.toNews
import java.util.concurrent.CancellationException

/**
 * Every service failure except cancellation reaches callers as an AppException carrying the mapped
 * error.
 */
class NewsRemoteDataSourceImpl(private val service: NewsService) : NewsRemoteDataSource {

  override suspend fun getCovers(category: String): List<Cover> {
    val errorMapper = ErrorMapper
    try {
      return service.getCovers(category).map { it.toCover() }
    } catch (e: CancellationException) {
      // Cancellation is passed on unchanged so the coroutine can stop
      throw e
    } catch (e: Throwable) {
      // This clause must stay after the cancellation one, or cancellation would be wrapped here
      // too.
      throw AppException(errorMapper.map(e))
    }
  }

  override suspend fun getNewsById(id: Long): News {
    val errorMapper = ErrorMapper
    try {
      return service.getNewsById(id).toNews()
    } catch (e: CancellationException) {
      // Cancellation is passed on unchanged so the coroutine can stop
      throw e
    } catch (e: Throwable) {
      throw AppException(errorMapper.map(e))
    }
  }
}
