/*
 * Shows a full-width cell with a quote text and a detail text. The constructor inflates the layout
 * and caches both text views. bindData clears them through reset and then sets each one only when
 * the item gives a non-null, non-empty string.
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

import io.buildup.modules.R;
import io.buildup.modules.model.QuoteCell;

public class QuoteCellView extends RelativeLayout implements BindableView<QuoteCell> {

    /**
     * Variables
     */
    private Context context;
    public TextView text;
    public TextView detailText;

    /**
     * Ctor
     */
    public QuoteCellView(Context ctx) {
        super(ctx);
        init(ctx);
        this.context = ctx;
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_quote_cell, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setViews();
    }

    private void setViews() {
        text = (TextView) findViewById(R.id.text);
        detailText = (TextView) findViewById(R.id.detail_text);
    }

    /**
     * Clearing first means a later item without detail text does not show the previous item's
     * detail.
     */
    private void reset() {
        text.setText(null);
        detailText.setText(null);
    }

    /**
     * Bindable methods
     */
    @Override
    public void bindData(QuoteCell item) {
        reset();

        // An empty string is treated like null, so the field stays blank from reset.
        if (item.text != null && !item.text.isEmpty()) {
            text.setText(item.text);
        }

        if (item.detailText != null && !item.detailText.isEmpty()) {
            detailText.setText(item.detailText);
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
