/*
 * Turns incoming Firebase messages into system notifications, and registers the device again
 * whenever Firebase issues a new token. onMessageReceived reads the message fields through
 * Notification and drops messages without a title. It then gets a NotificationManager from
 * getManager, which first registers the single channel, builds the notification and posts it under
 * a random ID. Tapping the notification opens TWXProjectActivity with the project ID, link URL and
 * message uuid as extras. Any exception while building is only logged, so that message shows
 * nothing.
 */
package com.allalin.twixlreader.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.calls.RegisterCalls
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity
import java.util.Random

class TWXFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private val rnd: Random = Random()
        /**
         * getManager and the Builder must use this same ID, so the notification is posted to the
         * channel that was just registered.
         */
        private const val CHANNEL_ID = "notification"
        private const val CHANNEL_NAME = "Notifications"
    }

    /**
     * This runs for every message before the Builder is created, so the channel exists before
     * notify is called.
     */
    private fun getManager(priority: Int): NotificationManager {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, priority)
        manager.createNotificationChannel(notificationChannel)

        return manager
    }

    override fun onMessageReceived(pRemoteMessage: RemoteMessage) {
        TWXLogger.info("Handling Firebase notification: ${pRemoteMessage.data}")

        val notification = Notification(pRemoteMessage)

        val title = notification.title

        // No title, no notification
        if (TextUtils.isEmpty(title)) return

        val description = notification.description
        val attachmentURL = notification.attachmentURL
        val linkURL = notification.linkURL
        // The icon, the attachment and the Builder all use this base context.
        val context: Context = baseContext

        try {
            // Channel importance from Firebase delivery priority: high, normal or unknown
            val priority: Int = if (pRemoteMessage.priority == RemoteMessage.PRIORITY_HIGH) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT

            val notificationManager = getManager(priority)
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)

            // Icon
            val bitmap: Bitmap = context.packageManager.getApplicationIcon(context.packageName).toBitmap()
            // The small icon is built from the app's own launcher icon, turned into a bitmap.
            builder.setSmallIcon(IconCompat.createWithAdaptiveBitmap(bitmap))

            // Title
            builder.setContentTitle(title)

            // Description
            builder.setContentText(description)

            // Subtitle
            builder.setSubText(getString(R.string.app_name))

            // Flags
            builder.setAutoCancel(true)

            // Attachment and link
            if (!TextUtils.isEmpty(attachmentURL)) {
                try {
                    // This inner catch means a failed image only drops the picture style and large
                    // icon; the notification is still posted with its text.
                    val attachment = notification.getAttachment(context)
                    val inboxStyle = NotificationCompat.BigPictureStyle()
                    inboxStyle.bigPicture(attachment)
                    builder.setLargeIcon(attachment)
                    builder.setStyle(inboxStyle)
                } catch (e: Exception) {
                    TWXLogger.error(e)
                }

            } else if (description!!.length > 150) {
                // This applies only without an attachment URL. A 200-character description gets an
                // expandable text view and an empty sub text, while a 120-character one keeps
                // single-line text with the app name as sub text.
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(description))
                builder.setSubText("")
            }

            val intent = Intent(this, TWXProjectActivity::class.java)
            intent.putExtra("project-id", TWXReaderSettings.applicationId())
            intent.putExtra("link-url", linkURL)
            // The uuid is read from the raw data map and is null when the message has none.
            intent.putExtra("uuid", pRemoteMessage.data["uuid"])

            // Each notification uses its own ID as request code with FLAG_CANCEL_CURRENT, so the
            // PendingIntent of an earlier notification stays valid and keeps its own extras.
            val notificationId = rnd.nextInt()
            val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.setContentIntent(pendingIntent)
            // The same random ID that keyed the PendingIntent is used here, so each message is
            // shown as a separate entry.
            notificationManager.notify(notificationId, builder.build())
        } catch (error: Exception) {
            TWXLogger.error(error)
        }

    }

    override fun onNewToken(token: String) {
        TWXLogger.info("Registering Firebase token")
        // The new token is sent together with the current application ID.
        RegisterCalls.register(baseContext, TWXReaderSettings.applicationId(), token, TWXRetroCallback())
    }

}
