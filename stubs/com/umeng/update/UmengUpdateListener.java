/*
 * Stand-in for the Umeng update SDK: the listener for the result of an update check
 * (UmengUpdateAgent.update / forceUpdate). It is called on the agent's check thread.
 * Status: 0 = an update is there (response filled), 1 = no update, or the description
 * could not be read (response null).
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse response);
}
