/*
 * Turns a PushInfo from LocalPushChecker into an AlarmManager alarm that later broadcasts to
 * LocalPushReceiver, and shows notifications through LocalPushNotifier. push only schedules.
 * showNotifierAndPush shows a tip and then schedules the following push, so each fired alarm sets
 * up the next one. startTimerTaskOnce sets a separate one-off alarm under its own action, carrying
 * a title and content.
 */
package com.lanveria.scmj.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class LocalPushManager {

	private LocalPushChecker checker;
	private Context context;

	public LocalPushManager(Context context) {
		this.checker = new LocalPushChecker(context);
		this.context = context;
	}

	/**
	 * 设置下次推送时间
	 */
	public void push() {
		LocalPushChecker.PushInfo info = checker.getPushInfo();
		System.out.println("push delayTime = " + info.nextPushTime);
		if (info != null) {
			long delayTime = info.nextPushTime;
			System.out.println("localpushmanager.push method " + delayTime);
			// A delay of zero or less means the target is not in the future, so no alarm is set.
			if (delayTime > 0) {
				startTimerTask(delayTime);
			}
		}
	}

	/**
	 * 弹出推送信息并设置下一次推送时间
	 */
	public void showNotifierAndPush() {
		LocalPushChecker.PushInfo info = checker.getPushInfo();
		long delayTime = info.nextPushTime;
		System.out.println("showNotifierAndPush delayTime = " + delayTime);
		// The tip is shown before the delay is checked, so it appears even when no next alarm
		// follows; zero passes the >= test here, but startTimerTask ignores it.
		showNotifier();
		if (delayTime >= 0) {
			startTimerTask(delayTime);
		}
	}

	private void showNotifier() {
        new LocalPushNotifier().showNotify(context);
	}

	private void startTimerTask(long delayTime) {
		System.out.println("next push time = " + delayTime);
        if (delayTime > 0) {
            AlarmManager alm = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("com.lanveria.scmj.localpush.START");
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					intent, 1);
            // delayTime is treated as milliseconds added to the wall-clock time, and RTC_WAKEUP
            // wakes the device when the alarm is due.
            alm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + delayTime, sender);
            System.out.println("start timer task com.lanveria.scmj.localpush.START after "
                    + (delayTime) + " seconds");
        }
	}

    /**
     * @param delaySecond 弹出消息到当前时间的延时，单位为秒
     * @param title   通知栏标题
     * @param content 通知栏内容
     */
	public void startTimerTaskOnce(int delaySecond, String title, String content) {
		System.out.println("match push time(s) = " + delaySecond);
        if (delaySecond > 0) {
            AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent("com.lanveria.scmj.localpush.MATCH_START");
			intent.putExtra("title", title);
			intent.putExtra("content", content);
            // An earlier match alarm's PendingIntent is reused, so its extras are updated to this one's.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Example: delaySecond 90 puts the alarm 90,000 ms after now.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.add(Calendar.SECOND, delaySecond);
			long nextTime = cal.getTimeInMillis();
            alm.set(AlarmManager.RTC_WAKEUP, nextTime, sender);
            System.out.println("start timer task com.lanveria.scmj.localpush.MATCH_START after "
                    + (delaySecond) + " seconds");
        }
	}

	public void showOnceNotifier(String title, String content) {
		System.out.println("LocalPush showOnceNotifier " + title + content);
        new LocalPushNotifier().showNotify(context, title, content);
	}
}
