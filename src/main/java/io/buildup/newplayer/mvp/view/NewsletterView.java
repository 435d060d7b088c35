/*
 * Callbacks for playing newsletter content or reporting that it failed to load.
 */
package io.buildup.newplayer.mvp.view;

import io.buildup.broadcastingstations.model.Content;

public interface NewsletterView {

  void playNewsletterMedia(Content content);

  void displayNewsletterMediaFailure();

}
