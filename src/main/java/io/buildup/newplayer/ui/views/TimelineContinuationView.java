/*
 * Shows a plainer timeline row with only the title and the start–end time, plus connector lines
 * above and below. It inflates the same item layout as the TdJ row. setData binds the text and
 * installs a tap handler that maps the broadcast to a Content, saves it in the in-memory player
 * state and opens the share dialog. The context must be an Activity for that step. Callers hide
 * the top or bottom connector line on rows at the ends of a list.
 */
package io.buildup.newplayer.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.R;
import io.buildup.newplayer.dialogs.DialogShareProgram;
import io.buildup.newplayer.mappers.BroadcastToContentTimelineMapper;
import io.buildup.player.util.DateUtils;

public class TimelineContinuationView extends LinearLayout {

    private TextView programTitle;
    private TextView programTime;
    private View timelineLineTop;
    private View timelineLineBottom;

    public TimelineContinuationView(Context context) {
        super(context);
        setUpViews(getContext());
    }

    public TimelineContinuationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setUpViews(context);
    }

    private void setUpViews(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_timeline_continuation_item, this, true);

        programTitle = findViewById(R.id.program_title);
        programTime = findViewById(R.id.program_time);
        timelineLineTop = findViewById(R.id.timeline_line_top);
        timelineLineBottom = findViewById(R.id.timeline_line_bottom);
    }

    public void setData(final Broadcast broadcast, final DialogShareProgram.OnSelectShareProgramItemListenerFromTimelineContinuation listener) {
        this.programTitle.setText(broadcast.title);

        // Unlike the TdJ row, this time text is not upper-cased.
        programTime.setText(getContext()
            .getString(R.string.timeline_continuation_date, DateUtils.msToTime(broadcast.start), DateUtils.msToTime(broadcast.end)));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null mapping result makes the tap a no-op, so no state is saved and no dialog
                // opens.
                Content currentProgram = new BroadcastToContentTimelineMapper().map(broadcast);

                if(currentProgram != null) {
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(currentProgram);

                    DialogShareProgram.openFromTimelineContinuation(
                        ((Activity) TimelineContinuationView.this.getContext()).getFragmentManager(), listener
                    );
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the line's space, so the row's layout stays aligned with the other rows
     * while the connector disappears.
     */
    public void removeFirstLine() {
        timelineLineTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Works like removeFirstLine but on the bottom connector, with the same kept spacing.
     */
    public void removeLastLine() {
        timelineLineBottom.setVisibility(View.INVISIBLE);
    }
}
