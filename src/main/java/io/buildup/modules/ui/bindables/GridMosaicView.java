/*
 * Shows a full-width row with two slots, each holding a text and a rounded image loaded by
 * Picasso, filled from the item1 and item2 entries of a GridMosaic. The code changes only the
 * second slot's visibility, hiding it when item2 is absent. reset clears texts and images and
 * stops pending loads before each bind, so a reused view shows only the new item.
 */
package io.buildup.modules.ui.bindables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.mvp.BindableView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.buildup.modules.R;
import io.buildup.modules.model.GridMosaic;

public class GridMosaicView extends RelativeLayout implements BindableView<GridMosaic> {

    /**
     * Variables
     */
    private Context context;

    private TextView text1;
    private TextView text2;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private RoundedImageView image1;
    private RoundedImageView image2;

    /**
     * Ctor
     */
    public GridMosaicView(Context ctx) {
        super(ctx);
        init(ctx);
        this.context = ctx;
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_grid_mosaic, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setViews();
    }

    private void setViews() {
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        image1 = (RoundedImageView) findViewById(R.id.image1);
        image2 = (RoundedImageView) findViewById(R.id.image2);
    }

    /**
     * Texts and images are cleared here; slot 2 visibility is set again on every bind.
     */
    private void reset() {
        text1.setText(null);
        text2.setText(null);
        // Cancelling the pending loads keeps an image requested for an earlier item from arriving
        // after this bind and landing in this slot.
        Picasso.with(context).cancelRequest(image1);
        Picasso.with(context).cancelRequest(image2);
        // Clearing the drawables means a slot whose item has no image URL shows nothing instead of
        // the previous picture.
        image1.setImageDrawable(null);
        image2.setImageDrawable(null);
    }

    /**
     * Bindable methods
     */
    @Override
    public void bindData(GridMosaic item) {
        reset();
        // A null item1 leaves the first slot blank from reset, with no text and no image.
        if (item.item1 != null) {
            text1.setText(item.item1.text);

            if (item.item1.image != null && !item.item1.image.isEmpty()) {
                Picasso.with(context).load(item.item1.image).into(image1);
            }
        }

        if (item.item2 != null) {
            linear2.setVisibility(VISIBLE);
            text2.setText(item.item2.text);

            if (item.item2.image != null && !item.item2.image.isEmpty()) {
                Picasso.with(context).load(item.item2.image).into(image2);
            }
        } else {
            // INVISIBLE rather than GONE keeps the slot's space in the layout, so with a null
            // item2 the row shows the first slot followed by empty space.
            linear2.setVisibility(INVISIBLE);
        }
    }

    /**
     * View stuff
     */
    @Override
    public View getView() {
        return this;
    }

}
