/*
 * Converts a NewsletterDto into a domain Newsletter, choosing its subtitle from the theme or the
 * short title. A null collection maps to an empty list.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.newplayer.model.domain.Newsletter;
import io.buildup.newplayer.model.dto.NewsletterDto;

import java.util.ArrayList;
import java.util.Collection;

public class NewsletterDtoToNewsletterMapper extends Mapper<NewsletterDto, Newsletter> {
    @Override
    public Newsletter map(NewsletterDto newsletterDto) {

        // The theme starts as the DTO theme when that is non-empty; a non-empty short title then
        // replaces it, but only if a theme was present. Example: theme News with short title N
        // gives N, while a null theme with short title N gives "".
        String theme = "";
        if (newsletterDto.getTheme() != null && !newsletterDto.getTheme().isEmpty()) {
            theme = newsletterDto.getTheme();
        }
        if (!theme.isEmpty() && (newsletterDto.getShortTitle() != null) && !newsletterDto.getShortTitle().isEmpty()) {
            theme = newsletterDto.getShortTitle();
        }

        // Media is passed through and may be null; the title, thumb and web URL default to "".
        return new Newsletter(
                newsletterDto.getMedia(),
                newsletterDto.getTitle() != null ? newsletterDto.getTitle() : "",
                theme,
                newsletterDto.getThumb() != null ? newsletterDto.getThumb() : "",
                newsletterDto.getWebUrl() != null ? newsletterDto.getWebUrl() : ""
        );
    }

    @Override
    public NewsletterDto reverseMap(Newsletter newsletter) {
        throw new UnsupportedOperationException();
    }

    /**
     * A null input collection gives a new empty list instead of reaching the base mapping.
     */
    @Override
    public Collection<Newsletter> map(Collection<NewsletterDto> newsletterDtos) {
        if (newsletterDtos != null) {
            return super.map(newsletterDtos);
        } else {
            return new ArrayList<>();
        }
    }
}
