package buildup.ui;

import android.content.Context;
import android.widget.TextView;

import buildup.model.DrawerItem;

/**
 * One row of the navigation drawer: the item's title.
 */
public class DrawerItemView extends TextView {

    public DrawerItemView(Context context) {
        super(context);
    }

    public void bindTo(DrawerItem item) {
        setText(item.getTitle());
    }
}
