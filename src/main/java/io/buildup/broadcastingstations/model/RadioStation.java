/*
 * Describes a broadcasting station as read from JSON, sortable by province and passable between
 * Android components as a Parcelable. Static fields hold one national station, together with the
 * Content it was built from, for the whole process. Saving the national station also completes,
 * once, a pending locally chosen station. It does this by merging that station's content with the
 * stream currently held in memory and storing the result back as the current stream.
 */
package io.buildup.broadcastingstations.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import buildup.util.StringUtils;

import com.google.gson.annotations.SerializedName;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.injectors.RadioStationInjector;
import io.buildup.broadcastingstations.injectors.RepositoriesInjector;
import io.buildup.broadcastingstations.preferences.RadioStationLocalRepository;
import io.buildup.broadcastingstations.repositories.CurrentStreamingRepository;
import io.buildup.broadcastingstations.utils.ContentUtil;

/**
 * Natural order follows the province only; stations in the same province compare as 0, whatever
 * their names or ids.
 */
public class RadioStation implements Comparable<RadioStation>, Parcelable{

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("frequency")
    public String frequency;
    @SerializedName("taxonomy")
    public String taxonomy;
    @SerializedName("province")
    public String province;
    @SerializedName("url")
    public String url;

    @SerializedName("contentApiUrl")
    public String contentApiUrl;
    @SerializedName("streaming")
    public String streaming;
    @SerializedName("show")
    public String show;

    /**
     * Shared by all callers; both stay null until saveNationalRadioStation receives non-null
     * content.
     */
    private static RadioStation nationalRadioStation;
    private static Content nationalContent;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in CREATOR exactly; show comes before
     * streaming in both, unlike the field declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(frequency);
        dest.writeString(taxonomy);
        dest.writeString(province);
        dest.writeString(url);
        dest.writeString(contentApiUrl);
        dest.writeString(show);
        dest.writeString(streaming);
    }

    /**
     * Both provinces go through StringUtils.removeAccent and are then lowercased, so letter case
     * does not change the order.
     */
    @Override
    public int compareTo(RadioStation another) {
        return StringUtils.removeAccent(province).toLowerCase().compareTo(StringUtils.removeAccent(another.province).toLowerCase());
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<RadioStation> CREATOR = new Parcelable.Creator<RadioStation>() {
        @Override
        public RadioStation createFromParcel(Parcel source) {
            RadioStation station = new RadioStation();
            station.id = source.readString();
            station.name = source.readString();
            station.frequency = source.readString();
            station.taxonomy = source.readString();
            station.province = source.readString();
            station.url = source.readString();
            station.contentApiUrl = source.readString();
            station.show = source.readString();
            station.streaming = source.readString();

            return station;
        }

        @Override
        public RadioStation[] newArray(int size) {
            return new RadioStation[size];
        }
    };

    /**
     * A null content leaves the saved national station and content unchanged. The station takes
     * its id and stream from the content, and its name and taxonomy from one string resource; url,
     * province, contentApiUrl and show stay null.
     */
    public static void saveNationalRadioStation(Context context, Content content) {
        if (content != null) {
            nationalContent = content;
            nationalRadioStation = new RadioStation();
            nationalRadioStation.id = content.getId();
            nationalRadioStation.name = context.getString(R.string.radio_cope_national);
            nationalRadioStation.frequency = "";
            nationalRadioStation.taxonomy = context.getString(R.string.radio_cope_national);
            nationalRadioStation.streaming = content.getStreamingAndroid();

            CurrentStreamingRepository currentStreamingRepository = RepositoriesInjector.inMemoryCurrentStreamingRepository();
            RadioStationLocalRepository mRadioStationRepository = RadioStationInjector.preferencesRadioStationLocalRepository();

            // Merge a pending local station with the current stream once, keeping the national content id
            if (!mRadioStationRepository.isCompleteRadioStationLocal() && (mRadioStationRepository.getRadioStationLocal() != null)) {
                // The national content used for the id was set just above, so it is non-null here.
                // The complete flag is saved only after the merged stream is stored. If any
                // earlier step throws, the exception is caught, the flag stays false, and the
                // merge is tried again on the next call.
                try {
                    Content content1 = ContentUtil.contentFrom(mRadioStationRepository.getRadioStationLocal());
                    Content contentApi = currentStreamingRepository.getStream();
                    content1 = ContentUtil.merge(content1, contentApi);
                    content1.setId(RadioStation.getNationalContent().getId());
                    currentStreamingRepository.saveStream(content1);
                    mRadioStationRepository.saveCompleteRadioStationLocal(true);
                    mRadioStationRepository.saveRadioStationLocal(mRadioStationRepository.getRadioStationLocal());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns null until saveNationalRadioStation has been called with non-null content.
     */
    public static RadioStation getNationalRadioStation() {
        return nationalRadioStation;
    }

    /**
     * The same Content whose id the national station and any merged local stream take.
     */
    public static Content getNationalContent() {
        return nationalContent;
    }
}
