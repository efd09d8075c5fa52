/*
 * Stand-in for the Umeng update SDK: one update description, as read by UmengUpdateAgent
 * from the address in the system property "umeng.update.url". The description is a JSON object:
 *   "update"      "Yes" (any case) or true when an update is there; anything else: none
 *   "path"        the address of the apk
 *   "size"        the package size (optional)
 *   "target_size" the size of the whole new apk (optional)
 */
package com.umeng.update;

import org.json.JSONObject;

public class UpdateResponse {

    public boolean hasUpdate;
    /** The apk address, or null. */
    public String path;
    /** The sizes as given, or null. */
    public String size;
    public String target_size;

    public UpdateResponse(JSONObject json) {
        hasUpdate = "yes".equalsIgnoreCase(json.optString("update")) || json.optBoolean("update");
        path = json.has("path") ? json.optString("path") : null;
        size = json.has("size") ? json.optString("size") : null;
        target_size = json.has("target_size") ? json.optString("target_size") : null;
    }
}
