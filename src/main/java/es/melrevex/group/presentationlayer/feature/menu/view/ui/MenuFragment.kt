/*
 * Shows the menu through BaseMenuFragment's rendering, but first renames every option whose title
 * is exactly BROADCAST_TITLE to LOCAL_TITLE, leaving all other options and their fields unchanged.
 */
package es.melrevex.group.presentationlayer.feature.menu.view.ui

import android.os.Bundle

import es.melrevex.group.presentationlayer.domain.MenuoptionVo

class MenuFragment : BaseMenuFragment() {

    companion object {
        const val TAG = "MenuFragment"
        private const val BROADCAST_TITLE = "Emisoras"
        private const val LOCAL_TITLE = "Local"

        fun newInstance(data: Bundle? = null) =
            MenuFragment().apply {
                arguments = data
            }
    }

    override fun renderMenu(menuOptions: List<MenuoptionVo>?, isSubmenu: Boolean) {
        // A null list stays null and is passed on as null. An entry with a null option keeps a
        // null option, because the title check fails for it.
        val updateList = menuOptions?.map { vo ->
            val opt = vo.option

            // Modify the option only if it matches the specific criteria
            val modOpt = if (opt?.title == BROADCAST_TITLE) {
                opt.copy(title = LOCAL_TITLE)
            } else {
                opt
            }

            // Use the original ID, and assign the potentially modified option
            MenuoptionVo(
                vo.id,
                vo.lastModifiedDate,
                modOpt,
                vo.publicationDate,
                vo.submenuoptions,
                vo.txtlinksta,
                vo.type
            )
        }

        super.renderMenu(updateList, isSubmenu)
    }
}
