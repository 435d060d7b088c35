/*
 * Empty class with no members; it does not implement DrawerItem.
 */
package buildup.model;

public class ResourceDrawerItem {
}
