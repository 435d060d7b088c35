/*
 * Mini-player bar built on PlaybackControlsFragment with compact icons. It shows the current
 * item's title, subtitle and artwork, and blinks a dot while the player is streaming. A tap or an
 * upward swipe opens the full-screen player when the device is connected, and otherwise shows a
 * connection error. bindMedia keeps the first item stored in the playlist repository and draws
 * that item. Media-change events are forwarded to the base class's setMedia. The dot animation is
 * checked on each draw and on resume, and stopped in onStop.
 */
package com.melrevex.radio.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.listeners.OnSwipeTopTouchListener;
import buildup.util.ConnectivityUtils;
import buildup.util.FontUtils;
import buildup.util.image.ImageLoader;
import buildup.util.image.PicassoImageLoader;

import com.melrevex.radio.R;
import com.melrevex.radio.injector.ApplicationContextInjector;
import com.melrevex.radio.ui.activity.PlayerFullScreenActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import io.buildup.broadcastingstations.injectors.RepositoriesInjector;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.utils.DialogUtils;
import io.buildup.player.events.PlaybackMediaChanged;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.ui.PlaybackControlsFragment;

import static buildup.util.image.ImageLoaderRequest.Builder.imageLoaderRequest;

public class SmallControlsFragment extends PlaybackControlsFragment {

    /**
     * Stream URLs ending with this suffix take the artist-subtitle branch of drawContent.
     */
    private static final String M3U = ".m3u";
    private TextView mTitle, mSubtitle;
    private RoundedImageView mAlbumArt;
    private RelativeLayout relativeRadioNoSelected;
    private TextView textRadioNoSelected;
    private ImageView dot, playRadioNoSelected;
    private AlphaAnimation alphaDotAnimation;
    private OnSwipeTopTouchListener onSwipeTopTouchListener;

    public SmallControlsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_miniplayer_controls, container, false);
        mTitle = (TextView) inflatedView.findViewById(R.id.title);
        mSubtitle = (TextView) inflatedView.findViewById(R.id.artist);
        mAlbumArt = (RoundedImageView) inflatedView.findViewById(R.id.album_art);
        relativeRadioNoSelected = (RelativeLayout) inflatedView.findViewById(R.id.relative_radio_no_selected);
        textRadioNoSelected = (TextView) inflatedView.findViewById(R.id.text_radio_no_selected);
        dot = (ImageView) inflatedView.findViewById(R.id.dot);
        playRadioNoSelected = (ImageView) inflatedView.findViewById(R.id.play_radio_no_selected);

        FontUtils.applyFontRegularSemiBold(ApplicationContextInjector.getApplicationContext(), textRadioNoSelected, mTitle);
        FontUtils.applyFontRegular(ApplicationContextInjector.getApplicationContext(), mSubtitle);

        // One listener instance is shared by the root view and the play button, so a tap or swipe
        // on either opens the full player.
        onSwipeTopTouchListener = new OnSwipeTopTouchListener(ApplicationContextInjector.getApplicationContext()) {

            @Override
            public void onSwipeTop() {
                openPlayerFullActivity();
            }

            @Override
            public void onClick() {
                openPlayerFullActivity();
            }
        };

        inflatedView.setOnTouchListener(onSwipeTopTouchListener);
        playRadioNoSelected.setOnTouchListener(onSwipeTopTouchListener);

        return inflatedView;
    }

    @Override
    public void bindMedia(PlaylistItem mediaClicked) {
        // Same rule as the full-screen controls: once a current playlist is stored, later
        // arguments are replaced by it, and it is re-added and drawn.
        if (RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().getCurrentPlaylist() == null) {
            RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().setCurrentPlaylist(mediaClicked);
        } else {
            mediaClicked = RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().getCurrentPlaylist();
        }
        RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().addPlaylist(mediaClicked);
        drawContent(mediaClicked);
    }

    @Override
    public void drawContent(PlaylistItem media) {
        // A new loader is created for each draw and tied to the current activity.
        final ImageLoader imageLoader = new PicassoImageLoader(getActivity());
        mTitle.setVisibility(View.VISIBLE);
        // For a URL ending in .m3u, the title comes from the item and the artist becomes the
        // subtitle, hidden when null or empty.
        if (media.getStreamUrl().endsWith(M3U)) {
            // A null title leaves whatever text was shown before.
            if (media.getTitle() != null) {
                mTitle.setText(media.getTitle());
            }
            if (media.getArtist() != null && !media.getArtist().isEmpty()) {
                mSubtitle.setText(media.getArtist());
                mSubtitle.setVisibility(View.VISIBLE);
            } else {
                mSubtitle.setVisibility(View.GONE);
            }
        } else {
            if (media.getTitle() != null) {
                mTitle.setText(media.getTitle());
            }
            // A non-empty title takes getComplText as its subtitle. An empty title is replaced by
            // getComplText with no subtitle. If both are empty, the title is hidden too.
            if (!mTitle.getText().toString().equals("")) {
                if (media.getComplText() != null && !media.getComplText().isEmpty()) {
                    mSubtitle.setVisibility(View.VISIBLE);
                    mSubtitle.setText(media.getComplText());
                } else {
                    mSubtitle.setVisibility(View.GONE);
                }
            } else {
                mSubtitle.setVisibility(View.GONE);
                if (media.getComplText() != null && !media.getComplText().isEmpty()) {
                    mTitle.setText(media.getComplText());
                } else {
                    mTitle.setVisibility(View.GONE);
                }
            }
            // Avoids showing the same text twice. For example, title "News" with getComplText
            // "News" leaves only the title visible.
            if (mTitle.getText().toString().equals(mSubtitle.getText().toString())) {
                mSubtitle.setVisibility(View.GONE);
            }
        }
        // The artwork comes from the player's current content, not from the playlist item. An
        // empty string means no image, and the placeholder is loaded instead.
        String streamingImageUrl = "";
        Content content = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();
        if (content != null) {
            if (content.getImage() != null && !content.getImage().equals("")) {
                streamingImageUrl = content.getImage();
            }

        }
        if(!streamingImageUrl.isEmpty()){
            imageLoader.load(
                    imageLoaderRequest()
                            .withUri(Uri.parse(streamingImageUrl))
                            .withTargetView(mAlbumArt)
                            .build()
            );
        }else{
            imageLoader.load(
                    imageLoaderRequest()
                            .withResourceToLoad(R.drawable.default_placeholder)
                            .withTargetView(mAlbumArt)
                            .build()
            );
        }

        // Each redraw re-syncs the dot with the streaming state.
        checkAnimationDot();
    }

    private void checkAnimationDot() {
        if (PlayerAllStatesInjector.inMemoryPlayerAllStates().isStreaming()) {
            // Skipping when an animation already exists stops each redraw from restarting the
            // blink.
            if (alphaDotAnimation == null) {
                startAnimationDot();
            }
        } else {
            stopAnimationDot();
        }
    }

    private void stopAnimationDot() {
        // Nulling the field lets checkAnimationDot start a fresh animation later. INVISIBLE keeps
        // the dot's space in the layout.
        if (alphaDotAnimation != null) {
            alphaDotAnimation.cancel();
            alphaDotAnimation = null;
        }
        dot.clearAnimation();
        dot.setVisibility(View.INVISIBLE);
    }

    private void startAnimationDot() {
        // Fades from opaque to transparent over 1000 ms and reverses back, repeating forever: one
        // full blink every 2 seconds.
        alphaDotAnimation = new AlphaAnimation(1, 0);
        alphaDotAnimation.setDuration(1000);
        alphaDotAnimation.setRepeatCount(Animation.INFINITE);
        alphaDotAnimation.setRepeatMode(Animation.REVERSE);
        dot.setVisibility(View.VISIBLE);
        dot.startAnimation(alphaDotAnimation);
    }


    @Override
    public void onEvent(PlaybackMediaChanged event) {
        // The base handling runs first; then the new media is passed to setMedia with false.
        super.onEvent(event);
        setMedia(event.media, false);
    }

    @Override
    protected int getPlayDrawable() {
        return R.drawable.ic_play_player;
    }

    @Override
    protected int getPauseDrawable() {
        return R.drawable.ic_pause_player;
    }

    @Override
    protected int getBufferingDrawable() {
        return R.drawable.ic_buffering;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the blink after the fragment returns, because onStop removed it.
        checkAnimationDot();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the endless animation while the fragment is not visible.
        stopAnimationDot();
    }

    @Override
    public void hideRadioNoSelected() {
        relativeRadioNoSelected.setVisibility(View.GONE);
    }

    private void openPlayerFullActivity() {
        // Connectivity is checked at the moment of the tap, not when the listener is created.
        if (ConnectivityUtils.isConnected(getActivity())) {
            PlayerFullScreenActivity.open(getActivity());
        } else {
            DialogUtils.showErrorInternetSection(getActivity());
        }
    }
}
