/*
 * Handles the three broadcasts that drive local pushes: the recurring push alarm, device boot and
 * the one-off match alarm. Each one becomes a call on a fresh LocalPushManager.
 */
package com.lanveria.scmj.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.scmj.GameActivity;

public class LocalPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("LocalPushReceiver onReceive : " + action);
        if (action.equals("com.lanveria.scmj.localpush.START")) {
			// The recurring tip is shown and the next alarm set only when GameActivity.mActivity
			// is null; otherwise this alarm schedules nothing further.
			if (GameActivity.mActivity == null) {
				new LocalPushManager(context).showNotifierAndPush();
			}
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) { // 开机推送
			// After boot, the schedule is rebuilt without showing a notification.
			new LocalPushManager(context).push();
        } else if (action.equals("com.lanveria.scmj.localpush.MATCH_START")) {
            System.out.println("LocalPushReceiver onReceive : com.lanveria.scmj.localpush.MATCH_START");
            Bundle extras = intent.getExtras();
            System.out.println("extras == null");
            // Title and content come from the extras put in by startTimerTaskOnce; with no extras,
            // nothing is shown.
            if (extras != null) {
                System.out.println("extras != null");
                String title = extras.getString("title");
                String content = extras.getString("content");
                System.out.println("LocalPushReceiver onReceive : title = " + title + " content = " + content);
                new LocalPushManager(context).showOnceNotifier(title, content);
            }
        }
    }
}
