/*
 * Shows a bottom-anchored dialog with share, program-detail, playlist add/remove and media
 * download actions for a single Content taken from the in-memory player state. onCreateDialog
 * picks that content and whether it is streaming, fills texts and images, loads the stored
 * playlist and wires the click handlers. onResume runs later and sizes the window from whether the
 * download row ended up visible. The download action stores urlDownload and titleDownload in
 * fields so that checkDownloadPermission can run again from onRequestPermissionsResult after a
 * runtime permission request. The three static open methods build the instance through the private
 * constructor, which fixes the opening mode and the listeners.
 */
package io.buildup.newplayer.dialogs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.AppsName;
import buildup.events.BusProvider;
import buildup.services.MediaDownloadManager;
import buildup.util.DimenUtils;
import buildup.util.FontUtils;
import buildup.util.image.ImageLoader;
import buildup.util.image.ImageLoaderRequest;
import buildup.util.image.PicassoImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.broadcastingstations.utils.ContentUtil;
import io.buildup.broadcastingstations.utils.PlaylistItemBuilder;
import io.buildup.newplayer.R;
import io.buildup.newplayer.bus.UpdatePlaylistEvent;
import io.buildup.newplayer.managers.PlaylistManager;
import io.buildup.newplayer.mappers.ContentToPlaylistDtoMapper;
import io.buildup.newplayer.mappers.PlaylistDtoToPlaylistMapper;
import io.buildup.newplayer.model.domain.Playlist;
import io.buildup.newplayer.model.dto.PlaylistDto;
import io.buildup.newplayer.ui.bindables.viewstates.TimelineRadioViewStates;
import io.buildup.newplayer.utils.ImageUtils;
import io.buildup.newplayer.utils.PlayerUtils;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check for fragments with non-default constructors is suppressed because the mode and
 * listeners arrive through the private constructor; an instance made by the empty constructor has
 * fromMenuPlayerBottom false and both listeners null.
 */
@SuppressLint("ValidFragment")
public class DialogShareProgram extends DialogFragment {
    /**
     * Both heights are in dp and are static, so they are shared by every instance; onCreateDialog
     * overwrites them per flavour before onResume reads them.
     */
    public static int HEIGHT = 419;
    public static int HEIGHT_WITH_DOWNLOAD = 419;

    /**
     * Used as the fragment tag by each of the open methods.
     */
    public static String TAG = "DialogShareProgram";
    private Context context;
    private Content contentToUse;
    private String urlDownload;
    private String titleDownload;
    /**
     * Only openFromMenuPlayerBottom sets this, and only openFromTimelineContinuation sets the
     * other listener, so at most one of them is non-null.
     */
    private OnSelectShareProgramItemListener listener = null;
    private OnSelectShareProgramItemListenerFromTimelineContinuation listenerFromTimelineContinuation = null;
    /**
     * Chooses where the content comes from: the content currently in the player when true,
     * otherwise the last highlighted playlist content.
     */
    private boolean fromMenuPlayerBottom;
    private ImageView imageAddRemovePlaylist;
    private LinearLayout linearAddRemovePlaylist;
    private LinearLayout linearProgramDetail;
    private LinearLayout linearProgramShare;
    private LinearLayout linearDownloadAudioVideo;
    private TextView programText;
    private TextView programDetailText;
    private TextView programShare;
    private TextView programDetail;
    private TextView addRemovePlaylist;
    private TextView downloadAudioVideo;
    /**
     * Picks the layout: true shows the program-detail row and hides the playlist and download
     * rows; false does the reverse and also loads the playlist.
     */
    private boolean isStreaming;

    /**
     * Filled only in the non-streaming branch of onCreateDialog; isContainsInPlaylist() scans it.
     */
    private List<Playlist> playlist;
    private ContentToPlaylistDtoMapper contentToPlaylistDtoMapper;
    /**
     * Starts from the lookup in onCreateDialog and is flipped by each successful add or remove in
     * addRemovePlaylistClicked.
     */
    private boolean isContainsInPlaylist;
    private PlaylistDto playlistDto;
    /**
     * -1 means no known position; it is set either by the lookup or by the index returned when
     * adding, and removal is skipped while it is still -1.
     */
    private int playlistDtoPosition = -1;
    /**
     * Picasso holds its targets weakly; this keeps the share target alive until the bitmap arrives.
     */
    private Target shareTarget;

    View view; //corresponde a la vista del dialog
    /**
     * A streaming URL ending in this suffix is treated as audio (labels and icon); any other URL
     * is treated as video.
     */
    private static final String MP3 = ".mp3";

    /**
     * Request code for the share chooser started with startActivityForResult.
     */
    private static final int REQUEST_CODE = 1234;
    /**
     * Matched in onRequestPermissionsResult to resume a pending download.
     */
    private static final int REQUEST_WRITE_STORAGE_FOR_DOWNLOAD_AUDIO = 101;

    /**
     * Leaves fromMenuPlayerBottom false and both listeners null, giving the same behaviour as
     * open().
     */
    public DialogShareProgram() {
        // Empty
    }

    /**
     * Used by the three static open methods.
     */
    private DialogShareProgram(boolean fromMenuPlayerBottom, OnSelectShareProgramItemListener listener, OnSelectShareProgramItemListenerFromTimelineContinuation listenerFromTimelineContinuation) {
        this.fromMenuPlayerBottom = fromMenuPlayerBottom;
        this.listener = listener;
        this.listenerFromTimelineContinuation = listenerFromTimelineContinuation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after onCreateDialog, so context is already set and the download row's visibility is
     * already decided when the height is chosen.
     */
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The width is the full screen width in pixels; the cast needs context to be the hosting
        // Activity, which onCreateDialog assigns from getActivity().
        layoutParams.width = DimenUtils.calculateScreenWidthInPx(((Activity) context).getWindowManager());
        // Only the download row changes the height; with the isCadena100 values both constants are
        // 308, so there the height is the same either way.
        if (linearDownloadAudioVideo.getVisibility() == View.VISIBLE) {
            layoutParams.height = DimenUtils.dpToPixels(context, HEIGHT_WITH_DOWNLOAD);
        } else {
            layoutParams.height = DimenUtils.dpToPixels(context, HEIGHT);
        }
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialogs);
        getDialog().getWindow().setGravity(Gravity.BOTTOM); // set a position of dialog
        // Writes the modified width and height back so the window takes the new size and bottom
        // gravity.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because onResume, the click handlers and the Picasso target all use it
        // after this method returns.
        context = getActivity();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_share_program, null);
        alertDialog.setView(view);
        ImageLoader imageLoader = new PicassoImageLoader(context);
        final Dialog dialog = alertDialog.create();
        // The window animation is set only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTop;
        }
        // These must be set here, before onResume, because onResume converts them to pixels for
        // the window height.
        if (AppsName.isCadena100()) {
            HEIGHT = 308;
            HEIGHT_WITH_DOWNLOAD = 308;
        } else {
            HEIGHT = 234;
            HEIGHT_WITH_DOWNLOAD = 279;
        }
        // Provisional size; onResume replaces it with the screen width and the flavour height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView closeButton = (ImageView) view.findViewById(R.id.close);
        RoundedImageView programImage = (RoundedImageView) view.findViewById(R.id.program_image);
        ImageView iconProgramResource = (ImageView) view.findViewById(R.id.icon_program_resource);
        programText = (TextView) view.findViewById(R.id.program_text);
        programDetailText = (TextView) view.findViewById(R.id.program_detail_text);
        programShare = (TextView) view.findViewById(R.id.program_share);
        programDetail = (TextView) view.findViewById(R.id.program_detail);
        linearAddRemovePlaylist = (LinearLayout) view.findViewById(R.id.linear_add_remove_playlist);
        linearProgramDetail = (LinearLayout) view.findViewById(R.id.linear_program_detail);
        linearProgramShare = (LinearLayout) view.findViewById(R.id.linear_program_share);
        linearDownloadAudioVideo = (LinearLayout) view.findViewById(R.id.linear_download_audio_video);
        imageAddRemovePlaylist = (ImageView) view.findViewById(R.id.image_add_remove_playlist);
        addRemovePlaylist = (TextView) view.findViewById(R.id.add_remove_playlist);
        downloadAudioVideo = (TextView) view.findViewById(R.id.download_audio_video);

        // From the bottom menu the streaming flag comes from the player state. Otherwise it is
        // true only when a timeline-continuation listener was given, so open() always shows the
        // on-demand layout and openFromTimelineContinuation always shows the streaming layout.
        if (fromMenuPlayerBottom) {
            contentToUse = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer();
            isStreaming = PlayerAllStatesInjector.inMemoryPlayerAllStates().isContentStreaming(contentToUse);
        } else {
            contentToUse = PlayerAllStatesInjector.inMemoryPlayerAllStates().getLastContentHighLightPlaylist();
            isStreaming = (listenerFromTimelineContinuation != null);
        }

        // Flavours other than these two keep the fonts defined in the layout.
        if (AppsName.isTdJ()) {
            FontUtils.applyFontRegularBold(context, programText, programDetailText, programShare, addRemovePlaylist, downloadAudioVideo, programDetail);
        } else if (AppsName.isCadena100()) {
            FontUtils.applyFontRegular(context, programText, programDetailText);
            FontUtils.applyFontOpenSansRegular(context, programShare, addRemovePlaylist, downloadAudioVideo, programDetail);
        }

        // With no content the dialog is dismissed and no click handlers are attached, though the
        // dialog object is still returned.
        if (contentToUse != null) {
            // Streaming content has no playlist or download actions; the program-detail row
            // replaces them and the audio/video icon is hidden.
            if (isStreaming) {
                linearAddRemovePlaylist.setVisibility(View.GONE);
                linearDownloadAudioVideo.setVisibility(View.GONE);
                linearProgramDetail.setVisibility(View.VISIBLE);
                iconProgramResource.setVisibility(View.GONE);
                if (AppsName.isCadena100()) {
                    programShare.setText(getString(R.string.dialog_share_program_share));
                } else {
                    programShare.setText(getString(R.string.dialog_share_program_share));
                }
                // Name and newsreader are normalised to "" so each later check is a single isEmpty
                // call.
                String detailText = (contentToUse.getName() != null && !contentToUse.getName().isEmpty()) ? contentToUse.getName() : "";
                String text = (contentToUse.getNewsreader() != null && !contentToUse.getNewsreader().isEmpty()) ? contentToUse.getNewsreader() : "";
                // Both present: name as title, newsreader as detail. Otherwise only one line is
                // kept. For example, name "X" with no newsreader puts "X" in programText under
                // isCadena100 and hides the detail line, while other flavours put "X" in
                // programDetailText and hide programText.
                if (!detailText.isEmpty() && !text.isEmpty()) {
                    programText.setText(detailText);
                    programDetailText.setText(text);
                } else {
                    if (AppsName.isCadena100()) {
                        if (!detailText.isEmpty() && text.isEmpty()) {
                            programText.setText(detailText);
                        } else {
                            programText.setText(text);
                        }
                        programDetailText.setVisibility(View.GONE);
                    } else {
                        if (!detailText.isEmpty() && text.isEmpty()) {
                            programDetailText.setText(detailText);
                        } else {
                            programDetailText.setText(text);
                        }
                        programText.setVisibility(View.GONE);
                    }
                    // The 10 dp top and bottom margins give the remaining single line some
                    // vertical space; requestLayout applies the changed margins.
                    int margins = DimenUtils.dpToPixels(context, 10);
                    ((ViewGroup.MarginLayoutParams) programDetailText.getLayoutParams()).setMargins(0, margins, 0, margins);
                    programDetailText.requestLayout();
                }
            } else {
                // On-demand content: playlist row shown except under isCadena100, detail row
                // always hidden.
                programShare.setText(getString(R.string.dialog_share_program_share));
                if (AppsName.isCadena100()) {
                    linearAddRemovePlaylist.setVisibility(View.GONE);
                } else {
                    linearAddRemovePlaylist.setVisibility(View.VISIBLE);
                }
                linearProgramDetail.setVisibility(View.GONE);
                // The download row appears only when a streaming URL exists. Its label is still
                // set under isCadena100, where the row stays hidden, because centerAllTexts
                // measures that text. For example, a URL ending in ".mp3" gets the audio label and
                // one ending in ".m3u8" gets the video label.
                if (contentToUse.getStreamingAndroid() != null) {
                    if (AppsName.isCadena100()) {
                        linearDownloadAudioVideo.setVisibility(View.GONE);
                    } else {
                        linearDownloadAudioVideo.setVisibility(View.VISIBLE);
                    }
                    if (contentToUse.getStreamingAndroid().endsWith(MP3)) {
                        downloadAudioVideo.setText(R.string.dialog_share_download_audio);
                    } else {
                        downloadAudioVideo.setText(R.string.dialog_share_download_video);
                    }
                } else {
                    linearDownloadAudioVideo.setVisibility(View.GONE);
                }
                String detailText;
                String text;
                // In this branch the condition holds only when the dialog was opened from the
                // bottom menu, because a timeline-continuation listener forces the streaming
                // branch and listener is only set together with fromMenuPlayerBottom. In that case
                // complText is the title and name the detail; otherwise the two are swapped.
                if (fromMenuPlayerBottom || listenerFromTimelineContinuation != null || listener != null) {
                    detailText = (contentToUse.getComplText() != null && !contentToUse.getComplText().isEmpty()) ? contentToUse.getComplText() : "";
                    text = (contentToUse.getName() != null && !contentToUse.getName().isEmpty()) ? contentToUse.getName() : "";

                } else {
                    detailText = (contentToUse.getName() != null && !contentToUse.getName().isEmpty()) ? contentToUse.getName() : "";
                    text = (contentToUse.getComplText() != null && !contentToUse.getComplText().isEmpty()) ? contentToUse.getComplText() : "";
                }
                // When both are present but equal, the title is hidden so the same text does not
                // appear twice.
                if (!detailText.isEmpty() && !text.isEmpty()) {
                    if (!detailText.equals(text)) {
                        programText.setText(detailText);
                    } else {
                        programText.setVisibility(View.GONE);
                    }
                    programDetailText.setText(text);
                } else {
                    if (AppsName.isCadena100()) {
                        if (!detailText.isEmpty() && text.isEmpty()) {
                            programText.setText(detailText);
                        } else {
                            programText.setText(text);
                        }
                        programDetailText.setVisibility(View.GONE);
                    } else {
                        if (!detailText.isEmpty() && text.isEmpty()) {
                            programDetailText.setText(detailText);
                        } else {
                            programDetailText.setText(text);
                        }
                        programText.setVisibility(View.GONE);
                    }
                    int margins = DimenUtils.dpToPixels(context, 10);
                    ((ViewGroup.MarginLayoutParams) programDetailText.getLayoutParams()).setMargins(0, margins, 0, margins);
                    programDetailText.requestLayout();
                }
                /** Playlist **/
                List<PlaylistDto> playListDto = PlaylistManager.getInstance(PreferenceManager.getDefaultSharedPreferences(context), PlaylistDto.class).getPlayList();
                playlist = new ArrayList<>(new PlaylistDtoToPlaylistMapper().map(playListDto));
                contentToPlaylistDtoMapper = new ContentToPlaylistDtoMapper();
                // Besides the result, the lookup stores the matching index in playlistDtoPosition
                // for a later removal.
                isContainsInPlaylist = isContainsInPlaylist();
                if (!isContainsInPlaylist) {
                    addRemovePlaylist.setText(getText(R.string.dialog_share_program_add_playlist));
                    imageAddRemovePlaylist.setImageResource(R.drawable.ic_add_playlist_image);
                } else {
                    addRemovePlaylist.setText(getText(R.string.dialog_share_program_remove_playlist));
                    imageAddRemovePlaylist.setImageResource(R.drawable.ic_remove_playlist_image);
                }
                // Built whether or not the content is already in the playlist, because both the
                // add path and the remove path in addRemovePlaylistClicked require it to be
                // non-null.
                playlistDto = contentToPlaylistDtoMapper.map(contentToUse);
                /** Fin Playlist **/
            }

            // Under isCadena100, streaming content gets an 80 dp circle (the corner radius equals
            // the size), and on-demand content gets a 142 by 80 dp image with 4 dp corners.
            if (AppsName.isCadena100()) {
                int dp = DimenUtils.dpToPixels(context, 80);
                if (isStreaming) {
                    programImage.getLayoutParams().width = dp;
                    programImage.getLayoutParams().height = dp;
                    programImage.setCornerRadius(dp);
                } else {
                    programImage.getLayoutParams().width = DimenUtils.dpToPixels(context, 142);
                    programImage.getLayoutParams().height = dp;
                    programImage.setCornerRadius(DimenUtils.dpToPixels(context, 4));
                }
            }
            // No image is requested when the content's image is null or empty, so the layout's own
            // image stays. The isTdJ flavour loads the path from selectFullImagePlayer instead of
            // the raw image field.
            if (contentToUse.getImage() != null && !contentToUse.getImage().isEmpty()) {
                if (AppsName.isCopeOrCadena100()) {
                    imageLoader.load(ImageLoaderRequest.Builder.imageLoaderRequest()
                            .withPath(contentToUse.getImage())
                            .withPlaceholder(R.drawable.default_placeholder)
                            .withTargetView(programImage)
                            .build());
                } else if (AppsName.isTdJ()) {
                    imageLoader.load(ImageLoaderRequest.Builder.imageLoaderRequest()
                            .withPlaceholder(R.drawable.default_placeholder)
                            .withPath(ContentUtil.selectFullImagePlayer(contentToUse))
                            .withTargetView(programImage)
                            .build());
                }
            }
            // The icon is chosen by the ".mp3" suffix; in the streaming branch it is already
            // hidden.
            if (AppsName.isTdJ()) {
                if (contentToUse.getStreamingAndroid() != null && contentToUse.getStreamingAndroid().endsWith(MP3)) {
                    iconProgramResource.setImageResource(R.drawable.ic_mini_audio);
                } else {
                    iconProgramResource.setImageResource(R.drawable.ic_mini_video);
                }
            }
            /** OnClick Listeners **/
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Toggles membership and closes the dialog right away.
            linearAddRemovePlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addRemovePlaylistClicked();
                    dismiss();
                }
            });
            linearProgramShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read when the button is tapped, not when the dialog is built.
                    final String imageToShare = ContentUtil.selectFullImagePlayer(contentToUse);
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    String message;
                    // Streaming under isCadena100 shares the name with a fixed URL resource. Other
                    // streaming shares name, newsreader and the stream URL that PlayerUtils picks
                    // from the player's streams. On-demand content shares name and content URL,
                    // each through a String.format pattern from resources.
                    if (isStreaming) {
                        if (AppsName.isCadena100()) {
                            String url = getString(R.string.url_cadena100);
                            message = String.format(getString(R.string.text_to_share_only_title), contentToUse.getName(), url);
                        } else {
                            message = String.format(getString(R.string.text_to_share_newsreader), contentToUse.getName(), contentToUse.getNewsreader(),
                                    PlayerUtils.getUrlStreaming(PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams(), contentToUse));
                        }
                    } else {
                        message = String.format(getString(R.string.text_to_share), contentToUse.getName(), contentToUse.getContentUrl());
                        if (AppsName.isTdJ()) {
                            if (contentToUse.getStreamingAndroid() != null && contentToUse.getStreamingAndroid().endsWith(MP3)) {
                                iconProgramResource.setImageResource(R.drawable.ic_mini_audio);
                            } else {
                                iconProgramResource.setImageResource(R.drawable.ic_mini_video);
                            }
                        }
                    }
                    // The text extra is attached before the branch, so it travels with both the
                    // image share and the text-only share.
                    intent.putExtra(Intent.EXTRA_TEXT, message);

                    // With an image, the chooser opens only after Picasso delivers the bitmap,
                    // which is shared as a local URI next to the text, and the dialog closes only
                    // then. A failed load opens no chooser and just closes the dialog.
                    // imageToShare must not be null here.
                    if (!imageToShare.isEmpty()) {
                        Picasso.with(context)
                                .load(imageToShare)
                                .into(shareTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getLocalBitmapUri(bitmap, context));
                                        startActivityForResult(Intent.createChooser(intent, getString(R.string.share_via)), REQUEST_CODE);
                                        dismiss();
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        dismiss();
                                    }

                                    // Nothing happens while loading, so the dialog stays open
                                    // until one of the two callbacks above closes it.
                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                    } else {
                        // Without an image the chooser opens immediately as a plain-text share.
                        intent.setType("text/plain");
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.share_via)), REQUEST_CODE);
                        dismiss();
                    }
                }
            });
            linearProgramDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes first, then only the listener given by the open method is
                    // notified; the timeline-continuation listener receives the program's API URL.
                    // With open() neither is set.
                    dismiss();
                    if (listener != null) {
                        listener.onGoToProgramDetail();
                    }
                    if (listenerFromTimelineContinuation != null) {
                        listenerFromTimelineContinuation.onGoToProgramDetailFromTimelineContinuation(contentToUse.getProgramApiUrl());
                    }
                }
            });
            linearDownloadAudioVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name is the title only when timeline audio is active and this content's
                    // stream URL equals the one in the player; otherwise complText is used. A null
                    // value becomes "", which is then replaced by the default download name with
                    // the current time in milliseconds appended.
                    if (contentToUse != null) {
                        if (TimelineRadioViewStates.isAudioFromTimeline() && PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer() != null && contentToUse.getStreamingAndroid() != null && contentToUse.getStreamingAndroid().equals(PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer().getStreamingAndroid())) {
                            titleDownload = contentToUse.getName() != null ? contentToUse.getName() : "";
                        } else {
                            titleDownload = contentToUse.getComplText() != null ? contentToUse.getComplText() : "";
                        }
                        if (titleDownload.isEmpty()) {
                            titleDownload = getString(R.string.download_name_default) + System.currentTimeMillis();
                        }
                        if (titleDownload.isEmpty()) {
                            titleDownload = contentToUse.getName() != null ? contentToUse.getName() : "";
                            if (titleDownload.isEmpty()) {
                                titleDownload = getString(R.string.download_file) + "-" + System.currentTimeMillis();
                            }
                        }
                        // When the content has no stream URL, urlDownload keeps its earlier value,
                        // null on a first tap, and checkDownloadPermission then only closes the
                        // dialog.
                        if (contentToUse.getStreamingAndroid() != null) {
                            urlDownload = contentToUse.getStreamingAndroid();
                        }
                    }
                    // The values go through fields rather than locals so
                    // onRequestPermissionsResult can retry with the same URL and title after the
                    // user answers.
                    checkDownloadPermission(urlDownload, titleDownload);
                }
            });
        } else {
            dismiss();
        }
        if (AppsName.isCadena100()) {
            centerAllTexts();
        }
        return dialog;
    }

    /**
     * Gives all three action rows the same start margin so the wider of the two visible rows is
     * centred. Each width is the measured label plus 35 dp, and margin = (int)(screen - widest) /
     * 2: for a 1080 px screen and a widest row of 401.5 px, the cast gives 678 and integer
     * division gives 339.
     */
    private void centerAllTexts() {
        int widthScreenPixels = DimenUtils.widthScreenPixels(getActivity());
        float programDetailWidth = 0;
        // When streaming, the detail row's label is compared with the share label; otherwise the
        // download label is, which was set in onCreateDialog even where the row is hidden.
        if (isStreaming) {
            programDetailWidth = (programDetail.getPaint().measureText(programDetail.getText().toString()) + DimenUtils.dpToPixels(context, 35));
        } else {
            programDetailWidth = (downloadAudioVideo.getPaint().measureText(downloadAudioVideo.getText().toString()) + DimenUtils.dpToPixels(context, 35));
        }
        float programShareWidth = (programShare.getPaint().measureText(programShare.getText().toString()) + DimenUtils.dpToPixels(context, 35));
        int margins;
        if (programDetailWidth >= programShareWidth) {
            margins = (int) (widthScreenPixels - programDetailWidth) / 2;
        } else {
            margins = (int) (widthScreenPixels - programShareWidth) / 2;
        }
        // The casts require each row to be a direct child of a RelativeLayout in
        // dialog_share_program; the same margin is applied to all three whether visible or not.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) linearProgramShare.getLayoutParams();
        params1.setMarginStart(margins);
        linearProgramShare.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) linearProgramDetail.getLayoutParams();
        params2.setMarginStart(margins);
        linearProgramDetail.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) linearDownloadAudioVideo.getLayoutParams();
        params3.setMarginStart(margins);
        linearDownloadAudioVideo.setLayoutParams(params3);
    }

    /**
     * Only closes the dialog when the path or title is null or empty. From API 23 the write-storage
     * runtime permission must be granted first; otherwise the request is made and the dialog stays
     * open, so the result callback reaches it and starts the download. It closes once the download
     * has started.
     */
    private void checkDownloadPermission(String path, String title) {
        if (path != null && title != null && !path.isEmpty() && !title.isEmpty()) {
            // From API 23 the permission is checked at run time. The early return below is the
            // only path that leaves the dialog open, waiting for onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE_FOR_DOWNLOAD_AUDIO);
                    return;
                } else {
                    new MediaDownloadManager(getActivity()).startDownload(path, title);
                }
            } else {
                new MediaDownloadManager(getActivity()).startDownload(path, title);
            }
        }
        dismiss();
    }

    /**
     * Adding requires playlistDto. When the audio comes from the timeline, its text and detail
     * text are swapped before storing. The index returned by addToPlayListWithPosition is kept so
     * the same dialog can remove it again. Each change is sent to the music service as a
     * foreground-service intent and announced with an UpdatePlaylistEvent on the bus.
     */
    private void addRemovePlaylistClicked() {
        if (!isContainsInPlaylist) {
            if (playlistDto != null) {
                if (TimelineRadioViewStates.isAudioFromTimeline()) {
                    String currentDetailText = playlistDto.getDetailText();
                    String currentText = playlistDto.getText();
                    playlistDto.setText(currentDetailText);
                    playlistDto.setDetailText(currentText);
                }
                playlistDtoPosition = PlaylistManager.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()), PlaylistDto.class).addToPlayListWithPosition(playlistDto);
                addRemovePlaylist.setText(getText(R.string.dialog_share_program_remove_playlist));
                imageAddRemovePlaylist.setImageResource(R.drawable.ic_remove_playlist_image);
                isContainsInPlaylist = true;
                ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.addToPlaylist(context, PlaylistItemBuilder.fromAudioOnDemand(context, contentToUse)));
                BusProvider.getInstance().post(new UpdatePlaylistEvent());
            }
        } else {
            // Removal needs a known position, from the lookup in onCreateDialog or from an earlier
            // add; with -1 nothing is removed and the flag stays set.
            if (playlistDto != null && playlistDtoPosition != -1) {
                PlaylistManager.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()), PlaylistDto.class).removeAudioFromPlayList(playlistDtoPosition);
                addRemovePlaylist.setText(getText(R.string.dialog_share_program_add_playlist));
                imageAddRemovePlaylist.setImageResource(R.drawable.ic_add_playlist_image);
                isContainsInPlaylist = false;
                ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.removeFromPlaylist(context, PlaylistItemBuilder.fromAudioOnDemand(context, contentToUse)));
                BusProvider.getInstance().post(new UpdatePlaylistEvent());
            }
        }
    }

    /**
     * Not from the bottom menu and no listeners: shows the last highlighted playlist content in
     * the on-demand layout, with name as title and complText as detail.
     */
    public static void open(FragmentManager fragmentManager) {
        DialogShareProgram dialogShareProgram = new DialogShareProgram(false, null, null);
        dialogShareProgram.show(fragmentManager, TAG);
    }

    /**
     * Uses the content in the player, lets the player state decide whether it is streaming, and
     * notifies listener from the detail row.
     */
    public static void openFromMenuPlayerBottom(FragmentManager fragmentManager, OnSelectShareProgramItemListener listener) {
        DialogShareProgram dialogShareProgram = new DialogShareProgram(true, listener, null);
        dialogShareProgram.show(fragmentManager, TAG);
    }

    /**
     * Always uses the streaming layout for the last highlighted playlist content; the detail row
     * passes that content's program API URL to the listener.
     */
    public static void openFromTimelineContinuation(FragmentManager fragmentManager, OnSelectShareProgramItemListenerFromTimelineContinuation listenerFromTimelineContinuation) {
        DialogShareProgram dialogShareProgram = new DialogShareProgram(false, null, listenerFromTimelineContinuation);
        dialogShareProgram.show(fragmentManager, TAG);
    }

    /**
     * Linear scan comparing each playlist item's file with the content's streaming URL; the first
     * match wins and its index goes to playlistDtoPosition. A null streaming URL never matches, so
     * the result is false. The loop header reads the field playlist, because the loop variable of
     * the same name is not in scope there.
     */
    private boolean isContainsInPlaylist() {
        boolean isContainsInPlaylist = false;
        String streamingAndroid = contentToUse.getStreamingAndroid();
        int i = 0;
        for (Playlist playlist : playlist) {
            if (playlist.getFile().equals(streamingAndroid)) {
                isContainsInPlaylist = true;
                playlistDtoPosition = i;
                break;
            }
            i++;
        }
        return isContainsInPlaylist;
    }

    /**
     * Implemented by the caller of openFromMenuPlayerBottom; called after the dialog is dismissed
     * from the detail row.
     */
    public interface OnSelectShareProgramItemListener {
        void onGoToProgramDetail();
    }

    /**
     * Implemented by the caller of openFromTimelineContinuation; receives the API URL of the shown
     * content's program.
     */
    public interface OnSelectShareProgramItemListenerFromTimelineContinuation {
        void onGoToProgramDetailFromTimelineContinuation(String programApiUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored here and leave the dialog as it is.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE_FOR_DOWNLOAD_AUDIO:
                // An empty grantResults array, as when the request is interrupted, counts as not
                // granted, so no download starts and the dialog just closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission is now granted, so this second pass starts the download and
                    // closes the dialog.
                    checkDownloadPermission(urlDownload, titleDownload);
                } else {
                    dismiss();
                }
                break;
        }
    }
}
