/*
 * Converts an AssetDto into a Content in one direction only, replacing null strings with empty
 * ones.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.newplayer.kotlin.data.api.model.AssetDto;

public class AssetDtoToContentMapper extends Mapper<AssetDto, Content> {
    @Override
    public Content map(AssetDto assetDto) {

        //Workaround in case name is empty we should use detail text
        String name = assetDto.getTitle() != null ? assetDto.getTitle() : "";
        // When the title is non-empty it becomes the name and the theme becomes the complementary
        // text; otherwise the theme becomes the name and the text stays empty. Example: a null
        // title with theme Jazz gives name Jazz and empty text.
        String detailText = "";
        if (!name.equals("")) {
            detailText = assetDto.getTheme() != null ? assetDto.getTheme() : "";
        } else {
            name = assetDto.getTheme() != null ? assetDto.getTheme() : "";
        }

        // The thumb fills all three image slots; media and date are passed through unchanged and
        // may be null.
        return new Content.Builder()
                .withImage(assetDto.getThumb() != null ? assetDto.getThumb() : "")
                .withImage3(assetDto.getThumb() != null ? assetDto.getThumb() : "")
                .withImageCompl(assetDto.getThumb() != null ? assetDto.getThumb() : "")
                .withName(name)
                .withComplText(detailText)
                .withContentUrl(assetDto.getWebUrl() != null ? assetDto.getWebUrl() : "")
                .withStreamingAndroid(assetDto.getMedia())
                .withDate(assetDto.getDate())
                .build();
    }

    @Override
    public AssetDto reverseMap(Content content) {
        throw new UnsupportedOperationException();
    }
}
