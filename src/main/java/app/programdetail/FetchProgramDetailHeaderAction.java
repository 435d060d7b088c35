/*
 * Handles one header fetch result for ProgramDetailViewModel by updating the view model's shared
 * state flow. invoke builds a fresh instance through create, which stores the FetchResult in L$0,
 * and then runs invokeSuspend, which never suspends and finishes in a single pass. A FetchSuccess
 * is applied as two separate compare-and-set updates: the first resets the error screen, and the
 * second writes the fields that ContentMapper.toHeader maps from the DetailBo. A FetchFailure is
 * mapped by ErrorMapper.toCoverStatus into a new ErrorScreenState and then logged. Any other
 * result leaves the state as it is.
 */
package app.programdetail;

import app.model.CoverStatus;
import errors.ErrorMapper;
import app.detail.DetailBo;
import result.FetchResult;
import app.header.DetailHeaderVo;
import app.mapper.ContentMapper;
import app.ui.program.state.ProgramDetailState;
import app.ui.state.ErrorScreenState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

import timber.log.Timber;

@DebugMetadata(c = "es.raltalix.project.android.component.detail.program.viewmodel.ProgramDetailViewModel$fetchProgramDetailHeader$2", f = "ProgramDetailViewModel.kt", l = {}, m = "invokeSuspend")
public final class FetchProgramDetailHeaderAction extends SuspendLambda implements Function2<FetchResult<DetailBo>, Continuation<? super Unit>, Object> {
    // Holds the FetchResult this instance was created for. Only create sets it, and invokeSuspend
    // reads it once.
    public Object L$0;
    // The view model whose state flow every branch updates.
    public final ProgramDetailViewModel this$0;

    public FetchProgramDetailHeaderAction(ProgramDetailViewModel programDetailViewModel, Continuation<? super FetchProgramDetailHeaderAction> continuation) {
        // The arity of 2 matches Function2: the fetch result plus the continuation.
        super(2, (Continuation) continuation);
        this.this$0 = programDetailViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        FetchProgramDetailHeaderAction fetchProgramDetailHeaderAction = new FetchProgramDetailHeaderAction(this.this$0, (Continuation) continuation);
        fetchProgramDetailHeaderAction.L$0 = obj;
        return (Continuation<Unit>) (Continuation) fetchProgramDetailHeaderAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(FetchResult<DetailBo> fetchResult, Continuation<? super Unit> continuation) {
        // Unit is passed as the resume value because the body uses it only for the failure check.
        return ((FetchProgramDetailHeaderAction) (Object) create(fetchResult, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        FetchResult fetchResult;
        MutableStateFlow mutableStateFlow;
        Object value;
        MutableStateFlow mutableStateFlow2;
        Object value2;
        MutableStateFlow mutableStateFlow3;
        Object value3;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this run was resumed with a failed kotlin.Result. The body has no suspension
        // point, so coroutineSingletons is never returned.
        ResultKt.throwOnFailure(obj);
        fetchResult = (FetchResult) this.L$0;
        if (fetchResult instanceof FetchResult.FetchSuccess) {
            Timber.tag("ProgramDetailViewModel").e("fetch ProgramDetailHeader", new Object[0]);
            ProgramDetailViewModel programDetailViewModel = this.this$0;
            // Retries until no other update lands between the read and the write. The copy keeps
            // the first six fields and replaces only the error screen.
            do {
                mutableStateFlow3 = programDetailViewModel.state;
                value3 = mutableStateFlow3.getValue();
            } while (!mutableStateFlow3.compareAndSet(value3, ((ProgramDetailState) value3).copy(((ProgramDetailState) value3).getId(), ((ProgramDetailState) value3).getTitle(), ((ProgramDetailState) value3).getSubtitle(), ((ProgramDetailState) value3).getImageUrl(), ((ProgramDetailState) value3).getModules(), ((ProgramDetailState) value3).getItems(), new ErrorScreenState(), ((ProgramDetailState) value3).getHeader())));
            // The mapping runs after the first update. If toHeader throws, the error screen has
            // already been reset while the header fields still hold their old values.
            DetailHeaderVo header = ContentMapper.toHeader((DetailBo) ((FetchResult.FetchSuccess) fetchResult).getData());
            ProgramDetailViewModel programDetailViewModel2 = this.this$0;
            // This is a second, separate update, so observers can see the error cleared before the
            // header fields arrive. The copy replaces id, title, subtitle, imageUrl and modules,
            // and keeps items and the error screen.
            do {
                mutableStateFlow2 = programDetailViewModel2.state;
                value2 = mutableStateFlow2.getValue();
            } while (!mutableStateFlow2.compareAndSet(value2, ((ProgramDetailState) value2).copy(header.id, header.title, header.subtitle, header.imageUrl, header.modules, ((ProgramDetailState) value2).getItems(), ((ProgramDetailState) value2).getError(), ((ProgramDetailState) value2).getHeader())));
        } else if (fetchResult instanceof FetchResult.FetchFailure) {
            // The CoverStatus is computed once, outside the retry loop, so every compare-and-set
            // attempt reuses the same value.
            CoverStatus coverStatus = ErrorMapper.toCoverStatus(((FetchResult.FetchFailure) fetchResult).getError());
            ProgramDetailViewModel programDetailViewModel3 = this.this$0;
            // The copy keeps every other field and replaces only the error screen with one built
            // from the CoverStatus and true.
            do {
                mutableStateFlow = programDetailViewModel3.state;
                value = mutableStateFlow.getValue();
            } while (!mutableStateFlow.compareAndSet(value, ((ProgramDetailState) value).copy(((ProgramDetailState) value).getId(), ((ProgramDetailState) value).getTitle(), ((ProgramDetailState) value).getSubtitle(), ((ProgramDetailState) value).getImageUrl(), ((ProgramDetailState) value).getModules(), ((ProgramDetailState) value).getItems(), new ErrorScreenState(coverStatus, true), ((ProgramDetailState) value).getHeader())));
            // The error is logged only after the state already holds the new error screen.
            Timber.tag("ProgramDetailViewModel").e("ProgramDetailHeader Error: " + ((FetchResult.FetchFailure) fetchResult).getError(), new Object[0]);
        }
        // Every path ends here with Unit, including a FetchResult that is neither subtype.
        return Unit.INSTANCE;
    }
}
