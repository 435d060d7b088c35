/*
 * Continuation for CoverRemoteDataSourceImpl.getResultsCover, created with the caller's
 * continuation as completion; resuming writes result, sets label's sign bit and calls the method
 * again with this frame so its fields survive the pause.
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
    l = {47},
    m = "getResultsCover")
public final class ResultsCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public ResultsCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super ResultsCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    // The method's return value goes back to ContinuationImpl unchanged, and a
    // CoverRequestException propagates out.
    return owner.getResultsCover(this);
  }
}
