package com.melrevex.radio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrevex.radio.R;
import com.melrevex.radio.ui.activity.PlayerFullScreenActivity;

import io.buildup.broadcastingstations.injectors.RepositoriesInjector;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.dialogs.DialogShareProgram;
import io.buildup.newplayer.utils.DialogUtils;
import io.buildup.player.MusicService;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.ui.PlaybackControlsFragment;

public class FullScreenControlsFragment extends PlaybackControlsFragment implements DialogShareProgram.OnSelectShareProgramItemListener {

    private ImageView playerNext;
    private ImageView playerBack;
    private ImageView copeLogo;
    private ImageView menu;
    private OnPlayerBackNextButtonsListener onPlayerBackNextButtonsListener;
    /**
     * Written by bindMediaClicked together with lastContentReceived.
     */
    private boolean alternativeClicked = false;
    private Content lastContentReceived = null;

    public FullScreenControlsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.view_playback_controls, container, false);
        playerNext = (ImageView) inflatedView.findViewById(R.id.play_next);
        playerBack = (ImageView) inflatedView.findViewById(R.id.play_back);
        copeLogo = (ImageView) inflatedView.findViewById(R.id.cope_logo);
        menu = (ImageView) inflatedView.findViewById(R.id.menu);

        playerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while MusicService reports buffering, so no skip is issued
                // while a stream is still loading.
                if (MusicService.PLAYER_STATE != PlayerState.BUFFERING) {
                    // Only react while the enabled (non-gray) icon is shown
                    if (playerBack.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_player_back).getConstantState()) {
                        onPlayerBackNextButtonsListener.onPlayerBackClicked();
                    }
                }
            }
        });

        playerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicService.PLAYER_STATE != PlayerState.BUFFERING) {
                    // Drawables loaded from the same resource share a ConstantState, so this
                    // identity check passes only for the normal icon; the gray icon set by
                    // hidePlayerNextButtonPlaylist fails it and the tap is ignored.
                    if (playerNext.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_player_next).getConstantState()) {
                        onPlayerBackNextButtonsListener.onPlayerNextClicked();
                    }
                }
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the player holds content, the share dialog opens with this fragment as its
                // item listener, which is how onGoToProgramDetail gets called.
                if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isEmptyPlayer()) {
                    DialogShareProgram.openFromMenuPlayerBottom(getActivity().getFragmentManager(), FullScreenControlsFragment.this);
                } else {
                    DialogUtils.showSelectAudio(getActivity());
                }
            }
        });


        // The cast assumes the fragment is hosted by PlayerFullScreenActivity.
        copeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlayerFullScreenActivity) getActivity()).homeButtonClicked();
            }
        });

        return inflatedView;
    }

    /**
     * This hook and the two below give the base class the full-screen variants of the play, pause
     * and buffering icons.
     */
    @Override
    protected int getPlayDrawable() {
        return R.drawable.ic_play_player_fa;
    }

    @Override
    protected int getPauseDrawable() {
        return R.drawable.ic_pause_player_fa;
    }

    @Override
    protected int getBufferingDrawable() {
        return R.drawable.ic_buffering_fa;
    }

    /**
     * Stores the alternative-stream flag and the content, then uses the same playlist rule as
     * bindMedia.
     */
    public void bindMediaClicked(PlaylistItem mediaClicked, boolean alternativeStream, Content content) {
        this.alternativeClicked = alternativeStream;
        this.lastContentReceived = content;
        bindMedia(mediaClicked);
    }

    @Override
    public void bindMedia(PlaylistItem mediaClicked) {
        // The first item bound becomes the repository's current playlist and is never replaced
        // here. For example, binding A and then B keeps A as current, and addPlaylist receives A
        // both times. Nothing is drawn in this fragment.
        if (RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().getCurrentPlaylist() == null) {
            RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().setCurrentPlaylist(mediaClicked);
        } else {
            mediaClicked = RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().getCurrentPlaylist();
        }
        RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().addPlaylist(mediaClicked);
    }

    /**
     * GONE removes both arrows from the layout; any show* or hide*Playlist call makes them VISIBLE
     * again.
     */
    public void hidePlayerBackNextButtons() {
        playerBack.setVisibility(View.GONE);
        playerNext.setVisibility(View.GONE);
    }

    /**
     * Despite the name, the button stays visible; the gray icon is what makes the click handler
     * ignore it.
     */
    public void hidePlayerNextButtonPlaylist() {
        playerNext.setVisibility(View.VISIBLE);
        playerNext.setImageResource(R.drawable.ic_player_next_gray);
    }

    public void hidePlayerBackButtonPlaylist() {
        playerBack.setVisibility(View.VISIBLE);
        playerBack.setImageResource(R.drawable.ic_player_back_gray);
    }

    public void showPlayerNextButtonPlaylist() {
        playerNext.setVisibility(View.VISIBLE);
        playerNext.setImageResource(R.drawable.ic_player_next);
    }

    public void showPlayerBackButtonPlaylist() {
        playerBack.setVisibility(View.VISIBLE);
        playerBack.setImageResource(R.drawable.ic_player_back);
    }

    public interface OnPlayerBackNextButtonsListener {
        void onPlayerNextClicked();

        void onPlayerBackClicked();
    }

    public void setOnPlayerBackNextButtonsListener(OnPlayerBackNextButtonsListener onPlayerBackNextButtonsListener) {
        this.onPlayerBackNextButtonsListener = onPlayerBackNextButtonsListener;
    }

    /**
     * Passes the current stream's program API URL back under "ExtraProgramDetailUrl", with
     * GO_TO_PROGRAM_DETAIL_REQUEST as the result code, then closes the screen. Nothing happens
     * when the fragment is detached.
     */
    @Override
    public void onGoToProgramDetail() {
        if (getActivity() != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ExtraProgramDetailUrl", PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentStreamingInPlayer().getProgramApiUrl());
            getActivity().setResult(PlayerFullScreenActivity.GO_TO_PROGRAM_DETAIL_REQUEST, returnIntent);
            ((PlayerFullScreenActivity) getActivity()).closeScreenAnimation();
        }
    }

    /**
     * These getters expose the arrow views so callers can read or change them directly.
     */
    public ImageView getPlayerNext() {
        return playerNext;
    }

    public ImageView getPlayerBack() {
        return playerBack;
    }
}
