/*
 * Immutable playlist entry for audio or video content, plus static helpers that set the player's
 * back and forward buttons and find neighbouring entries. removeUnusedPlaylist keeps entries added
 * no later than a given time and shades the buttons from where that range starts.
 * updatePlayerButtonsPlaylist and the back/next lookups read the content currently in the player
 * from the shared in-memory player state, then find the entry whose file equals that content's
 * Android stream URL. Icons switch between coloured and gray drawables depending on whether a
 * neighbour exists on that side.
 */
package io.buildup.newplayer.model.domain;

import android.view.View;
import android.widget.ImageView;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.R;

import java.util.ArrayList;
import java.util.List;

public class Playlist {

  private final String text;
  private final String detailText;
  private final String type;
  private final String image;
  private final String file;
  private final long added;
  private final String contentUrl;

  public Playlist(String text, String detailText, String type, String image, String file, long added, String contentUrl) {
    this.text = text;
    this.detailText = detailText;
    this.type = type;
    this.image = image;
    this.file = file;
    this.added = added;
    this.contentUrl = contentUrl;
  }

  public String getText() {
    return text;
  }

  public String getDetailText() {
    return detailText;
  }

  public String getType() {
    return type;
  }

  public String getImage() {
    return image;
  }

  public String getFile() {
    return file;
  }

  public long getAdded() {
    return added;
  }

  public String getContentUrl() {
    return contentUrl;
  }

  /**
   * Returns five fixed sample entries alternating audio and video, each stamped with the current
   * time when created and all sharing one content URL.
   */
  public static List<Playlist> generateMock() {
    List<Playlist> playlistmock = new ArrayList<>();

    //AUDIO
    playlistmock.add(new Playlist("Políticos de España", "El Debate", "audio", "http://media.example/resources/jpg/7/2/1525723573427.jpg", "http://media.example/resources/mp3/0/6/1526304609960.mp3", System.currentTimeMillis(), "https://preview.example/programas/programa/videos/entrevista-20170526_2137"));
    //VIDEO
    playlistmock.add(new Playlist("Gol de Iago Aspas (Celta 2 - 2 Barcelona)", "Tiempo de Game", "video", "http://media.example/resources/jpg/3/4/1523399890143.jpg", "http://media.example/resources/mp4/8/9/1526987572798.mp4", System.currentTimeMillis(), "https://preview.example/programas/programa/videos/entrevista-20170526_2137"));
    //AUDIO
    playlistmock.add(new Playlist("Colmenarejo: \"Hay que dar un abrazo a nuestro compañero por todo lo ocurrido\"", "La Antorcha", "audio", "http://media.example/resources/jpg/6/6/1525377759266.jpg", "http://media.example/resources/mp3/6/7/1527667846576.mp3", System.currentTimeMillis(), "https://preview.example/programas/programa/videos/entrevista-20170526_2137"));
    //VIDEO
    playlistmock.add(new Playlist("Ciencia: Los pocos cambios apreciados en los gemelos Kelly", "La Info", "video", "http://media.example/resources/jpg/1/5/1525109198751.jpg", "http://media.example/resources/mp4/6/5/1526991880856.mp4", System.currentTimeMillis(), "https://preview.example/programas/programa/videos/entrevista-20170526_2137"));
    //AUDIO
    playlistmock.add(new Playlist("El sobrino de la tía Pascualina: \"A hortelano tonto, patatas bravas para comer\"", "Más Tarde", "audio", "http://media.example/resources/jpg/3/1/1525448715613.jpg", "http://media.example/resources/mp3/8/5/1527002689658.mp3", System.currentTimeMillis(), "https://preview.example/programas/programa/videos/entrevista-20170526_2137"));

    return playlistmock;
  }

  /**
   * Keeps, in list order, the entries whose added time is at or before actualVideoAdded, and sets
   * the buttons from the position of the first kept entry in the input list. For example, with
   * added times 30, 20, 10 and actualVideoAdded 20, the last two are kept and index is 1, so back
   * is coloured and forward is coloured too because 2 is not 3. If nothing matches, index stays -1
   * and the buttons are left untouched.
   */
  public static List<Playlist> removeUnusedPlaylist(List<Playlist> playlistList, long actualVideoAdded, ImageView backImageView, ImageView forwardImageView) {
    List<Playlist> playlistModelList = new ArrayList<>();
    if (playlistList.size() > 1) {
      int index = -1;
      for (int i = 0; i < playlistList.size(); i++) {
        if (playlistList.get(i).getAdded() <= actualVideoAdded) {
          playlistModelList.add(playlistList.get(i));
          // Only the first match is recorded, so index is the earliest kept entry's position in
          // the input list.
          if (index == -1) {
            index = i;
          }
        }
      }
      selectedPlayerButtons(backImageView, forwardImageView, index, playlistList.size());
    } else {
      //With at most one content of video or audio, show both buttons grayed out
      playlistModelList.addAll(playlistList);
      unselectedAllPlayerButtons(backImageView, forwardImageView);
    }

    return playlistModelList;
  }

  /**
   * With index -1 nothing changes, not even visibility. Otherwise both buttons are shown; back is
   * gray only at index 0 and forward is gray only at the last index, e.g. index 4 in a list of 5.
   */
  private static void selectedPlayerButtons(ImageView backImageView, ImageView forwardImageView, int index, int listSize) {
    if (index != -1) {
      backImageView.setVisibility(View.VISIBLE);
      forwardImageView.setVisibility(View.VISIBLE);
      if (index > 0) {
        backImageView.setImageResource(R.drawable.ic_player_back);
      } else {
        backImageView.setImageResource(R.drawable.ic_player_back_gray);
      }
      if (listSize != (index + 1)) {
        forwardImageView.setImageResource(R.drawable.ic_player_next);
      } else {
        forwardImageView.setImageResource(R.drawable.ic_player_next_gray);
      }
    }
  }

  /**
   * Shows both buttons with gray icons whatever their previous state.
   */
  private static void unselectedAllPlayerButtons(ImageView backImageView, ImageView forwardImageView) {
    backImageView.setVisibility(View.VISIBLE);
    forwardImageView.setVisibility(View.VISIBLE);
    backImageView.setImageResource(R.drawable.ic_player_back_gray);
    forwardImageView.setImageResource(R.drawable.ic_player_next_gray);
  }

  /**
   * Finds the first entry whose file equals the stream URL of the content in the player. When
   * nothing is in the player, or no entry matches and index stays -1, the buttons are left as they
   * are. Lists of zero or one entry gray out both buttons.
   */
  public static void updatePlayerButtonsPlaylist(List<Playlist> playlist, ImageView backImageView, ImageView forwardImageView) {
    if (playlist.size() > 1) {
      Content currentContent = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();
      if (currentContent != null) {
        int index = -1;
        for (int i = 0; i < playlist.size(); i++) {
          // The current content's stream URL is the receiver of equals, so a null URL there
          // throws, while a null file on an entry just fails to match.
          if (currentContent.getStreamingAndroid().equals(playlist.get(i).file)) {
            index = i;
            break;
          }
        }
        selectedPlayerButtons(backImageView, forwardImageView, index, playlist.size());
      }
    } else {
      unselectedAllPlayerButtons(backImageView, forwardImageView);
    }
  }

  public static Playlist getBackContentFromPlaylist(List<Playlist> playlist) {
    return getBackOrNextContentFromPlaylist(playlist, true);
  }

  public static Playlist getNextContentFromPlaylist(List<Playlist> playlist) {
    return getBackOrNextContentFromPlaylist(playlist, false);
  }

  /**
   * Returns the entry before or after the current content's entry, or null when nothing is in the
   * player, the current content is streaming, or the neighbour would fall outside the list. If the
   * current content is not in the list, index -1 becomes -2 for back, giving null, but 0 for next,
   * so next returns the first entry.
   */
  private static Playlist getBackOrNextContentFromPlaylist(List<Playlist> playlist, boolean back) {
    Content currentContent = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();
    // Content the shared player state reports as streaming has no back or next neighbour here.
    if (currentContent != null && !PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(currentContent)) {
      int index = -1;
      for (int i = 0; i < playlist.size(); i++) {
        if (currentContent.getStreamingAndroid().equals(playlist.get(i).file)) {
          index = i;
          break;
        }
      }
      index = back ? (index - 1) : (index + 1);
      // At index 0, back yields -1 and returns null; at the last index, next yields the list size
      // and returns null.
      if (index >= 0 && index < playlist.size()) {
        return playlist.get(index);
      }
    }
    return null;
  }

}
