/*
 * Builds a NewsTaxonomyModuleApiClient from the container, resolving its server config through
 * NewsTaxonomyModuleConfigRef.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.NewsTaxonomyModuleApiClient

internal object NewsTaxonomyModuleApiClientBinding : (NoArgBindingKodein) -> NewsTaxonomyModuleApiClient {
    /**
     * The lookup hits the same untagged ServerApiOnlyBaseConfig binding that the news, channel and
     * local station clients resolve.
     */
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): NewsTaxonomyModuleApiClient {
        // A null tag resolves the config bound without a tag.
        return NewsTaxonomyModuleApiClient(
            noArgBindingKodein.kodein.Instance(
                NewsTaxonomyModuleConfigRef(), null
            )
        )
    }
}
