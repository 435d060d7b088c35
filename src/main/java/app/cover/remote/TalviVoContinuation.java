package app.cover.remote;

import coroutine.CoroutineResultHelper;
import errors.CoverRequestException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the paused state of getTalviVo. The constructor hands the caller's continuation
 * to ContinuationImpl, and it is completed when the method returns.
 */
@DebugMetadata(
    c = "es.raltalix.project.android.data.remote.cover.CoverRemoteDataSourceImpl",
    f = "CoverRemoteDataSourceImpl.kt",
    l = {29},
    m = "getTalviVo")
public final class TalviVoContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public TalviVoContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super TalviVoContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    // Sets the sign bit so the method resumes at the saved step instead of restarting. The lower
    // bits keep that step.
    this.label |= Integer.MIN_VALUE;
    return owner.getTalviVo(this);
  }
}
