/*
 * Stand-in for the Umeng update SDK: the listener for the buttons of Umeng's update dialog
 * (1 = "update now", 0 = "later"). The stand-in agent shows no dialog, so it is never called.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
