package news

import app.mapper.toCover
import app.model.CoverBo
import app.news.NewsBo
import coroutine.CoroutineResultHelper
import data.remote.news.NewsRemoteDataSource
import errors.CoverRequestException
import newsdata.toNews
import java.util.concurrent.CancellationException

/**
 * Every service failure except cancellation reaches callers as a CoverRequestException carrying the mapped
 * error.
 */
class NewsRemoteDataSourceImpl(private val service: NewsService) : NewsRemoteDataSource {

  override suspend fun getCovers(category: String): List<CoverBo> {
    try {
      return service.getCovers(category).map { it.toCover() }
    } catch (e: CancellationException) {
      // Cancellation is passed on unchanged so the coroutine can stop
      throw e
    } catch (e: Throwable) {
      // This clause must stay after the cancellation one, or cancellation would be wrapped here
      // too.
      throw CoverRequestException(CoroutineResultHelper.toErrorInfo(e))
    }
  }

  override suspend fun getNewsById(id: Long): NewsBo {
    try {
      return service.getNewsById(id).toNews()
    } catch (e: CancellationException) {
      // Cancellation is passed on unchanged so the coroutine can stop
      throw e
    } catch (e: Throwable) {
      throw CoverRequestException(CoroutineResultHelper.toErrorInfo(e))
    }
  }
}
