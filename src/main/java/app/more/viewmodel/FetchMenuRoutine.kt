/*
 * Collects the repository's cover fetch flow and replaces the view model's menuState with a new
 * MenuUiState for each result. A success maps every DTO to a MenuItem, and a failure logs and
 * publishes a fixed local menu instead. Because collectLatest is used, a new emission cancels
 * unfinished handling of the previous one. Each update discards the old state rather than merging
 * into it.
 */
package app.more.viewmodel

import result.FetchResult
import icons.MenuIcons
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import menu.MenuItem
import menutype.MenuIconType
import state.MenuUiState
import timber.log.Timber

class FetchMenuRoutine(
	private val viewModel: MenuViewModel
) {

	suspend operator fun invoke() {
		viewModel.coverRepository.fetchCovers().collectLatest { result ->
			when (result) {
				is FetchResult.FetchSuccess -> {
					// Fields are copied one to one, except the icon. The icon is the first
					// MenuIconType entry whose name equals dto.iconName ignoring case, so
					// "Settings" would match an entry named SETTINGS. No match, or a null name,
					// leaves icon null.
					val mappedList = result.data.items.map { dto ->
						MenuItem(
							id = dto.id,
							title = dto.title,
							subtitle = dto.subtitle,
							url = dto.url,
							imageUrl = dto.imageUrl,
							badge = dto.badge,
							icon = MenuIconType.entries.find { it.name.equals(dto.iconName, ignoreCase = true) }
						)
					}
					viewModel.menuState.update {
						MenuUiState(items = mappedList)
					}
				}
				is FetchResult.FetchFailure -> {
					Timber.tag("MenuViewModel").e("FetchMenuFailed")
					// The fallback ids run from 200 to 209, with 209 placed before 206. Only the
					// last three items carry a link; the rest pass an empty url.
					val localMenu = listOf(
						MenuItem(200, "PROGRAMACIÓN", "Consulta qué día y a qué hora emitimos en directo tu programa favorito.", "", MenuIcons.programs),
						MenuItem(201, "EMISORAS LOCALES", "Selecciona tu emisora local favorita", "", MenuIcons.stations),
						MenuItem(202, "NOTICIAS", "Titulares del día de ONDAMAR.example", "", MenuIcons.news),
						MenuItem(203, "ECCLESIA", "Titulares del día de las noticias de religión", "", MenuIcons.ecclesia),
						MenuItem(204, "TRECE", "Titulares del equipo de noticias del canal de televisión.", "", MenuIcons.trece),
						MenuItem(205, "AJUSTES", "Notificaciones, contenido descargado y mucho más.", "", MenuIcons.settings),
						MenuItem(209, "CONTENIDO DESCARGADO", "Escucha y gestiona tu contenido disponible offline.", "", MenuIcons.downloads),
						MenuItem(206, "SÍGUENOS", "Estamos en todas las redes sociales y plataformas digitales.", "https://pre.ondamar.example/page/siguenos.html", MenuIcons.social),
						MenuItem(207, "OTRAS APPS", "Somos mucho más que ONDAMAR.", "https://pre.ondamar.example/page/otras-apps.html", MenuIcons.otherApps),
						MenuItem(208, "COND. LEGALES Y CONTACTO", "Consulta las condiciones legales y de privacidad y cómo contactar con la emisora.", "https://pre.ondamar.example/page/aviso-legal.html", MenuIcons.legal)
					)
					viewModel.menuState.update {
						MenuUiState(items = localMenu)
					}
				}
			}
		}
	}
}
