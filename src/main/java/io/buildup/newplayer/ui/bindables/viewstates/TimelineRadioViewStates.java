/*
 * Static selection state shared by every TimelineRadioView and TimelineRadioDirectView. It keeps
 * the last clicked on-demand row, the direct-stream row, a position-to-row map filled on each
 * bind, and lastPositionClicked, where -1 means no on-demand item is selected. The draw methods
 * change text colour, font, overlay and background and read resources through the stored context,
 * so one of the two setters taking a Context must run before any drawing. Highlighting an
 * on-demand row clears the direct row, and highlighting the direct row clears the last clicked
 * on-demand row.
 */
package io.buildup.newplayer.ui.bindables.viewstates;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;

import buildup.util.FontUtils;

import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.R;
import io.buildup.newplayer.model.TimelineRadioDirect;
import io.buildup.newplayer.ui.bindables.TimelineRadioDirectView;
import io.buildup.newplayer.ui.bindables.TimelineRadioView;

import java.util.HashMap;
import java.util.Map;

public class TimelineRadioViewStates {

  private static TimelineRadioView timelineRadioViewLastClicked;
  /**
   * Row drawn selected during a bind because its position matched lastPositionClicked; kept apart
   * from timelineRadioViewLastClicked, which click handling sets.
   */
  private static TimelineRadioView timelineRadioViewLastClickedInNewScreen;
  private static TimelineRadioDirectView timelineRadioDirectView;
  private static TimelineRadioDirectView timelineRadioDirectViewLastClickedInNewScreen;
  private static Context context;
  /**
   * Upper bound for setLastPositionClicked; starting at 0, it rejects every position of 0 or more
   * until setTotalItems is called.
   */
  private static int totalItems;
  private static int lastPositionClicked = -1;
  /**
   * Filled by each bind and never emptied here; an entry is only overwritten, so it may point to a
   * row since rebound at another position.
   */
  private static Map<Integer, Pair<TimelineRadioView, TimelineRadio>> mapTimelineRadio =
      new HashMap<>();
  private static Map<Integer, Pair<TimelineRadioDirectView, TimelineRadioDirect>>
      mapTimelineRadioDirect = new HashMap<>();


  public static TimelineRadioView getTimelineRadioViewLastClicked() {
    return timelineRadioViewLastClicked;
  }

  public static void setTimelineRadioViewLastClicked(Context context, TimelineRadioView timelineRadioViewLastClicked) {
    TimelineRadioViewStates.timelineRadioViewLastClicked = timelineRadioViewLastClicked;
    TimelineRadioViewStates.context = context;
  }

  public static TimelineRadioDirectView getTimelineRadioDirectView() {
    return timelineRadioDirectView;
  }

  public static void setTimelineRadioDirectView(Context context, TimelineRadioDirectView timelineRadioDirectView) {
    TimelineRadioViewStates.timelineRadioDirectView = timelineRadioDirectView;
    TimelineRadioViewStates.context = context;

    // Acts only when a stream exists in the player but isStreaming() is false: with no stored
    // position all highlights are cleared, otherwise only the direct row is un-highlighted.
    if (PlayerAllStatesInjector.inMemoryPlayerAllStates().existsStreamingInPlayer() && !PlayerAllStatesInjector.inMemoryPlayerAllStates().isStreaming()) {
      if (getLastPositionClicked() == -1) {
        removeAllTimeline();
      } else {
        drawTimelineDirectUnClicked();
      }
    }
  }

  /**
   * Un-highlights the previous row (null is skipped), stores the new one and highlights it;
   * passing the same row leaves it highlighted.
   */
  public static void checkTimelineRadioViewStatus(TimelineRadioView timelineRadioViewLastClicked) {
    drawTimelineRadioViewUnClicked(TimelineRadioViewStates.timelineRadioViewLastClicked);

    TimelineRadioViewStates.timelineRadioViewLastClicked = timelineRadioViewLastClicked;

    drawTimelineRadioViewClicked(TimelineRadioViewStates.timelineRadioViewLastClicked);
  }

  /**
   * Leaves the bind-highlighted row, the map, the position and the context untouched.
   */
  public static void resetViews() {
    timelineRadioViewLastClicked = null;
    timelineRadioDirectView = null;
  }

  /**
   * Needs a non-null row and a stored context; it also clears the direct row so the two are not
   * both shown selected.
   */
  public static void drawTimelineRadioViewClicked(TimelineRadioView timelineRadioView) {
    timelineRadioView.text.setTextColor(context.getResources().getColor(R.color.timeline_radio_clicked));
    FontUtils.applyFontRegularSemiBold(context, timelineRadioView.text);
    timelineRadioView.overlay.setVisibility(View.VISIBLE);

    drawTimelineDirectUnClicked();
  }

  public static void drawTimelineRadioViewClickedInNewScreen(TimelineRadioView timelineRadioView) {
    drawTimelineRadioViewClicked(timelineRadioView);
    timelineRadioViewLastClickedInNewScreen = timelineRadioView;
  }

  public static void drawTimelineRadioViewUnClickedInNewScreen() {
    if (timelineRadioViewLastClickedInNewScreen != null) {
      drawTimelineRadioViewUnClicked(timelineRadioViewLastClickedInNewScreen);
    }
  }

  private static void drawTimelineRadioViewUnClicked(TimelineRadioView timelineRadioView) {
    if (timelineRadioView != null) {
      timelineRadioView.text.setTextColor(context.getResources().getColor(R.color.timeline_radio_unclicked));
      FontUtils.applyFontRegular(context, timelineRadioView.text);
      timelineRadioView.overlay.setVisibility(View.GONE);
    }
  }

  /**
   * Clears only timelineRadioViewLastClicked, not the row highlighted during a bind.
   */
  public static void drawTimelineRadioDirectViewClicked() {
    drawTimelineRadioViewUnClicked(timelineRadioViewLastClicked);

    if (timelineRadioDirectView != null) {
      timelineRadioDirectView.row.setBackgroundResource(R.drawable.background_timeline_radio_direct_clicked);
      FontUtils.applyFontRegularSemiBold(context, timelineRadioDirectView.text);
    }
  }


  private static void drawTimelineDirectUnClicked() {
    if (timelineRadioDirectView != null) {
      timelineRadioDirectView.row.setBackgroundResource(R.drawable.background_timeline_radio_direct);
      FontUtils.applyFontRegular(context, timelineRadioDirectView.text);
    }
  }


  /**
   * Un-highlights the direct row, the bind-highlighted row and the row mapped at the stored
   * position, then sets the position to -1 directly, bypassing the totalItems check.
   */
  public static void removeAllTimeline() {
    drawTimelineDirectUnClicked();

    if (timelineRadioViewLastClickedInNewScreen != null) {
      drawTimelineRadioViewUnClicked(timelineRadioViewLastClickedInNewScreen);
    }

    if (TimelineRadioViewStates.getLastPositionClicked() != -1) {
      TimelineRadioView timelineRadioViewActualAudio = getActualTimelineRadioClicked();

      if (timelineRadioViewActualAudio != null) {
        drawTimelineRadioViewUnClicked(timelineRadioViewActualAudio);
      }
    }

    lastPositionClicked = -1;
  }

  /**
   * Looks up the map at lastPositionClicked and returns null when no entry exists there.
   */
  public static TimelineRadioView getActualTimelineRadioClicked() {
    if (TimelineRadioViewStates.getMapTimelineRadio().get(TimelineRadioViewStates.getLastPositionClicked()) != null) {
      return TimelineRadioViewStates.getMapTimelineRadio().get(TimelineRadioViewStates.getLastPositionClicked()).first;
    } else {
      return null;
    }
  }

  public static void addMapPositionTimelineRadio(final int position, final TimelineRadioView timelineRadioView, final TimelineRadio timelineRadio) {
    TimelineRadioViewStates.mapTimelineRadio.put(position, Pair.create(timelineRadioView, timelineRadio));
  }

  public static void addMapPositionTimelineRadioDirect(final int position, final TimelineRadioDirectView timelineRadioDirectView, final TimelineRadioDirect timelineRadioDirect) {
    TimelineRadioViewStates.mapTimelineRadioDirect.put(position, Pair.create(timelineRadioDirectView, timelineRadioDirect));
  }

  public static Map<Integer, Pair<TimelineRadioView, TimelineRadio>> getMapTimelineRadio() {
    return mapTimelineRadio;
  }

  public static Map<Integer, Pair<TimelineRadioDirectView, TimelineRadioDirect>> getMapTimelineRadioDirect() {
    return mapTimelineRadioDirect;
  }

  public static int getLastPositionClicked() {
    return lastPositionClicked;
  }

  /**
   * True while an on-demand item position is stored.
   */
  public static boolean isAudioFromTimeline() {
    return lastPositionClicked != -1;
  }

  public static void setLastPositionClicked(int lastPositionClicked) {
    // Example with totalItems 5: 4 is stored, 5 is ignored and the old value kept; -1 passes
    // whenever totalItems is 0 or more.
    if (lastPositionClicked < totalItems) {
      TimelineRadioViewStates.lastPositionClicked = lastPositionClicked;
    }
  }

  public static int getTotalItems() {
    return totalItems;
  }

  public static void setTotalItems(int totalItems) {
    TimelineRadioViewStates.totalItems = totalItems;
  }
}
