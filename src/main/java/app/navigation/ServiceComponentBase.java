/*
 * Abstract base that groups the three service injector interfaces with Hilt's service component
 * markers.
 */
package app.navigation;

import dagger.hilt.internal.GeneratedComponent;
import download.DownloadServiceInjector;
import playback.PlayerServiceInjector;

public abstract class ServiceComponentBase implements GeneratedComponent, dagger.hilt.android.components.ServiceComponent, RadioServiceInjector, PlayerServiceInjector, DownloadServiceInjector {}
