/*
 * Wraps seeds for storage and produces time-based codes. encryptToken XORs the seed with the pass
 * uid when one exists, appends a flag byte recording that, and passes the result to
 * SafePay.tokenEncrypt; decryptToken undoes these steps in reverse. generateOtp builds a
 * four-digit TimeBasedToken. getTimeOffset measures local-minus-server seconds from an HTTP Date
 * header.
 */
package com.baidu.wallet.scancode.token;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.api.BaiduWallet;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Token generation helper.
 */
public final class TokenUtils {
	
	/**
	 * Connect timeout for getTimeOffset, converted to 10000 milliseconds.
	 */
	private static int timeoutSeconds = 10;
	
	private static long serverTimeOffset = 0;
	
	public static long getTimeOffset(long localTime) throws Exception {
		long serverTime = 0;
		HttpURLConnection urlc = null;
		try {
			// Reset first, so a failed request does not leave an earlier server time behind.
			serverTimeOffset = 0;
			URL url = new URL(System.getProperty("jalnoren.server", "https://www.baidu.com") + "/");
			urlc = (HttpURLConnection) url.openConnection();
            urlc.setDoOutput(true);
            urlc.setUseCaches(false);
            urlc.setRequestMethod("GET");
            urlc.setConnectTimeout(timeoutSeconds * 1000);
            urlc.connect();
            // HttpURLConnection.getDate returns 0 when no Date header arrives, which makes the
            // result equal to the current local seconds.
            serverTime = urlc.getDate()/1000;
            serverTimeOffset = serverTime;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the caller's localTime comes back unchanged instead of an offset.
			return localTime;
		} finally {
			if (urlc != null) {
				urlc.disconnect();
			}
		}
		// Positive when the local clock is ahead: local 1000 and server 990 give 10.
		long calTime = System.currentTimeMillis()/1000 - serverTimeOffset;
		return calTime;
	}

	
	public static String generateOtp(Context mcontext, int time, String seed) {
		if (!TextUtils.isEmpty(seed)) {
			// time is the step in seconds; startTime 0 and four digits are fixed.
			return new TimeBasedToken(seed, time, 0, 4).generateToken(mcontext);
		}
		return "";
	}
	
	
	public static String encryptToken(String seed, Context context) {
		String bduss = BaiduWallet.getInstance().getPassUid();
		if(!TextUtils.isEmpty(seed)){
			try{
				byte[] seedResult = null;
				if(TextUtils.isEmpty(bduss)){
					seedResult = appendFlag(seed.getBytes("UTF-8"), false);
				}else{
					byte[] seedBytes = seed.getBytes("UTF-8");
					byte[] keyBytes = bduss.getBytes("UTF-8");
					byte[] xor = xorBytes(seedBytes, keyBytes);
					seedResult = appendFlag(xor, true);
				}
				String encrypt = new String(seedResult, "UTF-8");
				return SafePay.getInstance().tokenEncrypt(encrypt);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}
		// An empty seed is returned as is, with no encryption and no flag byte.
		return seed;
	}

	// appends one trailing byte telling whether the data was XORed with the pass uid
	private static byte[] appendFlag(byte[] xor, boolean flag) {
		// A null or empty array is returned without a flag byte.
		if(xor != null && xor.length != 0){
			byte[] target = new byte[xor.length + 1];
			int i = 0, j = 0;
			for(byte b : xor){
				target[j++] = xor[i++];
			}
			byte flags = (byte)(flag ? 1 : 0);
			target[xor.length] = flags;
			return target;
		}
		return xor;
	}

	public static byte[] xorBytes(byte[] data, byte[] key) {
		byte[] result = new byte[data.length];
	    int i = 0;
	    for (byte b : data){
	        // The key repeats: for five data bytes and a two-byte key, the key indices are
	        // 0,1,0,1,0. Callers only pass a non-empty uid.
	        result[i] = (byte) (b ^ key[i % key.length]);
	        i++;
	    }
	    return result;
	}

	public static String decryptToken(String token, Context context) {
		String bduss = BaiduWallet.getInstance().getPassUid();
		String seed = SafePay.getInstance().tokenDecrypt(token);
		if(!TextUtils.isEmpty(seed)){
			try {
				byte[] seedBytes = seed.getBytes("UTF-8");
				if(seedBytes != null && seedBytes.length >= 1){
					byte flag = seedBytes[seedBytes.length - 1];
					byte[] origin = new byte[seedBytes.length - 1];
					System.arraycopy(seedBytes, 0, origin, 0, seedBytes.length-1);
					byte[] decrypt = null;
					// The XOR is undone only when the flag is 1 and a pass uid is available now;
					// otherwise the flag byte is just dropped.
					if(flag == 1 && !TextUtils.isEmpty(bduss)){
						byte[] keyBytes = bduss.getBytes("UTF-8");
						decrypt = xorBytes(origin, keyBytes);
					}else{
						decrypt = origin;
					}
					return new String(decrypt, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Empty decryption output gives an empty string.
		return "";
	}
	
	
}
