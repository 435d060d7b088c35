/*
 * Holds the details of one streaming entry: titles, stream and image URLs, author and schedule
 * fields. Every property is filled by the no-argument constructor, and equals, hashCode and
 * toString all walk the same twelve properties in the same order, so equal objects share a hash
 * and print alike.
 */
package streaming

class StreamingDto {
    /**
     * The only constructor assigns fixed values to every property, so any two instances hold the
     * same data and compare equal.
     */
    constructor() {
        id = 1L
        title = "EJEMPLO EN RADIO"
        subTitle = "Juan Ejemplo | Hasta las 13:00H"
        streamingUrl = "https://stream.example/radio/almeria.mp3.m3u"
        imageUrl = "https://cdn.example/resources/jpg/3/7/1576515155373.jpg"
        audioType = "Streaming"
        author = "Juan Ejemplo"
        startDate = "6:00"
        endDate = "13:00"
        schedule = "Hasta la 13:00"
        from = 0
        to = 1440
    }

    /**
     * Each property is a read-only nullable val set once in the constructor; equals and hashCode
     * still handle null for each.
     */
    val id: Long?
    val title: String?
    val subTitle: String?
    val streamingUrl: String?
    val imageUrl: String?
    val audioType: String?
    val author: String?
    val startDate: String?
    val endDate: String?
    val schedule: String?
    val from: Int?
    val to: Int?

    override fun equals(other: Any?): Boolean {
        // The same reference returns true at once, skipping the field checks.
        if (this === other) return true
        // Comparing javaClass rejects null and any object of another type before the cast below.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as StreamingDto
        // Each check treats two nulls as equal and a null against a value as unequal; the first
        // differing field returns false.
        if (if (id != null) id != that.id else that.id != null) return false
        if (if (title != null) title != that.title else that.title != null) return false
        if (if (subTitle != null) subTitle != that.subTitle else that.subTitle != null) return false
        if (if (streamingUrl != null) streamingUrl != that.streamingUrl else that.streamingUrl != null) return false
        if (if (imageUrl != null) imageUrl != that.imageUrl else that.imageUrl != null) return false
        if (if (audioType != null) audioType != that.audioType else that.audioType != null) return false
        if (if (author != null) author != that.author else that.author != null) return false
        if (if (startDate != null) startDate != that.startDate else that.startDate != null) return false
        if (if (endDate != null) endDate != that.endDate else that.endDate != null) return false
        if (if (schedule != null) schedule != that.schedule else that.schedule != null) return false
        if (if (from != null) from != that.from else that.from != null) return false
        // The last field's comparison is the result itself.
        return if (to != null) to == that.to else that.to == null
    }

    override fun hashCode(): Int {
        // Null fields add 0; each later step multiplies by 31 and adds the next hash, so with an
        // id hash of h and a null title, result after the next line is 31*h.
        var result = if (id != null) id.hashCode() else 0
        result = 31 * result + (if (title != null) title.hashCode() else 0)
        result = 31 * result + if (subTitle != null) subTitle.hashCode() else 0
        result = 31 * result + if (streamingUrl != null) streamingUrl.hashCode() else 0
        result = 31 * result + if (imageUrl != null) imageUrl.hashCode() else 0
        result = 31 * result + if (audioType != null) audioType.hashCode() else 0
        result = 31 * result + if (author != null) author.hashCode() else 0
        result = 31 * result + if (startDate != null) startDate.hashCode() else 0
        result = 31 * result + if (endDate != null) endDate.hashCode() else 0
        result = 31 * result + if (schedule != null) schedule.hashCode() else 0
        result = 31 * result + if (from != null) from.hashCode() else 0
        result = 31 * result + if (to != null) to.hashCode() else 0
        return result
    }

    /**
     * String concatenation prints null fields as the word null.
     */
    override fun toString(): String {
        return "StreamingDto(" +
                "id=" + id + ", " +
                "title=" + title + ", " +
                "subTitle=" + subTitle + ", " +
                "streamingUrl=" + streamingUrl + ", " +
                "imageUrl=" + imageUrl + ", " +
                "audioType=" + audioType + ", " +
                "author=" + author + ", " +
                "startDate=" + startDate + ", " +
                "endDate=" + endDate + ", " +
                "schedule=" + schedule + ", " +
                "from=" + from + ", " +
                "to=" + to + ")"
    }
}
