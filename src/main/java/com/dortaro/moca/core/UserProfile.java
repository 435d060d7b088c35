/*
 * Holds one user's state in separate storage containers named from the userId: auto, custom and
 * CRM properties, local and cloud tags, the cart, the wish and favourite lists, and the view and
 * purchase histories. load fills every container and returns whether stored auto properties exist,
 * so the caller can seed a new profile when it returns false. Setters change the in-memory
 * container and queue an asynchronous write to storage. serialize and getAllProperties merge the
 * containers into one PropertyContainer.
 */
package com.dortaro.moca.core;

import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.cart.Cart;
import com.dortaro.moca.core.history.PurchaseHistory;
import com.dortaro.moca.core.history.TagCollection;
import com.dortaro.moca.core.history.ViewHistory;
import com.dortaro.moca.utils.SystemInfo;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.msgpack.type.Value;

public class UserProfile implements Profile {

    private final StorageManager storage;
    private final String autoContainer;
    private final String customContainer;
    private PropertyContainer props;
    private PropertyContainer customProps;
    private final String userTagsKey;
    private TagCollection tags;
    private TagCollection cloudTags;
    private PropertyContainer crmProps;
    private final String crmPropsName;
    private final Cart cart;
    private final ItemSet wishList;
    private final ItemSet favList;
    private final PurchaseHistory purchaseHistory;
    private final ViewHistory viewHistory;
    private Instance parent;

    protected UserProfile(MOCA.LibContext ctx, String userId, Instance parent) {
        this.storage = ctx.getStorageManager();
        // Container names are derived from the id; userId "u1" gives "u1-profile" and
        // "u1-custom-profile".
        this.autoContainer = userId + "-profile";
        this.customContainer = userId + "-custom-profile";
        this.parent = parent;
        this.props = new PropertyContainer();
        this.customProps = new PropertyContainer();
        this.tags = new TagCollection(userId + "-tags", ctx);
        this.cloudTags = new TagCollection(userId + "-cloudtags", ctx);
        this.userTagsKey = Dimension.USER_CLOUD_TAGS.name() + '/' + autoContainer;
        this.crmProps = new PropertyContainer();
        this.crmPropsName = userId + "-crm-properties";
        this.cart = new Cart(userId + "-cart", ctx);
        this.wishList = new ItemSet(ItemSet.ListType.WishList, userId + "-wishlist", ctx);
        this.favList = new ItemSet(ItemSet.ListType.FavList, userId + "-favlist", ctx);
        this.purchaseHistory = new PurchaseHistory(
                userId + "-purchase-history", ctx);
        this.viewHistory = new ViewHistory(userId + "-view-history", ctx);
    }

    public boolean loadProperties() throws IOException {
        PropertyContainer props = storage.loadProperties(autoContainer);
        // Stored auto properties are accepted only when they are non-empty and contain
        // INSTANCE_ID; otherwise the in-memory container stays as constructed and false tells the
        // caller to reseed.
        if (props.size() <= 0 || !props.containsProperty(Dimension.INSTANCE_ID)) {
            return false;
        }
        this.props = props;
        return true;
    }

    public void loadCustomProperties() throws IOException {
        this.customProps = storage.loadProperties(customContainer);
    }

    /**
     * Dimensions missing from the auto properties are left out of the map rather than mapped to
     * null.
     */
    public Map<Dimension, Object> getPropertiesForKeys(Dimension... dimensions) {
        Map<Dimension, Object> propsMap = new HashMap<Dimension, Object>();
        for (Dimension dimension : dimensions) {
            String key = dimension.getName();
            if (props.containsProperty(key)) {
                Object keyValue = props.getProperty(key);
                propsMap.put(dimension, keyValue);
            }
        }
        return propsMap;
    }

    public long getLongProperty(Dimension dimName) {
        // Missing values read as 0.
        return props.getLongProperty(dimName, 0L);
    }

    public String getStringProperty(Dimension dimName) {
        return props.getStringProperty(dimName);
    }

    public void setProperty(Dimension dimName, Object value) {
        setProperty(dimName, value, true);
    }

    /**
     * With persist false, only memory changes; the value survives a reload only if
     * persistAutoProperties later writes the whole container.
     */
    public void setProperty(Dimension dimName, Object value, boolean persist) {
        props.setProperty(dimName, value);
        if (persist)
            storage.setPropertyAsync(autoContainer, dimName, value);
    }

    public void setCustomProperty(String key, Object value) {
        // Whitespace-only keys such as "  " are rejected as well as null and empty ones.
        if (key == null || key.trim().length() == 0)
            throw new IllegalArgumentException("Custom property key must not "
                    + "be null or empty");
        customProps.setProperty(key, value);
        storage.setPropertyAsync(customContainer, key, value);
    }

    public Object getCustomProperty(String key) {
        return customProps.getProperty(key);
    }

    public Object getCustomProperty(Dimension dimension) {
        return customProps.getProperty(dimension.getName());
    }

    public Set<String> customPropertySet() {
        return customProps.propertySet();
    }

    public boolean containsCustomProperty(String key) {
        return customProps.containsProperty(key);
    }

    public Object getProperty(String key) {
        return props.getProperty(key);
    }

    public Object getProperty(Dimension dimension) {
        return props.getProperty(dimension.getName());
    }

    public Set<String> propertySet() {
        return props.propertySet();
    }

    public boolean containsProperty(String key) {
        return props.containsProperty(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UserProfile {\n");
        sb.append("/* ---- auto ---- */\n");
        sb.append(props.toString());
        sb.append("/* ---- custom ---- */\n");
        sb.append(customProps.toString());
        if (tags.size() > 0) {
            sb.append("/* ---- tags ---- */\n");
            sb.append(tags.toString());
        }
        if (cloudTags.size() > 0) {
            sb.append("/* ---- cloudTags ---- */\n");
            sb.append(cloudTags.toString());
        }
        if (cart.size() > 0) {
            sb.append("/* ---- cart ---- */\n");
            sb.append(cart.toString());
        }
        if (wishList.size() > 0) {
            sb.append("/* ---- wishList ---- */\n");
            sb.append(wishList.toString());
        }
        if (favList.size() > 0) {
            sb.append("/* ---- favList ---- */\n");
            sb.append(favList.toString());
        }
        sb.append("\n}\n");
        return sb.toString();
    }

    /**
     * Auto properties sit at the top level, while custom properties, cloud tags and CRM properties
     * are nested under their own dimensions; local tags, the cart, the lists and the histories are
     * not included.
     */
    public PropertyContainer serialize() {
        PropertyContainer serializedContainer = new PropertyContainer();
        serializedContainer.putAll(props);
        serializedContainer.setProperty(Dimension.CUSTOM,
                customProps.asValueMap());
        serializedContainer.setProperty(Dimension.INSTANCE_CLOUD_TAGS,
                cloudTags.asValueMap());
        serializedContainer.setProperty(Dimension.CRM_PROPERTIES,
                crmProps.asValueMap());
        return serializedContainer;
    }

    public JSONObject serializeAsJson() {
        return serialize().asJsonObject();
    }

    public PropertyContainer serializeLocallyGeneratedProperties() {
        PropertyContainer propertyContainer = new PropertyContainer();
        propertyContainer.putAll(props);
        propertyContainer.setProperty(Dimension.CUSTOM,
                customProps.asValueMap());
        return propertyContainer;
    }

    /**
     * On a load failure the profile falls back to an empty container, so getCrmProperty keeps
     * working and returns null.
     */
    private void loadCrmProperties() {
        try {
            crmProps = storage.loadProperties(crmPropsName);
        } catch (Exception e) {
            MLog.e("Could not load CRM properties: " + e.getMessage());
            this.crmProps = new PropertyContainer();
        }
    }

    protected void persistAutoProperties() {
        storage.setPropertiesAsync(autoContainer, props);
    }

    void updateUserCrmProps(@Nullable Map<String, Object> serializedProps) {
        if (serializedProps == null)
            return;
        // The old stored collection is removed before the new map is written; both are
        // asynchronous requests to storage.
        removeAllCrmProps();
        crmProps = new PropertyContainer();
        crmProps.putAll(serializedProps);
        storage.setPropertiesAsync(crmPropsName, crmProps);
    }

    private void removeAllCrmProps() {
        storage.removeCollectionAsync(crmPropsName);
    }

    public Object getCrmProperty(String key) {
        return crmProps.getProperty(key);
    }

    @Override
    public PropertyContainer getAllProperties() {
        // Later putAll calls overwrite earlier ones, so the precedence is CRM over custom over
        // auto over the parent instance's properties; a key present in both custom and CRM yields
        // the CRM value.
        Map<String, Value> allPropsMap = parent.getProfile().
                getAllProperties().asValueMap();
        allPropsMap.putAll(props.asValueMap());
        allPropsMap.putAll(customProps.asValueMap());
        allPropsMap.putAll(crmProps.asValueMap());
        return new PropertyContainer(allPropsMap);
    }

    @Override
    public PropertyContainer getAutoProperties() {
        // Returns the same container the profile reads and writes, not a copy.
        return props;
    }

    @Override
    public PropertyContainer getCustomProperties() {
        return customProps;
    }

    @Override
    public PropertyContainer getCrmProperties() {
        return crmProps;
    }

    @Override
    public TagCollection getTags() {
        return tags;
    }

    @Override
    public TagCollection getCloudTags() {
        return cloudTags;
    }

    @Override
    public Cart getCart() {
        return cart;
    }

    @Override
    public ItemSet getWishList() {
        return wishList;
    }

    @Override
    public ItemSet getFavList() {
        return favList;
    }

    @Override
    public PurchaseHistory getPurchaseHistory() {
        return purchaseHistory;
    }

    @Override
    public ViewHistory getViewHistory() {
        return viewHistory;
    }

    /**
     * TIMESTAMP uses the system clock and LOCAL_TIMESTAMP comes from SystemInfo. Each setProperty
     * queues its own write, and then the whole auto container is persisted.
     */
    void updateAutoProperties() {
        final long now = System.currentTimeMillis();
        final long crtLocalTimestamp = SystemInfo.getLocalTimestampNow();
        setProperty(Dimension.TIMESTAMP, now);
        setProperty(Dimension.LOCAL_TIMESTAMP, crtLocalTimestamp);
        persistAutoProperties();
    }

    /**
     * The collections load before the auto-property check, so they are filled even when this
     * returns false and the caller reseeds. Custom properties and the timestamp refresh happen
     * only when stored auto properties were found.
     */
    boolean load() throws IOException {
        loadCrmProperties();
        tags.loadOrEmpty();
        cloudTags.loadOrEmpty();
        cart.loadOrEmpty();
        wishList.loadOrEmpty();
        favList.loadOrEmpty();
        viewHistory.loadOrEmpty();
        purchaseHistory.loadOrEmpty();
        if (!loadProperties()) {
            return false;
        }
        loadCustomProperties();
        updateAutoProperties();
        return true;
    }
}
