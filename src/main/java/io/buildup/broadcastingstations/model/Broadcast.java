/*
 * Gson-bound description of a broadcast slot: scalar fields map to the JSON keys named in
 * @SerializedName. broadcast_program_audio and as_hl hold nested lists whose element types are the
 * inputs of the two mappers. All fields but the two lists are public and writable directly; the
 * lists have no setters and are reachable outside the package only through their getters.
 */
package io.buildup.broadcastingstations.model;

import com.google.gson.annotations.SerializedName;

import io.buildup.broadcastingstations.model.dto.HighlightDto;

import java.util.List;

public class Broadcast {
    @SerializedName("broadcastId")
    public Long broadcastId;
    @SerializedName("programId")
    public Long programId;
    /**
     * Primitive boolean, so an absent key leaves it false rather than null.
     */
    @SerializedName("isDefault")
    public boolean isDefault;
    @SerializedName("isAtenna")
    public boolean isAtenna;
    /**
     * Boxed Long, so start and end stay null when the key is missing; callers that unbox them must
     * check for null first.
     */
    @SerializedName("start")
    public Long start;
    @SerializedName("end")
    public Long end;
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;
    @SerializedName("image")
    public String image;
    @SerializedName("image3")
    public String image3;
    @SerializedName("phone")
    public String phone;
    @SerializedName("hours")
    public String hours;
    @SerializedName("date")
    public String date;
    @SerializedName("programApiUrl")
    public String programApiUrl;
    @SerializedName("host")
    public String host;
    @SerializedName("type")
    public String type;
    /**
     * The Java name differs from the JSON key compl_text; the annotation is what links the two.
     */
    @SerializedName("compl_text")
    public String complText;
    @SerializedName("image_compl")
    public String imageCompl;
    @SerializedName("typeProgram")
    public String typeProgram;
    /**
     * Null when the key is absent; the mappers' collection overloads accept that null and return
     * an empty list.
     */
    @SerializedName("broadcast_program_audio")
    List<BroadcastProgramAudioDto> broadcastProgramAudios;
    @SerializedName("as_hl")
    List<HighlightDto> highlights;

    /**
     * Gson uses a no-argument constructor when one exists, leaving keys missing from the JSON at
     * their defaults.
     */
    public Broadcast() {
    }

    /**
     * Stores each argument in its field without validation, keeping the given list references; the
     * apiUrlCompl argument is stored in complText.
     */
    public Broadcast(Long broadcastId, Long programId, boolean isDefault, boolean isAtenna, Long start, Long end, String name, String title, String image, String image3, String phone, String hours, String date, String programApiUrl, String host, String type, String apiUrlCompl, String imageCompl, String typeProgram, List<BroadcastProgramAudioDto> broadcastProgramAudios, List<HighlightDto> highlightDtos) {
        this.broadcastId = broadcastId;
        this.programId = programId;
        this.isDefault = isDefault;
        this.isAtenna = isAtenna;
        this.start = start;
        this.end = end;
        this.name = name;
        this.title = title;
        this.image = image;
        this.image3 = image3;
        this.phone = phone;
        this.hours = hours;
        this.date = date;
        this.programApiUrl = programApiUrl;
        this.host = host;
        this.type = type;
        this.complText = apiUrlCompl;
        this.imageCompl = imageCompl;
        this.typeProgram = typeProgram;
        this.broadcastProgramAudios = broadcastProgramAudios;
        this.highlights = highlightDtos;
    }

    public Long getBroadcastId() {
        return broadcastId;
    }

    public Long getProgramId() {
        return programId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isAtenna() {
        return isAtenna;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImage3() {
        return image3;
    }

    public String getPhone() {
        return phone;
    }

    public String getHours() {
        return hours;
    }

    public String getDate() {
        return date;
    }

    public String getProgramApiUrl() {
        return programApiUrl;
    }

    public String getHost() {
        return host;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters exist only for start, end and type; each overwrites the field, the same as assigning
     * the public field directly.
     */
    public void setStart(Long start) {
        this.start = start;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public String getComplText() {
        return complText;
    }

    public String getImageCompl() {
        return imageCompl;
    }

    public String getTypeProgram() {
        return typeProgram;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BroadcastProgramAudioDto> getBroadcastProgramAudios() {
        return broadcastProgramAudios;
    }

    public List<HighlightDto> getHighlights() {
        return highlights;
    }
}
