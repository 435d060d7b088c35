/*
 * Handles one fetch result that holds a list of DetailModuleBo by turning its first entry into a
 * single listing module and making that module the view model's only item. The entry becomes a
 * listing item inside a ListingBo that carries the entry's title. That ListingBo is placed in a
 * ModulesBo whose other lists are empty, and the result is mapped through toEpisode and
 * toModuleVo. The one-item list goes through tabItemFilter before it is stored. A failure is only
 * logged. create binds the result to L$0, and invokeSuspend runs without suspending.
 */
package app.programdetail;

import app.detail.DetailModuleBo;
import result.FetchResult;
import app.mapper.ContentMapper;
import app.mapper2.AudioItemMapperKt;
import app.model.ListingBo;
import app.model.ModuleBo;
import app.model.ModulesBo;
import app.ui.program.state.ProgramDetailState;

import app.vo.ModuleVo;

import kotlin.collections.CollectionsKt;

import app.mapper.ModuleMappersKt;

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
    // The fetch result that create binds and invokeSuspend consumes.
    public Object L$0;
    public final ProgramDetailViewModel this$0;

    public FetchProgramDetailMonologueAction(ProgramDetailViewModel programDetailViewModel, Continuation<? super FetchProgramDetailMonologueAction> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = programDetailViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A new instance per result keeps L$0 from being shared between concurrent calls.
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
        // Rethrows when resumed with a failed kotlin.Result.
        ResultKt.throwOnFailure(obj);
        FetchResult fetchResult = (FetchResult) this.L$0;
        if (fetchResult instanceof FetchResult.FetchSuccess) {
            Timber.tag("ProgramDetailViewModel").e("fetch ProgramDetailMonologue", new Object[0]);
            // Only the first entry is used and any further entries are ignored. For example, a
            // list of three modules yields one item built from the first.
            DetailModuleBo detailModuleBo = (DetailModuleBo) CollectionsKt.firstOrNull((List) ((FetchResult.FetchSuccess) fetchResult).getData());
            // When the list is empty, state is left unchanged.
            if (detailModuleBo != null) {
                // Wrap the single module into a one-item listing module
                List list = CollectionsKt.listOf(ContentMapper.toListingItem(detailModuleBo));
                // The same title is used for both the ListingBo and the outer ModuleBo, so the
                // resulting module and its listing share one title.
                String title = detailModuleBo.getTitle();
                // The ListingBo gets the entry's title, an empty string as its second argument,
                // and the one listing item.
                List listingList = CollectionsKt.listOf(new ListingBo(title, "", list));
                // Of the eight lists, only the fifth carries data, and that is where the listing
                // goes.
                ModulesBo modulesBo = new ModulesBo(CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), listingList, CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
                ModuleVo moduleVo = ModuleMappersKt.toModuleVo(AudioItemMapperKt.toEpisode(new ModuleBo(title, modulesBo)));
                ProgramDetailViewModel programDetailViewModel = this.this$0;
                mutableStateFlow = programDetailViewModel.state;
                // Unlike the hour and news lists, this replaces items instead of appending, so
                // anything stored earlier is dropped. The copy keeps every field except items.
                do {
                    obj2 = mutableStateFlow.getValue();
                    programDetailState = (ProgramDetailState) obj2;
                    // The one-item list is rebuilt on each retry, and its content does not depend
                    // on the state the loop read, so every attempt stores the same item.
                    moduleList = CollectionsKt.listOf(moduleVo);
                } while (!mutableStateFlow.compareAndSet(obj2, programDetailState.copy(programDetailState.getId(), programDetailState.getTitle(), programDetailState.getSubtitle(), programDetailState.getImageUrl(), programDetailState.getModules(), programDetailViewModel.tabItemFilter.filter(moduleList), programDetailState.getError(), programDetailState.getHeader())));
            }
        } else if (fetchResult instanceof FetchResult.FetchFailure) {
            // A failure only logs, and the state keeps its earlier items.
            Timber.tag("ProgramDetailViewModel").e("ProgramDetailMonologue Error: " + ((FetchResult.FetchFailure) fetchResult).getError(), new Object[0]);
        }
        // Returned on every path, including an empty list on success.
        return Unit.INSTANCE;
    }
}
