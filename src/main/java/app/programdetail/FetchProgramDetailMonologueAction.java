package app.programdetail;

import app.detail.DetailModuleBo;
import result.FetchResult;
import app.mapper.ContentMapper;
import app.mapper2.ModelMapper;
import app.model.ListingBo;
import app.model.ModuleBo;
import app.model.ModulesBo;
import app.programdetail.state.ProgramDetailState;
import app.util.CollectionUtilsKt;
import app.vo.ModuleVo;

import ce.v_2;

import com.google.android.gms.internal.measurement.c0_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

import timber.log.Timber;

import java.util.List;

@DebugMetadata(c = "es.raltalix.project.android.component.detail.program.viewmodel.ProgramDetailViewModel$fetchProgramDetailMonologue$2", f = "ProgramDetailViewModel.kt", l = {}, m = "invokeSuspend")
public final class FetchProgramDetailMonologueAction extends SuspendLambda implements Function2<FetchResult<List<? extends DetailModuleBo>>, Continuation<? super Unit>, Object> {
    public Object L$0;
    public final ProgramDetailViewModel this$0;

    public FetchProgramDetailMonologueAction(ProgramDetailViewModel programDetailViewModel, Continuation<? super FetchProgramDetailMonologueAction> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = programDetailViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each call gets a fresh instance, so the result kept in L$0 is never shared between
        // emissions.
        FetchProgramDetailMonologueAction fetchProgramDetailMonologueAction = new FetchProgramDetailMonologueAction(this.this$0, (Continuation) continuation);
        fetchProgramDetailMonologueAction.L$0 = obj;
        return (Continuation<Unit>) (Continuation) fetchProgramDetailMonologueAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(FetchResult<List<? extends DetailModuleBo>> fetchResult, Continuation<? super Unit> continuation) {
        return ((FetchProgramDetailMonologueAction) (Object) create(fetchResult, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        MutableStateFlow mutableStateFlow;
        Object obj2;
        ProgramDetailState programDetailState;
        List moduleList;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        FetchResult fetchResult = (FetchResult) this.L$0;
        if (fetchResult instanceof FetchResult.FetchSuccess) {
            Timber.tag("ProgramDetailViewModel").e("fetch ProgramDetailMonologue", new Object[0]);
            DetailModuleBo detailModuleBo = (DetailModuleBo) v_2.J((List) ((FetchResult.FetchSuccess) fetchResult).data);
            // When v_2.J gives null, state is left unchanged.
            if (detailModuleBo != null) {
                // Wrap the single module into a one-item listing module
                List list = CollectionUtilsKt.singletonList(ContentMapper.toListingItem(detailModuleBo));
                // The same title names both the listing and the module that wraps it.
                String title = detailModuleBo.title;
                List listingList = CollectionUtilsKt.singletonList(new ListingBo(title, list, 1));
                ModulesBo modulesBo = new ModulesBo(listingList, 239);
                ModuleVo moduleVo = c0_2.Q(ModelMapper.toEpisode(new ModuleBo(title, modulesBo)));
                ProgramDetailViewModel programDetailViewModel = this.this$0;
                mutableStateFlow = programDetailViewModel.state;
                // Unlike the hour and news lists, this replaces items instead of appending, so
                // anything stored earlier is dropped. Mask 95 keeps every field except items.
                do {
                    obj2 = mutableStateFlow.getValue();
                    programDetailState = (ProgramDetailState) obj2;
                    moduleList = CollectionUtilsKt.singletonList(moduleVo);
                } while (!mutableStateFlow.compareAndSet(obj2, ProgramDetailState.copy$default(programDetailState, 0L, null, null, null, null, programDetailViewModel.tabItemFilter.filter(moduleList), null, 95)));
            }
        } else if (fetchResult instanceof FetchResult.FetchFailure) {
            Timber.tag("ProgramDetailViewModel").e("ProgramDetailMonologue Error: " + ((FetchResult.FetchFailure) fetchResult).error, new Object[0]);
        }
        return Unit.INSTANCE;
    }
}
