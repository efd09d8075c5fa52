package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanveria.util.GlobalUtils;

import org.json.JSONObject;
import org.junit.Test;

public class RoomLinkTest extends GameTestSupport {

    @Test
    public void roomLinkReachesLuaAsEnterRoom() throws Exception {
        startGame();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("scmj://room?type=1&fid=63_4")));
        JSONObject room = new JSONObject(awaitLua("enterRoom"));
        assertEquals(1, room.getInt("type"));
        // fid stays a string, while type is read as a number.
        assertEquals("63_4", room.getString("fid"));
    }

    @Test
    public void matchLinkReachesLuaAsEnterRoom() throws Exception {
        startGame();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("scmj://room?type=2&match_type=match&level=3")));
        JSONObject match = new JSONObject(awaitLua("enterRoom"));
        assertEquals(2, match.getInt("type"));
        // The link's match_type parameter is renamed to matchType in the answer, and level stays a
        // string.
        assertEquals("match", match.getString("matchType"));
        assertEquals("3", match.getString("level"));
    }

    @Test
    public void roomCodeOnTheClipboardReachesLuaAndTheClipboardIsEmptied() throws Exception {
        startGame();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "快来打牌【8848】"));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals("8848", new JSONObject(awaitLua("enterRoom")).getString("fid"));
        // The clip is replaced by empty text rather than removed, so item 0 still exists but has
        // no characters.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().isEmpty());
    }

    @Test
    public void clipboardWithoutACodeBetweenItsTagsSendsNoRoom() throws Exception {
        startGame();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The closing tag comes before the opening one, so there is no code between them.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "8848】快来打牌【"));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        // A raw URI clip has no text to search.
        clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("content://pictures/1")));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertNull(findLua("enterRoom", 300));

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "房间<<8848>>"));
        // checkClipBoard takes the tags as arguments, so another pair such as << and >> works the
        // same way.
        assertEquals("8848", GlobalUtils.checkClipBoard(game, "<<", ">>"));
    }
}
