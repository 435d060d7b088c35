/*
 * Shows a full-width cell with a title, a detail text, an optional Picasso-loaded rounded image
 * and an audio marker icon. The constructor inflates the layout and caches the four widgets.
 * bindData first calls reset to clear the texts and hide the image and icon. It then sets each
 * part only when the item provides a non-null, non-empty value.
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

import buildup.mvp.BindableView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.buildup.modules.R;
import io.buildup.modules.model.InfoCell;

public class InfoCellView extends RelativeLayout implements BindableView<InfoCell> {

    /**
     * Variables
     */
    private Context context;
    public TextView text;
    public TextView detailText;
    public RoundedImageView image;
    public ImageView subtype;

    /**
     * Ctor
     */
    public InfoCellView(Context ctx) {
        super(ctx);
        init(ctx);
        this.context = ctx;
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_info_cell, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setViews();
    }

    private void setViews() {
        text = (TextView) findViewById(R.id.text);
        detailText = (TextView) findViewById(R.id.detail_text);
        image = (RoundedImageView) findViewById(R.id.image);
        subtype = (ImageView) findViewById(R.id.subtype);
    }

    /**
     * Needed because the view can be bound again; without it a missing field would keep the value
     * from the previous item.
     */
    private void reset() {
        text.setText(null);
        detailText.setText(null);
        image.setVisibility(GONE);
        subtype.setVisibility(GONE);
    }

    /**
     * Bindable methods
     */
    @Override
    public void bindData(InfoCell item) {
        reset();

        // Only the exact string "audio" shows the star icon; other values keep it hidden from
        // reset.
        if (item.subType != null && item.subType.equals(SUBTYPE_AUDIO)) {
            subtype.setVisibility(VISIBLE);
            subtype.setImageResource(android.R.drawable.star_big_on);
        }

        // With a null or empty URL the image stays GONE and takes no room in the cell.
        if (item.image != null && !item.image.isEmpty()) {
            image.setVisibility(VISIBLE);
            Picasso.with(context).load(item.image).into(image);
        }

        if (item.text != null && !item.text.isEmpty()) {
            text.setText(item.text);
        }

        // An empty detail text is treated like null and leaves the field cleared.
        if (item.detailText != null && !item.detailText.isEmpty()) {
            detailText.setText(item.detailText);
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
