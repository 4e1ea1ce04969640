/*
 * Keeps the scan-to-pay state in one shared-preferences file per account prefix and turns it into
 * a payment code. savePayTypeInfo stores the pay-type response as Base64 JSON, along with the
 * more-card flag and the selected position; getPayTypeInfo, getPayTypeByIndex and getPayCode read
 * it back. saveOtpKey stores a token built by TokenUtils.encryptToken. generatePaymentCode
 * decrypts that token, splits it into nine '|' fields, derives an OTP from fields 3 and 7, and
 * combines it with field 2 and the current pay-type position. The stored server time is the offset
 * TimeBasedToken subtracts from the clock.
 */
package com.baidu.wallet.scancode.storage;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.SharedPreferencesUtils;
import com.baidu.wallet.core.utils.support.Base64;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;
import com.baidu.wallet.scancode.datamodel.GetOTPKeyAndBfbIdResponse;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;
import com.baidu.wallet.scancode.token.TokenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * 扫码付本地缓存：OTP密钥、支付方式信息及服务器时间差
 */
public final class ScanCodeDataStore {
	
	/**
	 * In-memory copy of the selected pay-type position. setCurrentPayTypeIndex updates it.
	 * getCurrentPayTypeIndex uses it as the default when the preference is missing, then
	 * overwrites it with what was read.
	 */
	private static int currentPayTypeIndex = 0;
	
	/**
	 * Appended to AccountManager's file-name prefix to name the preferences file that every method
	 * here reads and writes, so each prefix gets its own set of keys.
	 */
	private static final String SCANCODE_FILE_SUFFIX = "o2o_service.preferences";
	
	private static final String KEY_OTP_KEY = "key_otp_key";
	
	private static final String KEY_CURRENT_INDEX_OF_PAY_TYPE = "key_current_index_of_pay_type";
	
	private static final String KEY_PAY_TYPE_INFO_NEW = "key_pay_type_info_new";
	
	private static final String KEY_LATER_SERVER_TIME = "key_later_server_time";
	
	private static final String MORE_CARD = "more_card";
	
	private static String cachedValue = "";
	
	/**
	 * Position 1 means balance; bank card n in easypay is position n+1, skipping null entries as
	 * getPayTypeByIndex does. With nothing selected the result is one past the last card.
	 */
	public static int getSelectedPayTypeIndex(O2OPayStyleInfo payStyleInfo) {
		// A null response has no position at all and yields 0, which getPayTypeByIndex treats as
		// no selection.
		if (payStyleInfo == null) {
			return 0;
		}
		int selectedPosition = 1;
		O2OBankInfo[] items = payStyleInfo.easypay;
		O2OPayStyleInfo.BalanceInfo mBalance = payStyleInfo.balance;
		// Balance wins only when it is both enabled and selected; otherwise the cards are scanned
		// in order.
		if (mBalance != null && "1".equalsIgnoreCase(mBalance.enabled)
				&& "1".equalsIgnoreCase(mBalance.selected)) {
			selectedPosition = 1;
			return selectedPosition;
		} else if (items != null) {
			for (O2OBankInfo item : items) {
				// Null cards are skipped without taking a position, matching the list
				// getPayTypeByIndex builds.
				if (item != null) {
					if ("1".equalsIgnoreCase(item.selected)
							&& "1".equalsIgnoreCase(item.enabled)) {
						return selectedPosition + 1;
					}
					selectedPosition++;
				}
			}
		}
		// Reached when nothing qualifies. With two non-null cards and none selected the loop ends
		// at 3, the position of the second card; with no cards it stays 1, the balance.
		return selectedPosition;
	}
	
	public static GetPayTypeInfoResponse getPayTypeInfo(Context ctx) {
		// Reads the Base64 text savePayTypeInfo wrote; the empty default means nothing was cached,
		// and null is returned.
		String payTypeInfo = (String) SharedPreferencesUtils.getParam(
				ctx,
				AccountManager.getInstance(ctx).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX, KEY_PAY_TYPE_INFO_NEW, "");
		if(!TextUtils.isEmpty(payTypeInfo)){
			try{
				// If decoding throws, payTypeInfo keeps the raw stored text and the JSON parse
				// below is still attempted on it.
				byte[] decodeContentBytes = Base64.decode(payTypeInfo.getBytes());
				if(decodeContentBytes != null){
					payTypeInfo = new String(decodeContentBytes);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(!TextUtils.isEmpty(payTypeInfo)){
			try {
				// A JSON parse failure is printed and ends in null, the same as an empty cache.
				return (GetPayTypeInfoResponse)JsonUtils.fromJson(payTypeInfo, GetPayTypeInfoResponse.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Updates the static copy and the stored preference together, so both agree until the next
	 * read.
	 */
	public static void setCurrentPayTypeIndex(int currentPayTypeIndex, Context mcontext) {
		ScanCodeDataStore.currentPayTypeIndex = currentPayTypeIndex;
		SharedPreferencesUtils.setParam(mcontext,
				AccountManager.getInstance(mcontext).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX,
						KEY_CURRENT_INDEX_OF_PAY_TYPE, currentPayTypeIndex);
	}

	/**
	 * Stores the offset in seconds that TimeBasedToken subtracts from current UTC seconds before
	 * dividing by the time step.
	 */
	public static void setLaterServerTime(Context mcontext, long serverTime) {
		SharedPreferencesUtils.setParam(mcontext,
				AccountManager.getInstance(mcontext).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX,
						KEY_LATER_SERVER_TIME, serverTime);
	}
	
	public static void saveOtpKey(GetOTPKeyAndBfbIdResponse getOTPKeyAndBfbIdResponse, Context mcontext) {
		String userHash = "";
		// A missing response or empty token_info is passed on as an empty string rather than
		// skipping the save.
		if(getOTPKeyAndBfbIdResponse == null ||TextUtils.isEmpty(getOTPKeyAndBfbIdResponse.token_info)){
			userHash = "";
		}else{
			userHash = getOTPKeyAndBfbIdResponse.token_info;
		}
		// token_info is decrypted through SafePay here and re-encrypted by TokenUtils.encryptToken
		// before being stored under KEY_OTP_KEY. encryptToken binds it to the pass uid when one is
		// present.
		userHash = SafePay.getInstance().decrypt(userHash);
		String savedbfb = TokenUtils.encryptToken(userHash, mcontext);
		LogUtil.i("ScanCodeLocalDataManager", "savedbfb =" + savedbfb);
		SharedPreferencesUtils.setParam(mcontext,
				AccountManager.getInstance(mcontext).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX, KEY_OTP_KEY, savedbfb);
	}

	public static boolean isValidOtpCode(String otpKey){
		boolean ret = false;
		if(!TextUtils.isEmpty(otpKey)){
			String decrypt = SafePay.getInstance().decrypt(otpKey);
			if(decrypt != null && !TextUtils.isEmpty(decrypt)){
				// String.split drops trailing empty strings, so a record ending in empty fields
				// has fewer than nine parts and is rejected.
				String[] split = decrypt.split("\\|");
				// Valid means exactly nine '|' fields with the first equal to walletotp.
				// generatePaymentCode applies the same test to the token it decrypts through
				// TokenUtils.decryptToken.
				if(split != null && split.length == 9 && !TextUtils.isEmpty(split[0])){
					if(TextUtils.equals(split[0], "walletotp")){
						ret = true;
					}
				}
			}
		}
		return ret;
	}
	public static long getLaterServerTime(Context mcontext) {
		Long laterServerTime = (Long) SharedPreferencesUtils.getParam(mcontext,
						AccountManager.getInstance(mcontext).getFileNamePrefix()
								+ SCANCODE_FILE_SUFFIX,
								KEY_LATER_SERVER_TIME, 0L);
		// The 0L default means a device that never stored a server time uses the raw clock.
		return laterServerTime.longValue();
	}
	
	public static O2OBankInfo getPayTypeByIndex(int index, Context mcontext) {
		GetPayTypeInfoResponse getPayTypeInfoResponse = getPayTypeInfo(mcontext);
		if(getPayTypeInfoResponse!=null){
			if(getPayTypeInfoResponse.pay!=null){
				// Positions start at 1; 0 or a negative index returns null.
				if(index > 0){
					List<O2OBankInfo> list = new ArrayList<O2OBankInfo>();
					// Balance is wrapped as a non-card entry with pay_type 1, so it sits at list
					// index 0 (position 1), ahead of the cards.
					O2OBankInfo balanceBankInfo = new O2OBankInfo();
					balanceBankInfo.enabled = getPayTypeInfoResponse.pay.balance.enabled;
					balanceBankInfo.display_name = getPayTypeInfoResponse.pay.balance.display_name; 
					balanceBankInfo.selected = getPayTypeInfoResponse.pay.balance.selected;
					balanceBankInfo.isBankCard = false;
					balanceBankInfo.pay_type = "1";
					if(balanceBankInfo != null){
						list.add(balanceBankInfo);
					}
					O2OBankInfo[] easypay = getPayTypeInfoResponse.pay.easypay;
					if(easypay != null && easypay.length > 0){
						for (O2OBankInfo o2oBankInfo : easypay) {
							if(o2oBankInfo != null){
								list.add(o2oBankInfo);
							}
						}
					}
					// With balance and two non-null cards, position 3 maps to list index 2, the
					// second card. A position past the end makes List.get throw
					// IndexOutOfBoundsException.
					return list.get(index-1);
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns field 2 of the decrypted token, which generatePaymentCode appends to the OTP before
	 * mapping. Returns an empty string when the token is empty or does not split into exactly nine
	 * fields.
	 */
	private static String getOtpSegment(String otpKey, Context mcontext){
		String saveCode = "";
		if(!TextUtils.isEmpty(otpKey)){
			String userHash = TokenUtils.decryptToken(otpKey, mcontext);
			if(!TextUtils.isEmpty(userHash)){
				String arrayUserHash[] = userHash.split("\\|");
				if(arrayUserHash != null && arrayUserHash.length == 9){
					saveCode = arrayUserHash[2];
				}
			}
		}
		return saveCode;
	}
	
	
	/**
	 * Returns field 7 of the decrypted token as an int, which generatePaymentCode passes as the
	 * time step in seconds. A wrong field count or an unparsable field leaves 0.
	 */
	private static int getOtpIndex(String otpKey, Context mcontext){
		int saveCode = 0;
		if(!TextUtils.isEmpty(otpKey)){
			String userHash = TokenUtils.decryptToken(otpKey, mcontext);
			if(!TextUtils.isEmpty(userHash)){
				String arrayUserHash[] = userHash.split("\\|");
				if(arrayUserHash != null && arrayUserHash.length == 9){
					String timeIndex = arrayUserHash[7];
					try{
						saveCode = Integer.parseInt(timeIndex);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		return saveCode;
	}

	public static void savePayTypeInfo(GetPayTypeInfoResponse payTypeInfoResponse, Context context) {
		// The more-card flag and the selected position are stored before the response itself. The
		// response must not be null, since its fields are read directly.
		saveMoreCard(payTypeInfoResponse.more_card, context);
		setCurrentPayTypeIndex(getSelectedPayTypeIndex(payTypeInfoResponse.pay), context);
		String payTypeInfo = JsonUtils.toJson(payTypeInfoResponse);
		if(TextUtils.isEmpty(payTypeInfo)){
			payTypeInfo = "";
		}
		
		if(!TextUtils.isEmpty(payTypeInfo)){
			// Only non-empty JSON is encoded, so an empty serialization is stored as an empty
			// string, which getPayTypeInfo treats as no cache.
			payTypeInfo = Base64.encodeBytes(payTypeInfo.getBytes());
		}
		SharedPreferencesUtils.setParam(context,
				AccountManager.getInstance(context).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX, KEY_PAY_TYPE_INFO_NEW, payTypeInfo);
	}
	
	public static void saveMoreCard(String moreCard, Context context){
		// An empty value is stored as 1, the same value getMoreCard returns when the key is
		// absent.
		if(TextUtils.isEmpty(moreCard)){
			moreCard = "1";
		}
		SharedPreferencesUtils.setParam(context,
				AccountManager.getInstance(context).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX, MORE_CARD, moreCard);
	}
	
	
	/**
	 * otpKey是否为空
	 */
	public static boolean isOtpKeyEmpty(Context mcontext) {
		boolean bool = true;
		String savedCode = (String) SharedPreferencesUtils.getParam(mcontext,
				AccountManager.getInstance(mcontext).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX, KEY_OTP_KEY, "");
		// Checks only that a stored string exists, not that it decrypts to a valid record;
		// clearOtpKey makes this true again.
		if(!TextUtils.isEmpty(savedCode)){
			bool = false;
		}
		return bool;
	}

	
	public static String getMoreCard(Context context) {
		String bool = "1";
		String savedCode = (String) SharedPreferencesUtils.getParam(context,
						AccountManager.getInstance(context).getFileNamePrefix()
								+ SCANCODE_FILE_SUFFIX, MORE_CARD, bool);
		return savedCode;
	}
	
	
	/**
	 * 获取缓存的支付方式
	 */
	public static Integer getCurrentPayTypeIndex(Context mcontext) {
		// The static value is the default, so a missing preference keeps the last in-memory
		// position; either way the static field is refreshed.
		currentPayTypeIndex = (Integer) SharedPreferencesUtils.getParam(mcontext,
				AccountManager.getInstance(mcontext).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX,
						KEY_CURRENT_INDEX_OF_PAY_TYPE, currentPayTypeIndex);
		return currentPayTypeIndex;
	}
	
	/**
	 * 生成支付条码
	 */
    public static String generatePaymentCode(Context mcontext) {
    	final String storageValue = (String) SharedPreferencesUtils.getParam(mcontext,
				AccountManager.getInstance(mcontext).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX, KEY_OTP_KEY, "");
		String saveCode = "";
		// getOtpIndex and getOtpSegment each decrypt the stored token again on their own rather
		// than reusing decrypt.
		int flag = getOtpIndex(storageValue, mcontext);
		String decrypt = TokenUtils.decryptToken(storageValue, mcontext);
		boolean needAdd = true;
		// needAdd ends true only for a nine-field record starting with walletotp. Any other
		// outcome skips OTP generation and returns an empty string.
		if(decrypt != null && !TextUtils.isEmpty(decrypt)){
			String[] split = decrypt.split("\\|");
			if(split != null && split.length == 9 && !TextUtils.isEmpty(split[0])){
				if(TextUtils.equals(split[0], "walletotp")){
					needAdd = true;
				}else{
					needAdd = false;
				}
			}else{
				needAdd = false;
			}
		}else{
			needAdd = false;
		}
		if(needAdd){
			String[] arrayUserHash = decrypt.split("\\|");
			// Field 3 is the hex seed given to HotpToken.hexToBytes, and flag (field 7) is the
			// step, giving a four-digit time-based OTP.
			String seedFlag = arrayUserHash[3];
			saveCode = TokenUtils.generateOtp(mcontext, flag, seedFlag);
		}
		
		if(!TextUtils.isEmpty(saveCode)){
			String s_user = getOtpSegment(storageValue, mcontext);
			String s_gs = getCurrentPayTypeIndex(mcontext) + "";
			// The code is 31, then the pay-type position, then SafePay.mapScancode of the OTP plus
			// field 2. With position 2 the prefix is 312, so the mapped part must be 15 characters
			// to reach 18.
			String s_s = "31" + s_gs + SafePay.getInstance().mapScancode(saveCode + s_user);
			// Any result whose length is not exactly 18 is discarded and an empty string returned.
			if(!TextUtils.isEmpty(s_s) && s_s.length() == 18){
				LogUtil.i("ScanCodeLocalDataManager", "生成合法支付码" + " currentTime :" + Calendar.getInstance(TimeZone.getTimeZone("GMT")) + " syntime:"+ getLaterServerTime(mcontext));
				return s_s;
			}else{
				return "";
			}
		}
		
		return "";
	}
    
    public static String getPayCode(Context mcontext){
    	// Returns pay_code of the cached pay-type response, or an empty string when nothing is
    	// cached or it cannot be parsed.
    	GetPayTypeInfoResponse tmp = getPayTypeInfo(mcontext);
		if(tmp!=null){
			return tmp.pay_code;
		}
		return "";
    }
    /**
	 * 清除otpKey
	 */
	public static void clearOtpKey(Context mcontext) {
		// Writes an empty string rather than removing the key. isOtpKeyEmpty then reports true,
		// and generatePaymentCode returns an empty string.
		SharedPreferencesUtils.setParam(mcontext,
				AccountManager.getInstance(mcontext).getFileNamePrefix()
						+ SCANCODE_FILE_SUFFIX,
						KEY_OTP_KEY, "");
	}
	
}
