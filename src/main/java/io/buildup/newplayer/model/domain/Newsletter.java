/*
 * Immutable newsletter entry holding link, title, subtitle, image and content URL, identified by a
 * hash of its url and title.
 */
package io.buildup.newplayer.model.domain;

import buildup.mvp.model.IdentifiableEntity;

public class Newsletter implements IdentifiableEntity {

  private final String url;
  private final String title;
  private final String subtitle;
  private final String image;
  private final String contentUrl;

  public Newsletter(String url, String title, String subtitle, String image, String contentUrl) {
    this.url = url;
    this.title = title;
    this.subtitle = subtitle;
    this.image = image;
    this.contentUrl = contentUrl;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getImage() {
    return image;
  }

  public String getUrl() {
    return url;
  }

  public String getTitle() {
    return title;
  }

  public String getContentUrl() {
    return contentUrl;
  }

  @Override
  public long getIdentifier() {
    // Concatenation turns a null url or title into the text null rather than failing; the hash
    // times 31 is int arithmetic, so it wraps on overflow before being widened to long.
    return (url + title).hashCode() * 31;
  }

}
