/*
 * Parcelable model of one radio show with five string fields, filled by Gson or from a Parcel.
 * writeToParcel and CREATOR must use the same field order: title, id, taxonomyUid, image, image3.
 */
package com.melrevex.radio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RadioShow implements Parcelable {
  public String title;
  public String id;
  public String taxonomyUid;
  public String image;
  public String image3;

  public String getTitle() {
    return title;
  }

  public String getId() {
    return id;
  }

  public String getTaxonomyUid() {
    return taxonomyUid;
  }

  public String getImage() {
    return image;
  }

  public String getImage3() {
    return image3;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(id);
    dest.writeString(taxonomyUid);
    dest.writeString(image);
    dest.writeString(image3);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Concrete ArrayList subtype of shows, giving a non-generic class for the list type.
   */
  public static class List extends ArrayList<RadioShow> {
  }

  /**
   * Reads each string back in the order writeToParcel wrote it; changing the order on only one
   * side would shift values between fields.
   */
  public static final Creator<RadioShow> CREATOR = new Creator<RadioShow>() {
    @Override public RadioShow createFromParcel(Parcel in) {
      RadioShow show = new RadioShow();
      show.title = in.readString();
      show.id = in.readString();
      show.taxonomyUid = in.readString();
      show.image = in.readString();
      show.image3 = in.readString();
      return show;
    }

    @Override public RadioShow[] newArray(int size) {
      return new RadioShow[size];
    }
  };
}
