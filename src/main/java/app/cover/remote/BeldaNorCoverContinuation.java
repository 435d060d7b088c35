/*
 * Resumable frame for CoverRemoteDataSourceImpl.getBeldaNorCover: each resume records the
 * delivered value, flags the label, and calls that method again with this same object, whose
 * fields carry the method's progress between calls.
 */
package app.cover.remote;

import coroutine.CoroutineResultHelper;
import errors.CoverRequestException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the paused state of getBeldaNorCover. The annotation names the source method for
 * coroutine debugging and stack traces.
 */
@DebugMetadata(
    c = "es.raltalix.project.android.data.remote.cover.CoverRemoteDataSourceImpl",
    f = "CoverRemoteDataSourceImpl.kt",
    l = {65},
    m = "getBeldaNorCover")
public final class BeldaNorCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public BeldaNorCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super BeldaNorCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    // OR with Integer.MIN_VALUE sets only the sign bit, so a label of 1 becomes 0x80000001 while
    // its low bits stay 1.
    this.label |= Integer.MIN_VALUE;
    return owner.getBeldaNorCover(this);
  }
}
