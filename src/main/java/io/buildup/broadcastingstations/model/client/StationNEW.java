/*
 * Parcelable station with a name, a frequency and an Android URL, mapped by Gson to the JSON keys
 * name, frequency and url_android. Like Station, it comes from its nested Builder or from CREATOR
 * reading a Parcel, and fluent setters can change an existing instance in place.
 */
package io.buildup.broadcastingstations.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StationNEW implements Parcelable {

	/**
	 * Reads name, frequency and urlAndroid in the same order writeToParcel writes them, because
	 * Parcel values are matched by position. The order in which Builder setters are called does
	 * not matter.
	 */
	public static final Creator<StationNEW> CREATOR = new Creator<StationNEW>() {
		@Override
		public StationNEW createFromParcel(Parcel in) {
			StationNEW station = new StationNEW();
			station.name = in.readString();
			station.frequency = in.readString();
			station.urlAndroid = in.readString();
			return station;
		}

		@Override
		public StationNEW[] newArray(int size) {
			return new StationNEW[size];
		}
	};

	@SerializedName("name")
	private String name;

	@SerializedName("frequency")
	private String frequency;

	@SerializedName("url_android")
	private String urlAndroid;

	/**
	 * Reachable only through Builder.build, which passes itself, so the three values are copied
	 * once at build time.
	 */
	private StationNEW(Builder builder) {
		this.name = builder.name;
		this.frequency = builder.frequency;
		this.urlAndroid = builder.urlAndroid;
	}

	private StationNEW() {

	}

	public String getName() {
		return name;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getUrlAndroid() {
		return urlAndroid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(name);
		parcel.writeString(frequency);
		parcel.writeString(urlAndroid);
	}

	/**
	 * Each fluent setter mutates this instance and returns it for chaining, rather than producing
	 * a new StationNEW.
	 */
	public StationNEW name(String name) {
		this.name = name;
		return this;
	}

	public StationNEW frequency(String frequency) {
		this.frequency = frequency;
		return this;
	}

	public StationNEW urlAndroid(String urlAndroid) {
		this.urlAndroid = urlAndroid;
		return this;
	}

	public static class Builder {

		private String name;
		private String frequency;
		private String urlAndroid;

		public static Builder station() {
			return new Builder();
		}

		public Builder withName(String name) {
			this.name = name;
			return this;
		}

		public Builder withUrlAndroid(String urlAndroid) {
			this.urlAndroid = urlAndroid;
			return this;
		}

		public Builder withFrequency(String frequency) {
			this.frequency = frequency;
			return this;
		}

		public StationNEW build() {
			return new StationNEW(this);
		}
	}

	/**
	 * Plain ArrayList subclass that gives a named type to a list of StationNEW.
	 */
	public static class List extends ArrayList<StationNEW> {

	}
}
