/*
 * Shows one mosaic tile with optional text, a Picasso-loaded rounded image and an audio marker
 * icon, sharing its layout with the carousel item view. The constructor inflates the layout and
 * caches the widgets. bindData clears them through reset and then fills only the parts the item
 * supplies.
 */
package io.buildup.modules.ui.bindables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.injector.DimenInjector;
import buildup.mvp.BindableView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.buildup.modules.R;
import io.buildup.modules.model.MosaicCell;

public class MosaicCellView extends RelativeLayout implements BindableView<MosaicCell> {

    /**
     * Variables
     */
    private Context context;
    private TextView text;
    private RoundedImageView image;
    private ImageView subtype;

    /**
     * Ctor
     */
    public MosaicCellView(Context ctx) {
        super(ctx);
        init(ctx);
        this.context = ctx;
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_mosaic_cell, this, true);
        // Width is half of DimenInjector.getWidth() by integer division, so both 1080 and 1081
        // give 540, and two tiles together take at most that width.
        setLayoutParams(new LinearLayout.LayoutParams(DimenInjector.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        setViews();
    }

    private void setViews() {
        text = (TextView) findViewById(R.id.text);
        image = (RoundedImageView) findViewById(R.id.image);
        subtype = (ImageView) findViewById(R.id.subtype);
    }

    /**
     * Image and icon start GONE on every bind and are shown again only when the new item has them.
     */
    private void reset() {
        text.setText(null);
        image.setVisibility(GONE);
        subtype.setVisibility(GONE);
    }

    /**
     * Bindable methods
     */
    @Override
    public void bindData(MosaicCell item) {
        reset();

        // Exact, case-sensitive comparison; null or any other subtype keeps the icon hidden.
        if (item.subType != null && item.subType.equals(SUBTYPE_AUDIO)) {
            subtype.setVisibility(VISIBLE);
            subtype.setImageResource(android.R.drawable.star_big_on);
        }

        if (item.image != null && !item.image.isEmpty()) {
            image.setVisibility(VISIBLE);
            Picasso.with(context).load(item.image).into(image);
        }

        if (item.text != null && !item.text.isEmpty()) {
            text.setText(item.text);
        }
    }

    //View stuff
    @Override
    public View getView() {
        return this;
    }

    /**
     * Consts
     */
    private static final String SUBTYPE_AUDIO = "audio";

}
