package app.vo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/***
 * Html content view object used for serialization.
 */
@Serializable
@SerialName("es.raltalix.project.android.vo.modules.HtmlContentVo")
data class HtmlContentVo(val type: String = "", val html: String = "")
