/*
 * Read-only access to a drawer entry's title, resource id and icon path.
 */
package buildup.model;

public interface DrawerItem {
    String getTitle();
    int getResourceId();
    String getIconPath();
}
