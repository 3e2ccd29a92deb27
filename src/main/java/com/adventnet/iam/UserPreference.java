/*
 * Holds a user's account preferences: date format, theme, newsletter subscription, photo
 * visibility, two-factor settings, password-expiry notices, fonts and a photo flag, plus the
 * constants for their codes and keys. initialize reads a map into typed fields, with defaults for
 * missing keys. The getters and setters touch only the fields. getData writes the fields back
 * under the same keys, so its map can be fed back to initialize.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

public class UserPreference extends VO {

	/*
	 * Newsletter Subscription flag values
	 */

	public static final int NONE = 0;
	/**
	 * Newsletter subscription codes stored in newsLetterSubscription. initialize passes NONE (0)
	 * as the fallback for NEWS_LETTER_SUBSCRIPTION.
	 */
	public static final int OPT_IN_SUBSCRIBED = 1;
	public static final int DOUBLE_OPT_IN_INISIATED = 2;
	public static final int DOUBLE_OPT_IN_CONFIRMED = 3;

	public static final String MMDDYY = "MM/dd/yy";
	public static final String DDMMYY = "dd/MM/yy";

	/**
	 * Photo view permission constants.
	 */
	public static final int PHOTO_VIEW_NONE = 0;
	/**
	 * These constants differ from the raw codes UserPhoto stores; UserPhoto.toPhotoViewPermission
	 * converts one to the other.
	 */
	public static final int PHOTO_VIEW_ORG = 1;
	public static final int PHOTO_VIEW_BUDDIES = 2;
	public static final int PHOTO_VIEW_ZOHO = 3;
	public static final int PHOTO_VIEW_PUBLIC = 4;

	/*
	 * User TFA status
	 */

	public static final String USER_TFA_STATUS = "USER_TFA_STATUS";
	public static final String TFA_PREF_OPTION = "TFA_PREF_OPTION";
	public static final String ENABLE_PASSWORD_EXPIRY_NOTIFICATION = "ENABLE_PASSWORD_EXPIRY_NOTIFICATION";
	public static final String USER_FONTS = "USER_FONTS";
	public static final String USER_PHOTO_EXIST = "USER_PHOTO_EXIST";
	public static final String MC_ALERT_ENABLED = "mc_alert_enabled";
	public static final String SIGNIN_ALERT_ENABLED = "signin_alert_enabled";
	/*
	 * My Account Specifics
	 */

	private long zuid = -1L;
	private int newsLetterSubscription = NONE;
	private String dateFormat = null;
	private String theme = null;
	private int photoViewPermission = PHOTO_VIEW_NONE;
	private boolean enablePasswordExpiryNotification = true;
	private boolean isUserPhotoExist = false;

	/**
	 * Starts as an empty string, but initialize casts USER_FONTS directly, so a map without that
	 * key leaves it null.
	 */
	private String userFonts = "";

	private int enableTfa = 0;
	private int tfaPrefOption = AccountsConstants.TFAPrefOption.ENABLE_TFA_SMS;
	

	public UserPreference() {
	}

	/**
	 * Only four keys are given here. initialize passes defaults as fallbacks for the rest: photo
	 * permission NONE, TFA status 0, preferred option SMS, expiry notices on and no photo.
	 */
	public UserPreference(long zuid, String dateFormat, String theme, int newsLetterSubscription) {
		data = new HashMap<String, Object>();
		data.put("ZUID", zuid);
		data.put("DATE_FORMAT", dateFormat);
		data.put("THEME", theme);
		data.put("NEWS_LETTER_SUBSCRIPTION", newsLetterSubscription);
		initialize(data);
	}

	public UserPreference(Map<String, Object> data) {
		super(data);
		initialize(data);
	}

	public void initialize(Map<String, Object> data) {
		this.theme = (String) data.get("THEME");
		// A DATE_FORMAT that fails IAMUtil.isValid is replaced by the configured
		// default.dateformat, with a built-in pattern as that setting's own fallback.
		this.dateFormat = IAMUtil.isValid(data.get("DATE_FORMAT")) ? (String) data.get("DATE_FORMAT")
				: AccountsConfiguration.getConfiguration("default.dateformat", "MMM d, yyyy HH:mm ('GMT' XXX)");
		this.zuid = getLong(data.get("ZUID"));
		this.newsLetterSubscription = getInteger(data, "NEWS_LETTER_SUBSCRIPTION", NONE);
		this.photoViewPermission = getInteger(data, "PHOTO_VIEW_PERMISSION", PHOTO_VIEW_NONE);
		this.enableTfa = getInteger(data, "USER_TFA_STATUS", 0); //NO I18N
		this.tfaPrefOption = getInteger(data, "TFA_PREF_OPTION", AccountsConstants.TFAPrefOption.ENABLE_TFA_SMS); //NO I18N
		// These two use the current field values as fallbacks, which on a new object are true for
		// expiry notices and false for the photo flag.
		this.enablePasswordExpiryNotification = getBoolean(data, "ENABLE_PASSWORD_EXPIRY_NOTIFICATION", this.enablePasswordExpiryNotification); //NO I18N
		this.userFonts = (String) data.get("USER_FONTS"); //NO I18N
		this.isUserPhotoExist = getBooleanValue(data, "USER_PHOTO_EXIST", this.isUserPhotoExist); //NO I18N
		super.initialize(data);
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public long getZUID() {
		return this.zuid;
	}

	public void setZUID(long zuid) {
		this.zuid = zuid;
	}

	public int getNewsLetterSubscription() {
		return this.newsLetterSubscription;
	}

	public void setNewsLetterSubscription(int newsLetterSubscription) {
		this.newsLetterSubscription = newsLetterSubscription;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getTheme() {
		return this.theme;
	}

	public int getPhotoViewPermission() {
		return this.photoViewPermission;
	}

	public void setPhotoViewPermission(int photoViewPermission) {
		this.photoViewPermission = photoViewPermission;
	}

	public int getTFAPrefOption() {
		return this.tfaPrefOption;
	}

	public void setTFAPrefOption(int tfaPrefOption) {
		this.tfaPrefOption = tfaPrefOption;
	}
	
	public boolean isTFAEnabled() {
		// Status codes 1 and 3 both count as enabled; the default 0 and every other code do not.
		return (1 == this.enableTfa || 3 == this.enableTfa);
	}

	public boolean isUsingApp() {
		// True only when TFA is enabled and AccountsConstants.MFAPreference judges the preferred
		// option to be in either app mode. A disabled status gives false whatever the option.
		return (isTFAEnabled() && (AccountsConstants.MFAPreference.isOneAuthAppMode(this.tfaPrefOption) || AccountsConstants.MFAPreference.isMyzohoAppMode(this.tfaPrefOption)));
	}
	
	@Deprecated
	public boolean isUsingTFA() {
		// Compares against four fixed option codes instead of the app-mode helpers that isUsingApp
		// uses.
		return isTFAEnabled() 
				&& (AccountsConstants.TFAPrefOption.ENABLE_TFA_SMS == this.tfaPrefOption 
				|| AccountsConstants.TFAPrefOption.ENABLE_TFA_SMART_PHONE == this.tfaPrefOption 
				|| AccountsConstants.TFAPrefOption.ENABLE_TFA_EXO == this.tfaPrefOption 
				|| AccountsConstants.TFAPrefOption.ENABLE_TFA_YUBIKEY == this.tfaPrefOption);
	}

	public int getUserTFAStatus() {
		return this.enableTfa;
	}

	public void setUserTFAStatus(int userTFAStatus) {
		this.enableTfa = userTFAStatus;
	}

	public void setPasswordExpiryNotification(boolean flag) {
		this.enablePasswordExpiryNotification = flag;
	}

	public boolean isPasswordExpiryNotificationEnabled() {
		return enablePasswordExpiryNotification;
	}
	
	public void setUserFonts(String userFonts) {
		this.userFonts = userFonts;
	}

	public String getUserFonts() {
		return this.userFonts;
	}
	
	public void setIsUserPhotoExist(boolean isUserPhotoExist) {
		this.isUserPhotoExist = isUserPhotoExist;
	}

	public boolean isUserPhotoExist() {
		return this.isUserPhotoExist;
	}

	@Override
	public Map<String, Object> getData() {
		// Builds a fresh map from the fields on each call, so setter changes appear here. Its keys
		// match the ones initialize reads.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("THEME", this.theme);
		map.put("DATE_FORMAT", this.dateFormat);
		map.put("ZUID", this.zuid);
		map.put("NEWS_LETTER_SUBSCRIPTION", this.newsLetterSubscription);
		map.put("PHOTO_VIEW_PERMISSION", this.photoViewPermission);
		map.put("TFA_PREF_OPTION", this.tfaPrefOption);
		map.put("USER_TFA_STATUS", this.enableTfa);
		map.put("ENABLE_PASSWORD_EXPIRY_NOTIFICATION", this.enablePasswordExpiryNotification);
		map.put("USER_FONTS", this.userFonts);
		map.put("USER_PHOTO_EXIST", this.isUserPhotoExist);
		return map;
	}
}
