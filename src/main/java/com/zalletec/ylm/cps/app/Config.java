/*
 * Holds app-wide settings and shared login state as static fields, including the API host, the
 * token, a pending jump scheme and a cached user profile. getUserInfoBean builds the profile
 * lazily and starts an asynchronous refresh through updateUserInfoBean. That refresh replaces the
 * cached object when the server answers, so callers share one slot that can change under them.
 */
package com.zalletec.ylm.cps.app;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.orhanobut.logger.Logger;
import com.tencent.tauth.Tencent;
import com.zalletec.ylm.cps.bean.UserInfoBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import org.json.JSONObject;

public class Config {
	public static final boolean isDebugVersion = com.zalletec.ylm.app.Config.isDebugVersion;
	public static final String HOST = "https://api.shop.example/cps/";

	public static Tencent sTencent;
	public static String TOKEN = "";

	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	public static String tempJumpScheme = "";

	private static UserInfoBean sUserInfoBean;
	/**
	 * On first call this returns an empty bean right away, before the refresh has finished. The
	 * response later swaps in a new object, so a reference taken now keeps the empty fields.
	 */
	public static UserInfoBean getUserInfoBean() {
		if (sUserInfoBean == null) {
			sUserInfoBean = new UserInfoBean();
			updateUserInfoBean();
		}
		return sUserInfoBean;
	}

	public class ConstantUtils {
		public static final String SP_KEY_TOKEN = "SP_KEY_TOKEN";
		public static final String SP_KEY_USERNAME = "SP_KEY_USERNAME";
		public static final String SP_KEY_USER_ID = "SP_KEY_USER_ID";
	}

	public static void setUserInfoBean(UserInfoBean userInfoBean) {
		sUserInfoBean = userInfoBean;
	}

	public static void updateUserInfoBean() {
		JSONObject submitJsonObject = new JSONObject();
		NetworkUtil.post("/api/mobile/user/getInfo", submitJsonObject, new MyJSONObjectRequestListener() {
			@Override
			public void onResponse(int code, String message, JSONObject response, JSONObject jsonResult) {
				// The whole response is mapped onto the bean, and the result replaces the cached
				// bean rather than updating it in place.
				UserInfoBean userInfoBean = GsonUtils.fromJson(response.toString(), UserInfoBean.class);
				setUserInfoBean(userInfoBean);
			}

			@Override
			public void onError(int code, String errorMsg, JSONObject response, ANError error) {
				// A failed request is only logged, so the cached bean keeps whatever it held
				// before.
				Logger.d(code + " message" + errorMsg + " response=" + response);
			}

			@Override
			public void onFinish() {

			}
		});
	}
}
