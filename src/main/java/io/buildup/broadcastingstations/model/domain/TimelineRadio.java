/*
 * Immutable timeline entry made of seven strings (id, date, text, image, time, audio and content
 * URL), with an identifier built from id, text and image. Static generators return fresh lists
 * holding the first zero to four entries of one fixed sequence with ids 1 to 4. A random picker
 * chooses among them, so a caller can get any size from empty to full.
 */
package io.buildup.broadcastingstations.model.domain;

import buildup.mvp.model.IdentifiableEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TimelineRadio implements IdentifiableEntity {
    private final String id;
    private final String date;
    private final String text;
    private final String image;
    private final String time;
    private final String audio;
    private final String contentUrl;

    /**
     * Stores all seven strings as given; nothing is checked or parsed, so date and time stay raw
     * text.
     */
    public TimelineRadio(String id, String date, String text, String image, String time, String audio, String contentUrl) {
        this.id = id;
        this.date = date;
        this.text = text;
        this.image = image;
        this.time = time;
        this.audio = audio;
        this.contentUrl = contentUrl;
    }

    @Override
    public long getIdentifier() {
        // Only id, text and image feed the identifier; date, time, audio and contentUrl do not.
        // The int product with 31 may wrap before the cast to long.
        return (id +  text + image).hashCode() * 31;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getAudio() {
        return audio;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Builds the full sequence of four entries, ids 1 to 4, with times 12:10 to 15:10 an hour
     * apart and the same date and contentUrl on each.
     */
    public static List<TimelineRadio> generateMock(){
        List<TimelineRadio> list = new ArrayList<>();
        // Arguments follow the constructor order id, date, text, image, time, audio, contentUrl.
        TimelineRadio one = new TimelineRadio("1",
                "2019-01-10T11:17:00.000+0100",
                "La noticia del día",
                "http://media.example/resources/jpg/7/2/1525723573427.jpg",
                "12:10",
                "http://media.example/resources/mp3/0/6/1526304609960.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");
        TimelineRadio two = new TimelineRadio("2",
                "2019-01-10T11:17:00.000+0100",
                "Encuesta: ¿cuál es nuestro objetivo?",
                "http://media.example/resources/jpg/4/7/1525715582874.jpg",
                "13:10",
                "http://media.example/resources/mp3/5/0/1526334705605.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");
        TimelineRadio three = new TimelineRadio("3",
                "2019-01-10T11:17:00.000+0100",
                "La vida en familia",
                "http://media.example/resources/jpg/0/4/1525722763340.jpg",
                "14:10",
                "http://media.example/resources/mp3/1/5/1526366172751.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");
        TimelineRadio four = new TimelineRadio("4",
                "2019-01-10T11:17:00.000+0100",
                "Así se lo hemos contado",
                "http://media.example/resources/jpg/7/4/1519829567347.jpg",
                "15:10",
                "http://media.example/resources/mp3/7/8/1525891865387.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");
        // The order of these adds fixes the list order, which the one-, two- and three-entry
        // generators reproduce as prefixes.
        list.add(one);
        list.add(two);
        list.add(three);
        list.add(four);
        return list;
    }

    /**
     * Returns a new single-entry list whose entry has the same field values as the first entry of
     * generateMock. Its identifier therefore matches too, though it is a separate object.
     */
    public static List<TimelineRadio> generateOneMock(){
        List<TimelineRadio> list = new ArrayList<>();
        TimelineRadio one = new TimelineRadio("1",
                "2019-01-10T11:17:00.000+0100",
                "La noticia del día",
                "http://media.example/resources/jpg/7/2/1525723573427.jpg",
                "12:10",
                "http://media.example/resources/mp3/0/6/1526304609960.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");

        list.add(one);

        return list;
    }

    /**
     * Two-entry prefix of the same sequence, ids 1 and 2, rebuilt from scratch on each call.
     */
    public static List<TimelineRadio> generateTwoMock(){
        List<TimelineRadio> list = new ArrayList<>();
        TimelineRadio one = new TimelineRadio("1",
                "2019-01-10T11:17:00.000+0100",
                "La noticia del día",
                "http://media.example/resources/jpg/7/2/1525723573427.jpg",
                "12:10",
                "http://media.example/resources/mp3/0/6/1526304609960.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");
        TimelineRadio two = new TimelineRadio("2",
                "2019-01-10T11:17:00.000+0100",
                "Encuesta: ¿cuál es nuestro objetivo?",
                "http://media.example/resources/jpg/4/7/1525715582874.jpg",
                "13:10",
                "http://media.example/resources/mp3/5/0/1526334705605.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");

        list.add(one);
        list.add(two);

        return list;
    }

    /**
     * Three-entry prefix, ids 1 to 3. Like the other generators, it constructs new objects rather
     * than sharing any with generateMock.
     */
    public static List<TimelineRadio> generateThreeMock(){
        List<TimelineRadio> list = new ArrayList<>();
        TimelineRadio one = new TimelineRadio("1",
                "2019-01-10T11:17:00.000+0100",
                "La noticia del día",
                "http://media.example/resources/jpg/7/2/1525723573427.jpg",
                "12:10",
                "http://media.example/resources/mp3/0/6/1526304609960.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");
        TimelineRadio two = new TimelineRadio("2",
                "2019-01-10T11:17:00.000+0100",
                "Encuesta: ¿cuál es nuestro objetivo?",
                "http://media.example/resources/jpg/4/7/1525715582874.jpg",
                "13:10",
                "http://media.example/resources/mp3/5/0/1526334705605.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");
        TimelineRadio three = new TimelineRadio("3",
                "2019-01-10T11:17:00.000+0100",
                "La vida en familia",
                "http://media.example/resources/jpg/0/4/1525722763340.jpg",
                "14:10",
                "http://media.example/resources/mp3/1/5/1526366172751.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137");

        list.add(one);
        list.add(two);
        list.add(three);

        return list;
    }

    /**
     * Returns a new empty ArrayList, the zero-size case picked by generateRandomMock.
     */
    public static List<TimelineRadio> generateEmptyMock(){
        return new ArrayList<>();
    }

    /**
     * Picks a list size uniformly from zero to four and delegates to the matching generator, so
     * repeated calls can return different sizes. A new Random is created on each call.
     */
    public static List<TimelineRadio> generateRandomMock(){
        Random r = new Random();
        // nextInt(5) yields 0 to 4 inclusive, and each value has a case below. For example, 3
        // selects generateThreeMock and returns ids 1, 2 and 3.
        int randomNum = r.nextInt(5);
        List<TimelineRadio> list = new ArrayList<>();
        switch (randomNum){
            case 0:
                list = TimelineRadio.generateEmptyMock();
                break;
            case 1:
                list = TimelineRadio.generateOneMock();
                break;
            case 2:
                list = TimelineRadio.generateTwoMock();
                break;
            case 3:
                list = TimelineRadio.generateThreeMock();
                break;
            case 4:
                list = TimelineRadio.generateMock();
                break;
        }
        return list;
    }
}
