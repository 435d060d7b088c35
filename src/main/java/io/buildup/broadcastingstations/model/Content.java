/*
 * Defines the immutable-by-construction model of one program on a station's stream, holding
 * display strings, epoch-millisecond bounds, image links, and the program's timeline and highlight
 * lists. Instances come only from the nested Builder, whose static factories fill it from API data
 * (a stream plus a broadcast), copy another Content, or return fixed defaults and sample programs.
 * The built object stays partly mutable through a few setters. Several getters normalise text on
 * read, trimming and replacing null with an empty string. Equality and hashing depend only on the
 * id and the name.
 */
package io.buildup.broadcastingstations.model;

import android.support.annotation.NonNull;

import io.buildup.broadcastingstations.mappers.BroadProgramAudioDtoToTimelineRadioMapper;
import io.buildup.broadcastingstations.mappers.HighligthDtoToHighlightMapper;
import io.buildup.broadcastingstations.model.domain.HighLight;
import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.broadcastingstations.utils.ContentUtil;
import io.buildup.player.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two instances are equal when their raw id and name fields match, so other fields such as times
 * or images may differ between equal objects.
 */
public class Content {

    private String image;
    private String image3;
    private String type;
    private String id;
    /**
     * Human-readable start label; for API content it is the text from DateUtils.msToTime, while
     * startMs below keeps the numeric value it came from.
     */
    private String start;
    private String name;
    private String end;
    private boolean isDefaultPlayer;
    /**
     * Read through isAtenna() and copied unchanged by copyContent; no shown code here derives it.
     */
    private boolean isAtenna;
    private String tooltip;
    private String newsreader;
    private String streamingAndroid;
    private String complText;
    private String imageCompl;
    private String typeProgram;
    private String hours;
    private String date;
    private String programApiUrl;
    private String contentUrl;
    /**
     * Epoch milliseconds that bound the program; the string fields start and end are only labels
     * and are not parsed back into these.
     */
    private long startMs;
    private long endMs;
    private List<TimelineRadio> timelineRadio;
    private List<HighLight> highlights;

    /**
     * Copies each builder field. The two lists are stored by reference, so the built Content and
     * the builder point at the same list objects until the builder is given a new list.
     */
    private Content(Builder builder) {
        streamingAndroid = builder.streamingAndroid;
        image = builder.image;
        image3 = builder.image3;
        type = builder.type;
        id = builder.id;
        start = builder.start;
        name = builder.name;
        end = builder.end;
        isDefaultPlayer = builder.isDefaultPlayer;
        isAtenna = builder.isAtenna;
        tooltip = builder.tooltip;
        newsreader = builder.newsreader;
        startMs = builder.startMs;
        endMs = builder.endMs;
        complText = builder.complText;
        imageCompl = builder.imageCompl;
        typeProgram = builder.typeProgram;
        contentUrl = builder.contentUrl;
        hours = builder.hours;
        date = builder.date;
        programApiUrl = builder.programApiUrl;
        timelineRadio = builder.timelineRadio;
        highlights = builder.highlights;
    }

    private Content() {
    }

    public String getStreamingAndroid() {
        return streamingAndroid;
    }

    /**
     * Never returns null. A null image becomes "" and surrounding spaces are removed, so " a.png "
     * reads as "a.png".
     */
    @NonNull
    public String getImage() {
        return image == null ? "" : image.trim();
    }

    @NonNull
    public String getImage3() {
        return image3 == null ? "" : image3.trim();
    }

    /**
     * Trims and lowercases on every read, so a stored " TY_STR_NET1 " comes back as "ty_str_net1".
     * Callers comparing types must use lowercase values.
     */
    @NonNull
    public String getType() {
        return type != null ? type.trim().toLowerCase() : "";
    }

    public String getId() {
        return id;
    }

    public String getStart() {
        return start;
    }

    /**
     * Never returns null even without the annotation. A null name reads as "" and other names are
     * trimmed, while equals still compares the untrimmed field.
     */
    public String getName() {
        return name != null ? name.trim() : "";
    }

    public String getEnd() {
        return end;
    }

    public boolean isDefaultPlayer() {
        return isDefaultPlayer;
    }

    public boolean isAtenna() {
        return isAtenna;
    }

    /**
     * No shown factory sets a tooltip, and copyContent does not carry it over, so content from
     * those paths reads "" here.
     */
    public String getTooltip() {
        return tooltip != null ? tooltip.trim() : "";
    }

    public String getNewsreader() {
        return newsreader;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public void setStreamingAndroid(String streamingAndroid) {
        this.streamingAndroid = streamingAndroid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComplText(String complText) {
        this.complText = complText;
    }

    /**
     * Changing the id changes equals and hashCode, so an instance should not be re-identified
     * while it sits in a hash-based collection.
     */
    public void setId(String id) {
        this.id = id;
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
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

    public String getHours() {
        return hours;
    }

    public String getDate() {
        return date;
    }

    public String getProgramApiUrl() {
        return programApiUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Returns the stored list itself, not a copy. It is null for content built from content()
     * without a list.
     */
    public List<TimelineRadio> getTimelineRadio() {
        return timelineRadio;
    }

    public List<HighLight> getHighlights() {
        return highlights;
    }

    public void setTimelineRadio(List<TimelineRadio> timelineRadio) {
        this.timelineRadio = timelineRadio;
    }

    public void setHighlights(List<HighLight> highlights) {
        this.highlights = highlights;
    }

    /**
     * Every field starts as null, 0 or false. Each with method overwrites one field and returns
     * this for chaining, and build() may be called again to make further instances that share the
     * same list objects.
     */
    public static class Builder {
        private String image;
        private String image3;
        private String type;
        private String id;
        private String start;
        private String name;
        private String newsreader;
        private String end;
        private long startMs;
        private long endMs;
        private String tooltip;
        private boolean isDefaultPlayer;
        private boolean isAtenna;
        private String streamingAndroid;
        private String complText;
        private String imageCompl;
        private String typeProgram;
        private String hours;
        private String date;
        private String programApiUrl;
        private String contentUrl;
        private List<TimelineRadio> timelineRadio;
        private List<HighLight> highlights;

        /**
         * Starts from an empty builder, so both lists stay null unless set.
         */
        public static Builder content() {
            return new Builder();
        }

        /**
         * Combines stream-level data (the Android stream URL and the stream type) with program
         * data from the broadcast. The broadcast's start and end are stored twice: as epoch ms and
         * as labels made by DateUtils.msToTime. The mapped timeline and highlight results are
         * wrapped in new ArrayLists, so this content owns its own list objects rather than the
         * mapper's return values.
         */
        public static Builder contentBroadcast(Streams streams, Broadcast broadcast) {
            BroadProgramAudioDtoToTimelineRadioMapper timelineRadioMapper = new BroadProgramAudioDtoToTimelineRadioMapper();
            HighligthDtoToHighlightMapper highlightMapper = new HighligthDtoToHighlightMapper();
            return new Builder()
                    .withStreamingAndroid(streams.getUrlAndroid())
                    .withId(String.valueOf(broadcast.getProgramId()))
                    .withIsDefaultPlayer(broadcast.isDefault())
                    .withIsAtenna(broadcast.isAtenna())
                    .withName(broadcast.getTitle())
                    .withNewsreader(ContentUtil.selectName(broadcast))
                    .withImage(broadcast.getImage())
                    .withImage3(broadcast.getImage3())
                    .withImageCompl(broadcast.getImageCompl())
                    .withType(streams.getType())
                    .withStart(DateUtils.msToTime(broadcast.getStart()))
                    .withEnd(DateUtils.msToTime(broadcast.getEnd()))
                    .withStartMs(broadcast.getStart())
                    .withEndMs(broadcast.getEnd())
                    .withComplText(broadcast.getComplText())
                    .withImageCompl(broadcast.getImageCompl())
                    .withTypeProgram(broadcast.getTypeProgram())
                    .withHours(broadcast.getHours())
                    .withDate(broadcast.getDate())
                    .withProgramApiUrl(broadcast.getProgramApiUrl())
                    .withTimelineRadio(new ArrayList<>(timelineRadioMapper.map(broadcast.getBroadcastProgramAudios())))
                    .withHighLight(new ArrayList<>(highlightMapper.map(broadcast.getHighlights())));
        }

        /**
         * Fallback program that is live from the moment of the call. The end is now plus 3 * 60 *
         * 60 * 1000 = 10,800,000 ms, a three-hour window. No image fields are set, so the image
         * getters return "". The lists are empty rather than null.
         */
        public static Builder defaultContent() {
            return new Builder()
                    .withStreamingAndroid("https://stream1.station.example/radio/net1-low.mp3.m3u")
                    .withId("333")
                    .withIsDefaultPlayer(true)
                    .withIsAtenna(true)
                    .withName("Referentes que se hacen oir")
                    .withNewsreader("Programa por defecto")
                    .withType("TY_STR_NET1")
                    .withStart("Ahora en directo")
                    .withEnd("")
                    .withStartMs(System.currentTimeMillis())
                    .withEndMs(System.currentTimeMillis() + (3 * 60 * 60 * 1000))
                    .withComplText("Ahora en directo")
                    .withTypeProgram("TY_NOWADAYS")
                    .withTimelineRadio(new ArrayList<>())
                    .withHighLight(new ArrayList<>());
        }

        /**
         * Each scalar is read through a getter, so the copy gets normalised values. For example, a
         * null name becomes "", and type "TY_STR_NET1" becomes "ty_str_net1". Both lists are
         * passed by reference, and only a null list is replaced with a new empty one, so edits to
         * a list show in both objects. The tooltip is not copied.
         */
        public static Builder copyContent(Content content) {
            return new Builder()
                    .withStreamingAndroid(content.getStreamingAndroid())
                    .withId(content.getId())
                    .withIsDefaultPlayer(content.isDefaultPlayer())
                    .withIsAtenna(content.isAtenna())
                    .withName(content.getName())
                    .withNewsreader(content.getNewsreader())
                    .withImage(content.getImage())
                    .withImage3(content.getImage3())
                    .withImageCompl(content.getImageCompl())
                    .withType(content.getType())
                    .withStart(content.getStart())
                    .withEnd(content.getEnd())
                    .withStartMs(content.getStartMs())
                    .withEndMs(content.getEndMs())
                    .withComplText(content.getComplText())
                    .withContentUrl(content.getContentUrl())
                    .withImageCompl(content.getImageCompl())
                    .withTypeProgram(content.getTypeProgram())
                    .withHours(content.getHours())
                    .withDate(content.getDate())
                    .withProgramApiUrl(content.getProgramApiUrl())
                    .withTimelineRadio(content.getTimelineRadio() != null ? content.getTimelineRadio() : new ArrayList<>())
                    .withHighLight(content.getHighlights() != null ? content.getHighlights() : new ArrayList<>());
        }

        /**
         * Fixed sample program with mock timeline and highlight lists. Its id "105" is also used
         * by the one-minute samples, but the names differ, so none of them is equal to another.
         */
        public static Builder fake1() {
            return new Builder()
                    .withStreamingAndroid("https://stream1.station.example/radio/net1-low.mp3.m3u")
                    .withId("105")
                    .withIsDefaultPlayer(false)
                    .withIsAtenna(true)
                    .withName("Los Deportes Nocturnos")
                    .withNewsreader("Con Jaime Ortiz")
                    .withImage("http://media-pre.station.example//resources/png/1/9/1497957938191.png")
                    .withImage3("http://media-pre.station.example//resources/jpg/9/2/1487679702029.jpg")
                    .withStart("16:48")
                    .withEnd("21:10")
                    .withStartMs(1527063762990l)
                    .withEndMs(1527093762990l)
                    .withType("TY_STR_NET1")
                    .withComplText("Deportes para los madrugadores")
                    .withImageCompl("http://media.station.example/resources/jpg/1/5/1526282569451.jpg")
                    .withTypeProgram("TY_SPORTS")
                    .withHours("De lunes a viernes de 12:00 a 13:00")
                    .withProgramApiUrl("/api/v3/radio/program/5")
                    .withTimelineRadio(TimelineRadio.generateMock())
                    .withHighLight(io.buildup.broadcastingstations.model.domain.HighLight.generateMock());
        }

        /**
         * Fixed sample program in the same shape as fake1, on another stream type and with a
         * different id.
         */
        public static Builder fake2() {
            return new Builder()
                    .withStreamingAndroid("https://stream1.station.example/radio/net1-low.mp3.m3u")
                    .withId("444")
                    .withIsDefaultPlayer(false)
                    .withIsAtenna(true)
                    .withName("Las Madrugadas de la Radio")
                    .withNewsreader("Con Elena Ruiz")
                    .withImage("http://media-pre.station.example//resources/png/3/1/1497957329813.png")
                    .withImage3("http://media-pre.station.example//resources/jpg/5/8/1487679629885.jpg")
                    .withStart("14:00")
                    .withEnd("18:00")
                    .withStartMs(1526998093284l)
                    .withEndMs(1527009083284l)
                    .withType("TY_STR_NET2")
                    .withComplText("Noticias nocturnas para madrugadores")
                    .withImageCompl("http://media.station.example/resources/jpg/5/7/1527152651675.jpg")
                    .withTypeProgram("TY_NOWADAYS")
                    .withHours("De lunes a viernes de 12:00 a 13:00")
                    .withProgramApiUrl("/api/v3/radio/program/5")
                    .withTimelineRadio(TimelineRadio.generateMock())
                    .withHighLight(io.buildup.broadcastingstations.model.domain.HighLight.generateMock());
        }

        /**
         * Sample with small epoch values: startMs 100000 and endMs 200000 give a 100,000 ms span
         * near the epoch, unrelated to the start and end labels.
         */
        public static Builder fake3() {
            return new Builder()
                    .withStreamingAndroid("https://stream1.station.example/radio/net1-low.mp3.m3u")
                    .withId("318")
                    .withIsDefaultPlayer(false)
                    .withIsAtenna(true)
                    .withName("La Música de la Radio")
                    .withNewsreader("Con Andres Molina")
                    .withImage("http://media.station.example/resources/png/3/6/1489773157163.png")
                    .withImage3("http://media.station.example/resources/jpg/6/2/1490026731826.jpg")
                    .withStart("18:00")
                    .withEnd("19:00")
                    .withStartMs(100000)
                    .withEndMs(200000)
                    .withType("TY_STR_NET3")
                    .withComplText("La mejor música del finde")
                    .withImageCompl("http://media.station.example/resources/jpg/2/5/1527151248652.jpg")
                    .withTypeProgram("TY_ENTERTAIN")
                    .withHours("De lunes a viernes de 12:00 a 13:00")
                    .withProgramApiUrl("/api/v3/radio/program/5")
                    .withTimelineRadio(TimelineRadio.generateMock())
                    .withHighLight(io.buildup.broadcastingstations.model.domain.HighLight.generateMock());
        }

        /**
         * Sample whose type is a video stream rather than a radio net; its startMs 1000090 and
         * endMs 2009000 give a span of 1,008,910 ms.
         */
        public static Builder fake4() {
            return new Builder()
                    .withStreamingAndroid("http://media.station.example/resources/mp4/2/6/1527241623062.mp4")
                    .withId("998")
                    .withIsDefaultPlayer(false)
                    .withIsAtenna(true)
                    .withName("La Vida en los Findes")
                    .withNewsreader("Con Tomas Vidal")
                    .withImage("http://media-pre.station.example//resources/png/3/1/1497957329813.png")
                    .withImage3("http://media-pre.station.example//resources/jpg/5/8/1487679629885.jpg")
                    .withStart("19:00")
                    .withEnd("20:00")
                    .withStartMs(1000090)
                    .withEndMs(2009000)
                    .withType("TY_STR_VIDEO1")
                    .withComplText("Diviértete durante el finde")
                    .withImageCompl("http://media.station.example/resources/jpg/5/1/1526280799315.jpg")
                    .withTypeProgram("TY_ENTERTAIN")
                    .withHours("De lunes a viernes de 12:00 a 13:00")
                    .withProgramApiUrl("/api/v3/radio/program/5")
                    .withTimelineRadio(TimelineRadio.generateMock())
                    .withHighLight(io.buildup.broadcastingstations.model.domain.HighLight.generateMock());
        }

   /**
    * Sample that is live now and ends one minute later: end is a separate clock read plus 60 *
    * 1000 = 60,000 ms, so the gap is 60,000 ms plus the time between the two reads. The Long
    * values are unboxed when passed to the long setters.
    */
   public static Builder fakeInOneMinuteNET1() {
        Long startTime = System.currentTimeMillis();
        Long endTime = System.currentTimeMillis() + (60 * 1000);
    	return new Builder()
			    .withStreamingAndroid("http://live1.station.example/radio/net1-low.mp3.m3u")
			    .withId("105")
	            .withIsDefaultPlayer(false)
	            .withIsAtenna(true)
	            .withName("Fake NET1")
	            .withNewsreader("Con presentador Fake")
	            .withImage("http://media.station.example/resources/jpg/0/0/1528476754500.jpg")
	            .withImage3("http://media.station.example/resources/jpg/9/8/1528823928389.jpg")
			    .withStart(DateUtils.msToTime(startTime))
			    .withEnd(DateUtils.msToTime(endTime))
	            .withStartMs(startTime)
	            .withEndMs(endTime)
	            .withType("TY_STR_NET1")
	            .withComplText("El NET1 Fake")
	            .withImageCompl("http://media.station.example/resources/jpg/4/3/1528476754734.jpg")
	            .withTypeProgram("TY_SPORTS")
	            .withHours("De lunes a viernes de 15:00 a 19:00")
	            .withProgramApiUrl("/api/v3/radio/program/5")
	            .withTimelineRadio(TimelineRadio.generateMock())
	            .withHighLight(io.buildup.broadcastingstations.model.domain.HighLight.generateMock());

   }

    /**
     * Same one-minute window as the NET1 sample, on the NET2 stream type, with the same id but a
     * different name.
     */
    public static Builder fakeInOneMinuteNET2() {
        Long startTime = System.currentTimeMillis();
        Long endTime = System.currentTimeMillis() + (60 * 1000);
        return new Builder()
                .withStreamingAndroid("http://live2.station.example/radio/net2-low.mp3.m3u")
                .withId("105")
                .withIsDefaultPlayer(false)
                .withIsAtenna(true)
                .withName("Fake NET2")
                .withNewsreader("Con presentador Fake 2")
                .withImage("http://media.station.example/resources/jpg/5/3/1528789511535.jpg")
                .withImage3("http://media.station.example/resources/jpg/7/6/1528795782767.jpg")
                .withStart(DateUtils.msToTime(startTime))
                .withEnd(DateUtils.msToTime(endTime))
                .withStartMs(startTime)
                .withEndMs(endTime)
                .withType("TY_STR_NET2")
                .withComplText("El NET2 Fake")
                .withImageCompl("http://media.station.example/resources/jpg/3/8/1528789511483.jpg")
                .withTypeProgram("TY_SPORTS")
                .withHours("De lunes a viernes de 12:00 a 13:00")
                .withProgramApiUrl("/api/v3/radio/program/5")
                .withTimelineRadio(TimelineRadio.generateMock())
                .withHighLight(io.buildup.broadcastingstations.model.domain.HighLight.generateMock());

    }

        public Builder withStreamingAndroid(String streamingAndroid) {
            this.streamingAndroid = streamingAndroid;
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * The parameter is named image but sets image3, not image.
         */
        public Builder withImage3(String image) {
            this.image3 = image;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withStart(String start) {
            this.start = start;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withEnd(String end) {
            this.end = end;
            return this;
        }

        public Builder withIsDefaultPlayer(boolean isDefaultPlayer) {
            this.isDefaultPlayer = isDefaultPlayer;
            return this;
        }

        public Builder withIsAtenna(boolean isAtenna) {
            this.isAtenna = isAtenna;
            return this;
        }

        public Builder withTooltip(String tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder withNewsreader(String newsreader) {
            this.newsreader = newsreader;
            return this;
        }

        public Builder withStartMs(long startMs) {
            this.startMs = startMs;
            return this;
        }

        public Builder withEndMs(long endMs) {
            this.endMs = endMs;
            return this;
        }

        public Builder withComplText(String complText) {
            this.complText = complText;
            return this;
        }

        public Builder withImageCompl(String imageCompl) {
            this.imageCompl = imageCompl;
            return this;
        }

        public Builder withTypeProgram(String typeProgram) {
            this.typeProgram = typeProgram;
            return this;
        }

        public Builder withContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder withHours(String hours) {
            this.hours = hours;
            return this;
        }

        public Builder withDate(String date) {
            this.date = date;
            return this;
        }

        public Builder withProgramApiUrl(String url) {
            this.programApiUrl = url;
            return this;
        }

        /**
         * Stores the given list without copying; build() hands this same reference to the Content.
         */
        public Builder withTimelineRadio(List<TimelineRadio> timelineRadio) {
            this.timelineRadio = timelineRadio;
            return this;
        }

        /**
         * Stores the reference as given, which may be null; copyContent and the factories above
         * pass non-null lists.
         */
        public Builder withHighLight(List<HighLight> highlights) {
            this.highlights = highlights;
            return this;
        }

        /**
         * Each call creates a new Content from the builder's current values.
         */
        public Content build() {
            return new Content(this);
        }
    }

    /**
     * Compares the raw fields, not the trimmed getters, so names "Radio" and "Radio " are unequal
     * even though getName() returns the same text for both. Two null ids with equal names are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Content content = (Content) o;

        if (id != null ? !id.equals(content.id) : content.id != null) return false;
        return name != null ? name.equals(content.name) : content.name == null;
    }

    /**
     * Matches equals by using only id and name: 31 * hash(id) + hash(name), with null counted as
     * 0, so an instance whose id and name are both null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
