/*
 * Keeps two JSON files for the uninstall feedback feature: a cached list of questions and a queue
 * of answer results that have not been submitted yet. getStorageFile chooses a root for both
 * files: external storage when App.writeSDCard is set, otherwise the app's private files
 * directory. Each save method serializes a whole list with Gson and overwrites the file. Each load
 * method reads it back, and every failure gives an empty list. saveSubmitFeedback reads the
 * existing queue before it rewrites the file, and clearSubmitFeedbacks empties the file once the
 * queue has been sent.
 */
package com.jalnoren.plugin.uninstallfeedback.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.QuestionBean;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.SubmitFeedbackBean;
import com.jalnoren.utils.SDCardUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：卸载回调存储问题和卸载页面提交结果的数据 <br>
 */
public class FeedbackStorage {
    /**
     * Patch redirect that every method here checks before running its own body; when PatchProxy
     * reports the call as supported, the method returns the proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Names of the two files in the uninstall directory: one holds the cached question list, the
     * other holds the queue of unsubmitted answer results.
     */
    private static final String FEEDBACK_FILE_NAME = "feedback";
    private static final String SUBMIT_FILE_NAME = "submitfeedback";

    /**
     * Closes a stream that is still open because a read or write threw before its explicit close;
     * null, meaning the stream was never created, is skipped, and exceptions from closing are only
     * printed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Description:获取卸载回调的存储文件 <br>
     */
    private static File getStorageFile(Context context, String fileName){
        //热修复信息
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context,fileName}, null, changeQuickRedirect, true, "do(Context,String)", new Class[]{Context.class,String.class}, File.class);
        // When isSupported is set, a patch has handled the call, its result is the file to use,
        // and nothing below runs.
        if (patchProxyResult.isSupported) {
            return (File)patchProxyResult.result;
        }
        File file = null;
        // The global App.writeSDCard flag picks the root: a fixed relative directory under the
        // external storage path, or the app's private files directory; either way the file sits in
        // an uninstall subdirectory.
        if (App.writeSDCard) {
            String path = SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/uninstall/" + fileName;
            file = new File(path);
            File dir = file.getParentFile();
            // Only the parent directory is created here; the file itself first appears when a
            // FileWriter opens it, so a reader can find it absent.
            if(!dir.exists()){
                dir.mkdirs();
            }
        } else{
            String path = context.getFilesDir().getPath() + "/uninstall/" + fileName;
            file = new File(path);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return file;
    }

    /**
     * Description:存储问题列表 <br>
     */
    public static void saveQuestions(Context context, List<QuestionBean> questions) {
        //热修复信息
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context,questions}, null, changeQuickRedirect, true, "do(Context,List)", new Class[]{Context.class,List.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        File file = getStorageFile(context, FEEDBACK_FILE_NAME);
        // A null or empty list truncates the file to zero length instead of writing an empty JSON
        // array; loadQuestions then reads empty text and returns an empty list.
        if(questions == null || questions.size() == 0){
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileWriter);
            }
        } else{
            // Gson writes the whole list as one JSON array; FileWriter opens in overwrite mode, so
            // any earlier content is replaced.
            Gson gson = new Gson();
            String data = gson.toJson(questions);
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file);
                fileWriter.write(data);
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileWriter);
            }
        }
    }

    /**
     * Description:加载缓存的问题列表 <br>
     */
    public static List<QuestionBean> loadQuestions(Context context) {
        //热修复信息
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "do(Context)", new Class[]{Context.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List<QuestionBean>)patchProxyResult.result;
        }
        // Default result for every failure path: missing file, read error, empty text or malformed
        // JSON.
        List<QuestionBean> questionBeanList = new ArrayList<>();
        File file = getStorageFile(context, FEEDBACK_FILE_NAME);
        String data = "";
        BufferedReader br = null;
        try {
            // There is no existence check here; a missing file throws FileNotFoundException, which
            // is caught, so data stays empty.
            FileReader fileReader = new FileReader(file);
            br = new BufferedReader(fileReader);
            String line = null;
            while(true){
                line = br.readLine();
                if(line == null){
                    break;
                }
                // Line breaks are dropped when lines are joined; Gson escapes newlines inside
                // strings, so the JSON text it wrote still parses.
                data += line;
            }
            br.close();
            fileReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(br);
        }

        if(TextUtils.isEmpty(data)){
            return questionBeanList;
        }
        Gson gson = new Gson();
        // Malformed JSON is caught here and leaves the list empty.
        try {
            questionBeanList = gson.fromJson(data, new TypeToken<List<QuestionBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionBeanList;
    }


    /**
     * Description:存储问题回答结果 <br>
     */
    public static void saveSubmitFeedback(Context context, SubmitFeedbackBean bean){
        //热修复信息
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context,bean}, null, changeQuickRedirect, true, "do(Context,SubmitFeedbackBean)", new Class[]{Context.class,SubmitFeedbackBean.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // A null bean leaves the queue unchanged.
        if(bean == null){
            return;
        }
        File file = getStorageFile(context, SUBMIT_FILE_NAME);
        // The new result goes first, ahead of the queued ones read back from disk, and then the
        // whole queue is rewritten. For example, a queue of [B1, B2] plus B3 becomes [B3, B1, B2].
        List<SubmitFeedbackBean> list = new ArrayList<>();
        list.add(bean);
        list.addAll(loadSubmitFeedbacks(context));
        Gson gson = new Gson();
        String data = gson.toJson(list);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(data);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileWriter);
        }
    }

    /**
     * Description:加载待提交问题回答结果 <br>
     */
    public static List<SubmitFeedbackBean> loadSubmitFeedbacks(Context context) {
        //热修复信息
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "if(Context)", new Class[]{Context.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List<SubmitFeedbackBean>)patchProxyResult.result;
        }
        List<SubmitFeedbackBean> resultBeanList = new ArrayList<>();
        File file = getStorageFile(context, SUBMIT_FILE_NAME);
        // Unlike loadQuestions, a missing file returns an empty list here without trying to open
        // it.
        if(!file.exists()){
            return resultBeanList;
        }
        String data = "";
        BufferedReader br = null;
        try {
            FileReader fileReader = new FileReader(file);
            br = new BufferedReader(fileReader);
            String line = null;
            while(true){
                line = br.readLine();
                if(line == null){
                    break;
                }
                data += line;
            }
            br.close();
            fileReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(br);
        }

        if(TextUtils.isEmpty(data)){
            return resultBeanList;
        }
        Gson gson = new Gson();
        // As with questions, a parse failure here leaves the list empty.
        try {
            resultBeanList = gson.fromJson(data, new TypeToken<List<SubmitFeedbackBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBeanList;
    }

    /**
     * Description:清理已提交回答结果数据 <br>
     */
    public static void clearSubmitFeedbacks(Context context){
        //热修复信息
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "for(Context)", new Class[]{Context.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        File file = getStorageFile(context, SUBMIT_FILE_NAME);
        FileWriter fileWriter = null;
        try {
            // Truncates the queue file to empty instead of deleting it; loadSubmitFeedbacks treats
            // empty text as an empty queue.
            fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            closeQuietly(fileWriter);
        }
    }
}
