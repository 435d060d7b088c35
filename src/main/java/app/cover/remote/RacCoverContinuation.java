/*
 * Frame that lets CoverRemoteDataSourceImpl.getRacCover pause and continue: ContinuationImpl calls
 * invokeSuspend, which records the value, flags label, and re-enters the method with this object.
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
    l = {17},
    m = "getRacCover")
public final class RacCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  // Lower bits keep the resume point; the sign bit is OR-ed in on every invokeSuspend call.
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public RacCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super RacCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.getRacCover(this);
  }
}
