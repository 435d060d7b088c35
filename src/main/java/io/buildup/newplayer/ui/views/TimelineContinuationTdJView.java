/*
 * Shows one broadcast as a timeline row with its title, an upper-cased start–end time, an optional
 * host and an image. The constructors inflate the item layout into this LinearLayout and keep the
 * child views, which setData then fills from a Broadcast. Tapping the row maps the broadcast to a
 * Content, stores it in the in-memory player state, and then opens the share dialog with the given
 * listener. The view's context is cast to Activity at that point, so it must be one.
 */
package io.buildup.newplayer.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import buildup.util.FontUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.R;
import io.buildup.newplayer.dialogs.DialogShareProgram;
import io.buildup.newplayer.mappers.BroadcastToContentTimelineMapper;
import io.buildup.player.util.DateUtils;

public class TimelineContinuationTdJView extends LinearLayout {

    private TextView programTitle;
    private TextView programPresenter;
    private TextView programTime;
    private RoundedImageView imagePresenter;

    public TimelineContinuationTdJView(Context context) {
        super(context);
        setUpViews(getContext());
    }

    public TimelineContinuationTdJView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setUpViews(context);
    }

    private void setUpViews(final Context context) {
        // Passing this with attachToRoot true puts the inflated children inside this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_timeline_continuation_item, this, true);

        programTitle = findViewById(R.id.program_title);
        programPresenter = findViewById(R.id.program_presenter);
        programTime = findViewById(R.id.program_time);
        imagePresenter = findViewById(R.id.image_presenter);

        FontUtils.applyFontRegular(context, programPresenter);
        FontUtils.applyFontRegularBold(context, programTitle);
        FontUtils.applyFontRegularSemiBold(context, programTime);
    }

    public void setData(final Broadcast broadcast, final DialogShareProgram.OnSelectShareProgramItemListenerFromTimelineContinuation listener) {

        programTitle.setText(broadcast.title);
        // Both ends of the range come from DateUtils.msToTime and are filled into the format
        // resource, and then the whole string is upper-cased.
        programTime.setText(getContext().getString(R.string.timeline_continuation_date, DateUtils.msToTime(broadcast.start), DateUtils.msToTime(broadcast.end)).toUpperCase());

        // A null or empty host hides the presenter line with GONE, so it takes no space in the
        // row.
        if(broadcast.host != null && !broadcast.host.isEmpty()) {
            programPresenter.setText(broadcast.host);
        } else {
            programPresenter.setVisibility(View.GONE);
        }


        // imageCompl is preferred over image, and an empty string means neither is usable. For
        // example, an empty imageCompl and a non-empty image loads image.
        String urlImage = "";
        if(broadcast.imageCompl != null && !broadcast.imageCompl.isEmpty()) {
            urlImage = broadcast.imageCompl;
        } else if(broadcast.image != null && !broadcast.image.isEmpty()) {
            urlImage = broadcast.image;
        }
        if(!urlImage.isEmpty()) {
            Picasso.with(getContext())
                    .load(urlImage)
                    .placeholder(R.drawable.default_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imagePresenter);
        } else {
            // With no URL, the placeholder itself is loaded through Picasso, so it gets the same
            // fit and center crop as a real image.
            Picasso.with(getContext())
                    .load(R.drawable.default_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imagePresenter);
        }

        // Setting the listener replaces any earlier one, so a view that is bound again reacts to
        // the latest broadcast.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mapping runs at tap time. If the mapper returns null, the tap does nothing.
                Content currentProgram = new BroadcastToContentTimelineMapper().map(broadcast);

                if(currentProgram != null) {
                    // The Content is stored in the shared player state before the dialog opens.
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(currentProgram);

                    DialogShareProgram.openFromTimelineContinuation(
                        ((Activity) TimelineContinuationTdJView.this.getContext())
                            .getFragmentManager(), listener
                    );
                }
            }
        });
    }
}
