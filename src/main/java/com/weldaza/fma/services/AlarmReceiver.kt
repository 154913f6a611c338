/*
 * Turns a self check-in alarm broadcast into a high-importance notification that shows the class's
 * start time.
 */
package com.weldaza.fma.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.*
import androidx.core.app.NotificationCompat
import checkin.CheckInData
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.util.AlarmScheduler

/** Tells the client to check in when a class's check-in alarm goes off. */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        val data = intent.getParcelableExtra<CheckInData>("check_in_data")
        // Broadcasts with another action, or without the parcelled data, are ignored.
        if (intent.action != AlarmScheduler.SELF_CHECK_IN_ALARM_ACTION || data == null) return
        val manager = context.getSystemService(NotificationManager::class.java)
        // Re-creating an existing channel with the same id leaves the user's settings for it
        // unchanged.
        manager.createNotificationChannel(
            NotificationChannel("check_in", context.getString(R.string.check_in_channel), NotificationManager.IMPORTANCE_HIGH),
        )
        // The text uses startTime.toLocalTime(), which drops the zone, so the time shown is the
        // studio's wall-clock time.
        val notification = NotificationCompat.Builder(context, "check_in")
            .setSmallIcon(R.drawable.ic_check_in)
            .setContentTitle(context.getString(R.string.check_in_title))
            .setContentText(context.getString(R.string.check_in_text, data.startTime.toLocalTime()))
            .setAutoCancel(true)
            .build()
        // Keyed by class id, so a later alarm for the same class replaces its notification.
        manager.notify(data.classId.toInt(), notification)
    }
}
