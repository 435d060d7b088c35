package com.dortaro.moca;

import java.util.Date;
import java.util.Set;

/**
 * A logged-in user of the host app and the profile kept for it.
 */
public interface MOCAUser extends MOCAPropertyContainer {

    String getId();

    boolean isLoggedIn();

    void logout();

    String getEmail();

    void setEmail(String email);

    Date getBirthDate();

    void setBirthDate(Date date);

    Object getProperty(String key);

    void setProperty(String key, Object value);

    boolean containsProperty(String key);

    Set<MOCATag> getTags();

    MOCACart getCart();

    MOCAItemSet getWishList();

    MOCAItemSet getFavList();

    void save(MOCACallback<MOCAUser> callback);
}
