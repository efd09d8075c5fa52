/*
 * Works out how long to wait before the next local push, from the registration and last-login
 * times held by LocalPushSettings. getPushInfo picks a schedule: users whose registration lies
 * zero to two days back (by DateUtil.days) get the new-user times, and everyone else gets the
 * returning-user times based on days since last login. Each calculator builds a date-time string
 * from a day offset plus one of the fixed time suffixes, converts it with DateUtil.toTimeStamp and
 * subtracts the current time; if the result is negative, it tries a later target. The delay is
 * returned in a PushInfo that LocalPushManager turns into an alarm.
 */
package com.lanveria.scmj.localpush;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lanveria.entity.common.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class LocalPushChecker {

    /**
     * Suffixes appended to a date string from DateUtil.getDateString, so each one starts with the
     * space that separates the date from the clock time.
     */
    private static final String SEC_PUCH_TIME = " 19:20:00";
    private static final String NORMAL_TIME = " 19:10:00";
    private static final String THIRD_PUCH_TIME1 = " 12:19:00";
    private static final String THIRD_PUCH_TIME2 = " 19:20:00";

    private Context context;

    public LocalPushChecker(Context context) {
        this.context = context;
    }

    /**
     * nextPushTime holds a delay measured from the moment of calculation, not an absolute time,
     * and it can be negative when every candidate target has already passed.
     */
    public static class PushInfo {

        public boolean isNewUser = false; // 是否是新用户
        public long nextPushTime = -1; // 下次推送时间
        public boolean isThirdDay = false; // 是否是第 3 天
    }

    public PushInfo getPushInfo() {
        PushInfo info = new PushInfo();
        // -1 is LocalPushSettings' default for a registration time that was never saved, so such
        // users go straight to the returning-user schedule.
        if (LocalPushSettings.getInstance(context).getNewUserRegTime() != -1) {
            // 计算注册天数
            Date regTime = new Date(LocalPushSettings.getInstance(context)
                    .getNewUserRegTime());
            Date toDay = new Date();
            int days = DateUtil.days(regTime, toDay);
            // Days 0 and 1 share calNewer2ndDayPush because both aim at 19:20 on the day after
            // registration; negative counts and counts over two fall to the returning-user
            // schedule.
            if (days == 0) { // 当前为新手第 1 天
                info = calNewer2ndDayPush(regTime);
            } else if (days == 1) { // 当前为新手第 2 天
                info = calNewer2ndDayPush(regTime);
            } else if (days == 2) { // 当前为新手第 3 天
                info = calNewer3rdDayPush(regTime);
            } else { // 老手
                info = calNormalUserPush();
            }
		} else { // 老手
            info = calNormalUserPush();
        }
        return info;
    }
    private PushInfo calNewer2ndDayPush(Date regTime) { // 新手第 1、2 天
        // 若当前时间已过注册次日 19 点 20 分，则改为注册第 3 天 12 点 19 分推送
        PushInfo info = new PushInfo();
        Calendar regCal = DateUtil.setCalendar(regTime);
        Date nextDay = DateUtil.getAfterDay(regCal).getTime();
        String nextDayStr = DateUtil.getDateString(nextDay);
        // 以注册时间的次日为基准
        long nextDayTimeStamp = DateUtil.toTimeStamp(nextDayStr + SEC_PUCH_TIME);
        long spaceTime = nextDayTimeStamp - new Date().getTime();
        // Example: registered at 10:00 on day D, now 20:00 on D+1; the 19:20 target passed 40
        // minutes ago, so the target moves to 12:19 on D+2, about 16 h 19 min ahead.
        if (spaceTime < 0) { // 当前时间到注册时间次日 19 点 20 分间隔已经小于 0，则设置注册时间第 3 天 12 点 19 分的推送时间
            // 以注册时间的第 3 天为基准
            regCal = DateUtil.setCalendar(regTime);
            Date thirdDay = DateUtil.getAfterDay(regCal, 2).getTime();
            String thirdDayStr = DateUtil.getDateString(thirdDay);
            nextDayTimeStamp = DateUtil.toTimeStamp(thirdDayStr + THIRD_PUCH_TIME1);
            spaceTime = nextDayTimeStamp - new Date().getTime();
            info.isNewUser = true;
            info.nextPushTime = spaceTime;
        } else { // 当前时间到注册时间次日 19 点 20 分间隔非负，则设置注册时间次日 19 点 20 分的推送时间
            info.isNewUser = true;
            info.nextPushTime = spaceTime;
        }
        return info;
    }

    private PushInfo calNewer3rdDayPush(Date regTime) {
        // 若当前时间已过当天 12 点 19 分和 19 点 20 分，则推送老玩家推送
        PushInfo info = new PushInfo();
        Calendar regCal = DateUtil.setCalendar(regTime);
        Date thirdDay = DateUtil.getAfterDay(regCal, 2).getTime();
        String thirdDayStr = DateUtil.getDateString(thirdDay);
        // The third day is tried at 12:19 first, then at 19:20; once both have passed, the
        // returning-user schedule takes over.
        long nextDayTimeStamp = DateUtil.toTimeStamp(thirdDayStr + THIRD_PUCH_TIME1);
        long spaceTime = nextDayTimeStamp - new Date().getTime();
        if (spaceTime < 0) {
            nextDayTimeStamp = DateUtil.toTimeStamp(thirdDayStr + THIRD_PUCH_TIME2);
            spaceTime = nextDayTimeStamp - new Date().getTime();
            if (spaceTime < 0) {
                info = calNormalUserPush();
            } else {
                info.nextPushTime = spaceTime;
            }
        } else { // 设置当天 12 点 19 分的推送时间
            info.nextPushTime = spaceTime;
        }
        // This is set after the branches, so isNewUser is true even when info came from
        // calNormalUserPush.
        info.isNewUser = true;
        return info;
    }

    private PushInfo calNormalUserPush() { // 老手推送
        PushInfo info = null;
        // getLastLoginTime returns -1 when no login was ever saved, and that value is used as a
        // Date directly.
        long loginTime = LocalPushSettings.getInstance(context)
                .getLastLoginTime();
        Date loginDate = new Date(loginTime);
        Date toDay = new Date();
        int days = DateUtil.days(loginDate, toDay);
        // Example: last login 4 days ago falls in the middle band and goes to calNormal6thDayPush,
        // aiming at 19:10 five days after the login date.
        if (days <= 2) {
            info = calNormal3rdDayPush(loginDate);
        } else if (days > 2 && days <= 5) {
            info = calNormal6thDayPush(loginDate);
        } else if (days > 5) {
            info = calNormalMore6thDayPush();
        }
        return info;
    }

    private PushInfo calNormal3rdDayPush(Date loginDate) { // 上次登录后第 3 天
        PushInfo info = new PushInfo();
        Calendar loginCal = DateUtil.setCalendar(loginDate);
        Date nextDay = DateUtil.getAfterDay(loginCal, 2).getTime();
        String nextDayStr = DateUtil.getDateString(nextDay);
        long nextDayTimeStamp = DateUtil.toTimeStamp(nextDayStr + NORMAL_TIME);
        long spaceTime = nextDayTimeStamp - new Date().getTime();
        // Once 19:10 two days after login has passed, it jumps to 19:10 five days after login, the
        // same first target calNormal6thDayPush uses.
        if (spaceTime < 0) {
            // 以上次登录时间的第 6 天为基准
            loginCal = DateUtil.setCalendar(loginDate);
            Date sixthDay = DateUtil.getAfterDay(loginCal, 5).getTime();
            String sixthDayStr = DateUtil.getDateString(sixthDay);

            nextDayTimeStamp = DateUtil.toTimeStamp(sixthDayStr + NORMAL_TIME);
            spaceTime = nextDayTimeStamp - new Date().getTime();
            info.nextPushTime = spaceTime;
        } else { // 设置上次登录第 3 天 19 点 10 分的推送时间
            info.nextPushTime = spaceTime;
        }
        info.isNewUser = false;
        return info;
    }

    private PushInfo calNormal6thDayPush(Date loginDate) { // 上次登录后第 6 天
        PushInfo info = new PushInfo();
        Calendar loginCal = DateUtil.setCalendar(loginDate);
        Date nextDay = DateUtil.getAfterDay(loginCal, 5).getTime();
        String nextDayStr = DateUtil.getDateString(nextDay);
        long nextDayTimeStamp = DateUtil.toTimeStamp(nextDayStr + NORMAL_TIME);
        long spaceTime = nextDayTimeStamp - new Date().getTime();
        // If 19:10 five days after login has passed, the target becomes 19:10 six days after
        // login.
        if (spaceTime < 0) {
            // 以上次登录时间的第 7 天为基准
            loginCal = DateUtil.setCalendar(loginDate);
            Date seventhDay = DateUtil.getAfterDay(loginCal, 6).getTime();
            String seventhDayStr = DateUtil.getDateString(seventhDay);

            nextDayTimeStamp = DateUtil.toTimeStamp(seventhDayStr + NORMAL_TIME);
            spaceTime = nextDayTimeStamp - new Date().getTime();
            info.nextPushTime = spaceTime;
        } else { // 设置上次登录第 6 天 19 点 10 分的推送时间
            info.nextPushTime = spaceTime;
        }
        info.isNewUser = false;
        return info;
    }

    /**
     * The login date is ignored and the target is always 19:10 tomorrow, so the delay ranges from
     * about 19 h (just before midnight) to about 43 h (just after).
     */
    private PushInfo calNormalMore6thDayPush() { // 上次登录超过 5 天
        PushInfo info = new PushInfo();
        Date toDay = new Date();
        Calendar todayCal = DateUtil.setCalendar(toDay);
        Date nextDay = DateUtil.getAfterDay(todayCal).getTime();
        String nextDayStr = DateUtil.getDateString(nextDay);
        long nextDayTimeStamp = DateUtil.toTimeStamp(nextDayStr + NORMAL_TIME);
        long spaceTime = nextDayTimeStamp - new Date().getTime();
        info.isNewUser = false;
        info.nextPushTime = spaceTime;
        return info;
    }

	private PushInfo testPush() {
		PushInfo info = new PushInfo();
		info.isNewUser = false;
		long time = DateUtil.toTimeStamp("2015/07/09 10:35:00");
		info.nextPushTime = time - new Date().getTime();
		return info;
	}

    /**
     * Uses the stored registration time directly, without the -1 check that getPushInfo makes.
     */
    public static int getRegDays(Context context) {
        Date regTime = new Date(LocalPushSettings.getInstance(context).getNewUserRegTime());
        Date toDay = new Date();
        int days = DateUtil.days(regTime, toDay);
        return days;
    }
}
