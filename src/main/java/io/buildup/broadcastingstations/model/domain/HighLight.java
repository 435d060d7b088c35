/*
 * Immutable highlight item with the same eight string fields and identifier rule as an audio item,
 * plus a static generator of six hard-coded entries. Fields are final and set only by the
 * constructor. Only id, text and image affect getIdentifier; date, detailText, type, file and
 * contentUrl are ignored there.
 */
package io.buildup.broadcastingstations.model.domain;

import buildup.mvp.model.IdentifiableEntity;

import java.util.ArrayList;
import java.util.List;

public class HighLight implements IdentifiableEntity {
    private final String id;
    private final String date;
    private final String text;
    private final String detailText;
    private final String type;
    private final String image;
    private final String file;
    private final String contentUrl;

    public HighLight(String id, String date, String text, String detailText, String type, String image, String file, String contentUrl) {
        this.id = id;
        this.date = date;
        this.text = text;
        this.detailText = detailText;
        this.type = type;
        this.image = image;
        this.file = file;
        this.contentUrl = contentUrl;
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

    public String getDetailText() {
        return detailText;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getFile() {
        return file;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public long getIdentifier() {
        // The int product with 31 can overflow and wrap before the cast to long. Example: id "1",
        // text "a" and image "b" hash "1ab" to 50194, giving 1556014.
        return (id +  text + image).hashCode() * 31;
    }

    /**
     * Builds a new ArrayList on each call holding six entries with ids 777 to 782, so a caller may
     * change the result without affecting later calls. Every entry shares one date string and one
     * contentUrl. The type is "video" or "audio" in no fixed pattern, and each file's extension
     * (mp4 or mp3) matches its type.
     */
    public static List<HighLight> generateMock(){
        List<HighLight> list = new ArrayList<>();
        // Arguments follow the constructor order id, date, text, detailText, type, image, file,
        // contentUrl, so the fifth string is the type and the seventh the media file.
        list.add(new HighLight("777",
                "2019-01-10T11:17:00.000+0100",
                "Asensio goleador",
                "El brarilio de Radio",
                "video",
                "http://media.example/resources/jpg/0/7/1519000923070.jpg",
                "http://media.example/resources/mp4/8/9/1526987572798.mp4",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137"));
        list.add(new HighLight("778",
                "2019-01-10T11:17:00.000+0100",
                "El campeón de tenis de mesa en Europa es español",
                "Tiempo de Juego",
                "audio",
                "http://media.example/resources/jpg/8/3/1518908781138.jpg",
                "http://media.example/resources/mp3/9/0/1526976247209.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137"));
        list.add(new HighLight("779",
                "2019-01-10T11:17:00.000+0100",
                "¿Sabes los mejores remedios caseros para las heridas?",
                "Hablar en familia",
                "audio",
                "http://media.example/resources/jpg/6/8/1518878697086.jpg",
                "http://media.example/resources/mp3/8/5/1527002689658.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137"));
        list.add(new HighLight("780",
                "2019-01-10T11:17:00.000+0100",
                "¿Hay discriminación lingüística en Cataluña?",
                "La Tarde",
                "video",
                "http://media.example/resources/jpg/4/6/1519496481364.jpg",
                "http://media.example/resources/mp4/7/7/1526677324777.mp4",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137"));
        list.add(new HighLight("781",
                "2019-01-10T11:17:00.000+0100",
                "Las ultimas noticias en La Tarde de la mano de tu comunicador favorito",
                "La Tarde",
                "audio",
                "http://media.example/resources/jpg/6/1/1525370525716.jpg",
                "http://media.example/resources/mp3/1/6/1527006121161.mp3",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137"));
        list.add(new HighLight("782",
                "2019-01-10T11:17:00.000+0100",
                "El deporte como forma de vida",
                "Hablar en familia",
                "video",
                "http://media.example/resources/jpg/6/6/1525193835866.jpg",
                "http://media.example/resources/mp4/6/5/1526991880856.mp4",
                "https://content.example/programas/el-brarilio/videos/entrevista-20170526_2137"));
        // The list is handed back directly, with no copy or unmodifiable wrapper.
        return list;
    }

}
