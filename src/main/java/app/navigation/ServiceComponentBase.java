package app.navigation;

import components.InjectorComponent;
import download.DownloadServiceInjector;
import playback.PlayerServiceInjector;

/**
 * Joins the injection contracts for the messaging, player and download services.
 */
public abstract class ServiceComponentBase implements InjectorComponent, RadioServiceInjector, PlayerServiceInjector, DownloadServiceInjector {}
