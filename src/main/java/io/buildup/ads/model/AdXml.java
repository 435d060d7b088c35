package io.buildup.ads.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The audio ad reply (VAST XML) as SimpleXMLConverter reads it: the media file URLs of the ad's
 * linear creative, in document order. Everything else in the document is skipped.
 */
@Root(name = "VAST", strict = false)
public class AdXml {

    @Path("Ad/InLine/Creatives/Creative/Linear")
    @ElementList(name = "MediaFiles", entry = "MediaFile", required = false)
    private List<String> mediaFiles;

    public List<String> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<String> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }
}
