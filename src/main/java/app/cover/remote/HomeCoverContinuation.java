/*
 * Saved frame for CoverRemoteDataSourceImpl.getHomeCover: it passes the caller's continuation to
 * ContinuationImpl and, on each resume, re-enters that method with itself so the fields carry
 * state across pauses.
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
    l = {11},
    m = "getHomeCover")
public final class HomeCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public HomeCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super HomeCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    // Sets the sign bit and keeps the rest, e.g. label 1 turns into 0x80000001.
    this.label |= Integer.MIN_VALUE;
    return owner.getHomeCover(this);
  }
}
