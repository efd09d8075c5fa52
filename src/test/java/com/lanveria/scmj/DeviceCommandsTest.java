/*
 * Runs the game's device commands the way Lua calls them and checks each one against what
 * Robolectric's shadows record: toasts, clipboard, dialogs, files, network state, contacts,
 * started activities and log output. Commands that answer at once are read back from name_result
 * through sync and luaCall. Commands that answer later are read from the event_call line that
 * awaitLua waits for. Each test starts the game first, because luaCall runs its work on the game's
 * Lua thread.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.InputType;
import android.widget.EditText;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DeviceCommandsTest extends GameTestSupport {

    /** The phone's contacts: two numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Builds the cursor on whatever projection the caller asks for and ignores selection and
         * sort, so each row's two values fill the first two requested columns; the expected answer
         * below pairs them as name, then number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"张三", "13800000001"});
            cursor.addRow(new Object[] {"李四", "13800000002"});
            return cursor;
        }

        /**
         * onCreate returns true so setupContentProvider accepts the provider; the other overrides
         * do nothing, since the test reads contacts only through query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Adds isGetValue to the parameter so the command's answer is the name_result that luaCall
     * reads back; the JSONObject passed in is changed in place.
     */
    private String sync(String name, JSONObject param) throws Exception {
        return luaCall(name, param.put("isGetValue", true).toString());
    }

    @Test
    public void textCommands() throws Exception {
        startGame();
        luaCall("showToast", "{\"msg\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        luaCall("copyClipBoard", "{\"content\":\"房间8848\"}");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is checked as the first item of the primary clip.
        assertEquals("房间8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Form encoding: the space becomes '+', '&' and '=' become %26 and %3D, and the non-ASCII
        // character becomes its three UTF-8 bytes, each percent-escaped.
        assertEquals("a+b%26c%3D%E4%B8%AD", sync("urlEncode", new JSONObject().put("content", "a b&c=中")));

        String text = "{\"cards\":[1,2,3],\"name\":\"麻将\"}";
        String packed = sync("compressString", new JSONObject().put("content", text));
        // The packed text must no longer hold the key in readable form, and unpacking it must give
        // back the exact input string.
        assertFalse(packed.contains("cards"));
        assertEquals(text, sync("unCompressString", new JSONObject().put("content", packed)));
    }

    @Test
    public void editTextHandsTheTypedTextToLua() throws Exception {
        startGame();
        // maxLength is 5, which the check after OK relies on.
        luaCall("showEditText", "{\"title\":\"昵称\",\"content\":\"abc\",\"inputMode\":6,\"inputFlag\":1,\"maxLength\":5}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("昵称", shadowOf(dialog).getTitle());
        EditText edit = (EditText) shadowOf(dialog).getView();
        assertEquals("abc", edit.getText().toString());
        // Eight characters are typed, three past the limit of five; only the first five reach Lua
        // in the content field once OK is clicked.
        edit.setText("abcdefgh");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("abcde", new JSONObject(awaitLua("showEditText")).getString("content"));
    }

    @Test
    public void editTextWithoutAFlagDoesNotMaskItsText() throws Exception {
        startGame();
        luaCall("showEditText", "{\"content\":\"abc\",\"inputMode\":6}");
        EditText edit = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // With inputMode 6 and no inputFlag, the field keeps plain TYPE_CLASS_TEXT with no
        // password or other variation bits added.
        assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
    }

    @Test
    public void fileCommands() throws Exception {
        startGame();
        File file = new File(game.getFilesDir(), "a.txt");
        assertTrue(file.createNewFile());
        // isFileExist answers with the strings "1" and "0", not booleans; the second path is never
        // created.
        assertEquals("1", sync("isFileExist", new JSONObject().put("path", file.getPath())));
        assertEquals("0", sync("isFileExist", new JSONObject().put("path", file.getPath() + ".missing")));

        // A file left in the update folder under external storage must be gone once CleanData
        // reports result 1.
        File update = new File(Environment.getExternalStorageDirectory(), ".com.lanveria.scmj/update/res.zip");
        update.getParentFile().mkdirs();
        assertTrue(update.createNewFile());
        luaCall("CleanData", "");
        assertEquals(1, new JSONObject(awaitLua("CleanData")).getInt("result"));
        assertFalse(update.exists());
    }

    @Test
    public void networkAndPhoneCommands() throws Exception {
        startGame();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // getNetAvailable reports the network's type name, so the name is written straight into
        // the field that backs getTypeName.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("{\"available\":1,\"type\":\"WIFI\"}", sync("getNetAvailable", new JSONObject()));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, available drops to 0 and type is an empty string rather than
        // absent.
        assertEquals("{\"available\":0,\"type\":\"\"}", sync("getNetAvailable", new JSONObject()));

        // The pattern accepts an empty answer as well as a dotted IPv4 address, since the test
        // host may offer no usable address.
        assertTrue(sync("GetPhoneNetIp", new JSONObject()).matches("(\\d+\\.\\d+\\.\\d+\\.\\d+)?"));

        // Contact queries are served by the provider above; the answer arrives later as a JSON
        // array in cursor row order.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        luaCall("getAllPhoneNumbers", "");
        assertEquals("[{\"name\":\"张三\",\"number\":\"13800000001\"},{\"name\":\"李四\",\"number\":\"13800000002\"}]",
                awaitLua("getAllPhoneNumbers"));

        luaCall("callPhone", "{\"phone\":\"10086\"}");
        Intent dial = shadowOf(game).getNextStartedActivity();
        // callPhone opens the dialer with the number in a tel: URI instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void openGlNotSupportOkEndsTheGame() {
        startGame();
        luaCall("openGlNotSupport", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("device not support!", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the work posted by the OK click run before the activity is checked for
        // finishing.
        settle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void umengCommandsReachTheAnalytics() {
        startGame();
        luaCall("UmengStatistics", "game_start");
        luaCall("UmengStatistics", "{\"id\":\"pay\",\"key\":\"coin\",\"value\":\"5\"}");
        luaCall("UmengStatistics", "{\"id\":\"share\",\"key\":\"qq\"}");
        luaCall("UmengError", "lua error");
        // Log messages are joined with newlines so each check below matches the whole end of a
        // message.
        String logs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            logs += item.msg + "\n";
        }
        // A plain string parameter becomes a bare event id; JSON with id, key and value becomes an
        // event with a key=value map; JSON with only id and key becomes an event labelled with the
        // key; UmengError is reported with the activity's class name.
        assertTrue(logs, logs.contains("onEvent game_start\n"));
        assertTrue(logs, logs.contains("onEvent pay {coin=5}\n"));
        assertTrue(logs, logs.contains("onEvent share label=qq\n"));
        assertTrue(logs, logs.contains("reportError com.lanveria.scmj.Game lua error\n"));
    }
}
