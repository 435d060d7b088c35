/*
 * Plain stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, served, needs
 * firebase-common, which would raise play-services above the program's): the calls the Compose version makes. There is no push service: topic
 * subscriptions complete at once, and no message ever arrives.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** A received message: its data and the notification block, if it has one. */
class RemoteMessage(val data: Map<String, String> = emptyMap(), val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?)
}

/** The push service: nothing ever calls it, as no message arrives. */
abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
