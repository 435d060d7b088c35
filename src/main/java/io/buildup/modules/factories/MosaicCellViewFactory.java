/*
 * Supplies a fresh MosaicCellView per call from the given Context, the view bound to MosaicCell
 * models from mosaic items.
 */
package io.buildup.modules.factories;

import android.content.Context;

import buildup.factories.BindableViewFactory;
import buildup.mvp.BindableView;

import io.buildup.modules.model.MosaicCell;
import io.buildup.modules.ui.bindables.MosaicCellView;

public class MosaicCellViewFactory implements BindableViewFactory<MosaicCell> {
    @Override
    public BindableView<MosaicCell> create(Context context) {
        return new MosaicCellView(context);
    }
}
