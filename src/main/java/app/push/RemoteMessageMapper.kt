/*
 * Turns a Firebase push message into a NewsPayload, using empty strings when the notification
 * title or body is missing.
 */
package app.push

import com.google.firebase.messaging.RemoteMessage
import notification.NewsPayload

object RemoteMessageMapper {

	fun toMessage(message: RemoteMessage): NewsPayload {
		val title = message.notification?.title ?: ""

		val body = message.notification?.body ?: ""

		val map = message.data

		return NewsPayload(title, body, map)
	}
}
