/*
 * Holds a drawer entry's title, resource id, icon path and optional link. These are set once
 * through the nested Builder and read through the DrawerItem getters plus getUriToLaunch. The
 * private constructor copies each builder field, so later builder calls do not change an item
 * already built.
 */
package buildup.model;

public class ActionDrawerItem implements DrawerItem {
    private String title;
    private int resourceId;
    private String iconPath;
    // Optional uri to open an external link
    private String uriToLaunch;

    private ActionDrawerItem(final Builder builder) {
        title = builder.title;
        resourceId = builder.resourceId;
        iconPath = builder.iconPath;
        uriToLaunch = builder.uriToLaunch;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String getIconPath() {
        return iconPath;
    }

    public String getUriToLaunch() { return uriToLaunch; }

    public static class Builder {
        private String title;
        private int resourceId;
        private String iconPath;
        private String uriToLaunch;

        /**
         * Starting point for a chained build, e.g. actionDrawerItem().withTitle(t).build(). Fields
         * never set stay null, or 0 for the resource id.
         */
        public static Builder actionDrawerItem() {
            return new Builder();
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withResourceId(final int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder withIconPath(final String iconPath) {
            this.iconPath = iconPath;
            return this;
        }

        public Builder withUriToLaunch(final String uriToLaunch) {
            this.uriToLaunch = uriToLaunch;
            return this;
        }

        /**
         * Each call returns a new item from the builder's current values.
         */
        public ActionDrawerItem build() {
            return new ActionDrawerItem(this);
        }
    }
}
