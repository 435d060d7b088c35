/*
 * Shows a horizontally scrolling list of carousel items inside a full-width view. setViews
 * attaches a horizontal LinearLayoutManager to the RecyclerView once, at construction. Each
 * bindData converts the carousel's ViewCope items into CarouselMosaicItem models and hands them to
 * a new ListBackedRecyclerAdapter. That adapter's item views come from the factory returned by
 * ViewModuleFactoryInjector.CarouselMosaicItemView().
 */
package io.buildup.modules.ui.bindables;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import buildup.adapters.ListBackedRecyclerAdapter;
import buildup.mvp.BindableView;

import io.buildup.modules.R;
import io.buildup.modules.injector.ViewModuleFactoryInjector;
import io.buildup.modules.model.Carousel;
import io.buildup.modules.model.CarouselMosaicItem;
import io.buildup.modules.model.ViewCope;

import java.util.ArrayList;
import java.util.List;

public class CarouselView extends RelativeLayout implements BindableView<Carousel> {

    /**
     * Variables
     */
    private Context context;
    private RecyclerView recyclerCarousel;

    /**
     * Ctor
     */
    public CarouselView(Context ctx) {
        super(ctx);
        init(ctx);
        this.context = ctx;
    }

    private void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_carousel, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setViews();
    }

    private void setViews() {
        recyclerCarousel = (RecyclerView) findViewById(R.id.recycler_carousel);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerCarousel.setLayoutManager(llm);
    }

    /**
     * Nothing needs clearing here, since bindData replaces the whole adapter on each bind.
     */
    private void reset() {
    }

    /**
     * Bindable methods
     */
    @Override
    public void bindData(Carousel item) {
        reset();
        // A fresh adapter per bind means no rows from the previous carousel stay attached to the
        // RecyclerView.
        ListBackedRecyclerAdapter adapter = new ListBackedRecyclerAdapter(ViewModuleFactoryInjector.CarouselMosaicItemView());
        adapter.setData(transformViewCopeItemToCarouselMosaicItem(item.items));
        recyclerCarousel.setAdapter(adapter);
    }

    /**
     * Copies id, text, detailText, image, file, type and subType of each item in list order, one
     * output per input. An empty list gives an empty adapter, and a null list throws
     * NullPointerException in the loop.
     */
    private List<CarouselMosaicItem> transformViewCopeItemToCarouselMosaicItem(List<ViewCope.Item> items) {
        List<CarouselMosaicItem> carouselMosaicItems = new ArrayList<>();
        for (ViewCope.Item item : items)
            carouselMosaicItems.add(new CarouselMosaicItem(item.id, item.text, item.detailText, item.image, item.file, item.type, item.subType));
        return carouselMosaicItems;
    }

    //View stuff
    @Override
    public View getView() {
        return this;
    }

}
