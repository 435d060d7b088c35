/*
 * Queued event that keeps only the load data from its load error details and delivers it to a
 * TabPanelsKt target's onLoadData.
 */
package app.callbacks;

import java.io.IOException;

public final class ErrorReportAction implements util.ListenerQueue.Event {
    public final source.LoadData error;


    public ErrorReportAction(TabPanelsKt.EventInfo eventInfo, source.LoadInfo loadInfo, source.LoadData loadData, IOException exception, boolean flag) {
        this.error = loadData;
    }

    @Override
    public final void invoke(Object target) {
        ((TabPanelsKt) target).onLoadData(this.error);
    }
}
