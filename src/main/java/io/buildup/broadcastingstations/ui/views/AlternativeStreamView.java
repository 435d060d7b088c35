/*
 * Displays one alternative stream as a row with its title, presenter, a listen or watch label, an
 * optional image and, for one app, its hours. The constructors inflate view_alternative_stream
 * into this layout, find the child views and apply fonts chosen by AppsName. setData fills the
 * texts, builds a PlaylistItem and picks an image layout or a text-only layout from the stream
 * type. setMedia resolves the PlaylistItem through the shared in-memory playlist repository and
 * then calls setData. drawArtistSong shows the current song and starts a blinking dot, which is
 * stopped on detach only for Cadena100.
 */
package io.buildup.broadcastingstations.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.AppsName;
import buildup.injector.DimenInjector;
import buildup.util.FontUtils;
import buildup.util.image.ImageLoader;
import buildup.util.image.ImageLoaderRequest;
import buildup.util.image.PicassoImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.injectors.RepositoriesInjector;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.utils.ContentUtil;
import io.buildup.broadcastingstations.utils.DimenPlayerUtils;
import io.buildup.broadcastingstations.utils.PlaylistItemBuilder;
import io.buildup.player.model.PlaylistItem;

public class AlternativeStreamView extends LinearLayout {

    private TextView title;
    private TextView artist;
    private TextView type;
    private TextView hours;
    private TextView titleSong;
    private TextView artistSong;
    private RoundedImageView image;
    private RoundedImageView imageArtistSong;
    /**
     * Returned by getMedia. setData replaces it with a newly built item, and setMedia restores the
     * item it resolved afterwards.
     */
    private PlaylistItem currentMedia;

    private ImageView dot;
    private RelativeLayout relativeAlternativeStream;
    private RelativeLayout relativeText;


    // The content (radio station) to play.
    private Content stream;
    /**
     * These codes are lowercased before comparison, so they only match stream types that are
     * already lowercase.
     */
    private static final String TYPE_AUDIO = "TY_STR_NET";
    private static final String TYPE_NET1 = "TY_STR_NET1";
    private static final String TYPE_NET2 = "TY_STR_NET2";
    /**
     * This is static, so it is shared by every instance. Any setData call overwrites it, and
     * setMedia passes its own URL to setData.
     */
    private static String URL;
    /**
     * Built in each constructor before setUpViews. Remote images go through Picasso via this
     * loader.
     */
    private ImageLoader imageLoader;
    /**
     * Non-null only between startAnimationDot and stopAnimationDot.
     */
    private AlphaAnimation alphaDotAnimation;

    /**
     * The programmatic constructor, used when rows are created in code. Like the XML constructor,
     * it sets up the image loader and the child views before any data is bound.
     */
    public AlternativeStreamView(Context context) {
        super(context);
        imageLoader = new PicassoImageLoader(context);
        setUpViews(getContext());
    }

    public AlternativeStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = new PicassoImageLoader(context);
        setUpViews(context);
    }

    private void setUpViews(Context context) {
        // Attaching to this view makes the inflated children its own children, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_alternative_stream, this, true);
        title = (TextView) findViewById(R.id.title);
        artist = (TextView) findViewById(R.id.artist);
        type = (TextView) findViewById(R.id.type);

        titleSong = (TextView) findViewById(R.id.title_song);
        artistSong = (TextView) findViewById(R.id.artist_song);

        image = (RoundedImageView) findViewById(R.id.image);
        imageArtistSong = (RoundedImageView) findViewById(R.id.image_artist_song);
        hours = (TextView) findViewById(R.id.hours);

        relativeAlternativeStream = (RelativeLayout) findViewById(R.id.relative_alternative_stream);
        relativeText = (RelativeLayout) findViewById(R.id.relative_text);
        dot = (ImageView) findViewById(R.id.dot);

        // Exactly one font set is applied, depending on the app. If no branch matches, the views
        // keep the fonts from the layout.
        if (AppsName.isCope()) {
            FontUtils.applyFontRegularBold(context, title);
            FontUtils.applyFontRegular(context, artist, type);
        } else if (AppsName.isTdJ()) {
            FontUtils.applyFontRegularBold(context, title, type);
            FontUtils.applyFontRegular(context, artist);
        } else if (AppsName.isCadena100()) {
            FontUtils.applyFontRegularBold(context, artistSong, title);
            FontUtils.applyFontRegular(context, type);
            FontUtils.applyFontOpenSansRegular(context, artist, titleSong);
            FontUtils.applyFontOpenSansSemiBold(context, hours);
        }
    }

    /**
     * callStream and its type must be non-null, because getName and getType are called on them
     * directly. The notification logo bitmap is decoded again on every call.
     */
    public void setData(Content callStream, String audioUrl) {
        stream = callStream;
        URL = audioUrl;
        final Resources res = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_notif_logo);
        currentMedia = PlaylistItemBuilder.from(getContext(), stream, audioUrl, bitmap);
        title.setText(stream.getName());
        artist.setText(stream.getNewsreader());


        // Only the NET1/NET2 audio streams show an image; the rest are laid out as text only
        boolean isImageToLoad = true;
        // Example: type "ty_str_net1" contains "ty_str_net" and equals the lowercased NET1 code,
        // so it is labelled listen and keeps its image. "ty_str_net" is labelled listen but
        // text-only. "video" does not contain the code, so it is labelled see and text-only.
        if (stream.getType().contains(TYPE_AUDIO.toLowerCase())) {
            type.setText(getContext().getText(R.string.streaming_listen));
            if (!(stream.getType().equals(TYPE_NET1.toLowerCase()) || stream.getType().equals(TYPE_NET2.toLowerCase()))) {
                isImageToLoad = false;
            }
        } else {
            type.setText(getContext().getText(R.string.streaming_see));
            isImageToLoad = false;
        }
        // The result is checked only with isEmpty, so this helper is relied on to return a
        // non-null string.
        String imageUrl = ContentUtil.selectFullImagePlayer(stream);
        if (isImageToLoad) {
            if (!imageUrl.isEmpty()) {
                // Cadena100 keeps the inflated image layout sizes. Other apps resize the row and
                // text block from the stream's Android streaming data.
                if (!AppsName.isCadena100()){
                    DimenPlayerUtils.calculateAlternativeStream(getContext(), relativeAlternativeStream, relativeText, callStream.getStreamingAndroid());
                }
                imageLoader.load(
                        ImageLoaderRequest.Builder.imageLoaderRequest()
                                .withPath(imageUrl)
                                .withTargetView(image).build()
                );
            } else {
                // An image-type stream with no image URL shows the bundled big placeholder instead
                // of leaving the image empty.
                Picasso.with(getContext()).load(R.drawable.default_placeholder_big).into(image);
            }
        } else {
            // Non-image streams get the text-only sizing in every app, including Cadena100.
            DimenPlayerUtils.calculateAlternativeStreamOnlyText(getContext(), relativeAlternativeStream, relativeText, callStream.getStreamingAndroid());
        }
        if (AppsName.isCadena100()) {
            String hoursString = stream.getHours();
            // A missing or empty value leaves whatever text the hours view already had.
            if (stream.getHours() != null && !hoursString.isEmpty()) {
                hours.setText(stream.getHours());
            }
        }
    }


    /**
     * weightDimension sets the row height and heightDimension sets the image height. Both widths
     * come from DimenInjector: with a width of 1080, the row is 1080 wide and the image 540.
     */
    public void drawArtistSong(String artist, String song, String imageSongUrl, int heightDimension, int weightDimension) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenInjector.getWidth(), weightDimension);
        relativeAlternativeStream.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(DimenInjector.getWidth() / 2, heightDimension);
        image.setLayoutParams(imageLayoutParams);
        // A null or empty song image URL falls back to the artist-song placeholder. Without a
        // context, nothing is loaded.
        if (imageSongUrl != null && !imageSongUrl.isEmpty()) {
            imageLoader.load(ImageLoaderRequest.Builder.imageLoaderRequest()
                    .withPath(imageSongUrl)
                    .withPlaceholder(R.drawable.default_placeholder)
                    .withTargetView(imageArtistSong)
                    .build());
        } else if (getContext() != null) {
            Picasso.with(getContext()).load(R.drawable.default_placeholder_artist_song).into(imageArtistSong);
        }
        titleSong.setText(song);
        artistSong.setText(artist);
        // Each call builds a new blinking animation and assigns it to alphaDotAnimation.
        startAnimationDot();

    }

    /**
     * With existsMediaInPlaylist false, a new item is built and added to the shared playlist
     * repository. With true, the item is looked up by stream name. A null result falls back to the
     * repository's current playlist item. bindMedia then needs a non-null item.
     */
    public void setMedia(Content callStream, boolean existsMediaInPlaylist, String audioUrl) {
        stream = callStream;
        if (!existsMediaInPlaylist) {
            final Resources res = getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_notif_logo);
            currentMedia = PlaylistItemBuilder.from(getContext(), stream, audioUrl, bitmap);
            RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().addPlaylist(currentMedia);
        } else {
            currentMedia = RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().getPlaylist(stream.getName());
        }

        if (currentMedia == null) {
            currentMedia = RepositoriesInjector.inMemoryCurrentPlaylistContentRepository().getCurrentPlaylist();
        }
        bindMedia(currentMedia);
        // setData runs last and resets the title to the stream name. The playlist item found or
        // added above is kept, so getMedia returns it.
        PlaylistItem media = currentMedia;
        setData(stream, audioUrl);
        currentMedia = media;
    }

    /**
     * Checks for null first, so it can run even when startAnimationDot was never called. The dot
     * ends up hidden but still takes its space.
     */
    private void stopAnimationDot() {
        if (alphaDotAnimation != null) {
            alphaDotAnimation.cancel();
            alphaDotAnimation = null;
        }
        dot.clearAnimation();
        dot.setVisibility(View.INVISIBLE);
    }

    private void startAnimationDot() {
        // Alpha goes from 1 to 0 over 1000 ms and then reverses. The dot fades out and back in
        // every 2 seconds until stopped.
        alphaDotAnimation = new AlphaAnimation(1, 0);
        alphaDotAnimation.setDuration(1000);
        alphaDotAnimation.setRepeatCount(Animation.INFINITE);
        alphaDotAnimation.setRepeatMode(Animation.REVERSE);
        dot.setVisibility(View.VISIBLE);
        dot.startAnimation(alphaDotAnimation);
    }

    public PlaylistItem getMedia() {
        return currentMedia;
    }

    /**
     * Sets only the title from the playlist item. Subclasses can override it to bind more.
     */
    protected void bindMedia(PlaylistItem playlistItem) {
        title.setText(playlistItem.getTitle());
    }

    public Content getStream() {
        return stream;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (AppsName.isCadena100()) {
            stopAnimationDot();
        }
    }


}
