/*
 * Stand-in for the Umeng update SDK: the listener for the buttons of the update dialog
 * that UmengUpdateAgent shows when its auto popup is on.
 * The status passed to onClick: 1 = "update now" (the download starts), 0 = "later"
 * (also when the dialog is cancelled with the back key).
 */
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
