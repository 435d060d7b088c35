/*
 * Saves the suspended state of ProgramDetailViewModel.fetchProgramDetailMonologue and resumes it.
 * invokeSuspend stores the resume value in result, flags label, and calls the function again with
 * this same continuation.
 */
package app.programdetail;

import app.programdetail.ProgramDetailViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "es.raltalix.project.android.component.detail.program.viewmodel.ProgramDetailViewModel", f = "ProgramDetailViewModel.kt", l = {99, 99}, m = "fetchProgramDetailMonologue")
public final class FetchProgramDetailMonologueContinuation extends ContinuationImpl {
    // The view model saved across a suspension so the call can go on with it.
    public ProgramDetailViewModel L$0;
    // The step to resume at. Its sign bit is set when the continuation is resumed.
    public int label;
    public Object result;
    public final ProgramDetailViewModel this$0;

    public FetchProgramDetailMonologueContinuation(ProgramDetailViewModel programDetailViewModel, Continuation<? super FetchProgramDetailMonologueContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = programDetailViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        Object fetchProgramDetailMonologue;
        this.result = obj;
        // Setting the sign bit lets fetchProgramDetailMonologue recognise this continuation as a
        // resumed one rather than a new caller's.
        this.label |= Integer.MIN_VALUE;
        fetchProgramDetailMonologue = ProgramDetailViewModel.fetchProgramDetailMonologue(this.this$0, 0L, this);
        return fetchProgramDetailMonologue;
    }
}
