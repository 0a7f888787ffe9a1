/*
 * Carries one service exchange decoded from JSON by Gson: a function name, an ACTIVE_TOKEN output
 * holding info entries, a mac string, session data and a FunctionsMenu. A transient flag records,
 * only in memory, whether an error retry page should be shown. Public string constants follow; no
 * method in this class reads them.
 */
package com.meltalio.ambjriscore.core.model;

import com.google.gson.annotations.SerializedName;

import com.meltalio.ambjriscore.data.model.FunctionsMenu;
import com.meltalio.ambjriscore.protocol.model.SessionInfo;

import java.io.Serializable;

public class ServiceRequest implements Serializable {

	private static final long serialVersionUID = 1050184901437384608L;
	@SerializedName("function_name")
	private String functionName;

	/**
	 * Decoded from the JSON key "output" into an ACTIVE_TOKEN, whose own "info" key supplies the
	 * list of InfoEntry items.
	 */
	@SerializedName("output")
	private ACTIVE_TOKEN output;
	@SerializedName("mac")
	private String mac;
	@SerializedName("session")
	private SessionInfo session;
	@SerializedName("function")
	private FunctionsMenu function;

	/**
	 * Transient, so neither Java serialization nor Gson's default exclusion of transient fields
	 * carries it; it starts false and changes only through setShowErrorRetryPage.
	 */
	private transient boolean showErrorRetryPage;

	public boolean isShowErrorRetryPage() {
		return showErrorRetryPage;
	}
	public FunctionsMenu getFunction() {
		return function;
	}
	public String getFunctionName() {
		return functionName;
	}
	public String getMac() {
		return mac;
	}
	public ACTIVE_TOKEN getOutput() {
		return output;
	}
	public SessionInfo getSession() {
		return session;
	}

	public void setFunction(FunctionsMenu function) {
		this.function = function;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOutput(ACTIVE_TOKEN output) {
		this.output = output;
	}

	public void setSession(SessionInfo session) {
		this.session = session;
	}

	public void setShowErrorRetryPage(boolean show) {
		this.showErrorRetryPage = show;
	}
	public static final String NO_RENDER_JSON = "no_render_json";
	public static final String  RETRY_ERROR_PAGE = "RETRY_ERROR_PAGE";
	public static final String  OFFLINE_REQUESTS = "OFFLINE_REQUESTS";
	public static final String  LOGIN_REQUEST = "login_richiesta";
	public static final String  HOME = "home";
	public static final String  NOTIFICATION_BAR = "notificationbar";
	public static final String  ASYNC_RESPONSE = "async_response";
	public static final String  PRESENTATION_URL = "ambjris_url_presentation";
	public static final String  IMAGE_SENT = "img_sent";
	public static final String  TEMPLATE = "template";
	public static final String AUTH_PLAINPAY = "auth_plainpay";
	public static final String  AVATAR_ASYNC = "avatar_async";
	public static final String  SINGLE_DETAIL_ATM_ASYNC = "singleDetailAtmAsync";
	public static final String  IMAGE_CROP_ASYNC = "img_crop_async";

	public static final String ACTIVATION = "activation";
	/**
	 * Appended to a base name to build a result name: with ACTIVATION it gives "activation_esito".
	 * Both operands are constants, so ACTIVATION_RESULT is itself a compile-time constant and can
	 * serve as a switch case label.
	 */
	public static final String RESULT_SUFFIX = "_esito";
	public static final String ACTIVATION_RESULT = "activation" + RESULT_SUFFIX;
}
