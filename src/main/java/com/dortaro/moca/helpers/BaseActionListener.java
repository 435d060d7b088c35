/*
 * Gives every ActionListener callback an implementation that returns false and does nothing else.
 * A subclass can therefore override only the actions it handles and inherit false for the rest.
 */
package com.dortaro.moca.helpers;

import com.dortaro.moca.MOCAAction;
import com.dortaro.moca.MOCAProximityService;

public class BaseActionListener implements MOCAProximityService.ActionListener {
	
    /**
     * Each override ignores its arguments, so a null action or string has no effect here.
     */
    @Override
    public boolean displayNotificationAlert(MOCAAction action, String message) {
    	return false;
    }
    @Override
    public boolean playNotificationSound(MOCAAction action, String soundPath) {
    	return false;
    }
	
    @Override
    public boolean openUrl(MOCAAction action, String url) {    	
    	return false;
    }

    @Override
    public boolean playVideoFromUrl(MOCAAction action, String videoUrl) {
    	return false;
    }
    @Override
    public boolean displayImageFromUrl(MOCAAction action, String imageUrl) {
		return false;
	}
    @Override
    public boolean showHtmlWithString(MOCAAction action, String htmlContent) {
		return false;
	}
    @Override
    public boolean addTag(MOCAAction action, String tagName, String groupName) {
		return false;
	}
    @Override
    public boolean displayPassFromUrl(MOCAAction action, String url) {
		return false;
	}
    @Override
    public boolean performCustomAction(MOCAAction action, String customAction) {
    	return false;
    }
}
