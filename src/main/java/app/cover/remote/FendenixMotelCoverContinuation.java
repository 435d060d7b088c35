/*
 * Stores progress of CoverRemoteDataSourceImpl.getFendenixMotelCover across suspensions; on
 * resume, invokeSuspend writes the value into result, sets label's sign bit and calls the method
 * again with this frame.
 */
package app.cover.remote;

import coroutine.CoroutineResultHelper;
import errors.CoverRequestException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the paused state of getFendenixMotelCover. The annotation links this object to that method
 * for coroutine debugging.
 */
@DebugMetadata(
    c = "es.raltalix.project.android.data.remote.cover.CoverRemoteDataSourceImpl",
    f = "CoverRemoteDataSourceImpl.kt",
    l = {59},
    m = "getFendenixMotelCover")
public final class FendenixMotelCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  // The instance whose getFendenixMotelCover is re-entered on each resume; fixed at construction.
  public final CoverRemoteDataSourceImpl owner;

  public FendenixMotelCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super FendenixMotelCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    // Only bit 31 changes: a label of 0 becomes 0x80000000, so the lower bits still read 0.
    this.label |= Integer.MIN_VALUE;
    return owner.getFendenixMotelCover(this);
  }
}
