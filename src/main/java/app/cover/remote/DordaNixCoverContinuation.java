/*
 * Resume point for CoverRemoteDataSourceImpl.getDordaNixCover: invokeSuspend saves the incoming
 * value, marks label, and re-enters the method with this object so it continues from the stored
 * state.
 */
package app.cover.remote;

import coroutine.CoroutineResultHelper;
import errors.CoverRequestException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the paused state of getDordaNixCover. The annotation links this object to that method
 * for coroutine stack traces and debuggers.
 */
@DebugMetadata(
    c = "es.raltalix.project.android.data.remote.cover.CoverRemoteDataSourceImpl",
    f = "CoverRemoteDataSourceImpl.kt",
    l = {71},
    m = "getDordaNixCover")
public final class DordaNixCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  // Low bits hold the resume point; invokeSuspend always sets the sign bit on top, e.g. 2 becomes
  // 0x80000002.
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public DordaNixCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super DordaNixCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    // Any CoverRequestException from the method propagates out of invokeSuspend unchanged.
    return owner.getDordaNixCover(this);
  }
}
