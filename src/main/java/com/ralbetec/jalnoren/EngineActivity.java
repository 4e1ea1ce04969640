package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.career.R;

/**
 * Stand-in for the game engine's activity (this machine has no engine): a plain root view where the
 * game would draw, and the hooks its subclasses override. The screen hooks are fired from its own
 * receiver (screen off/on, user present), the call hooks from its own phone-state listener when the call
 * state changes.
 */
public class EngineActivity extends Activity {
    private static final String TAG = "EngineActivity";
    /** The view the game would draw in */
    protected FrameLayout rootView;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onActionScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onActionScreenOn();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                onActionUserPresent();
            }
        }
    };

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        /** The system reports the current state when the listener is added; only changes fire the hooks. */
        private int lastState = TelephonyManager.CALL_STATE_IDLE;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == lastState) {
                return;
            }
            lastState = state;
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                onCallStateIdle();
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                onCallStateOffHook();
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                onCallStateRinging();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
        try {
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no call state", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        try {
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no call state", e);
        }
        super.onDestroy();
    }

    /**
     * Sets the root view the game draws in, then starts the engine (init).
     */
    public void setRootView() {
        rootView = new FrameLayout(this);
        rootView.setId(R.id.engine_root);
        rootView.setBackgroundColor(Color.BLACK);
        rootView.setContentDescription("game");
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    /**
     * The engine has started on the root view.
     */
    public void init() {
        Log.i(TAG, "init");
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public void onActionScreenOff() {
    }

    public void onActionScreenOn() {
    }

    public void onActionUserPresent() {
    }

    public void onCallStateIdle() {
    }

    public void onCallStateOffHook() {
    }

    public void onCallStateRinging() {
    }
}
