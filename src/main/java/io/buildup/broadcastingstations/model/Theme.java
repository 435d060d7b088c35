/*
 * Theme with a uid and a name, read from the JSON keys uid and name; nothing in this class assigns
 * them.
 */
package io.buildup.broadcastingstations.model;

import com.google.gson.annotations.SerializedName;

public class Theme {

    @SerializedName("uid")
    private String uid;

    public String getUid() {
        return uid;
    }

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
