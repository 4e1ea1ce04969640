package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wallet's screens: layouts and views by name, dialogs by id (0 and -1 are the loading dialog; the
 * others are message dialogs whose buttons each screen binds in onBindDialog), and the stack of open wallet screens.
 */
public abstract class WalletBaseActivity extends Activity {
    public static final int DIALOG_LOADING = 0;
    public static final int DIALOG_WAIT = -1;

    static final List<Activity> openScreens = new ArrayList<>();

    private final SparseArray<String> dialogMessages = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openScreens.add(this);
    }

    @Override
    protected void onDestroy() {
        openScreens.remove(this);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    /** Closes the wallet screens opened on top of activity. */
    public static void clearTasksTopOf(Activity activity) {
        int index = openScreens.indexOf(activity);
        if (index < 0) {
            return;
        }
        for (Activity above : new ArrayList<>(openScreens.subList(index + 1, openScreens.size()))) {
            above.finish();
        }
    }

    public void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    protected void setContentLayout(String name) {
        setContentView(ResUtils.layout(this, name));
    }

    protected View view(String name) {
        return findViewById(ResUtils.id(this, name));
    }

    public void setDialogMessage(int id, String msg) {
        dialogMessages.put(id, msg);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        PromptDialog dialog = new PromptDialog(this);
        if (id == DIALOG_LOADING || id == DIALOG_WAIT) {
            dialog.setMessage("Loading...");
            dialog.getPositiveButton().setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            dialog.setPositiveBtn("OK", v -> dismissDialog(id));
            onBindDialog(id, dialog);
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        String msg = dialogMessages.get(id);
        if (msg != null && !msg.isEmpty() && dialog instanceof PromptDialog) {
            ((PromptDialog) dialog).setMessage(msg);
        }
    }

    /** Gives dialog id its text and buttons. */
    protected void onBindDialog(int id, PromptDialog dialog) {
    }
}
