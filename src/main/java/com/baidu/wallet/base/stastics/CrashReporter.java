/*
 * Installs itself as the default uncaught-exception handler and turns crashes into JSON records
 * kept in DataCore and written to a file through AdUtil. init must run first: it saves the
 * previous default handler and an application Context, and reportException does nothing while that
 * Context is null. On a crash, uncaughtException formats the stack trace and stores it when
 * AdUtil.isWalletCrash accepts it. It then starts a crash_log send on a new thread and passes the
 * throwable on to the previous handler.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.Md5Utils;
import com.baidu.wallet.core.utils.PhoneUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:CrashReporter采用单例模式
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static CrashReporter instance = new CrashReporter();

    /**
     * The handler that was the default before init; a non-null value also marks that init has
     * already run.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    /**
     * Application Context set once by init; package-visible so CrashLogSendTask can read it.
     */
    Context context = null;

    private CrashReporter() {

    }

    public static CrashReporter getInstance() {

        return instance;
    }

    /**
     * Builds one record from the capped message and its hash, plus the encrypted uid, the SafePay
     * value, the network type and the memory figures. Each optional field has its own try, so one
     * failure drops only that field. A null, empty or whitespace-only message, or a missing
     * Context, produces nothing.
     */
    private void reportException(long time, String msg, String excType) {
        if (context == null)
            return;

        if (msg == null)
            return;

        if (msg.trim().equals(""))
            return;
        try {
            JSONObject jobject = new JSONObject();
            jobject.put("dim_excep_time", time);
            // 限制最多存储50KB
            if (msg.length() > (((1024 * 50)))) {
                // Above 51200 characters, the first 51200 characters are copied, each cut to its low
                // byte by the legacy getBytes overload, and kept as a new String.
                byte[] bysStr = new byte[1024 * 50];

                msg.getBytes(0, 1024 * 50, bysStr, 0);
                jobject.put("dim_excep_cont", new String(bysStr));
            } else {
                jobject.put("dim_excep_cont", msg);
            }

            // The type is the Md5Utils.toMD5 hash of the stored, possibly cut, content, so
            // identical traces get the same type.
            String exceptionType = Md5Utils.toMD5(jobject
                    .getString("dim_excep_cont"));
            jobject.put("dim_excep_type", exceptionType);

            String encryptedUID = "";
            String pw = "";
            try {
                encryptedUID = SafePay.getInstance().encryptProxy(
                        BaiduWallet.getInstance().getPassUid());
                jobject.put("dim_excep_owner", encryptedUID);
            } catch (Throwable e) {
                LogUtil.d("wallet_stastics", "exception is " + e);
            }

            // pw
            try {
                pw = SafePay.getInstance().getpwProxy();
                jobject.put("dim_excep_key", pw);
            } catch (Throwable e) {
                LogUtil.d("wallet_stastics", "exception is " + e);
            }

            // 联网方式
            try {
                jobject.put("dim_excep_line_way",
                        HeaderService.getInstance().getLinkedWay(context));
            } catch (Exception e) {
                LogUtil.d("wallet_stastics", "exception is " + e);
            }

            try {
                // 内存
                jobject.put("dim_excep_free_mem",
                        PhoneUtils.getAvailMemory(context));
            } catch (Exception e) {
                LogUtil.d("wallet_stastics", "exception is " + e);
            }

            try {
                jobject.put("dim_excep_total_mem",
                        PhoneUtils.getTotalMemory(context));
            } catch (Exception e) {
                LogUtil.d("wallet_stastics", "exception is " + e);
            }

            // The new record goes into DataCore first; then the whole exception collection is
            // rewritten to the fixed file, not just this entry.
            DataCore.getInstance().putException(jobject);
            JSONArray exceptionArray = DataCore.getInstance()
                    .getExceptionPart();
            AdUtil.write(false, context,
                    "baf6dbd265b64019b20884be93e10560.json",
                    exceptionArray.toString(), false);
            LogUtil.d("wallet_stastics", "Save Exception String Successlly");
        } catch (Exception e) {
            LogUtil.d("wallet_stastics", "exception is " + e);

        }

    }

    /**
     * Safe to call repeatedly: the handler is swapped only on the first call, and ctx is
     * dereferenced only while no Context is stored.
     */
    public void init(Context ctx) {
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        if (context == null) {
            context = ctx.getApplicationContext();
        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 此处加入try catch，将出错信息规格化，取冒号前的部分作为异常类型
        String excpType = "";
        String tmp = "";
        String exceptionType = ex.toString();

        if (exceptionType != null && !exceptionType.equals("")) {
            try {
                // Keeps the text before the first colon, e.g. java.lang.IllegalStateException: bad
                // state becomes java.lang.IllegalStateException.
                tmp = exceptionType.split(":")[0];
                if (exceptionType.length() > 0) {
                    excpType = tmp;
                } else {
                    excpType = exceptionType;
                }
            } catch (Exception e) {
                LogUtil.d("wallet_stastics", "exception is " + e);
                excpType = "";
            }
        }

        if (excpType != null && !excpType.equals("")) {
            exceptionType = excpType;
        }

        // Captures the full stack trace as text; closing the PrintWriter flushes it into the
        // StringWriter.
        StringWriter writer = new StringWriter();
        PrintWriter result = new PrintWriter(writer);
        ex.printStackTrace(result);
        result.close();

        String errorMsg = writer.toString();
        LogUtil.d("wallet_stastics", errorMsg);
        // Only traces that AdUtil.isWalletCrash accepts are stored; the send thread below starts
        // for every crash.
        if (AdUtil.isWalletCrash(context, errorMsg)) {
            this.reportException(System.currentTimeMillis(), errorMsg,
                    exceptionType);
        }
        // 当程序崩溃时发送一次数据
        new Thread(new CrashLogSendTask(this)).start();
        // Skips the chained call when there was no previous handler, or when the saved handler is
        // this object, which would otherwise recurse.
        if (defaultHandler != null && !defaultHandler.equals(this)) {
            defaultHandler.uncaughtException(thread, ex);
        }

        throw new RuntimeException(ex);
    }
}
