/*
 * Handles one fetch result that holds a list of DetailModuleBo by appending the module found under
 * the "hora_completa" section to the view model's items. On success, ContentMapper.findSection
 * locates the section, and it is turned into episodes and then into a ModuleVo. The ModuleVo is
 * dropped if its template is ContentCategory.Unknown. Otherwise it is appended to the current
 * items, and the list goes through tabItemFilter before it is stored. A failure is only logged and
 * leaves the state untouched. create binds the result to L$0, and invokeSuspend runs to completion
 * without suspending.
 */
package app.programdetail;

import app.model.ContentCategory;
import app.detail.DetailModuleBo;
import result.FetchResult;
import app.mapper.ContentMapper;
import app.mapper2.AudioItemMapperKt;
import app.model.ModuleBo;
import app.ui.program.state.ProgramDetailState;
import app.vo.ModuleVo;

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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "es.raltalix.project.android.component.detail.program.viewmodel.ProgramDetailViewModel$fetchProgramDetailHourList$2", f = "ProgramDetailViewModel.kt", l = {}, m = "invokeSuspend")
public final class FetchProgramDetailHourListAction extends SuspendLambda implements Function2<FetchResult<List<? extends DetailModuleBo>>, Continuation<? super Unit>, Object> {
    // The fetch result that create binds and invokeSuspend consumes.
    public Object L$0;
    public final ProgramDetailViewModel this$0;

    public FetchProgramDetailHourListAction(ProgramDetailViewModel programDetailViewModel, Continuation<? super FetchProgramDetailHourListAction> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = programDetailViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A new instance per result keeps L$0 from being shared between concurrent calls.
        FetchProgramDetailHourListAction fetchProgramDetailHourListAction = new FetchProgramDetailHourListAction(this.this$0, (Continuation) continuation);
        fetchProgramDetailHourListAction.L$0 = obj;
        return (Continuation<Unit>) (Continuation) fetchProgramDetailHourListAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(FetchResult<List<? extends DetailModuleBo>> fetchResult, Continuation<? super Unit> continuation) {
        return ((FetchProgramDetailHourListAction) (Object) create(fetchResult, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        MutableStateFlow mutableStateFlow;
        Object obj2;
        ProgramDetailState programDetailState;
        ArrayList arrayList;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed kotlin.Result.
        ResultKt.throwOnFailure(obj);
        FetchResult fetchResult = (FetchResult) this.L$0;
        if (fetchResult instanceof FetchResult.FetchSuccess) {
            Timber.tag("ProgramDetailViewModel").e("fetch ProgramDetailHourList", new Object[0]);
            // The whole mapping chain runs before any state update, so a throw here leaves the
            // items unchanged.
            ModuleBo moduleBo = ContentMapper.findSection("hora_completa", (List) ((FetchResult.FetchSuccess) fetchResult).getData());
            ModuleVo moduleVo = ModuleMappersKt.toModuleVo(AudioItemMapperKt.toEpisode(moduleBo));
            // Modules with an unknown template are not shown
            if (moduleVo.getTemplate() == ContentCategory.Unknown) {
                moduleVo = null;
            }
            if (moduleVo != null) {
                ProgramDetailViewModel programDetailViewModel = this.this$0;
                mutableStateFlow = programDetailViewModel.state;
                // The list is rebuilt on every retry, so a lost race never appends the module
                // twice. The copy keeps every field except items.
                do {
                    obj2 = mutableStateFlow.getValue();
                    programDetailState = (ProgramDetailState) obj2;
                    // Example: with items [A, B] and a new module C, the list becomes [A, B, C],
                    // and tabItemFilter.filter decides what part of it is stored.
                    arrayList = new ArrayList();
                    arrayList.addAll((Collection) ((ProgramDetailState) programDetailViewModel.state.getValue()).getItems());
                    arrayList.add(moduleVo);
                } while (!mutableStateFlow.compareAndSet(obj2, programDetailState.copy(programDetailState.getId(), programDetailState.getTitle(), programDetailState.getSubtitle(), programDetailState.getImageUrl(), programDetailState.getModules(), programDetailViewModel.tabItemFilter.filter(arrayList), programDetailState.getError(), programDetailState.getHeader())));
            }
        } else if (fetchResult instanceof FetchResult.FetchFailure) {
            // A failure only logs; the items and the error screen stay as they were.
            Timber.tag("ProgramDetailViewModel").e("ProgramDetailHourList Error: " + ((FetchResult.FetchFailure) fetchResult).getError(), new Object[0]);
        }
        // Returned on every path, including when the module is dropped for an Unknown template.
        return Unit.INSTANCE;
    }
}
