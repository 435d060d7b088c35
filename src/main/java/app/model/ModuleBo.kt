package app.model

/** A named section of a cover with its modules. */
data class ModuleBo(
    val title: String = "",
    val modules: ModulesBo = ModulesBo()
)
