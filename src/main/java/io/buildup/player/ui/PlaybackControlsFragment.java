/*
 * Abstract play/pause control that sends commands to the music service as intents and redraws
 * itself from bus events. A click reads the service's static PLAYER_STATE and sends a stop or
 * pause, play or kill intent; PlaybackStateChanged events then swap the button image and show or
 * hide the spinner. currentMedia is set by setMedia, addMediaInPause and the media and metadata
 * events; play intents carry it, and subclasses draw it in bindMedia. Bus registration spans
 * onResume to onPause, so events arrive only while the fragment is resumed.
 */
package io.buildup.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import buildup.events.BusProvider;

import de.greenrobot.event.EventBus;

import io.buildup.player.LogHelper;
import io.buildup.player.MusicService;
import io.buildup.player.R;
import io.buildup.player.events.MetadataChangedEvent;
import io.buildup.player.events.PlaybackMediaChanged;
import io.buildup.player.events.PlaybackStateChanged;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.util.MusicServiceIntentGenerator;

public abstract class PlaybackControlsFragment extends Fragment {

	private static final String TAG = "PlaybackControlsFrag";

	private ProgressBar progress;

	/**
	 * Static, so every instance shares it: it holds the state seen at the last processed click,
	 * and disable() clears it so the next click always acts.
	 */
	public static PlayerState lastPlayerStateClicked = null;

	protected PlaylistItem currentMedia;

	private ImageView playPause;

	private final View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Boolean process = false;
			PlayerState clickedState = MusicService.PLAYER_STATE;
			Log.d(TAG, "Button pressed " + clickedState);

			// A click whose state equals the previous click's state is dropped unless
			// MusicService.isMp3Reseted() is true. For example, PAUSED sends play, and a second
			// tap while the service still reports PAUSED sends nothing.
			if(lastPlayerStateClicked != null) {
				if(lastPlayerStateClicked == clickedState){
					process = false;
				}else{
					process = true;
				}
				lastPlayerStateClicked = clickedState;
			}else{
				process = true;
				lastPlayerStateClicked = clickedState;
			}

			if(process || MusicService.isMp3Reseted()){

				// States without a case fall through and send nothing.
				switch (clickedState){
					case PLAYING:
						stopOrPause();
						break;

					case STOPPED:
					case PAUSED:
					case INITIALIZED:
						play();
						break;
					case BUFFERING:
						kill();
						break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_playback_controls, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// toggle, addPauseView and the event handlers dereference these views, so they must not
		// run before this method.
		playPause = (ImageView) view.findViewById(R.id.play_pause);
		playPause.setEnabled(true);
		playPause.setOnClickListener(buttonListener);
		progress = (ProgressBar) view.findViewById(R.id.loading_progress);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sticky registration replays the latest posted events at once, so the button catches up
		// with playback that changed while the fragment was paused.
		BusProvider.getInstance().registerSticky(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	protected void removePlayPauseButton(){
		playPause.setVisibility(View.GONE);
	}

	public void setMedia(final PlaylistItem media, final boolean enableControls) {
		setMedia(media, enableControls, 0);
	}


	public void setMedia(final PlaylistItem media, boolean enableControls, boolean calculateDelay) {
		setMedia(media,enableControls,0,calculateDelay);
	}

	public void setMedia(final PlaylistItem media, final boolean enableControls,
						 final int delayToPlay) {
		setMedia(media,enableControls,delayToPlay,false);
	}

	/**
	 * currentMedia is replaced first, so play() and the notification update use the new item.
	 */
	public void setMedia(final PlaylistItem media, final boolean enableControls,
						 final int delayToPlay, boolean calculateDelay) {
		currentMedia = media;
		// The notification refresh is sent only if the fragment is resumed; bindMedia runs last,
		// after any play intent is queued.
		if(calculateDelay){
			updateNotification();
		}

		if (enableControls) {
			play(delayToPlay);
		}
		bindMedia(media);
	}

	public void addMedia(PlaylistItem item) {
		addMedia(item, 0);
	}

	public void addMedia(PlaylistItem item, final int delayToPlay) {
		FragmentActivity context = getActivity();
		if (context != null) {
			Intent intent = MusicServiceIntentGenerator.addTrackIntent(context, item);
			// Same key the intent generator uses for its delay; addTrackIntent adds no delay
			// itself.
			intent.putExtra("extraDelay", delayToPlay);
			startService(intent);
		}
	}

	public void addMediaInPause(PlaylistItem item) {
		FragmentActivity context = getActivity();
		if (context != null) {
			// The play image is shown at once, and bindMedia is not called for the item.
			addPauseView();
			currentMedia = item;
			startService(MusicServiceIntentGenerator.addTrackInPauseIntent(context, item));
		}
	}

	/**
	 * Returns the currently loaded media identifier
	 */
	public PlaylistItem getMedia() {
		// Never returns null; with no media loaded, a fresh empty item is built on each call.
		return currentMedia != null ? currentMedia : PlaylistItem.Builder.playlistItem().build();
	}

	public void play() {
		play(0);
	}

	public void play(final int delay) {
		startService(
				MusicServiceIntentGenerator.playIntent(
						getActivity(),
						currentMedia,
						delay));
	}

	private void stopOrPause(){
		// A duration of -1 sends stop and any other value sends pause; with no player, nothing is
		// sent.
		if(MusicService.streamingPlayer != null){
			if(MusicService.streamingPlayer.getPlaybackDuration() == -1L){
				stop();
			}else{
				pause();
			}
		}
	}

	public void stop(){
		startService(
				MusicServiceIntentGenerator.stopIntent(
						getActivity()));
	}

	public void pause(){
		startService(
				MusicServiceIntentGenerator.pauseIntent(
						getActivity()));
	}

	private void kill(){
		startService(
				MusicServiceIntentGenerator.killIntent(
						getActivity()));
	}

	public void enable() {
		toggle(true);
	}

	/**
	 * true hides the spinner; false shows it and clears lastPlayerStateClicked.
	 */
	public void toggle(boolean enable) {
		if (enable) {
			progress.setVisibility(View.GONE);
		} else {
			progress.setVisibility(View.VISIBLE);
			lastPlayerStateClicked = null;
		}
	}

	public void disable() {
		toggle(false);
	}

	protected abstract void bindMedia(PlaylistItem item);

	public void drawContent(PlaylistItem item){};

	@Deprecated
	protected void forceRefresh(PlaylistItem playlistItem){}

	private void addPauseView(){
		progress.setVisibility(View.GONE);
		playPause.setImageResource(getPlayDrawable());
	}

	private void startService(final Intent intent) {
		FragmentActivity context = getActivity();
		// Intents are silently dropped while the fragment is detached from its activity.
		if (context != null) {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	public void onEvent(PlaybackStateChanged event) {
		LogHelper.d(TAG, "playback state changed: " + event.getState());
		// Switches on the ordinal of the PlayerState
		switch (event.getState().ordinal()) {
			case 1:
				playPause.setImageResource(getBufferingDrawable());
				disable();
				break;
			case 2:
				playPause.setImageResource(getPauseDrawable());
				enable();
				break;
			case 3:
			case 4:
				playPause.setImageResource(getPlayDrawable());
				enable();
				break;
		}
	}

	/**
	 * Subclasses override these three getters to swap the icons.
	 */
	protected int getPlayDrawable() {
		return R.drawable.ic_play_small;
	}

	protected int getPauseDrawable() {
		return R.drawable.ic_pause_small;
	}

	protected int getBufferingDrawable() {
		return R.drawable.ic_buffering;
	}

	public void onEvent(PlaybackMediaChanged event) {
		LogHelper.d(TAG, "playback media changed: " + event.media);

		// Only the first media event is adopted as currentMedia, without starting playback; later
		// ones are drawn but leave currentMedia as it was.
		if (currentMedia == null) {
			setMedia(event.media, false, event.delayMs);
		} else {
			bindMedia(event.media);
		}


		// Removing the sticky event keeps the next registerSticky from replaying it.
		EventBus.getDefault().removeStickyEvent(event);
	}

	public void onEvent(MetadataChangedEvent event){
		LogHelper.d(TAG, "Metadata changed: " + event.getArtist());

		// Rebuild the current item with the new metadata, keeping its stream url
		currentMedia = PlaylistItem.Builder.playlistItem()
				.withArtist(event.getArtist())
				.withTitle(event.getSongTitle())
				.withStreamUrl(currentMedia == null ? null : currentMedia.getStreamUrl())
				.build();

		// The deprecated hook runs before bindMedia, and both receive the rebuilt item.
		forceRefresh(currentMedia);
		bindMedia(currentMedia);
	}

	private void updateNotification(){

		if(isResumed()){
			Intent intent = MusicServiceIntentGenerator.updateNotificationIntent(
					getActivity(),
					currentMedia);
			startService(intent);
		}
	}

	public boolean isStreamingProgressVisible(){
		// Reads the spinner's visibility, which disable() sets and enable() and addMediaInPause
		// clear.
		return progress.getVisibility() == View.VISIBLE;
	}

	public void hideRadioNoSelected(){}
}
