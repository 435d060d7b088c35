/*
 * Holds one Content in a static field shared across the process; it is null until the setter runs,
 * and each later call to the setter replaces it.
 */
package io.buildup.broadcastingstations.injectors;

import io.buildup.broadcastingstations.model.Content;

public class ContentInjector {
	private static Content contentMainStreamingInPlayer;

	public static Content getContentMainStreamingInPlayer() {
		return contentMainStreamingInPlayer;
	}

	public static void setContentMainStreamingInPlayer(Content contentMainStreaming) {
		ContentInjector.contentMainStreamingInPlayer = contentMainStreaming;
	}

}
