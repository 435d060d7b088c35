package es.raltalix.project.android

import android.app.NotificationManager
import app.navigation.BaseMessagingService

/** The Compose version's push service, with the field its injector sets (not in the manifest). */
class RadioFirebaseMessagingService : BaseMessagingService() {
    lateinit var notificationManager: NotificationManager
}
