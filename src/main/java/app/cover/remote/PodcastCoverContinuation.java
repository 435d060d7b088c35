/*
 * Suspension state for CoverRemoteDataSourceImpl.getPodcastCover; each resume saves the incoming
 * value, marks label with its sign bit and runs the method again with this same object, whose
 * fields persist between pauses.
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
    l = {23},
    m = "getPodcastCover")
public final class PodcastCoverContinuation extends ContinuationImpl {
  public CoroutineResultHelper state;
  public Object result;
  public int label;

  public final CoverRemoteDataSourceImpl owner;

  public PodcastCoverContinuation(CoverRemoteDataSourceImpl owner,
      Continuation<? super PodcastCoverContinuation> completion) {
      super((Continuation) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws CoverRequestException {
    this.result = result;
    // Setting bit 31 leaves the lower bits intact: label 2 becomes 0x80000002.
    this.label |= Integer.MIN_VALUE;
    return owner.getPodcastCover(this);
  }
}
