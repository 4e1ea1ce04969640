package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用 shell 的 "am start" 命令打开页面（有的设备不许应用直接打开别的应用），用法同 Intent：
 * get().setAction(...).addFlags(...).setDataUri(...).execShellCmd()
 */
public class ShellCmdBuilder {

    /** manifest 的 meta-data：这台设备要用 shell 命令打开页面 */
    public static final String META_CMD_START_ACTIVITY = "IS_CMD_START_ACTIVITY";

    private final List<String> args = new ArrayList<>();

    private ShellCmdBuilder() {
        args.add("am");
        args.add("start");
    }

    public static ShellCmdBuilder get() {
        return new ShellCmdBuilder();
    }

    /** 是否要用 shell 命令打开页面（由 meta-data 决定） */
    public static boolean isCmdStartActivity() {
        return App.get().METADATA != null && App.get().METADATA.getBoolean(META_CMD_START_ACTIVITY, false);
    }

    public ShellCmdBuilder setAction(String action) {
        args.add("-a");
        args.add(action);
        return this;
    }

    public ShellCmdBuilder addFlags(int flags) {
        args.add("-f");
        args.add(String.valueOf(flags));
        return this;
    }

    public ShellCmdBuilder addCategory(String category) {
        args.add("-c");
        args.add(category);
        return this;
    }

    public ShellCmdBuilder setComponent(String packageName, String className) {
        args.add("-n");
        args.add(packageName + "/" + className);
        return this;
    }

    public ShellCmdBuilder setDataUri(String uri) {
        args.add("-d");
        args.add(uri);
        return this;
    }

    /** 执行命令；失败只记日志 */
    public void execShellCmd() {
        try {
            Runtime.getRuntime().exec(args.toArray(new String[0]));
        } catch (IOException e) {
            LogUtil.e("ShellCmdBuilder", args + ": " + e);
        }
    }
}
