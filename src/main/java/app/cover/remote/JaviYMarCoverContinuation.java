/*
 * Coroutine frame behind CoverRemoteDataSourceImpl.getJaviYMarCover; resuming stores the new value
 * in result, flags label, and calls the method again with this object, returning its answer as is.
 */
package app.cover.remote;

import coroutine.CoroutineResultHelper;
import errors.CoverRequestException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    c = "es.raltalix.project.android.data.remote.cover.CoverRemoteDataSourceImpl",
    f = "CoverRemoteDataSourceImpl.kt",
    l = {77},
    m = "getJaviYMarCover")
public final class JaviYMarCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  // Fixed at construction; the method re-entered on resume is called on this instance.
  public final CoverRemoteDataSourceImpl owner;

  public JaviYMarCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super JaviYMarCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    // A CoverRequestException thrown there passes straight through.
    return owner.getJaviYMarCover(this);
  }
}
