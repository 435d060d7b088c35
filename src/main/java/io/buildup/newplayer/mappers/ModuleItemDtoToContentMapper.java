/*
 * Converts a ModuleItemDto into a Content in one direction, with null strings replaced by empty
 * ones and no date set.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.modules.kotlin.data.api.model.ModuleItemDto;

public class ModuleItemDtoToContentMapper extends Mapper<ModuleItemDto, Content> {
    @Override
    public Content map(ModuleItemDto moduleItemDto) {

        //Workaround in case name is empty we should use detail text
        String name = moduleItemDto.getText() != null ? moduleItemDto.getText() : "";
        // With non-empty text, the text is the name and the detail text is complementary. With
        // empty or null text, the detail text moves up to the name. Example: text "" and detail
        // News gives name News and empty complementary text.
        String detailText = "";
        if (!name.equals("")) {
            detailText = moduleItemDto.getDetailText() != null ? moduleItemDto.getDetailText() : "";
        } else {
            name = moduleItemDto.getDetailText() != null ? moduleItemDto.getDetailText() : "";
        }

        // The image fills all three image slots; media is passed through and may be null.
        return new Content.Builder()
                .withImage(moduleItemDto.getImage() != null ? moduleItemDto.getImage() : "")
                .withImage3(moduleItemDto.getImage() != null ? moduleItemDto.getImage() : "")
                .withImageCompl(moduleItemDto.getImage() != null ? moduleItemDto.getImage() : "")
                .withName(name)
                .withComplText(detailText)
                .withContentUrl(moduleItemDto.getWebUrl() != null ? moduleItemDto.getWebUrl() : "")
                .withStreamingAndroid(moduleItemDto.getMedia())
                .build();
    }

    @Override
    public ModuleItemDto reverseMap(Content content) {
        throw new UnsupportedOperationException();
    }
}
