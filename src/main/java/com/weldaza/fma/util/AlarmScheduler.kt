/*
 * Schedules and cancels exact wake-up alarms that deliver a class's check-in data to AlarmReceiver
 * a number of minutes before the class starts, with the number of minutes taken from the gym's
 * settings. Scheduling and cancelling both build a PendingIntent from the same receiver, the same
 * action and the same request code computed from class and site ids. Because those match, a later
 * cancel or reschedule for the same class reaches the alarm set earlier.
 */
package com.weldaza.fma.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.weldaza.fma.services.AlarmReceiver
import checkin.CheckInData
import gym.GymInfoProvider
import jo.a_2
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

/**
 * Schedules an alarm to go off for the student to check into the class.
 */
object AlarmScheduler {

    const val SELF_CHECK_IN_ALARM_ACTION: String = "com.weldaza.bellatoscanaspa.CHECK_IN_NOTIFICATION_ALARM"

    /**
     * Example: classId 5, siteId 2 gives 5 * 31 + 2 = 157.
     */
    private fun requestCode(classId: Int, siteId: Int): Int = classId * 31 + siteId

    /**
     * Registers an alarm for self-checkin for this class. The alarm will go off X minutes before the class begins
     * where X is the number of minutes specified by the studio for self check in alarms.
     */
    @JvmStatic
    fun scheduleCheckInAlarm(context: Context, checkInData: CheckInData) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // From Android S, exact alarms need the user's permission. Without it, nothing is
        // scheduled and the call returns quietly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val calendar = Calendar.getInstance()
            val gymInfo = GymInfoProvider.from(context).gymInfo
            val settings = gymInfo?.settings
            val minutesBeforeClass = settings?.selfCheckInAlarmMin
            // No alarm is set unless gym info, its settings and the alarm minutes are all present.
            if (gymInfo == null || settings == null || minutesBeforeClass == null) {
                return
            }
            // The result is an absolute instant, so the device's own time zone does not shift it.
            calendar.timeInMillis = computeAlarmTimeMillis(checkInData.startTime, minutesBeforeClass)
            val bundle = Bundle().apply {
                putParcelable("check_in_data", checkInData)
            }
            val alarmIntent = Intent(context, AlarmReceiver::class.java)
                    .setAction(SELF_CHECK_IN_ALARM_ACTION)
                    .putExtras(bundle)
            // toInt gives the same code that cancelCheckInAlarm derives from its Int arguments.
            val requestCode = requestCode(checkInData.classId.toInt(), checkInData.siteId)
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
            // Setting an alarm with that PendingIntent replaces the earlier alarm for the same
            // class.
            val pendingIntent = PendingIntent.getBroadcast(
                    context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // RTC_WAKEUP uses wall-clock time and wakes the device. The allow-while-idle variant
            // also fires during Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
            a_2.a.a("Check in Alarm (%1\$d) registered for %2\$s", requestCode, calendar)
        }
    }

    /**
     * The offset is subtracted in the studio's zone, then converted to epoch millis. Example: a
     * 10:00 start with 15 minutes gives 09:45 in that zone.
     */
    private fun computeAlarmTimeMillis(startTime: ZonedDateTime, minutesBeforeClass: Int): Long {
        val alarmStartTimeMillis = startTime.minusMinutes(minutesBeforeClass.toLong()).toInstant().toEpochMilli()
        val alarmTimeMillis = Instant.ofEpochMilli(alarmStartTimeMillis)
        a_2.a.a("Scheduling alarm for current time zone: ${ZonedDateTime.ofInstant(alarmTimeMillis, ZoneId.systemDefault())}")
        a_2.a.a("Scheduling alarm for studio time zone: ${ZonedDateTime.ofInstant(alarmTimeMillis, startTime.zone)}")
        return alarmStartTimeMillis
    }

    /**
     * Cancels an already scheduled class check in alarm.
     */
    @JvmStatic
    fun cancelCheckInAlarm(context: Context, classId: Int, siteId: Int) {
        // Extras are left off because PendingIntent matching ignores them. Only the action,
        // component and request code must equal those used when scheduling.
        val alarmIntent = Intent(context, AlarmReceiver::class.java)
                .setAction(SELF_CHECK_IN_ALARM_ACTION)
        val requestCode = requestCode(classId, siteId)
        val pendingIntent = PendingIntent.getBroadcast(
                context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
        a_2.a.a("Check in Alarm (%1\$d) canceled", requestCode)
    }

}
