/*
 * Stand-in for the Umeng update SDK: one update description, as read by UmengUpdateAgent
 * from the address in the system property "umeng.update.url".
 * The description is a JSON object (see UmengUpdateAgent for the whole format):
 *   "update"      "Yes" (any case) or true when an update is there; anything else: none
 *   "version"     the new version name (optional)
 *   "update_log"  what changed (optional)
 *   "path"        the address of the apk
 *   "size"        the package size as text or number (optional)
 *   "target_size" the size of the whole new apk as text or number (optional)
 *   "md5"         lowercase hex MD5 of the apk (optional; checked after a download)
 */
package com.umeng.update;

import org.json.JSONObject;

public class UpdateResponse {

    /** Whether the description says an update is there. */
    public boolean hasUpdate;
    /** The new version name, or null. */
    public String version;
    /** What changed, or null. */
    public String updateLog;
    /** The apk address, or null. */
    public String path;
    /** The package size as given, or null. */
    public String size;
    /** The whole apk size as given, or null. */
    public String target_size;
    /** The apk's MD5 as given, or null. */
    public String md5;

    public UpdateResponse() {
    }

    /** Reads the fields of an update description. */
    public UpdateResponse(JSONObject json) {
        Object update = json.opt("update");
        if (update instanceof Boolean) {
            hasUpdate = (Boolean) update;
        } else {
            hasUpdate = update != null && "yes".equalsIgnoreCase(update.toString().trim());
        }
        version = text(json, "version");
        updateLog = text(json, "update_log");
        path = text(json, "path");
        size = text(json, "size");
        target_size = text(json, "target_size");
        md5 = text(json, "md5");
    }

    /** The value of a field as text; null when the field is missing or JSON null. */
    private static String text(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    @Override
    public String toString() {
        return "UpdateResponse{hasUpdate=" + hasUpdate + ", version=" + version + ", path=" + path
                + ", size=" + size + ", target_size=" + target_size + ", md5=" + md5 + "}";
    }
}
