/*
 * Counter-based token. generateToken packs the moving factor into eight big-endian bytes and
 * passes them to SafePay.getDyKey, together with the hex secret as bytes, the digit count and its
 * power of ten.
 */
package com.baidu.wallet.scancode.token;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pay.SafePay;

public class HotpToken implements TokenGenerator{
	
	private String secretKey;
	private long movingFactor;
	private int digitCount;
	
	/**
	 * Indexed by digitCount, so counts 0 to 8 are covered; digitCount 4 passes 10000.
	 */
	private static final int[] powersOfTen = new int[]{
		1,10,100,1000,10000,100000,1000000,10000000,100000000
	};
	
	public HotpToken(String secretKey, long movingFactor,
			int digitCount) {
		this.secretKey = secretKey;
		this.movingFactor = movingFactor;
		this.digitCount = digitCount;
	}
	
   /**
    * Two hex characters per byte: 0aff gives {10, -1}. An odd trailing character is ignored.
    */
   public static byte[] hexToBytes(String hexString) {
       byte[] bytes = new byte[hexString.length() / 2];
       for (int i = 0; i < bytes.length; i++) {      
           bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
       }
       return bytes;
   }
	
	@Override
	public String generateToken(Context ctx) {
		// moving factor as 8 big-endian bytes
		byte[] buf = new byte[8];
	    long value = movingFactor;
	    // Fills from the last byte, so factor 258 ends with bytes 0x01, 0x02.
	    for (int i = buf.length - 1; i >= 0; i--) {
	      buf[i] = (byte) (value & 0xFF);
	      value >>= 8;
	    }
	    return SafePay.getInstance().getDyKey(hexToBytes(secretKey), buf, powersOfTen[digitCount], digitCount);	
	}
	
	protected void setMovingFactor(long movingFactor) {
		this.movingFactor = movingFactor;
		Log.d("aaa", "+++++++++HotpToken movingFactor is " + movingFactor);
	}
	

}
