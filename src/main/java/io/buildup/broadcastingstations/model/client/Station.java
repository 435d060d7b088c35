/*
 * Parcelable station with five string fields: id, name, url, dial and streaming. An instance comes
 * from the nested Builder, from CREATOR reading a Parcel, or is changed afterwards by fluent
 * setters that return the same object.
 */
package io.buildup.broadcastingstations.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Station implements Parcelable {

	/**
	 * Rebuilds a Station through the private no-arg constructor. Parcel strings are read back by
	 * position, so these five reads must keep the order writeToParcel writes them (id, name, url,
	 * dial, streaming), or values land in the wrong fields.
	 */
	public static final Creator<Station> CREATOR = new Creator<Station>() {
		@Override
		public Station createFromParcel(Parcel in) {
			Station station = new Station();
			station.id = in.readString();
			station.name = in.readString();
			station.url = in.readString();
			station.dial = in.readString();
			station.streaming = in.readString();
			return station;
		}

		@Override
		public Station[] newArray(int size) {
			return new Station[size];
		}
	};
	private String id;
	private String name;
	private String url;
	private String dial;
	private String streaming;


	/**
	 * Reached only from Builder.build and copies the builder's values at that moment; later
	 * builder changes do not reach this Station.
	 */
	private Station(Builder builder) {
		this.id = builder.id;
		this.name = builder.name;
		this.url = builder.url;
		this.dial = builder.dial;
		this.streaming = builder.streaming;
	}

	private Station() {

	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getDial() {
		return dial;
	}

	public String getStreaming() {
		return streaming;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(url);
		parcel.writeString(dial);
		parcel.writeString(streaming);
	}

	/**
	 * These fluent setters write into this same instance and return it, so chaining them changes
	 * the original object rather than a copy.
	 */
	public Station id(String id) {
		this.id = id;
		return this;
	}

	public Station name(String name) {
		this.name = name;
		return this;
	}

	public Station url(String url) {
		this.url = url;
		return this;
	}

	public Station streaming(String streaming) {
		this.streaming = streaming;
		return this;
	}

	public Station dial(String dial) {
		this.dial = dial;
		return this;
	}

	public static class Builder {

		private String id;
		private String name;
		private String url;
		private String dial;
		private String streaming;

		/**
		 * Static entry point that returns a fresh Builder with every field null.
		 */
		public static Builder station() {
			return new Builder();
		}

		public Builder withId(String id) {
			this.id = id;
			return this;
		}

		public Builder withName(String name) {
			this.name = name;
			return this;
		}

		public Builder withUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder withDial(String dial) {
			this.dial = dial;
			return this;
		}

		public Builder withStreaming(String streaming) {
			this.streaming = streaming;
			return this;
		}

		public Station build() {
			return new Station(this);
		}
	}

	/**
	 * Named, non-generic list type for Station elements; it adds nothing to ArrayList.
	 */
	public static class List extends ArrayList<Station> {

	}
}
