/*
 * Builds the list of upcoming broadcasts for the timeline continuation. It gathers broadcasts from
 * every stream that start now or later, sorts them by start time, and adds one row view per
 * broadcast. It also shows or hides the outer container the caller passes in. The AppsName.isCope
 * check chooses between two row types; only the first type trims its connector lines at the ends
 * of the list.
 */
package io.buildup.newplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import buildup.AppsName;

import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.newplayer.dialogs.DialogShareProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimelineContinuationContainer extends LinearLayout {

  public TimelineContinuationContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
  }

  public void addTimelineContinuation(Streams.List streamsList, LinearLayout container,
      DialogShareProgram.OnSelectShareProgramItemListenerFromTimelineContinuation listener) {

    // Read once so every broadcast is compared against the same instant.
    Long currentTime = System.currentTimeMillis();
    // Children are cleared first, so each call fully rebuilds the list.
    if (getChildCount() > 0) {
      this.removeAllViews();
    }

    List<Broadcast> broadcastList = new ArrayList<>();

    for (Streams streams : streamsList) {
      for (Broadcast broadcast : streams.getBroadcasts()) {
        // Broadcasts already started are dropped; one starting exactly now is kept.
        if (broadcast.start >= currentTime) {
          broadcastList.add(broadcast);
        }
      }
    }

    // Ascending start order merges broadcasts from all streams into one timeline. For example,
    // starts of 30, 10 and 20 end up ordered 10, 20, 30.
    Collections.sort(broadcastList, new Comparator<Broadcast>() {
      @Override public int compare(Broadcast t1, Broadcast t2) {
        return t1.start.compareTo(t2.start);
      }
    });

    if (AppsName.isCope()) {
      if (broadcastList.size() > 1) {
        container.setVisibility(VISIBLE);
        for (int i = 0; i < broadcastList.size(); i++) {
          TimelineContinuationView tempView = new TimelineContinuationView(this.getContext());

          tempView.setData(broadcastList.get(i), listener);

          // The first row loses its top line and the last row its bottom line, so the timeline
          // does not extend past either end. Middle rows keep both lines.
          if (i == 0) {
            //First item
            tempView.removeFirstLine();
          } else if (i == broadcastList.size() - 1) {
            //Last item
            tempView.removeLastLine();
          }

          this.addView(tempView);
        }
      } else if (broadcastList.size() == 1) {
        container.setVisibility(VISIBLE);
        TimelineContinuationView tempView = new TimelineContinuationView(this.getContext());
        tempView.setData(broadcastList.get(0), listener);
        // A single row is both first and last, so both lines are removed.
        tempView.removeFirstLine();
        tempView.removeLastLine();
        this.addView(tempView);
      } else {
        // With no upcoming broadcasts, the whole section is hidden.
        container.setVisibility(GONE);
      }
    } else {
      // The other row type has no line trimming, so the one-item and many-item branches only
      // differ in how the rows are built.
      if (broadcastList.size() > 1) {
        container.setVisibility(VISIBLE);
        for (int i = 0; i < broadcastList.size(); i++) {
          TimelineContinuationTdJView tempView = new TimelineContinuationTdJView(this.getContext());
          tempView.setData(broadcastList.get(i), listener);
          this.addView(tempView);
        }
      } else if (broadcastList.size() == 1) {
        container.setVisibility(VISIBLE);
        TimelineContinuationTdJView tempView = new TimelineContinuationTdJView(this.getContext());
        tempView.setData(broadcastList.get(0), listener);
        this.addView(tempView);
      } else {
        // No upcoming broadcasts hides the section for this row type as well.
        container.setVisibility(GONE);
      }
    }
  }
}
