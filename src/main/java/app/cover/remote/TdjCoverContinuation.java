/*
 * Keeps CoverRemoteDataSourceImpl.getTdjCover's place across suspensions: every invokeSuspend
 * stores the resumed value, sets label's top bit and calls the method again with this object.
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
    l = {35},
    m = "getTdjCover")
public final class TdjCoverContinuation extends ContinuationImpl {
  // Held across pauses; this class itself never touches it.
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public TdjCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super TdjCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    // OR-ing Integer.MIN_VALUE changes only bit 31, so label 0 reads as 0x80000000 afterwards.
    this.label |= Integer.MIN_VALUE;
    return owner.getTdjCover(this);
  }
}
