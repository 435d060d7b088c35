/*
 * Defines the fixed list of settings entries, each with a Spanish title, a subtitle, a boolean
 * flag and a navigation target.
 */
package settings2;

import kotlin.collections.CollectionsKt;
import settings.SettingsItem;

import java.util.List;

public final class SettingsItems {
    /**
     * Order follows the array. The first six entries pass true; the last two, login and playlists,
     * pass false and share one placeholder subtitle. The list from listOf is read-only, so entries
     * are changed only here in the source.
     */
    public static final List<SettingsItem> ITEMS = CollectionsKt.listOf(new SettingsItem[]{new SettingsItem("EMISORA FAVORITA", "Selecciona o cambia tu emisora Ondaplex favorita", true, NavigationItem.FAVOURITE_STATION), new SettingsItem("CONTENIDO DESCARGADO", "Escucha y gestiona tu contenido disponible offline", true, NavigationItem.DOWNLOADED_CONTENT), new SettingsItem("NOTIFICACIONES", "Activa o desactiva las notificaciones de Ondaplex", true, NavigationItem.NOTIFICATIONS), new SettingsItem("REPRODUCIR DIRECTO AL ABRIR APP", "Activa o desactiva la funcionalidad de reproducir el directo al abrir la app", true, NavigationItem.AUTO_PLAY), new SettingsItem("COMPARTIR UBICACI\u00d3N", "Activa o desactiva el geoposicionamiento", true, NavigationItem.SHARE_LOCATION), new SettingsItem("PRIVACIDAD", "Acceda a sus ajustes de privacidad", true, NavigationItem.PRIVACY), new SettingsItem("INICIA SESI\u00d3N", "Pr\u00f3ximamente", false, NavigationItem.LOGIN), new SettingsItem("TUS PLAYLISTS", "Pr\u00f3ximamente", false, NavigationItem.YOUR_PLAYLISTS)});
}
