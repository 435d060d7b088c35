/*
 * Featured block whose text fields are lists of Text, plus content references; all default to
 * empty lists.
 */
package app.model

data class FeaturedMediaBo(
    val title: List<Text> = emptyList(),
    val subtitle: List<Text> = emptyList(),
    val presenter: List<Text> = emptyList(),
    val schedule: List<Text> = emptyList(),
    val contentModels: List<FeaturedContentModelsBo> = emptyList()
)
