/*
 * Bottom dialog listing the main live stream and its alternatives, read from the shared player
 * state filled by polling. Tapping a stream view plays it, or hands video types to the video
 * handler, then closes the dialog. When there is only one stream, or in the Cadena100 app, the
 * first stream is selected as the dialog is created. It is played or loaded paused according to
 * the autoplay preference. Height is computed once in onResume from the static dialogTotalHeight,
 * which onCreate resets to zero. In Cadena100 it comes from a fixed player dimension instead.
 */
package io.buildup.broadcastingstations.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import buildup.AppsName;
import buildup.analytics.AnalyticsHelper;
import buildup.kotlin.common.injectors.OpenActivityFromModuleInjector;
import buildup.util.DimenUtils;
import buildup.util.FontUtils;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.broadcastingstations.ui.views.AlternativeStreamView;
import io.buildup.broadcastingstations.ui.views.AlternativeStreamsContainer;
import io.buildup.broadcastingstations.utils.DimenPlayerUtils;
import io.buildup.broadcastingstations.utils.PlaylistItemBuilder;
import io.buildup.player.injectors.AutoplayInjector;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DialogAllStreams extends DialogFragment implements View.OnClickListener {

    public static String TAG = DialogAllStreams.class.getSimpleName();
    private static final String URL_KEY_EXTRA = "DialogAllStreams.Url";
    public static final int MARGIN_TOP= 40;
    public static final int MARGIN_TOP_CUSTOM_ONE_STREAMING_CADENA100= 60;
    public static final int MARGIN_EXTRA= 120;
    private static final int OPEN_ACTIVITY_PLAYER_FULLSCREEN = 3;

    private Context context;

    /**
     * Public and static, so every instance shares it. onCreate zeroes it and onResume adds the
     * extra margin or, in Cadena100, overwrites it.
     */
    public static int dialogTotalHeight;
    /**
     * Zero means not yet measured. The guard in onResume keeps the margin from being added again
     * on a later resume.
     */
    private int dialogHeight = 0;
    /**
     * Static, so retries spent by any call to open reduce those left for later calls.
     */
    private static int retries = 3;

    /**
     * Read only in the Cadena100 path to draw the current song on the first stream view.
     */
    public static String artistSong;
    public static String titleSong;
    public static String artistImageSong;

    /**
     * Set in onCreateDialog and read in onClick to decide how a single stream is started.
     */
    private int totalAllStreamings = 0;
    private ImageView closeView;
    private TextView selectRadioView;
    private AlternativeStreamsContainer alternativeStreams;
    private ScrollView scroll;
    private static final String STREAMING_TYPE_VIDEO = "TY_STR_VIDEO";
    private static final String STREAMING_TYPE_VIDEO_TRECE = "TY_STR_TRECE";

    public static DialogAllStreams newInstance(String url) {
        DialogAllStreams f = new DialogAllStreams();
        Bundle args = new Bundle();
        args.putString(URL_KEY_EXTRA, url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogTotalHeight =0;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_live_select));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Both variables come from the same window's attributes. The bottom-sheet width and height
        // set next are what reach setAttributes.
        ViewGroup.LayoutParams layParamsBottomSheet = getDialog().getWindow().getAttributes();
        layParamsBottomSheet.width = DimenUtils.calculateScreenWidthInPx(((Activity) context)
                .getWindowManager());

        // Measured once per instance, so repeated resumes reuse the first height instead of
        // growing dialogTotalHeight again.
        if (dialogHeight == 0) {
            if (!AppsName.isCadena100()) {
                int heightDisplay = DimenUtils.calculateScreenHeightInPx(((Activity) context)
                        .getWindowManager()) - DimenUtils.dpToPixels(context, MARGIN_TOP);

                dialogTotalHeight += DimenUtils.dpToPixels(context, MARGIN_EXTRA);

                // Height is the accumulated content height capped by the screen minus the top
                // margin. For example, with heightDisplay 1880, a total of 900 gives 900, while
                // 2500 is capped to 1880.
                dialogHeight = dialogTotalHeight < heightDisplay ? dialogTotalHeight : heightDisplay;

            } else {
                dialogTotalHeight = DimenPlayerUtils.heightAlternativeStreamsCadena100;
                // Cadena100 uses its fixed stream height plus a top margin, with no screen cap.
                dialogHeight = dialogTotalHeight+ DimenUtils.dpToPixels(context, MARGIN_TOP_CUSTOM_ONE_STREAMING_CADENA100);
            }
        }

        layParamsBottomSheet.height = dialogHeight;

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialogs);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) layParamsBottomSheet);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_all_streams, null);
        builder.setView(view);

        Dialog dialog = builder.create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTop;
        }
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        closeView = (ImageView) view.findViewById(R.id.close);
        selectRadioView = (TextView) view.findViewById(R.id.select_radio);
        alternativeStreams = (AlternativeStreamsContainer) view.findViewById(R.id.alternative_streams_container);
        scroll= (ScrollView)view.findViewById(R.id.scroll);
        Typeface typeFaceTextDialog = null;
        if(!AppsName.isCadena100()) {
            typeFaceTextDialog = FontUtils.typefaceUtilsSemiBold(context);
        }else{
            typeFaceTextDialog = FontUtils.typefaceUtilsOpenSansBold(context);
        }
        selectRadioView.setTypeface(typeFaceTextDialog);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAllStreams.this.dismiss();
            }
        });

        alternativeStreams.setOnClickListener(this);

        List<Content> allStreamsForDialog = new ArrayList<Content>();
        // The main stream is always first in the list, even when polling has not set it yet; the
        // alternatives follow.
        allStreamsForDialog.add(PlayerAllStatesInjector.inMemoryPlayerAllStates().getContentMainStreamFromPolling());

        if(PlayerAllStatesInjector.inMemoryPlayerAllStates().getContentAlternativeStreamsFromPolling()!=null &&
                !PlayerAllStatesInjector.inMemoryPlayerAllStates().getContentAlternativeStreamsFromPolling().isEmpty()){
            allStreamsForDialog.addAll(PlayerAllStatesInjector.inMemoryPlayerAllStates().getContentAlternativeStreamsFromPolling());
        }


        alternativeStreams.addAlternativesStream(allStreamsForDialog);
        totalAllStreamings = allStreamsForDialog.size();


        // Auto-selection happens while the dialog is built, before the user taps anything.
        if (totalAllStreamings == 1 || AppsName.isCadena100()) {//A POR EL DE CADENA 100 SIEMPRE PQ NOS VALE PARA REPRODUCIR LA CADENA 100
                AlternativeStreamView alternativeStreamView = alternativeStreams.getFirstAlternativeStreamView();

            if(AppsName.isCadena100()) {
                if (alternativeStreamView != null) {
                    alternativeStreamView.drawArtistSong(artistSong, titleSong, artistImageSong, DimenPlayerUtils.heightImagePresenter, DimenPlayerUtils.heightAlternativeStreamsCadena100);
                }
                // Returning true consumes every touch, so the scroll view cannot be scrolled in
                // Cadena100.
                scroll.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return true;
                    }
                });
            }

                final PlaylistItem playlistItem;
                Content contentFinal;
                if(alternativeStreamView != null ) {
                    playlistItem = alternativeStreamView.getMedia();
                    contentFinal = alternativeStreamView.getStream();
                }else{

                    // Without a first view, the first content is used; a missing content or
                    // Android streaming URL is replaced by the built default.
                    Content content = allStreamsForDialog.get(0);
                    if (content == null || content.getStreamingAndroid() == null) {
                        content = Content.Builder.defaultContent().build();
                    }

                    contentFinal = content;
                    playlistItem = PlaylistItemBuilder.from(context, contentFinal);
                }


            // Video streams are never auto-started here; only audio is saved as the current item
            // and then played or paused.
            if (!isContentVideo(contentFinal)) {
                PlayerAllStatesInjector.inMemoryPlayerAllStates().saveCurrentPlaylistItem(playlistItem);

                if (AutoplayInjector.preferencesAutoplayRepository().isAutoplay()) {
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().onPlay(context, playlistItem, contentFinal);
                } else {
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().onPauseFromMiniPlayer(context, playlistItem, contentFinal);
                }
            }
        }

        return dialog;
    }


    public static void open(FragmentManager fragmentManager, String url) {
        try {
            DialogAllStreams dialogAllStreams = newInstance(url);
            dialogAllStreams.show(fragmentManager, DialogAllStreams.TAG);
        } catch (Exception e) {
            // Retry a limited number of times; if it keeps failing no dialog is shown
            retries--;
            // Four attempts in total when the counter starts at 3: failures move it to 2, 1, 0
            // (each retried) and then -1, which stops. The exception is not rethrown.
            if (retries >= 0) {
                open(fragmentManager, url);
            }
        }
    }

    @Override
    public void onClick(View v) {


        // Taps on anything other than a stream view are ignored and leave the dialog open.
        if (!(v instanceof AlternativeStreamView)) return;


        AlternativeStreamView alternativeStreamView = (AlternativeStreamView) v;
        final PlaylistItem playlistItem = alternativeStreamView.getMedia();
        final Content content = alternativeStreamView.getStream();
        if (content != null && content.getType() != null) {

            if (isContentVideo(content)) {
                PlayerAllStatesInjector.inMemoryPlayerAllStates().onVideoStreamingClicked(content.getStreamingAndroid());
            } else {


                // With a single stream and autoplay off, playback starts by sending the music
                // service a play intent as a foreground service. Otherwise the shared player state
                // handles play.
                if (totalAllStreamings == 1 && !AutoplayInjector.preferencesAutoplayRepository().isAutoplay()) {
                    ContextCompat.startForegroundService(context, MusicServiceIntentGenerator
                            .playIntent(getActivity(), playlistItem, 0));
                } else {
                    // click from dialog main streaming or alternative stream
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().onPlay(context, playlistItem, content);
                }


                if (!AppsName.isCadena100()) {
                    //START ACTIVITY PLAYER FULLSCREEN
                    OpenActivityFromModuleInjector.openActivityFromModule.openActivityFromModule(OPEN_ACTIVITY_PLAYER_FULLSCREEN);
                }
            }
        }

        // Reached for every stream view tap, including ones whose content or type is null and so
        // start nothing.
        dismiss();
    }

    private boolean isContentVideo(Content content) {
        // Case-insensitive substring test. For example, a type of "ty_str_trece_live" counts as
        // video because it contains "ty_str_trece".
        return content != null &&
                content.getType() != null && (content.getType().toLowerCase().contains(
                        STREAMING_TYPE_VIDEO.toLowerCase()) ||
                        content.getType().toLowerCase().contains(STREAMING_TYPE_VIDEO_TRECE.toLowerCase()));

    }

}
