/*
 * Builds a named group of regions from JSON, resolving its location ids through a Resolver, and
 * derives the group's state from its members' states instead of storing one. Member zones or child
 * groups call didEnterGroup and didExitGroup. updateState then stamps the time and notifies the
 * listener first and each parent group second, so events climb the group hierarchy. Parent groups
 * reach this object only through addedToGroup. Equality and hashing use the id alone.
 */
package com.dortaro.moca.proximity;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCAProximityService;
import com.dortaro.moca.MOCARegion;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.core.Region;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.JsonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionGroup extends Region implements MOCARegionGroup {

    /**
     * Starts empty, so getCurrentState and isRegionDataValid work before fromJson resolves any
     * locations.
     */
    private Set<MOCARegion> regions = new HashSet<>();
    /**
     * Parent groups registered through addedToGroup; each is cast to RegionGroup when notified in
     * updateState.
     */
    private Set<MOCARegionGroup> groups;
    private String id;
    private String name;

    private Map<String, Object> properties = new HashMap<>();
    /**
     * Stamped on every updateState call, whatever state is passed.
     */
    private Date currentStateTime;
    private Long updatedAt;
    private Long createdAt;
    private MOCAProximityService.LocationGroupListener listener;
    private String color;

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public RegionGroup() {
        super();
        this.properties = new HashMap<>();
        groups = new HashSet<MOCARegionGroup>();
    }

    @Override
    public Type getType() {
        return Type.Group;
    }

    @Override
    public MOCARegionState getState() {
        return getCurrentState();
    }

    @Override
    public Iterable<MOCARegion> getRegions() {
        return regions;
    }

    protected void setRegions(@NonNull Set<MOCARegion> regions) {
        this.regions = regions;
    }

    protected void setProperties(@NonNull Map<String, Object> properties) {
        this.properties = properties;
    }

    /**
     * Required keys throw JSONException when missing, while color, locations and properties are
     * optional.
     */
    public static RegionGroup fromJson(JSONObject json, Resolver resolver) throws JSONException {
        //region group construction
        RegionGroup regionGroup = new RegionGroup();
        // getString and getLong throw JSONException when groupId, createdAt or updatedAt is
        // absent, so a partial record never yields a group.
        regionGroup.setId(json.getString("groupId"));
        regionGroup.setCreatedAt(json.getLong("createdAt"));
        regionGroup.setUpdatedAt(json.getLong("updatedAt"));

        //group config section
        JSONObject config = json.getJSONObject("config");
        regionGroup.setName(config.getString("name"));
        regionGroup.setColor(config.optString("color"));

        //location ids resolution
        JSONArray locations = config.optJSONArray("locations");
        // Without a locations array the group keeps its empty region set, so getCurrentState
        // reports Unknown.
        if (locations != null) {
            Set<MOCARegion> regions = resolver.resolveRegions(JsonUtils.toStringSet(locations));
            regionGroup.setRegions(regions);
        }

        //properties
        JSONObject properties = config.optJSONObject("properties");
        if (properties != null) {
            regionGroup.setProperties(JsonUtils.jsonToMap(properties));
        }

        return regionGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegionGroup that = (RegionGroup) o;

        // Two groups with null ids compare equal, which matches hashCode returning 0 for a null
        // id.
        return !(id != null ? !id.equals(that.id) : that.id != null);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The region passed is the member that changed: a zone, or a child group forwarding its own
     * change.
     */
    protected void didEnterGroup(Region region) {
        updateState(region, MOCARegionState.Inside);
    }

    protected void didExitGroup(Region region) {
        updateState(region, MOCARegionState.Outside);
    }


    /**
     * Any Inside member wins at once; otherwise Outside needs at least one member that is Outside
     * or JustWentOutside. Members {Outside, Unknown} give Outside, {Unknown, Unknown} give
     * Unknown, and {Outside, Inside} return Inside when the loop reaches the second member.
     */
    public MOCARegionState getCurrentState() {
        if (regions.isEmpty()) return MOCARegionState.Unknown;
        int outsideCount = 0;
        for (MOCARegion region : regions) {
            switch (region.getState()) {
                case JustWentOutside:
                case Outside:
                    outsideCount++;
                    break;
                case Inside:
                    return MOCARegionState.Inside;
            }
        }

        if (outsideCount == 0)
            return MOCARegionState.Unknown;

        return MOCARegionState.Outside;
    }


    public MOCAProximityService.LocationGroupListener getListener() {
        return listener;
    }

    public void setListener(MOCAProximityService.LocationGroupListener listener) {
        this.listener = listener;
    }


    /**
     * A state other than Inside or Outside only updates the timestamp and notifies no one.
     */
    private void updateState(Region region, MOCARegionState state) {
        currentStateTime = new Date();
        if (state == MOCARegionState.Inside) {
            if (listener != null) {
                listener.didEnterGroup(this, region);
            }
            // Parents receive this group rather than the original region, so a grandparent sees
            // the child group as the member that changed.
            for (MOCARegionGroup group : groups) {
                ((RegionGroup) group).didEnterGroup(this);
            }
        } else if (state == MOCARegionState.Outside) {
            if (listener != null) {
                listener.didExitGroup(this, region);
            }
            for (MOCARegionGroup group : groups) {
                ((RegionGroup) group).didExitGroup(this);
            }
        }
    }

    @Override
    public boolean isRegionDataValid() {
        // A single valid region is enough to consider this group as "valid".
        for (MOCARegion region : regions) {
            // Returns on the first valid member; an empty group is never valid.
            if (region.isRegionDataValid()) return true;
        }
        return false;
    }

    @Override
    public Iterable<MOCARegionGroup> getGroups() {
        return groups;
    }


    @Override
    public void addedToGroup(@NonNull RegionGroup group) {
        // Set semantics drop a repeated add of a group with the same id, so a parent is notified
        // once per change.
        groups.add(group);
    }

}
