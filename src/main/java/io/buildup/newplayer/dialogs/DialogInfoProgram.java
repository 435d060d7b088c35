/*
 * Shows a bottom dialog with a program's title, description and image, plus five sections of link
 * items: contact, social networks, video, search and more. Each item is shown only when its key is
 * in the resource map. open() packs the data into fragment arguments, and onCreate reads them
 * back. onCreateDialog binds the views and calls drawnInfoResources, which hides absent items and
 * empty sections and estimates totalHeight; onResume turns that estimate into the window height. A
 * click on an item opens its mapped value through UriActionCommand and always dismisses the
 * dialog, so the map's keys must match the strings tested in drawnInfoResources and onClick.
 */
package io.buildup.newplayer.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.kotlin.ui.command.UriActionCommand;
import buildup.util.DimenUtils;
import buildup.util.FontUtils;
import buildup.util.ViewUtils;
import buildup.util.image.ImageLoader;
import buildup.util.image.ImageLoaderRequest;
import buildup.util.image.PicassoImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.buildup.newplayer.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DialogInfoProgram extends DialogFragment implements View.OnClickListener {

    /**
     * Both margins are in dp: MARGIN_TOP is the gap kept above the dialog when it is capped, and
     * MARGIN_EXTRA is added to the estimated content height.
     */
    public static final int MARGIN_TOP = 40;
    public static final int MARGIN_EXTRA = 220;

    /**
     * Set from getActivity() in onCreateDialog and cast to Activity in onResume to read the screen
     * size.
     */
    private Context context;

    public static String TAG = "DialogInfoProgram";

    /**
     * Keys name the link kinds, such as "whatsapp", "rss" or "blog_interno", and values are what
     * each click hands to UriActionCommand.
     */
    private Map<String, String> mapInfoResource;

    // ROWS
    private RelativeLayout relativeContact;
    private RelativeLayout relativeRRSS;
    private RelativeLayout relativeVideo;
    private RelativeLayout relativeSearch;
    private RelativeLayout relativeMore;

    private LinearLayout linearRRSS;

    // TEXTS
    private TextView contactText;
    private TextView rrssText;
    private TextView videoText;
    private TextView searchText;
    private TextView moreText;

    // LINEARS
    private LinearLayout contactWhatsappLinear;
    private LinearLayout contactCallLinear;
    private LinearLayout contactEmailLinear;

    private LinearLayout rrssFacebookLinear;
    private LinearLayout rrssTwitterLinear;
    private LinearLayout rrssInstagramLinear;
    private LinearLayout rrssSnapchatLinear;
    private LinearLayout rrssPinterestLinear;

    private LinearLayout videoYoutubeLinear;

    private LinearLayout searchItunesLinear;
    private LinearLayout searchIvooxLinear;
    private LinearLayout searchGooglePodcastsLinear;

    private LinearLayout moreSendAudioLinear;
    private LinearLayout moreFacebookMessengerLinear;
    private LinearLayout moreRssLinear;
    private LinearLayout moreBlogLinear;

    // TEXTS
    private TextView contactWhatsappText;
    private TextView contactCallText;
    private TextView contactEmailText;

    private TextView rrssFacebookText;
    private TextView rrssTwitterText;
    private TextView rrssInstagramText;
    private TextView rrssSnapchatText;
    private TextView rrssPinterestText;

    private TextView videoYoutubeText;

    private TextView searchItunesText;
    private TextView searchIvooxText;
    private TextView searchGooglePodcastsText;

    private TextView moreSendAudioText;
    private TextView moreFacebookMessengerText;
    private TextView moreRssText;
    private TextView moreBlogText;

    private TextView programText;
    private TextView programDetailText;

    View view;

    /**
     * Pixel height built by drawnInfoResources. onResume adds MARGIN_EXTRA to it for the window
     * height and caps that at the screen height, leaving this value as it is.
     */
    private int totalHeight = 0;

    /**
     * Filled from the arguments in onCreate and written into the views in onCreateDialog;
     * progImage may be null or empty, which selects the placeholder image.
     */
    private String progDetailText;
    private String progText;
    private String progImage;

    /**
     * Used by open() only. The values go into the arguments, which Android keeps when it recreates
     * the fragment through the no-argument constructor, and onCreate reads them back.
     */
    private DialogInfoProgram(final String progDetailText,
                              final String progText,
                              final String progImage,
                              final Map<String, String> mapInfoResource) {
        Bundle args = new Bundle();
        args.putString("progDetailText", progDetailText);
        args.putString("progText", progText);
        args.putString("progImage", progImage);
        // Copying into a HashMap gives the Bundle a Serializable map whatever Map type the caller
        // passed. A null map throws here.
        args.putSerializable("mapInfoResource", new HashMap<>(mapInfoResource));
        setArguments(args);
    }

    public DialogInfoProgram() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments the private constructor sets. onCreate runs before onCreateDialog,
        // so these fields are filled by the time the views are bound.
        progDetailText = getArguments().getString("progDetailText");
        progText = getArguments().getString("progText");
        progImage = getArguments().getString("progImage");
        mapInfoResource = (Map<String, String>) getArguments().getSerializable("mapInfoResource");
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp;
        lp = getDialog().getWindow().getAttributes();
        lp.width = DimenUtils.calculateScreenWidthInPx(((Activity) context).getWindowManager());
        // The height is the estimated content height plus MARGIN_EXTRA, capped at the screen
        // height less MARGIN_TOP. Example: a totalHeight of 450dp gives 670dp, which on a 640dp
        // tall screen is cut to 600dp. A totalHeight of 180dp gives 400dp and stays as it is.
        int dialogHeight = totalHeight + DimenUtils.dpToPixels(context, MARGIN_EXTRA);
        int height = DimenUtils.calculateScreenHeightInPx(((Activity) context).getWindowManager()) -
                DimenUtils.dpToPixels(context, MARGIN_TOP);
        lp.height = dialogHeight <= height ? dialogHeight : height;
        // Bottom gravity keeps the dialog at the foot of the screen, so any height below the cap
        // leaves the space above it empty.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialogs);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) lp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.context = getActivity();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_info_program, null);
        alertDialog.setView(view);

        ImageLoader imageLoader = new PicassoImageLoader(context);

        final Dialog dialog = alertDialog.create();
        // The entry animation is set only on API 21 and later; older versions show the dialog
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTop;
        }
        // Full screen is requested here, but onResume replaces width and height with the computed
        // pixel sizes once the dialog is showing.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // ROWS
        relativeContact = (RelativeLayout) view.findViewById(R.id.relative_contact);
        relativeRRSS = (RelativeLayout) view.findViewById(R.id.relative_rrss);
        relativeVideo = (RelativeLayout) view.findViewById(R.id.relative_video);
        relativeSearch = (RelativeLayout) view.findViewById(R.id.relative_search);
        relativeMore = (RelativeLayout) view.findViewById(R.id.relative_more);

        linearRRSS = (LinearLayout) view.findViewById(R.id.linear_rrss);

        // TEXTS
        contactText = (TextView) view.findViewById(R.id.contact_text);
        rrssText = (TextView) view.findViewById(R.id.rrss_text);
        videoText = (TextView) view.findViewById(R.id.video_text);
        searchText = (TextView) view.findViewById(R.id.search_text);
        moreText = (TextView) view.findViewById(R.id.more_text);

        // LINEARS
        contactWhatsappLinear = (LinearLayout) view.findViewById(R.id.contact_whatsapp_linear);
        contactCallLinear = (LinearLayout) view.findViewById(R.id.contact_call_linear);
        contactEmailLinear = (LinearLayout) view.findViewById(R.id.contact_email_linear);

        rrssFacebookLinear = (LinearLayout) view.findViewById(R.id.rrss_facebook_linear);
        rrssTwitterLinear = (LinearLayout) view.findViewById(R.id.rrss_twitter_linear);
        rrssInstagramLinear = (LinearLayout) view.findViewById(R.id.rrss_instagram_linear);
        rrssSnapchatLinear = (LinearLayout) view.findViewById(R.id.rrss_snapchat_linear);
        rrssPinterestLinear = (LinearLayout) view.findViewById(R.id.rrss_pinterest_linear);

        videoYoutubeLinear = (LinearLayout) view.findViewById(R.id.video_youtube_linear);

        searchItunesLinear = (LinearLayout) view.findViewById(R.id.search_itunes_linear);
        searchIvooxLinear = (LinearLayout) view.findViewById(R.id.search_ivoox_linear);
        searchGooglePodcastsLinear = (LinearLayout) view.findViewById(R.id.search_google_podcasts_linear);

        moreSendAudioLinear = (LinearLayout) view.findViewById(R.id.more_send_audio_linear);
        moreFacebookMessengerLinear = (LinearLayout) view.findViewById(R.id.more_facebook_messenger_linear);
        moreRssLinear = (LinearLayout) view.findViewById(R.id.more_rss_linear);
        moreBlogLinear = (LinearLayout) view.findViewById(R.id.more_blog_linear);

        // TEXTS
        contactWhatsappText = (TextView) view.findViewById(R.id.contact_whatsapp_text);
        contactCallText = (TextView) view.findViewById(R.id.contact_call_text);
        contactEmailText = (TextView) view.findViewById(R.id.contact_email_text);

        rrssFacebookText = (TextView) view.findViewById(R.id.rrss_facebook_text);
        rrssTwitterText = (TextView) view.findViewById(R.id.rrss_twitter_text);
        rrssInstagramText = (TextView) view.findViewById(R.id.rrss_instagram_text);
        rrssSnapchatText = (TextView) view.findViewById(R.id.rrss_snapchat_text);
        rrssPinterestText = (TextView) view.findViewById(R.id.rrss_pinterest_text);

        videoYoutubeText = (TextView) view.findViewById(R.id.video_youtube_text);

        searchItunesText = (TextView) view.findViewById(R.id.search_itunes_text);
        searchIvooxText = (TextView) view.findViewById(R.id.search_ivoox_text);
        searchGooglePodcastsText = (TextView) view.findViewById(R.id.search_google_podcasts_text);

        moreSendAudioText = (TextView) view.findViewById(R.id.more_send_audio_text);
        moreFacebookMessengerText = (TextView) view.findViewById(R.id.more_facebook_messenger_text);
        moreRssText = (TextView) view.findViewById(R.id.more_rss_text);
        moreBlogText = (TextView) view.findViewById(R.id.more_blog_text);

        // PROGRAM
        ImageView closeView = (ImageView) view.findViewById(R.id.close);
        RoundedImageView programImageView = (RoundedImageView) view.findViewById(R.id.program_image);
        programText = (TextView) view.findViewById(R.id.program_text);
        programDetailText = (TextView) view.findViewById(R.id.program_detail_text);

        programText.setText(progText);
        programDetailText.setText(progDetailText);

        // A null or empty image path loads the placeholder drawable straight through Picasso, so
        // the image view shows the placeholder in that case too.
        if ((null != progImage && !progImage.isEmpty())) {
            imageLoader.load(ImageLoaderRequest.Builder.imageLoaderRequest()
                    .withPath(progImage)
                    .withPlaceholder(R.drawable.default_placeholder)
                    .withTargetView(programImageView)
                    .build());
        } else {
            Picasso.with(context).load(R.drawable.default_placeholder).into(programImageView);
        }

        FontUtils.applyFontRegular(context, programText, programDetailText);
        FontUtils.applyFontRegularSemiBold(context,
                contactText,
                rrssText,
                videoText,
                searchText,
                moreText);
        FontUtils.applyFontOpenSansRegular(context,
                contactWhatsappText,
                contactCallText,
                contactEmailText,

                rrssFacebookText,
                rrssTwitterText,
                rrssInstagramText,
                rrssSnapchatText,
                rrssPinterestText,

                videoYoutubeText,

                searchItunesText,
                searchIvooxText,
                searchGooglePodcastsText,

                moreSendAudioText,
                moreFacebookMessengerText,
                moreRssText,
                moreBlogText
        );

        // The fragment handles each item click itself and tells the items apart by view id in
        // onClick.
        contactWhatsappLinear.setOnClickListener(this);
        contactCallLinear.setOnClickListener(this);
        contactEmailLinear.setOnClickListener(this);

        rrssFacebookLinear.setOnClickListener(this);
        rrssTwitterLinear.setOnClickListener(this);
        rrssSnapchatLinear.setOnClickListener(this);
        rrssPinterestLinear.setOnClickListener(this);
        rrssInstagramLinear.setOnClickListener(this);

        videoYoutubeLinear.setOnClickListener(this);

        searchItunesLinear.setOnClickListener(this);
        searchIvooxLinear.setOnClickListener(this);
        searchGooglePodcastsLinear.setOnClickListener(this);

        moreSendAudioLinear.setOnClickListener(this);
        moreFacebookMessengerLinear.setOnClickListener(this);
        moreRssLinear.setOnClickListener(this);
        moreBlogLinear.setOnClickListener(this);

        // Must run after all views are bound, since it hides them and sets totalHeight, which
        // onResume reads later.
        drawnInfoResources();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return (dialog);
    }

    /**
     * Starts from a 450dp estimate for all five sections and takes off 90dp for each section whose
     * items are all hidden, hiding that section as well. Example: a map with only "whatsapp" and
     * "facebook" keeps the contact and social sections and drops video, search and more, leaving
     * 450 - 3 x 90 = 180dp. With an empty map all five go and totalHeight is 0.
     */
    private void drawnInfoResources() {
        totalHeight = DimenUtils.dpToPixels(context, 450);

        int itemHeight = DimenUtils.dpToPixels(context, 90);

        if (!mapInfoResource.containsKey("whatsapp")) {
            contactWhatsappLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("call")) {
            contactCallLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("mail")) {
            contactEmailLinear.setVisibility(View.GONE);
        }
        // A section is hidden only when ViewUtils reports all of its items hidden. The height
        // drops once per hidden section, not once per item.
        if (ViewUtils.allViewsHide(context, contactWhatsappLinear, contactCallLinear, contactEmailLinear)) {
            relativeContact.setVisibility(View.GONE);
            totalHeight = totalHeight - itemHeight;
        }

        if (!mapInfoResource.containsKey("facebook")) {
            rrssFacebookLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("twitter")) {
            rrssTwitterLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("instagram")) {
            rrssInstagramLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("snapchat")) {
            rrssSnapchatLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("pinterest")) {
            rrssPinterestLinear.setVisibility(View.GONE);
        }

        if (ViewUtils.allViewsHide(context, rrssFacebookLinear,
                rrssTwitterLinear,
                rrssInstagramLinear,
                rrssSnapchatLinear,
                rrssPinterestLinear)) {

            relativeRRSS.setVisibility(View.GONE);
            totalHeight = totalHeight - itemHeight;
        } else {
            // The weight sum never falls below 3. One to three visible items keep a sum of 3,
            // while four or five use their own count.
            int totalViewVisible = ViewUtils.totalViewsVisible(context,
                    rrssFacebookLinear,
                    rrssTwitterLinear,
                    rrssInstagramLinear,
                    rrssSnapchatLinear,
                    rrssPinterestLinear
            );

            if (totalViewVisible <= 3) {
                linearRRSS.setWeightSum(3);
            } else {
                linearRRSS.setWeightSum(totalViewVisible);
            }
        }

        if (!mapInfoResource.containsKey("youtube")) {
            videoYoutubeLinear.setVisibility(View.GONE);
        }

        if (ViewUtils.allViewsHide(context, videoYoutubeLinear)) {
            relativeVideo.setVisibility(View.GONE);
            totalHeight = totalHeight - itemHeight;
        }

        if (!mapInfoResource.containsKey("itunes")) {
            searchItunesLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("ivoox")) {
            searchIvooxLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("google_podcasts")) {
            searchGooglePodcastsLinear.setVisibility(View.GONE);
        }

        if (ViewUtils.allViewsHide(context, searchItunesLinear,
                searchIvooxLinear,
                searchGooglePodcastsLinear)) {

            relativeSearch.setVisibility(View.GONE);
            totalHeight = totalHeight - itemHeight;
        }

        // The send-audio item is hidden whatever the map holds, so the more section depends only
        // on the messenger, rss and blog_interno keys.
        moreSendAudioLinear.setVisibility(View.GONE);

        if (!mapInfoResource.containsKey("facebook_messenger")) {
            moreFacebookMessengerLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("rss")) {
            moreRssLinear.setVisibility(View.GONE);
        }
        if (!mapInfoResource.containsKey("blog_interno")) {
            moreBlogLinear.setVisibility(View.GONE);
        }

        if (ViewUtils.allViewsHide(context, moreSendAudioLinear,
                moreFacebookMessengerLinear,
                moreRssLinear,
                moreBlogLinear)) {

            relativeMore.setVisibility(View.GONE);
            totalHeight = totalHeight - itemHeight;
        }
    }

    @Override
    public void onClick(View view) {
        // Contact items open their value with a dedicated action and leave typeResource empty. The
        // other items only set their key, and the shared web action below opens its value. The
        // send-audio item sets nothing, so its click only dismisses.
        String typeResource = "";
        switch(view.getId()) {
            case R.id.contact_whatsapp_linear:
                openUriAction(mapInfoResource.get("whatsapp"), UriActionCommand.Companion.getURI_ACTION_WHATSAPP());
                break;
            case R.id.contact_call_linear:
                openUriAction(mapInfoResource.get("call"), UriActionCommand.Companion.getURI_ACTION_CALL());
                break;
            case R.id.contact_email_linear:
                openUriAction(mapInfoResource.get("mail"), UriActionCommand.Companion.getURI_ACTION_EMAIL());
                break;
            case R.id.rrss_facebook_linear:
                typeResource = "facebook";
                break;
            case R.id.rrss_twitter_linear:
                typeResource = "twitter";
                break;
            case R.id.rrss_instagram_linear:
                typeResource = "instagram";
                break;
            case R.id.video_youtube_linear:
                typeResource = "youtube";
                break;
            case R.id.search_itunes_linear:
                typeResource = "itunes";
                break;
            case R.id.search_ivoox_linear:
                typeResource = "ivoox";
                break;
            case R.id.search_google_podcasts_linear:
                typeResource = "google_podcasts";
                break;
            case R.id.more_send_audio_linear:
                break;
            case R.id.more_facebook_messenger_linear:
                typeResource = "facebook_messenger";
                break;
            case R.id.more_rss_linear:
                typeResource = "rss";
                break;
            case R.id.rrss_snapchat_linear:
                typeResource = "snapchat";
                break;
            case R.id.rrss_pinterest_linear:
                typeResource = "pinterest";
                break;
            case R.id.more_blog_linear:
                typeResource = "blog_interno";
                break;
        }
        // An empty typeResource means the click was already handled above or has no link to open.
        if (!typeResource.isEmpty()) {
            openUriAction(mapInfoResource.get(typeResource), UriActionCommand.Companion.getURI_ACTION_WEB());
        }
        // The dialog closes after every item click, whether or not an action was started.
        dismiss();
    }

    /**
     * Each call builds a fresh UriActionCommand from the dialog's context and runs it at once.
     */
    private void openUriAction(final String url, final int actionType) {
        new UriActionCommand(context, url, actionType).invoke();
    }

    /**
     * Takes the platform FragmentManager, matching the platform DialogFragment this class extends.
     * Unlike DialogDelay.open, any exception from show() reaches the caller.
     */
    public static void open(FragmentManager fragmentManager,
                            final String progDetailText,
                            final String progText,
                            final String progImage,
                            final Map<String, String> mapInfoResource) {
        new DialogInfoProgram(progDetailText, progText, progImage, mapInfoResource).show(fragmentManager, TAG);
    }
}
