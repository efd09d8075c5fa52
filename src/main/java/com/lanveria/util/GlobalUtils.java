/*
 * Forwards requests from the script layer to other classes through reflection, and adds clipboard,
 * first-launch and cleanup helpers. Most static methods load com.lanveria.util.ActivityUtils by
 * name, usually build a fresh instance with its public no-argument constructor, look up one method
 * by a fixed name and String or Integer parameter types, and invoke it. Every failure in that
 * chain is printed and swallowed, so callers get no error and no result. Values are exchanged
 * under keys made by appending a suffix to a method name. No state is shared between calls other
 * than the two suffix constants.
 */
package com.lanveria.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;

import com.lanveria.muti.constant.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class GlobalUtils {

    /**
     * Suffix for the key under which a result is stored: dict_set_string turns method name "login"
     * into key "login_result"; dict_set_int appends the same text as a literal.
     */
    private static final String RESULT_POSTFIX = "_result";
    /**
     * Suffix for the key from which getParam reads a parameter, so key "roomId" is read from
     * "roomId_parm".
     */
    private static final String PARAM_POSTIFIX = "_parm";

    /**
     * 调用lua方法
     *
     * @param methodName lua方法名
     * @param result     封装成json后的数据
     */
    public static void commonToCallLua(String methodName, String result) {
        try {
            // The target class is resolved by name at run time, so it must be present in the
            // running app or the call ends in the catch below.
            Class temClass = Class.forName("com.lanveria.entity.core.HandMachine");
            // getDeclaredMethod throws NoSuchMethodException rather than returning null, so a
            // missing callLua(String, String) is reported by the catch, not by the else branch.
            Method method = temClass.getDeclaredMethod("callLua", String.class,
                    String.class);
            if (method != null) {
                // A new HandMachine is created for every call, so the target class needs an
                // accessible no-argument constructor, and callLua cannot rely on instance state
                // from earlier calls.
                method.invoke(temClass.newInstance(), methodName, result);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给LUA方法赋值
     *
     * @param methodname LUA方法名
     * @param result     封装成json后的数据
     */
    public static void dict_set_string(String methodname, String result) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Method method = temClass.getDeclaredMethod("dict_set_string",
                    String.class, String.class, String.class);

            if (method != null) {
                // The Class object is passed as the receiver, which Method.invoke ignores only for
                // a static method, so this works only while ActivityUtils.dict_set_string is
                // static. The key is the method name plus "_result".
                method.invoke(temClass, methodname, methodname + RESULT_POSTFIX, result);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     *
     * @param methodname
     * @param chanelstr
     */
    public static void downloadFile(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            // Construction happens before the method lookup, so a failing constructor stops the
            // call even when the method exists.
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("downloadFile", String.class, String.class);

            if (method != null) {
                // Exceptions thrown inside the target arrive wrapped in InvocationTargetException
                // and end up in the catch, like lookup failures.
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用ActivityUtils.showMemory
     */
    public static void showMemory() {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // The lookup takes no parameter types, so only a zero-argument showMemory matches.
            Method method = temClass.getDeclaredMethod("showMemory");

            if (method != null) {
                method.invoke(obj);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用ActivityUtils.commonEvent
     */
    public static void commonEvent() {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("commonEvent");

            if (method != null) {
                method.invoke(obj);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给LUA方法赋值
     *
     * @param methodname 方法名
     * @param result
     */
    public static void dict_set_int(String methodname, int result) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // The lookup asks for the boxed Integer type, so the target must declare Integer, not
            // int, as its third parameter.
            Method method = temClass.getDeclaredMethod("dict_set_int",
                    String.class, String.class, Integer.class);

            if (method != null) {
                // The int argument is autoboxed to Integer, which matches the lookup above.
                // Example: dict_set_int("score", 7) stores 7 under key "score_result".
                method.invoke(obj, methodname, methodname + "_result", result);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用反射调用方法
     *
     * @param classname     类名
     * @param methodname    方法名
     * @param methoparmname
     *
     * @return 返回object类型 用于封装不同类型的return值
     */
    public static Object commonReflectCallLua(String classname,
                                              String methodname, Object[] methoparmname) {
        // Stays Integer 0 whenever the lookup or call fails, so callers cannot tell a failure from
        // a method that itself returned 0.
        Object object = 0;
        try {
            Class temClass = Class.forName(classname);
            Object obj = temClass.getConstructor().newInstance();
            Method method = null;
            // The argument count selects an overload in which every parameter is String; a null
            // array throws here and ends in the catch, returning 0.
            switch (methoparmname.length) {

                // Example: an empty array looks up methodname() with no parameters.
                case 0: {
                    method = temClass.getDeclaredMethod(methodname);
                }
                break;
                case 1: {
                    method = temClass.getDeclaredMethod(methodname, String.class);
                }
                break;
                case 2: {
                    // Example: {"a", "b"} looks up methodname(String, String).
                    method = temClass.getDeclaredMethod(methodname, String.class, String.class);
                }
                break;
                case 3: {
                    method = temClass.getDeclaredMethod(methodname, String.class, String.class, String.class);
                }
                break;
                // More than three arguments finds no method, so the else branch below prints and 0
                // is returned.
                default:
                    break;
            }

            if (method != null) {
                // The array is spread into separate arguments; an element that is not a String
                // makes invoke throw IllegalArgumentException, which is caught. A void target
                // gives null.
                object = method.invoke(obj, methoparmname);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;

    }

    /**
     * @param title         标题
     * @param content       内容
     * @param inputMode     输入模式
     * @param inputFlag     输入标志
     * @param returnType    return类型
     * @param maxLength     最大长度
     */
    public static void commonReflectEditToLua(String title,
                                              String content, int inputMode, int inputFlag, int returnType, int maxLength) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // All four numeric parameters are looked up as Integer, so the int arguments are
            // autoboxed on invoke and the target must declare boxed types.
            Method method = temClass.getDeclaredMethod("showEditBox", String.class,
                    String.class, Integer.class, Integer.class, Integer.class,
                    Integer.class);
            if (method != null) {
                method.invoke(obj, title, content, inputMode, inputFlag,
                        returnType, maxLength);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用ActivityUtils.openGLNotSupport
     */
    public static void commonReflectShowOpenGLNotSupport() {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // The method name differs from this wrapper's name, so a rename on either side must
            // keep the two in step.
            Method method = temClass.getDeclaredMethod("openGLNotSupport");
            if (method != null) {
                method.invoke(obj);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用ActivityUtils.umengErrorReport
     *
     * @param str 错误信息
     */
    public static void umengErrorReport(String str) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // The message is passed through unchanged as the single String argument.
            Method method = temClass.getDeclaredMethod("umengErrorReport", String.class);
            if (method != null) {
                method.invoke(obj, str);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用ActivityUtils中指定的统计方法
     *
     * @param startTag ActivityUtils中的方法名
     * @param endTag   传给该方法的数据
     */
    public static void umengCalEvent(String startTag, String endTag) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // The method name comes from the caller, so any one-String public or private method
            // declared on ActivityUtils can be reached. Example: ("onLogin", "ok") calls
            // onLogin("ok").
            Method method = temClass.getDeclaredMethod(startTag, String.class);
            if (method != null) {
                // The second argument is data for the chosen method, not a name.
                method.invoke(obj, endTag);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用ActivityUtils.UmengStatistics
     *
     * @param str
     */
    public static void umengStatics(String str) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // The lookup name starts with an upper-case U, which differs from this wrapper's name.
            Method method = temClass.getDeclaredMethod("UmengStatistics", String.class);
            if (method != null) {
                method.invoke(obj, str);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 热更新
     *
     * @param str
     */
    public static void hotUpdate(String str) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // Like the other wrappers, gives no feedback; any outcome of the update has to come
            // from the target.
            Method method = temClass.getDeclaredMethod("hotUpdate", String.class);
            if (method != null) {
                method.invoke(obj, str);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings unchanged to ActivityUtils.screenShot(String, String) on a fresh
     * instance.
     */
    public static void screenShot(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("screenShot", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings unchanged to ActivityUtils.initWebView(String, String).
     */
    public static void initWebView(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("initWebView", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings to a method spelled StartActivty, the same spelling as this wrapper.
     */
    public static void StartActivty(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("StartActivty", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings unchanged to ActivityUtils.saveCertificateImg(String, String).
     */
    public static void saveCertificateImg(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("saveCertificateImg", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The wrapper name and the method it looks up are spelled differently.
     */
    public static void UserService(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // The lookup uses the spelling UserServrice, so that exact name must exist on
            // ActivityUtils or the call ends in the catch.
            Method method = temClass.getDeclaredMethod("UserServrice", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings unchanged to ActivityUtils.closeService(String, String).
     */
    public static void closeService(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("closeService", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings unchanged to ActivityUtils.preloadMusic(String, String).
     */
    public static void preloadMusic(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("preloadMusic", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings unchanged to ActivityUtils.umengUpdate(String, String).
     */
    public static void umengUpdate(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("umengUpdate", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings unchanged to ActivityUtils.createQr(String, String).
     */
    public static void createQr(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("createQr", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both strings unchanged to ActivityUtils.setLocalPush(String, String).
     */
    public static void setLocalPush(String methodname, String chanelstr) {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            Method method = temClass.getDeclaredMethod("setLocalPush", String.class, String.class);
            if (method != null) {
                method.invoke(obj, methodname, chanelstr);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void HttpPost() {
        try {
            Class temClass = Class.forName("com.lanveria.util.ActivityUtils");
            Object obj = temClass.getConstructor().newInstance();
            // This wrapper calls HttpDownAddReadFile with no arguments, not a method named after
            // itself.
            Method method = temClass.getDeclaredMethod("HttpDownAddReadFile");
            if (method != null) {
                method.invoke(obj);
            } else {
                System.out.println("can not find class, name:" + temClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收lua 传来的参数
     *
     * @param key
     *
     * @return
     */
    public static String getParam(String key) {
        // Stays the empty string when lookup or call fails, so a failure reads as an empty
        // parameter.
        String p = "";
        try {
            // Unlike the other lookups, this one targets AppActivity.
            Class temClass = Class.forName("com.lanveria.engine.made.AppActivity");
            // getMethod finds only public methods but includes inherited ones, unlike
            // getDeclaredMethod used elsewhere.
            Method method = temClass.getMethod("dict_get_string",
                    String.class, String.class);
            if (method != null) {
                // The Class object is passed as receiver, so dict_get_string must be static.
                // Example: key "roomId" reads "roomId_parm". A null return from the target makes p
                // null.
                p = (String) method.invoke(temClass, key, key + GlobalUtils.PARAM_POSTIFIX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("mahjong", "key : " + key + "获取参数值：" + p);
        return p;
    }


    /**
     * 设置剪切板数据
     *
     * @param activity
     * @param clipMessage 待存入剪切板数据
     */
    public static boolean setClipBoardText(Activity activity, String clipMessage) {
        System.out.println("剪切板数据:" + clipMessage);
        // Below API 11 only the older android.text.ClipboardManager exists, so the platform
        // version picks which clipboard type to cast to.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(clipMessage);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label is null; only the text matters to getClipBoardText.
            ClipData clip = ClipData.newPlainText(null, clipMessage); //存放数据
            clipboard.setPrimaryClip(clip); //把数据集设置（复制）到剪贴板
        }
        // Returns true on both branches, so the result does not reflect whether the copy
        // succeeded.
        return true;
    }


    /**
     * 从剪切板拷贝数据
     */
    public static String getClipBoardText(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmbs = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // On old platforms hasText is checked first, so getText is read only when the
            // clipboard has text.
            if (cmbs.hasText()) {
                return cmbs.getText().toString();
            }
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a primary clip, control falls through to the null return.
            if (clipboard.hasPrimaryClip()) {
                // Only the first item of the clip is read, as text; an item without text (a URI or
                // an intent) reads as no text.
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                if (text != null) {
                    return text.toString();
                }
            }
        }
        // Null means no readable text, which checkClipBoard tests for.
        return null;
    }

    /**
     * 截取剪切板内容中startTag与endTag最后一次出现位置之间的数据
     */
    public static String checkClipBoard(Activity activity, String startTag, String endTag) {
        String getData = null;
        // The clipboard is read up to three times; empty or whitespace-only text leaves the result
        // null.
        if (getClipBoardText(activity) != null && getClipBoardText(activity).trim().length() > 0) {
            String data = getClipBoardText(activity);
            // Both searches use the last occurrence of each tag. If either tag is absent, or the
            // end tag comes before the start tag ends, the result is null.
            int startIndex = data.lastIndexOf(startTag);
            int end = data.lastIndexOf(endTag);
            // Example: data "xx[S]abc[E]" with tags "[S]" and "[E]" gives startIndex 2 and end 8;
            // 8 >= 2 + 3, so the result is "abc".
            if ((startIndex != -1) && (end >= startIndex + startTag.length())) {
                getData = data.substring(startIndex + startTag.length(), end);
            }
        }
        return getData;
    }

    /**
     * @param packageName packagename  存储目录
     * @param versionName 当前版本号
     *
     * @return true 第一次启动返回true, 反之返回false
     */
    public static boolean isFirstStart(String packageName, String versionName) {
        final String PRE_NAME = "rminfo_";
        final String DIR_NAME = "rminfo";
        // The marker directory is a hidden folder under external storage:
        // <external>/.<packageName>/rminfo.
        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "." + packageName + File.separator + DIR_NAME;
        File dir = new File(path);
        boolean ret = dir.exists();
        // mkdirs also creates ".<packageName>" on a fresh install.
        if (!ret) {
            // A false result means the directory could not be created, and then the call reports
            // not-first-start.
            ret = dir.mkdirs();
        }
        if (!ret) {
            System.out.println("创建失败");
            return false;
        }
        // 删除其他版本的标记文件
        String[] fileLists = dir.list();
        // Every entry not named rminfo_<versionName> is deleted. Example: with version "1.2",
        // rminfo_1.1 is removed and rminfo_1.2 is kept, so only one version marker remains.
        for (String s : fileLists) {
            if (!s.equals(PRE_NAME + versionName)) {
                File t = new File(path + File.separator + s);
                if (t.exists()) {
                    t.delete();
                }
            }
        }
        String filePath = path + File.separator + PRE_NAME
                + versionName;
        Log.d("mahjong", "isFirstStart" + filePath);
        File sp = new File(filePath);
        // An existing marker means this version has started before.
        if (sp.exists()) {
            System.out.println("存在");
            return false;
        } else {
            System.out.println("不存在");
            try {
                // true is returned once createNewFile completes without throwing, whatever boolean
                // it returns; an IOException gives false.
                sp.createNewFile();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 删除更新下载的安装包和大厅游戏文件
     */
    public static boolean deleteAllOldFiles() {
        // 外部文件更新包目录
        final String updateFilePath = Environment.getExternalStorageDirectory()
                .getPath() + "/." + Config.packageName + "/update";
        // 内部文件目录
        final String gameCenterPath = "data" + "/" + "data" + "/"
                + Config.packageName + "/files";
        // The external update folder is handled first; if its deletion fails, false is returned
        // and the internal folder is left untouched.
        System.out.println("文件:" + updateFilePath);
        // A folder that does not exist is skipped and counts as success.
        if (new File(updateFilePath).exists()) {
            boolean res = FileUtils.deleteFolder(updateFilePath);
            if (res) {
                System.out.println("删除" + updateFilePath + "成功");
            } else {
                System.out.println("删除" + updateFilePath + "失败");
                return false;
            }
        }
        System.out.println("文件:" + gameCenterPath);
        // The internal folder path is built from Config.packageName in the same way; only a failed
        // deletion, not a missing folder, gives false.
        if (new File(gameCenterPath).exists()) {
            boolean res = FileUtils.deleteFolder(gameCenterPath);
            if (res) {
                System.out.println("删除" + gameCenterPath + "成功");
            } else {
                System.out.println("删除" + gameCenterPath + "失败");
                return false;
            }
        }
        // Reached only when each existing folder was deleted, including when neither folder
        // existed.
        return true;
    }

}
