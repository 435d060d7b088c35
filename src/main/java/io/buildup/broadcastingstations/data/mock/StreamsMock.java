/*
 * Builds sample Streams objects, each holding one broadcast from BroadcastsMock, a name, a type
 * code and an Android stream url. streamAllSportsMock combines the three sports streams in the
 * order NET 1, NET 2, NET 3. Ids repeat across mocks: the NET 3 fake-minute, NET 2 and video
 * streams all use 55, so the id does not identify a mock.
 */
package io.buildup.broadcastingstations.data.mock;

import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Streams;

import java.util.ArrayList;
import java.util.List;

public class StreamsMock {

    /**
     * Created on the first streamNET3Mock call and reused afterwards, so its start and end stay
     * those of that first call. A minute later, every NET 3 stream built here carries a broadcast
     * that has already ended.
     */
    private static Broadcast broadcastFakeMinute;

    public static Streams streamNET3Mock(){
        Streams stream = new Streams();
        List<Broadcast> broadcasts = new ArrayList<>();

        if(broadcastFakeMinute == null)
            broadcastFakeMinute = BroadcastsMock.createFakeMinutesBroadcastMock();

        // The Streams object and its list are new on each call; only the broadcast inside is
        // shared.
        broadcasts.add(broadcastFakeMinute);

        stream.setId(55L);
        stream.setName("NET 3");
        stream.setType("TY_STR_NET3");
        stream.setUrlAndroid("http://net3.radio.example/live/net3-low.mp3.m3u");
        stream.setBroadcasts(broadcasts);

        return stream;
    }

    public static Streams streamsTdjMock(){
        Streams streams = new Streams();

        List<Broadcast> broadcasts = new ArrayList<>();

        broadcasts.add(BroadcastsMock.createTdjBroadcastMock());

        streams.setId(1L);
        streams.setName("NET 1");
        streams.setType("TY_STR_NET1");
        streams.setUrlAndroid("http://net1.radio.example/live/net1-low.mp3.m3u");
        streams.setBroadcasts(broadcasts);

        return streams;
    }

    public static Streams streamsDeportesCopeMock(){
        Streams streams = new Streams();

        List<Broadcast> broadcasts = new ArrayList<>();

        broadcasts.add(BroadcastsMock.createDeportesCopeBroadcastMock());

        streams.setId(55L);
        streams.setName("NET 2");
        streams.setType("TY_STR_NET2");
        streams.setUrlAndroid("http://net2.radio.example/live/net2-low.mp3.m3u");
        streams.setBroadcasts(broadcasts);

        return streams;
    }

    public static Streams streamsElBrarilioCopeMock(){
        Streams streams = new Streams();

        List<Broadcast> broadcasts = new ArrayList<>();

        broadcasts.add(BroadcastsMock.createElBrarilioCopeBroadcastMock());

        streams.setId(69L);
        streams.setName("NET 3");
        streams.setType("TY_STR_NET3");
        streams.setUrlAndroid("http://net3.radio.example/live/net3-low.mp3.m3u");
        streams.setBroadcasts(broadcasts);

        return streams;
    }

    public static Streams streamVideoMock(){
        Streams stream = new Streams();
        List<Broadcast> broadcasts = new ArrayList<>();

        broadcasts.add(BroadcastsMock.createFakeVideoBroadcastMock());

        stream.setId(55L);
        stream.setName("Video en Directo");
        stream.setType("TY_STR_VIDEO");
        stream.setUrlAndroid("https://video.radio.example/STREAM_ID/smil:live.smil/chunklist_w1094002227_b998000.m3u8?idLive=021");
        stream.setBroadcasts(broadcasts);

        return stream;
    }

    public static List<Streams> streamAllSportsMock() {
        List<Streams> mockStreams = new ArrayList<>();

        // Each helper builds fresh Streams and fresh broadcasts, so all three entries get start
        // and end times from this call.
        mockStreams.add(streamsTdjMock());
        mockStreams.add(streamsDeportesCopeMock());
        mockStreams.add(streamsElBrarilioCopeMock());

        return mockStreams;
    }
}
