/*
 * Retrofit interface whose methods each issue a GET to a fixed group-id path and, written in the
 * Java form of a Kotlin suspend function, deliver the response body parsed as a list of CoverDto
 * through the passed Continuation.
 */
package app.cover.remote;

import es.raltalix.project.android.data.remote.cover.dto.CoverDto;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.http.GET;

public interface CoverApi {

  /**
   * Each path starts with "/", so Retrofit resolves it against the host root and drops any path
   * segment in the configured base URL.
   */
  @GET("/ws/grp/id/2890611")
  Object getPodcastCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/2890598")
  Object getHomeCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/2988221")
  Object getTalviVo(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/2911348")
  Object getRacCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/2988224")
  Object getTdjCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/2988235")
  Object getBrarilioCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/2988242")
  Object getResultsCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/648")
  Object getFendenixMotelCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/568")
  Object getBeldaNorCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/647")
  Object getObtaZaCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/573")
  Object getDordaNixCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/586")
  Object getJaviYMarCover(Continuation<? super List<CoverDto>> continuation);

  @GET("/ws/grp/id/591")
  Object getDorreNoCover(Continuation<? super List<CoverDto>> continuation);
}
