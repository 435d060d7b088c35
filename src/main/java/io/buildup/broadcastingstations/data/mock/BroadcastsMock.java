/*
 * Builds sample Broadcast objects with fixed ids, hosts, titles and image links, so the player can
 * be exercised without a server. Every factory sets start one millisecond before the current time
 * and end some time after it, so each broadcast is on air at the moment it is created. The span is
 * one hour for the three sports mocks, one minute for the fake-minute mock and one hundred minutes
 * for the video mock. Each call returns a new object.
 */
package io.buildup.broadcastingstations.data.mock;

import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.player.util.DateUtils;

public class BroadcastsMock {

    /**
     * This program type goes to the three sports mocks; the fake-minute and video mocks leave
     * typeProgram unset.
     */
    public static final String STREAMING_SPORTS = "TY_SPORTS";

    public static Broadcast createTdjBroadcastMock() {
        Broadcast broadcast = new Broadcast();

        // start and end come from two separate currentTimeMillis reads. End minus start is
        // therefore the span plus one millisecond plus the time that passed between the reads.
        // 1000 * 60 * 60 is 3,600,000 ms, one hour, computed in int and widened to long in the
        // addition.
        Long start = System.currentTimeMillis() - 1;
        Long end = System.currentTimeMillis() + 1000 * 60 * 60;

        broadcast.broadcastId = 69L;
        broadcast.programId = 3L;
        broadcast.host = "Con Paco González, Manolo Lama y Pepe Domingo Castaño";
        // hours is fixed display text and does not follow start and end, which always cover the
        // next hour from now.
        broadcast.hours = "De 10:00 a 01:30";
        broadcast.image = "https://media.example/resources/png/3/3/1538046190333.png";
        broadcast.image3 = "https://media.example/resources/jpg/6/9/1538046190296.jpg";
        broadcast.isAtenna = true;
        broadcast.isDefault = false;
        broadcast.name = "Tiempo de Juego: Domingo 00:00 a 01:30";
        broadcast.phone = "+34900000001";
        broadcast.title = "Tiempo de Juego";
        broadcast.typeProgram = STREAMING_SPORTS;
        broadcast.start = start;
        broadcast.end = end;

        return broadcast;
    }

    public static Broadcast createDeportesCopeBroadcastMock() {
        Broadcast broadcast = new Broadcast();

        Long start = System.currentTimeMillis() - 1;
        Long end = System.currentTimeMillis() + 1000 * 60 * 60;

        broadcast.broadcastId = 94L;
        broadcast.programId = 39L;
        broadcast.host = "Con Juanma Castaño";
        broadcast.hours = "Lunes a viernes de 20:30 a 21h";
        broadcast.image = "https://media.example/resources/png/4/0/1538051348004.png";
        broadcast.image3 = "https://media.example/resources/jpg/0/8/1538051347980.jpg";
        broadcast.isAtenna = false;
        broadcast.isDefault = false;
        broadcast.name = "Emisión Deportes Onda: Lunes 20:30 a 21:00";
        broadcast.phone = "600000001";
        broadcast.title = "Deportes Onda";
        broadcast.typeProgram = STREAMING_SPORTS;
        broadcast.start = start;
        broadcast.end = end;

        return broadcast;
    }

    public static Broadcast createElBrarilioCopeBroadcastMock() {
        Broadcast broadcast = new Broadcast();

        Long start = System.currentTimeMillis() - 1;
        Long end = System.currentTimeMillis() + 1000 * 60 * 60;

        broadcast.broadcastId = 71L;
        broadcast.programId = 1L;
        broadcast.host = "Con Juanma Castaño";
        broadcast.hours = "Lunes a viernes de 23:30h a 01:30h";
        broadcast.image = "https://media.example/resources/png/7/3/1538047409637.png";
        broadcast.image3 = "https://media.example/resources/jpg/6/0/1538047409606.jpg";
        broadcast.isAtenna = false;
        broadcast.isDefault = false;
        broadcast.name = "Emisión Deportes Onda: Lunes 20:30 a 21:00";
        broadcast.phone = "+34900000001";
        broadcast.title = "El Brarilio de Onda";
        broadcast.typeProgram = STREAMING_SPORTS;
        broadcast.start = start;
        broadcast.end = end;

        return broadcast;
    }


    public static Broadcast createFakeMinutesBroadcastMock() {
        Broadcast broadcast = new Broadcast();

        Long start = System.currentTimeMillis() - 1;
        // 60 * 1000 is 60,000 ms, so this broadcast ends one minute after creation. Callers that
        // keep the object see it go off air after that.
        Long end = System.currentTimeMillis() + 60*1000;

        broadcast.broadcastId = 661L;
        broadcast.programId = 391L;
        broadcast.host = "Con Invitado";
        // Unlike in the sports mocks, hours here is built from the actual start and end through
        // DateUtils.msToTime.
        broadcast.hours = "De " + DateUtils.msToTime(start) + " a " + DateUtils.msToTime(end);
        broadcast.image = "http://media.example/resources/jpg/5/3/1528789511535.jpg";
        broadcast.image3 = "http://media.example/resources/jpg/7/6/1528795782767.jpg";
        // Only the two fake mocks set imageCompl.
        broadcast.imageCompl = "http://media.example/resources/jpg/3/8/1528789511483.jpg";
        broadcast.isAtenna = false;
        broadcast.isDefault = false;
        broadcast.name = "Fake del minuto: De L a D";
        broadcast.phone = "600000001";
        broadcast.title = "El Fake del minuto";
        broadcast.start = start;
        broadcast.end = end;

        return broadcast;
    }

    public static Broadcast createFakeVideoBroadcastMock() {
        Broadcast broadcast = new Broadcast();

        Long start = System.currentTimeMillis() - 1;
        // 100 * 60 * 1000 is 6,000,000 ms, which is one hundred minutes.
        Long end = System.currentTimeMillis() + 100*60*1000;

        broadcast.broadcastId = 601L;
        broadcast.programId = 301L;
        broadcast.host = "Con Invitado";
        broadcast.hours = "De " + DateUtils.msToTime(start) + " a " + DateUtils.msToTime(end);
        broadcast.image = "https://media.example/resources/jpg/4/3/1535439277534.jpg";
        broadcast.image3 = "https://media.example/resources/jpg/4/3/1535439277534.jpg";
        broadcast.imageCompl = "https://media.example/resources/jpg/4/3/1535439277534.jpg";
        broadcast.isAtenna = false;
        broadcast.isDefault = false;
        broadcast.name = "Fake del VIDEO: De L a D";
        broadcast.phone = "600000001";
        broadcast.title = "El Fake del VIDEO";
        broadcast.start = start;
        broadcast.end = end;

        return broadcast;
    }
}
