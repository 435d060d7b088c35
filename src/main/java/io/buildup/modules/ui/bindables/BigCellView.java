/*
 * Shows one full-width cell with optional text, a rounded image loaded by Picasso and an audio
 * marker icon. The constructor inflates the layout into this view and looks up the child widgets
 * once. bindData then clears those widgets through reset and fills only what the given item
 * supplies, so the same view can be bound again to another item.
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
import io.buildup.modules.model.BigCell;

public class BigCellView extends RelativeLayout implements BindableView<BigCell> {

    /**
     * Variables
     */
    private Context context;
    public TextView text;
    public RoundedImageView image;
    public ImageView subtype;

    /**
     * Ctor
     */
    public BigCellView(Context ctx) {
        super(ctx);
        init(ctx);
        // The context is stored after init, so it is only read later in bindData, when Picasso
        // loads the image.
        this.context = ctx;
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_big_cell, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setViews();
    }

    private void setViews() {
        text = (TextView) findViewById(R.id.text);
        image = (RoundedImageView) findViewById(R.id.image);
        subtype = (ImageView) findViewById(R.id.subtype);
    }

    private void reset() {
        text.setText(null);
        image.setVisibility(GONE);
        subtype.setVisibility(GONE);
    }

    /**
     * Bindable methods
     */
    @Override
    public void bindData(BigCell item) {
        reset();

        // The match is exact and case-sensitive: "audio" shows the star icon, while "Audio" or
        // null leave it hidden by reset.
        if (item.subType != null && item.subType.equals(SUBTYPE_AUDIO)) {
            subtype.setVisibility(VISIBLE);
            subtype.setImageResource(android.R.drawable.star_big_on);
        }

        // A null or empty URL leaves the image GONE, so no empty space is kept for it.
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
        // The cell is its own view, so callers add this object directly.
        return this;
    }

    /**
     * Consts
     */
    private static final String SUBTYPE_AUDIO = "audio";

}
