/*
 * Paired with CoverRemoteDataSourceImpl.getObtaZaCover: ContinuationImpl calls invokeSuspend with
 * each resumed value, which is saved in result before the method runs again.
 */
package app.cover.remote;

import coroutine.CoroutineResultHelper;
import errors.CoverRequestException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the paused state of getObtaZaCover. Each suspension re-enters that method with this same
 * object rather than creating a new one.
 */
@DebugMetadata(
    c = "es.raltalix.project.android.data.remote.cover.CoverRemoteDataSourceImpl",
    f = "CoverRemoteDataSourceImpl.kt",
    l = {53},
    m = "getObtaZaCover")
public final class ObtaZaCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  // Resume point for the method; invokeSuspend ORs in Integer.MIN_VALUE, so 3 becomes 0x80000003
  // and the low bits are unchanged.
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public ObtaZaCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super ObtaZaCoverContinuation> completion) {
      // Hands the caller's continuation to ContinuationImpl as the one to complete when the method
      // returns a value.
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.getObtaZaCover(this);
  }
}
