/*
 * Holds a vertical stack of AlternativeStreamView rows, rebuilt from a list of Content each time
 * the list changes. Each rebuild removes the old rows, hides the container when the list is empty
 * and adds one row per non-null content. It also remembers the first row built. The
 * audio-on-demand methods put a given main content at the front of the list before rebuilding. The
 * click listener set on the container is also attached to each row at build time, so it must be
 * set before the rows are built.
 */
package io.buildup.broadcastingstations.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import io.buildup.broadcastingstations.model.Content;

import java.util.ArrayList;
import java.util.List;

public class AlternativeStreamsContainer extends LinearLayout {

    private AlternativeStreamView firstAlternativeStreamView = null;
    private OnClickListener listener;
    private List<Content> contents;

    public AlternativeStreamsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addAlternativesStream(List<Content> contents) {
        // The caller's list is stored as given, not copied. Later prepends clear and refill that
        // same list object.
        this.contents = contents;
        if (getChildCount() > 0) removeAllViews();
        firstAlternativeStreamView = null;

        if (!contents.isEmpty()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        for (Content content : contents) {
            if (content != null) {
                AlternativeStreamView alternativeStreamView = new AlternativeStreamView(getContext());
                // Each row is bound with an empty audio URL. setMedia with false then adds a new
                // playlist item to the shared repository for every row on every rebuild.
                alternativeStreamView.setData(content, "");
                alternativeStreamView.setOnClickListener(listener);
                alternativeStreamView.setMedia(content, false,"");
                addView(alternativeStreamView);
                // This is set once per build, so it keeps the first row of the current list.
                if (firstAlternativeStreamView == null) {
                    firstAlternativeStreamView = alternativeStreamView;
                }
            }
        }
    }

    public AlternativeStreamView getFirstAlternativeStreamView() {
        return firstAlternativeStreamView;
    }

    public void addAlternativeFromAudioOnDemand(Content callStream) {
        if (contents == null) {
            contents = new ArrayList<>();
        }
        // Example: with [A, B], a call stream C gives [C, A, B]. A gives [A, B] unchanged, since
        // contains uses equals. A null call stream leaves the list as it is, but the rows are
        // still rebuilt.
        if (callStream != null && !contents.contains(callStream)) {
            List<Content> tmpContents = new ArrayList<>(contents);
            contents.clear();
            contents.add(callStream);
            contents.addAll(tmpContents);
        }
        addAlternativesStream(contents);
    }



    public void addAllAlternativesFromAudioOnDemand( List<Content> callStreams, Content main) {
        // The given list replaces the stored one, then main is placed first if it is not already
        // present.
        this.contents = callStreams;
        addAlternativeFromAudioOnDemand(main);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Kept for rows built later, and also set on the container itself.
        this.listener = listener;
        super.setOnClickListener(listener);
    }


}
