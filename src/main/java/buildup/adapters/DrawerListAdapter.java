/*
 * Supplies drawer rows from a fixed array of DrawerItem. For each position it builds a new
 * DrawerItemView or reuses the recycled one, then binds the item at that position to it; the row
 * count is the array length.
 */
package buildup.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import buildup.model.DrawerItem;
import buildup.ui.DrawerItemView;

/**
 * Simple ArrayAdapter supplying views and data to the Drawer
 */
public class DrawerListAdapter extends ArrayAdapter<DrawerItem>
{

    private final DrawerItem[] items;

    public DrawerListAdapter(Context context, int resource, DrawerItem[] items)
    {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DrawerItemView drawerItemView;

        if (convertView == null) {
            drawerItemView = new DrawerItemView(getContext());
        } else {
            // A recycled view is cast back to DrawerItemView, since this adapter only ever creates
            // rows of that type.
            drawerItemView = (DrawerItemView) convertView;
        }
        drawerItemView.bindTo(items[position]);
        return drawerItemView;
    }

    @Override
    public int getCount()
    {
        return items.length;
    }
}
