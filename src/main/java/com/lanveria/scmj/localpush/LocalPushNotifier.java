/*
 * Builds and posts the game's local notification, either with the fixed title and a randomly
 * chosen tip or with a caller-supplied title and content. Every notification is posted under
 * NOTIFY_ID, so a new one replaces the one still showing. Tapping it opens Game and dismisses it.
 */
package com.lanveria.scmj.localpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanveria.scmj.Game;
import com.lanveria.scmj.R;

import java.util.Random;

public class LocalPushNotifier {

    private static final String TITLE = "示例四川麻将";
    private static final String[] TIPS = new String[]{"卡下家，防对家，顶上家，这样你就可以洗白三家!",
                                                        "老发聊发少年狂，左刮风，右下雨，天胡震三家！",
                                                        "客官，看您骨骼惊奇，是万中无一的麻将天才，不信？玩局牌试试！",
                                                        "比赛比赛！高手对局，下一个雀神在哪里！",
                                                        "Duang~~自摸的感觉就是这么爽！",
                                                        "点杠不要紧，只要能和盘，出了点雨钱，还可捞回来！",
                                                        "四川无处不搓麻，下雨直至日西斜，血战到底干通宵，偏偏倒倒回自家！",
                                                        "观望里，万千风云，了然于胸；谈笑间，牌落番成，惊风泣鬼！"};
	private static final int NOTIFY_ID = 1785432;

    public void showNotify(Context context) {
        String content = getTipsRandom(TIPS);
        showNotify(context, TITLE, content);
    }

    private String getTipsRandom(String[] tips) {
        Random rand = new Random();
        // The absolute value of a random int, taken modulo the array length, picks one of the
        // eight tips.
        int index = Math.abs(rand.nextInt()) % tips.length;
        return tips[index];
    }

    public void showNotify(Context context, String title, String content) { // 定时通知
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.push;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.tickerText = content;
        Intent i = new Intent();
        i.setClass(context, Game.class);
        // NEW_TASK is needed because the caller may be a broadcast receiver's context rather than
        // an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, i, 0);
        // recoverBuilder carries over the icon, sound default, flags, stream and ticker already
        // set on the bare Notification, and then the title, text and tap intent are added.
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title)
                .setContentText(content).setContentIntent(contentIntent).build();
        nm.notify(NOTIFY_ID, notification);
    }

	@Deprecated
	public void cancelNotify(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes whatever notification is showing under the shared NOTIFY_ID.
		nm.cancel(NOTIFY_ID);
	}
}
