package icons

/** The icons of the fixed "more" menu. */
typealias MenuIcons = menutype.MenuIconType
