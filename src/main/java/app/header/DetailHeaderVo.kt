package app.header

import app.vo.ModuleVo

/** A programme detail page's header: the fields the detail state takes from the programme. */
class DetailHeaderVo(
    @JvmField val id: Long,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val imageUrl: String,
    @JvmField val modules: List<ModuleVo>
)
