/*
 * Produces a per-device identifier and a carrier classification. getUUID caches its result in the
 * singleton for the rest of the process. It builds a name-based UUID from the first Google account
 * name when one exists; otherwise it reads or creates a random UUID kept in SharedPreferences.
 * getTelecomsCarrier matches the network operator name against three fixed substrings, and
 * getGoogleAccount supplies the account name used as the UUID seed.
 */
package com.veldevo.googleplay.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.veldevo.googleplay.util.Logger;

import java.util.Locale;
import java.util.UUID;

public class DeviceInfoManager {

	/**
	 * Created eagerly, and the constructor is private, so get() is the only way to reach it and
	 * every caller shares one mDeviceUUID cache.
	 */
	private static final DeviceInfoManager self = new DeviceInfoManager();
	public static DeviceInfoManager get() { return self; }

	public static final String TAG             = "DeviceInfoManager";
	private static final String PREF_KEY_UUID  = "AppAndroidUUID";

	/**
	 * Cached result of getUUID; it stays null until a call with a non-null context completes.
	 */
	private String mDeviceUUID = null;

	private DeviceInfoManager() {
	}

	public String getUUID(Context context) {
		if ( context == null ) {
			if ( Logger.isEnable() )
				Logger.error(TAG,
					"[ERROR] DeviceInfoManager.getUUID() context == null.");
			// Returns an empty string without caching, so a later call that has a context still
			// computes the UUID.
			return "";
		}
		if ( mDeviceUUID != null )
			return mDeviceUUID;

		String uuid = getGoogleAccount(context);
		if ( uuid != null && uuid.length() > 0 ) {
			// nameUUIDFromBytes gives a type 3 (MD5-based) UUID, so the same account name always
			// maps to the same UUID; the bytes use the platform default charset.
			mDeviceUUID = UUID.nameUUIDFromBytes(uuid.getBytes()).toString();
			if ( Logger.isEnable() )
				Logger.info(TAG, "DeviceInfoManager.getUUID() create uuid from bytes(" + uuid + ") = " + mDeviceUUID);
		} else {
			uuid = "";
			SharedPreferences sp =
				context.getSharedPreferences(context.getClass().getSimpleName(), Context.MODE_PRIVATE);
			if ( sp != null ) {
				uuid = sp.getString(PREF_KEY_UUID, "");
				if ( uuid.length() > 0 ) {
					if ( Logger.isEnable() )
						Logger.info(TAG, "DeviceInfoManager.getUUID() read uuid from SharedPreferences = " + uuid);
				}
			}
			// No stored uuid yet: create a random one and persist it
			if ( uuid.length() == 0 ) {
				uuid = UUID.randomUUID().toString();
				if ( Logger.isEnable() )
					Logger.info(TAG, "DeviceInfoManager.getUUID() create random uuid = " + uuid);

				if ( sp != null ) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(PREF_KEY_UUID, uuid);
					// apply() writes in the background and exists from API 9; older versions use
					// the blocking commit().
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
						editor.apply();
					else
						editor.commit();
				}
			}
			mDeviceUUID = uuid;
		}

		return mDeviceUUID;
	}

	public TelecomsCarriers getTelecomsCarrier(Context context) {
		if ( context == null ) {
			if ( Logger.isEnable() )
				Logger.error(TAG, "[ERROR] DeviceInfoManager.getTelecomsCarrier() context == null.");
			return TelecomsCarriers.UNKNOWN;
		}
		TelephonyManager telManager =
			(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if ( telManager != null ) {
				// Uppercasing with Locale.ENGLISH makes the checks case-insensitive whatever the
				// default locale is; the checks run in order and the first substring found wins.
				String operatorName =
					telManager.getNetworkOperatorName().toUpperCase(Locale.ENGLISH);
				if ( Logger.isEnable() ) Logger.info(TAG, "DeviceInfoManager.getTelecomsCarrier() operatorName = " + operatorName);
				if ( operatorName.contains("KDDI") ) {
					if ( Logger.isEnable() ) Logger.info(TAG, "DeviceInfoManager.getTelecomsCarrier() KDDI");
					return TelecomsCarriers.KDDI;
				}
				if ( operatorName.contains("DOCOMO") ) {
					if ( Logger.isEnable() ) Logger.info(TAG, "DeviceInfoManager.getTelecomsCarrier() DOCOMO");
					return TelecomsCarriers.DOCOMO;
				}
				if ( operatorName.contains("SOFTBANK") ) {
					if ( Logger.isEnable() ) Logger.info(TAG, "DeviceInfoManager.getTelecomsCarrier() SOFTBANK");
					return TelecomsCarriers.SOFTBANK;
				}
			}
		if ( Logger.isEnable() ) Logger.info(TAG, "DeviceInfoManager.getTelecomsCarrier() UNKNOWN");
		return TelecomsCarriers.UNKNOWN;
	}

    /**
     * Returns the name of the first account of type com.google, or null when there is none;
     * getUUID treats null and empty alike.
     */
    public String getGoogleAccount(Context context) {
        String gmail = null;

        AccountManager accManager = AccountManager.get(context);
        Account[] accounts = accManager.getAccountsByType("com.google");
        if ( Logger.isEnable() )
            Logger.info(TAG, "DeviceInfoManager.getGmailAccount() accounts = " + accounts.length);
        if ( accounts.length > 0 ) {
            gmail = accounts[0].name;
            if ( Logger.isEnable() )
                Logger.info(TAG, "DeviceInfoManager.getGmailAccount() accounts[0] = " + gmail);
        }else {
            if ( Logger.isEnable() )
                Logger.error(TAG, "[ERROR] DeviceInfoManager.getGmailAccount() accounts is zero.");
        }
        return gmail;
    }

}
