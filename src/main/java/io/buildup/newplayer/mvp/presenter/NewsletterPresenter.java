/*
 * Fetches a newsletter of the given type and either hands it, mapped by NewsletterToContentMapper,
 * to the view for playback or reports a media failure. The presenter builds its own
 * NewsletterFetcher from the type string and registers itself as listener each time
 * fetchNewsletterData runs.
 */
package io.buildup.newplayer.mvp.presenter;

import buildup.fetchers.FetcherListener;

import io.buildup.newplayer.data.fetchers.NewsletterFetcher;
import io.buildup.newplayer.mappers.NewsletterToContentMapper;
import io.buildup.newplayer.model.domain.Newsletter;
import io.buildup.newplayer.mvp.view.NewsletterView;

public class NewsletterPresenter implements FetcherListener<Newsletter> {


    private final NewsletterView newsletterView;
    private final NewsletterFetcher dataFetcher;

    public NewsletterPresenter(NewsletterView newsletterView, String type) {
        this.newsletterView = newsletterView;
        this.dataFetcher = new NewsletterFetcher(type);
    }

    public void fetchNewsletterData() {
        dataFetcher.fetch(this);
    }

    @Override
    public void onSuccess(Newsletter newsletter) {
        // A null newsletter, or a null or empty URL, is treated the same as a fetch failure, since
        // there is nothing to play.
        if (newsletter == null || newsletter.getUrl() == null || newsletter.getUrl().isEmpty()) {
            this.newsletterView.displayNewsletterMediaFailure();
            return;
        }

        final NewsletterToContentMapper mapper = new NewsletterToContentMapper();

        newsletterView.playNewsletterMedia(mapper.map(newsletter));
    }

    @Override
    public void onFailure() {
        this.newsletterView.displayNewsletterMediaFailure();
    }
}
