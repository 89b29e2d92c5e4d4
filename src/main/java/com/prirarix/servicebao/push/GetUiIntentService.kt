/*
 * Turns push SDK callbacks into app behaviour. The client ID is stored in
 * CachedResponses.cachedValue, where other code can read it. Transparent messages, when push is
 * enabled in PreferenceHelper, go from payload bytes to a UTF-8 string, then through Gson to an
 * Announcement, and end as a local notification that opens SplashActivity. On API 26+ a channel is
 * created first. The other callbacks only log.
 */
package com.prirarix.servicebao.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log
import app.web.CachedResponses
import com.prirarix.servicebao.R
import app.push.Announcement
import app.preference.PreferenceHelper
import com.prirarix.servicebao.splash.SplashActivity
import app.log.AppLogger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import java.security.SecureRandom

class GetUiIntentService : GTIntentService() {

    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        // The value is overwritten on every callback, so a null client ID replaces any earlier
        // one.
        CachedResponses.cachedValue = clientid
        AppLogger.log("GTIntentService" + "onReceiveClientId -> " + "clientid = " + clientid)
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {

        AppLogger.log("onReceiveMessageData ->" + msg?.payload?.toString(Charsets.UTF_8))
        val preferenceHelper = PreferenceHelper.getInstance()
        AppLogger.log("onReceiveMessageData receive on off->"+ preferenceHelper.isPushEnabled())
        // When push is turned off, payloads are logged above and then discarded.
        if (preferenceHelper.isPushEnabled()) {
            // The payload is read as UTF-8 JSON into an Announcement; an empty, missing or
            // unreadable payload is dropped, as nothing can be shown for it.
            val announcement: Announcement = try {
                Gson().fromJson(msg?.payload?.toString(Charsets.UTF_8), Announcement::class.java)
            } catch (e: JsonParseException) {
                null
            } ?: return
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


            // The builder below must use this same ID, or the notification cannot be posted on API
            // 26+.
            val NOTIFICATION_CHANNEL_ID = "com.prirarix.servicebao"
            // Channels only exist from Android O. Creating one with an existing ID does not add a
            // second channel, so this can run for every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                // The channel's description follows the content of the latest announcement.
                notificationChannel.description = announcement.content
                notificationChannel.enableLights(true)
                manager.createNotificationChannel(notificationChannel)
            }

            val intent = Intent(context, SplashActivity::class.java)

            // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same
            // PendingIntent, and each tap starts SplashActivity.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).apply {
                setAutoCancel(true)
                // DEFAULT_ALL asks for the default sound, vibration and lights; on API 26+ the
                // channel settings govern these instead.
                setDefaults(Notification.DEFAULT_ALL)
                setWhen(System.currentTimeMillis())
                setSmallIcon(R.mipmap.ic_launcher)
                setLargeIcon(BitmapFactory.decodeResource(this@GetUiIntentService.resources, R.mipmap.ic_launcher))
                setContentTitle(announcement.title)
                setContentText(announcement.content)
                setContentIntent(pendingIntent)
            }

            // A random ID makes each announcement a separate notification instead of replacing the
            // last one; only two equal draws would replace.
            manager.notify(SecureRandom().nextInt(), builder.build())
        }

    }


    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        AppLogger.log("GTIntentServiceonReceiveClientId -> Boolean = " + online);

    }

    override fun onReceiveCommandResult(context: Context?, message: GTCmdMessage?) {
        AppLogger.log("GTIntentServiceonReceiveClientId -> GTCmdMessage = " + message);

    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage?) {
        AppLogger.log("GTIntentServiceonReceiveClientId -> GTNotificationMessage = " + message);

    }

    /**
     * Notifications shown by the SDK itself are only logged, one field per line, to Logcat rather
     * than AppLogger.
     */
    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage) {
        var data = StringBuilder().append("onNotificationMessageArrived -> ")
        data.append("appid = ").append(message.appid).append("\n")
        data.append("taskid = ").append(message.taskId).append("\n")
        data.append("messageid = ").append(message.messageId).append("\n")
        data.append("pkg = ").append(message.pkgName).append("\n")
        data.append("cid = ").append(message.clientId).append("\n")
        data.append("title = ").append(message.title).append("\n")
        data.append("content = ").append(message.content)
        Log.d("GTIntentService",data.toString())
    }
}
