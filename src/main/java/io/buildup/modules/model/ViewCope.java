/*
 * Gson-mapped shape of one home-screen section: a layout string choosing how its items are shown,
 * and the items, each carrying the same seven string fields that the cell models copy.
 */
package io.buildup.modules.model;

import buildup.mvp.model.IdentifiableEntity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ViewCope {

    @SerializedName("layout")
    public String layout;
    @SerializedName("items")
    public List<Item> items = new ArrayList<>();

    public static class Item implements IdentifiableEntity {
        @SerializedName("id")
        public String id;
        @SerializedName("text")
        public String text;
        @SerializedName("detailText")
        public String detailText;
        @SerializedName("image")
        public String image;
        @SerializedName("file")
        public String file;
        @SerializedName("type")
        public String type;
        @SerializedName("subType")
        public String subType;

        /**
         * Same concatenation-based identifier as the cell models, so an Item and the cell built
         * from it report the same value.
         */
        @Override
        public long getIdentifier() {
            return (this.id + this.text + this.type).hashCode() * 31;
        }
    }
}
