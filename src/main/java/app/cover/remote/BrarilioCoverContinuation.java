/*
 * Suspension frame that lets CoverRemoteDataSourceImpl.getBrarilioCover continue after a pause;
 * the frame is handed back to that method on every resume, and its fields keep the progress.
 */
package app.cover.remote;

import coroutine.CoroutineResultHelper;
import errors.CoverRequestException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the paused state of getBrarilioCover. The annotation links it to that method for
 * coroutine stack traces.
 */
@DebugMetadata(
    c = "es.raltalix.project.android.data.remote.cover.CoverRemoteDataSourceImpl",
    f = "CoverRemoteDataSourceImpl.kt",
    l = {41},
    m = "getBrarilioCover")
public final class BrarilioCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public BrarilioCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super BrarilioCoverContinuation> completion) {
      // completion is the caller's continuation; the raw cast only widens its generic type for the
      // superclass constructor.
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    // The resumed value is stored before re-entry so it sits on this object when the method runs
    // again.
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.getBrarilioCover(this);
  }
}
