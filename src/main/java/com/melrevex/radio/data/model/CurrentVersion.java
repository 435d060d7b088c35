/*
 * Parcelable holder for a version number read from the JSON key "version"; it travels through a
 * Parcel as a single int, written and read back in the same order.
 */
package com.melrevex.radio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CurrentVersion implements Parcelable {
  @SerializedName("version") public Integer currentVersion;

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(currentVersion);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Rebuilds the object from that one int.
   */
  public static final Creator<CurrentVersion> CREATOR = new Creator<CurrentVersion>() {
    @Override public CurrentVersion createFromParcel(Parcel in) {
      CurrentVersion currentVersion = new CurrentVersion();
      currentVersion.currentVersion = in.readInt();
      return currentVersion;
    }

    @Override public CurrentVersion[] newArray(int size) {
      return new CurrentVersion[size];
    }
  };
}
