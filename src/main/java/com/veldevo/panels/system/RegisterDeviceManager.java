/*
 * Registers the device with the server, posting its uid, app version, OS name and version, device
 * name and language along with a push registration id. The entry points differ in how they get the
 * id: a bracketed, spaced token is stripped, a plain one is kept as is, the stored one is resent,
 * or an empty one is sent. The two token-taking entry points store a non-null token on the device
 * info before calling requestRegisterDevice, which builds and sends the post.
 */
package com.veldevo.panels.system;

import com.badlogic.gdx.Net;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.entity.ResultData;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.device.DeviceInfo;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.google.gson.JsonObject;

public class RegisterDeviceManager extends DataManagerBase {

	private static final String LOG_TAG = "RegisterDeviceManager";

	private static final RegisterDeviceManager self = new RegisterDeviceManager();
    public static RegisterDeviceManager get() { return self; }
    private RegisterDeviceManager() {}
    
    public void requestRegisterDeviceWithDeviceToken(String tokenWithSpace) {
        if(tokenWithSpace != null) {
            // Strips angle brackets and spaces, e.g. "<ab12 cd34>" becomes "ab12cd34"; replaceAll
            // takes regexes, but these three characters match literally.
            String token = tokenWithSpace.replaceAll("<", "");
            token = token.replaceAll(">", "");
            token = token.replaceAll(" ", "");
            // Storing the cleaned token lets requestValidateNotificationID resend it later.
            PlatformFactory.get().getDeviceInfo().setRegistrationId(token);
            
            requestRegisterDevice(token);
        }else{
            //端末に token 無い場合
            requestRegisterDevice("");
        }
    }

    /**
     * Same as the bracket-stripping variant but stores and sends the token unchanged; null sends
     * an empty id without storing anything.
     */
    public void requestRegisterDeviceWithRegistrationId(String tokenWithSpace) {
        if(tokenWithSpace != null) {
        	String token = tokenWithSpace;
            PlatformFactory.get().getDeviceInfo().setRegistrationId(token);

            requestRegisterDevice(token);
        }else{
            //端末に token 無い場合
            requestRegisterDevice("");
        }
    }

    /**
     * Sends an empty id while leaving the stored token in place, so requestValidateNotificationID
     * can send it again later.
     */
    public void requestInvalidNotificationID() {
        requestRegisterDevice("");
    }

    public void requestValidateNotificationID() {
        String token = PlatformFactory.get().getDeviceInfo().getRegistrationId();

        requestRegisterDevice(token);
    }

    
    /**
     * registrationId must not be null, since isEmpty is called on it; the empty string stands for
     * no token.
     */
    public void requestRegisterDevice(String registrationId) {
    	final DeviceInfo deviceInfo = PlatformFactory.get().getDeviceInfo();
		JsonObject postData = new JsonObject();
		postData.addProperty("uuid", PlatformFactory.get().getUid());
		postData.addProperty("version", PlatformFactory.get().getAppVersionCode());
		postData.addProperty("os", deviceInfo.getOsName());
		postData.addProperty("device_name", deviceInfo.getDeviceName());
		postData.addProperty("device_ver", deviceInfo.getOsVersion());
		postData.addProperty("language", DeviceLanguageUtil.get().getLanguageCode());
		//通知が無効ならトークンは空文字で送る
		if (registrationId.isEmpty() == false && UserSettings.get().isNotificationEnable() == false ) {
			// The user setting overrides every caller here, including a token resent by
			// requestValidateNotificationID.
			registrationId = "";
		}
		postData.addProperty("registration_id", registrationId);

	     connectStart(URLManager.URL_REGIST_DEVICE, postData, new HttpResponseAdapter(){
	         @Override
	         public void onSuccess(Net.HttpResponse httpResponse) {
	        	 ResultData resultData = analyzeHttpResponse(httpResponse);
	             // Flag 0 is only logged; any other flag goes to the shared failure handler with
	             // no listener and no throwable.
	             if(resultData.getFlag() == 0) {
	            	 if (BsLog.isEnable()) {
	                	 BsLog.logi(LOG_TAG, "requestRegisterDevice success.");
	                 }
	             } else {
	            	 commonRetFailed("requestRegisterDevice failed", null, null);
	             }
	         }
	         
	         @Override
	         public void onFailed(Throwable t) {
	        	 commonRetFailed("requestRegisterDevice failed", null, t);
	         }
	     });
    }

	@Override
	public String getTagName() {
		return LOG_TAG;
	}
}
