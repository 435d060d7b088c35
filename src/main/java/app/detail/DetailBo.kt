/*
 * Immutable detail record; all ten fields are required and non-null, as none has a default.
 */
package app.detail

data class DetailBo(
    val id : Long,
    val title : String,
    val sectionType: String,
    val slug : String,
    val description : String,
    val imageUrl : String,
    val rrssImageUrl : String,
    val entradilla : String,
    val presentador : String,
    val horario: String
)
