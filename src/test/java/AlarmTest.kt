/*
 * Robolectric tests for check-in alarms. With exact alarms allowed and a stored lead time of 15
 * minutes, scheduling sets one alarm ahead of the start time, and firing it posts the check-in
 * notification. Cancelling by the first two CheckInData values removes only that alarm, and no
 * alarm is set when the lead time or the exact-alarm permission is missing. The @Before method
 * restores both preconditions, so a test that changes them affects only itself.
 */
import android.app.*
import android.os.Looper
import checkin.CheckInData
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.util.AlarmScheduler
import gym.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.*

@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    // The start time is fixed in Tokyo time, and every expected trigger time is derived from it,
    // so changing the zone moves all expectations together.
    private val start = ZonedDateTime.of(2030, 5, 1, 10, 0, 0, 0, ZoneId.of("Asia/Tokyo"))

    @Before
    fun storeGymInfoAndGrantExactAlarms() {
        // The shadow reports exact alarms as permitted until a test turns this off, as
        // noExactAlarmPermissionSetsNoAlarm does.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Stores a lead time of 15 minutes in the gym settings, where scheduling reads it.
        GymInfoProvider.from(app).gymInfo = GymInfo(null, GymSettings(15))
    }

    @Test
    fun alarmBeforeClassPostsTheCheckInNotification() {
        AlarmScheduler.scheduleCheckInAlarm(app, CheckInData(100, 7, start))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // 10:00 minus the 15-minute lead gives 09:45 in the same zone, compared as epoch
        // milliseconds.
        assertEquals(ZonedDateTime.of(2030, 5, 1, 9, 45, 0, 0, start.zone).toInstant().toEpochMilli(), alarm.triggerAtTime)
        alarms.fireAlarm(alarm)
        // Runs any work that firing the alarm queued on the main thread, so the notification
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.check_in_title), notification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun cancelRemovesOnlyThatClass() {
        AlarmScheduler.scheduleCheckInAlarm(app, CheckInData(100, 7, start))
        AlarmScheduler.scheduleCheckInAlarm(app, CheckInData(200, 7, start.plusHours(2)))
        AlarmScheduler.cancelCheckInAlarm(app, 100, 7)
        // The second start is 12:00, so its alarm is 11:45, which is start plus 105 minutes. It
        // must be the only alarm left after the first one is cancelled.
        assertEquals(start.plusMinutes(105).toInstant().toEpochMilli(), alarms.scheduledAlarms.single().triggerAtTime)
    }

    @Test
    fun noLeadTimeSetsNoAlarm() {
        // Replaces the @Before settings with a missing lead time.
        GymInfoProvider.from(app).gymInfo = GymInfo(null, GymSettings(null))
        AlarmScheduler.scheduleCheckInAlarm(app, CheckInData(100, 7, start))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun noExactAlarmPermissionSetsNoAlarm() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        AlarmScheduler.scheduleCheckInAlarm(app, CheckInData(100, 7, start))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
