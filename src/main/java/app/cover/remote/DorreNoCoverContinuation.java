/*
 * Continuation object for CoverRemoteDataSourceImpl.getDorreNoCover that ContinuationImpl drives:
 * invokeSuspend stores the result, flags label and returns whatever the owner's method returns.
 */
package app.cover.remote;

import coroutine.CoroutineResultHelper;
import errors.CoverRequestException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the paused state of getDorreNoCover. Each resume passes this same object back to the
 * owner, so state survives across suspensions.
 */
@DebugMetadata(
    c = "es.raltalix.project.android.data.remote.cover.CoverRemoteDataSourceImpl",
    f = "CoverRemoteDataSourceImpl.kt",
    l = {83},
    m = "getDorreNoCover")
public final class DorreNoCoverContinuation extends ContinuationImpl {
  // Typed CoroutineResultHelper and kept between suspensions; nothing in this class reads or
  // writes it.
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public DorreNoCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super DorreNoCoverContinuation> completion) {
      // The caller's continuation goes to ContinuationImpl, which resumes it once the method
      // finishes with a value.
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.getDorreNoCover(this);
  }
}
