/*
 * Sizes the player header views from the screen width given by DimenInjector, keeping a fixed
 * aspect ratio. The card header size is computed once into static fields and reused. The image
 * headers are computed again on every call. calculateImageHeaderPlayer also moves an overlay panel
 * down by setting its top margin from the image height.
 */
package io.buildup.newplayer.utils;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import buildup.injector.DimenInjector;
import buildup.util.DimenUtils;

public class DimenPlayerUtils {

    /**
     * Cached sizes of the card header, where 0 means not computed yet. They are computed with the
     * 14dp margin of the card header.
     */
    private static int witdhCardHeaderPlayer = 0;
    public static int heightCardHeaderPlayer = 0;

    /**
     * Calcula el CardView del top del player
     * @param context Contexto de la aplicación
     * @param cardView CardView del top del player
     */
    public static void calculateCardHeaderPlayer(Context context, CardView cardView) {
        // 14dp is used on each side, so the width loses twice this value.
        int marginHorizontalPixels = DimenUtils.dpToPixels(context, 14);

        int marginVerticalPixels = DimenUtils.dpToPixels(context, 10);

        // The size is recomputed only while either cached value is 0. Once both are set, later
        // calls reuse them even if DimenInjector.getWidth() changes.
        if(witdhCardHeaderPlayer == 0 || heightCardHeaderPlayer == 0) {
            witdhCardHeaderPlayer = DimenInjector.getWidth() - marginHorizontalPixels * 2;
            // For example, a 1080 px screen at density 3 has a 42 px margin, giving a width of
            // 1080 − 84 = 996 and a height of (int)(996 × 0.5810397) = 578.
            heightCardHeaderPlayer = (int) (witdhCardHeaderPlayer * 0.5810397F);
        }


        // New LinearLayout params replace the card's old ones. They extend MarginLayoutParams, so
        // the cast below works on them.
        cardView.setLayoutParams(new LinearLayout.LayoutParams(witdhCardHeaderPlayer,
                heightCardHeaderPlayer));

        ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams())
                .setMargins(marginHorizontalPixels, marginVerticalPixels, marginHorizontalPixels, 0);
        cardView.requestLayout();
    }

    public static void calculateImageHeaderOnDemandCadena100Player(Context context, ImageView imagePresenter) {
        // The factor 0.5625 gives a 9:16 height, so a 1080 px width becomes (int)607.5 = 607.
        int height = (int) (DimenInjector.getWidth() * 0.5625F);

        imagePresenter.setLayoutParams(new RelativeLayout.LayoutParams(DimenInjector.getWidth(),
                height));
    }

    public static void calculateImageHeaderPlayer(Context context, ImageView imagePresenter, RelativeLayout costPanel) {

        int marginHorizontalPixels = DimenUtils.dpToPixels(context, 28);

        int marginVerticalPixels = DimenUtils.dpToPixels(context, 10);

        // The margins are 28dp per side here. At density 3 that is 84 px, so 1080 gives 912 wide
        // and (int)(912 × 0.5810397) = 529 high.
        int widthImageHeaderPlayer = DimenInjector.getWidth() - marginHorizontalPixels * 2;
        int heightImageHeaderPlayer = (int) (widthImageHeaderPlayer * 0.5810397F);

        imagePresenter.setLayoutParams(new RelativeLayout.LayoutParams(widthImageHeaderPlayer,
                heightImageHeaderPlayer));

        ((ViewGroup.MarginLayoutParams) imagePresenter.getLayoutParams())
                .setMargins(marginHorizontalPixels, marginVerticalPixels, marginHorizontalPixels, 0);
        imagePresenter.requestLayout();

        ((ViewGroup.MarginLayoutParams) costPanel.getLayoutParams())
                .setMargins(0, heightImageHeaderPlayer - marginVerticalPixels, 0, 0);
        costPanel.requestLayout();
    }
}
