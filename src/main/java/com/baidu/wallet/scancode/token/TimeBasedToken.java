/*
 * Turns the clock into the counter: current UTC seconds, minus the stored server time, divided by
 * timeStep.
 */
package com.baidu.wallet.scancode.token;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.scancode.storage.ScanCodeDataStore;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeBasedToken extends HotpToken {

	private int timeStep;
	
	public TimeBasedToken(String secretkey, int timeStep, long startTime,
			int digitCount) {
		super(secretkey, 0, digitCount);
		this.timeStep = timeStep;
	}


	@Override
	public String generateToken(Context ctx) {
		// With 1000 corrected seconds and a 30-second step, the factor is 33.
		long currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()/1000 - ScanCodeDataStore.getLaterServerTime(ctx);
		LogUtil.i("OtpTokenUtils", "generateOtp start:" + currentTime);
		setMovingFactor(currentTime / timeStep);
		return super.generateToken(ctx);
	}

}
