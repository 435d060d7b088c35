/*
 * Shows one item of a horizontal carousel with optional text, a Picasso-loaded rounded image and
 * an audio marker icon, using the same layout as the mosaic cell. The constructor inflates the
 * layout and caches the child widgets. Each bindData first clears them with reset and then fills
 * only the parts the item supplies.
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
import io.buildup.modules.model.CarouselMosaicItem;

public class CarouselMosaicItemView extends RelativeLayout implements BindableView<CarouselMosaicItem> {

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
    public CarouselMosaicItemView(Context ctx) {
        super(ctx);
        init(ctx);
        this.context = ctx;
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_mosaic_cell, this, true);
        // Width is the value from DimenInjector.getWidth() divided by 2.15 and truncated to int;
        // for 1080 this gives 502, so two items take 1004 of the 1080.
        setLayoutParams(new LinearLayout.LayoutParams((int) (DimenInjector.getWidth() / 2.15), ViewGroup.LayoutParams.WRAP_CONTENT));
        setViews();
    }

    private void setViews() {
        text = (TextView) findViewById(R.id.text);
        image = (RoundedImageView) findViewById(R.id.image);
        subtype = (ImageView) findViewById(R.id.subtype);
    }

    /**
     * Hiding the image and icon here means an item without them does not show the values left from
     * an earlier bind.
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
    public void bindData(CarouselMosaicItem item) {
        reset();

        // Exact, case-sensitive match; any other subtype, including null, keeps the icon hidden.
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
