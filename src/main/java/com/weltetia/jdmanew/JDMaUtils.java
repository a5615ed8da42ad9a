/*
 * Static facade for an analytics recorder that checks report arguments, stamps each report with
 * its LogType, and hands it to one shared JDMaCore, which is created on first use. It also holds
 * process-wide state: session info, a page-view counter, and session, sequence and reserve values
 * parsed from a web page's mparam JSON. Those parsed utm and ads values are written into the
 * cached MparmInfo and persisted through MaCommonUtil. The formatMUrl methods send the same state
 * back to web pages as a __clsparam JSON, either appended to a URL query or injected into a
 * WebView as a JavaScript variable.
 */
package com.weltetia.jdmanew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.common.utils.MparmInfo;
import com.weltetia.jdmanew.common.utils.SessionParamInfo;
import com.weltetia.jdmanew.model.CommonInfoModel;
import com.weltetia.jdmanew.record.JDMaCore;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class JDMaUtils {
	/**
	 * Shared recorder for every send method, destroy and setCurrDebugMode; init creates it, and
	 * getCore calls init again while it is still null.
	 */
	private static JDMaCore mCore;
	private static final String LOG_TAG = JDMaUtils.class.getSimpleName();
	/**
	 * Session cache loaded lazily by init, getCurSession, incSessionInfo and getMSession;
	 * getMSession falls back to counter 0 while it is null.
	 */
	private static SessionParamInfo sessionParamInfo = null;
	
	/**
	 * Page-view counter, raised only by sendPagePv and written as the seq value of every
	 * __clsparam payload.
	 */
	private static int sSeq = 0;
	/**
	 * Set by setMParam from the incoming JSON and reset to null when that call's JSON lacks the
	 * key, so each call replaces the previous value.
	 */
	private static String sMSession = null;
	private static String sMSeq = null;
	private static MparmInfo sMparam = null;
	/**
	 * Reserve value from the last setMParam call; getReserveData returns it, and it is added to
	 * __clsparam only when non-null.
	 */
	private static String mExt = null;
	
	/**
	 * Cached device address; an empty string means no non-loopback address has been found yet, so
	 * getIPAddress scans again.
	 */
	private static String ipAddress = "";

	/**
	 * Each send method stores one of these in bussinessType before recording, so callers never set
	 * the type themselves.
	 */
	public static enum LogType {
		LOGPV, LOGCLICK, LOGPROPERTY, LOGORDER, LOGSHOW
	}
	
	/**
	 * 初始化ma数据
	 * @param context
	 * @param maInitCommonInfo
	 */
	public static void init(Context context, MaInitCommonInfo maInitCommonInfo) {
		// A null context leaves every field unchanged. Any Throwable is swallowed, so mCore can
		// stay null, and getCore then throws inside sendData, where that error is swallowed too.
		try {
			if (null != context) {
				mCore = JDMaFactory.getJDMaInstance(
						0, context,
						maInitCommonInfo);
				mCore.init(context);
				sessionParamInfo = MaCommonUtil.initCurrSessionInfo(context);
				sMparam = MaCommonUtil.getMpageParam(context);
			}
		} catch (Throwable t) {

		}
	}
	
	/**
	 * Returns false only for null arguments. True means the report was handed to sendData, which
	 * hides any recording failure.
	 */
	public static boolean sendClickData(Context context,
			MaInitCommonInfo maInitCommonInfo,
			MaReportCommonInfo maReportCommonInfo,
			HashMap<String, String> exParameter) {
		boolean isSend = true;
		if (null == context || null == maInitCommonInfo
				|| null == maReportCommonInfo) {
			isSend = false;
			MaCommonUtil
					.MaCommonUtilLog(LOG_TAG,
							"null == context||null == maInitCommonInfo||null == maReportCommonInfo is null");
		} else {
			maReportCommonInfo.bussinessType = LogType.LOGCLICK;
			sendData(context, maInitCommonInfo, maReportCommonInfo,
					exParameter, 1);
		}

		return isSend;
	}
	
	/**
	 * Also rejects a null or empty ordId, because TextUtils.isEmpty treats both as empty.
	 */
	public static boolean sendOrderData(Context context,
			MaInitCommonInfo maInitCommonInfo,
			MaReportCommonInfo maReportCommonInfo,
			HashMap<String, String> orderExtern, String eid) {
		boolean isSend = true;
		if (null == context
				|| null == maInitCommonInfo
				|| null == maReportCommonInfo
				|| TextUtils.isEmpty(maReportCommonInfo.ordId)) {
			isSend = false;
			MaCommonUtil
					.MaCommonUtilLog(LOG_TAG,
							"null == context||null == maInitCommonInfo||null == maReportCommonInfo is null or orederId is null");
		} else {
			maReportCommonInfo.bussinessType = LogType.LOGORDER;
			sendData(context, maInitCommonInfo, maReportCommonInfo,
					orderExtern, 1);
		}
		return isSend;
	}

	/**
	 * Also needs a non-empty loadTime; otherwise the same false-return path as the other senders
	 * applies.
	 */
	public static boolean sendPropertyData(Context context,
			MaInitCommonInfo maInitCommonInfo,
			MaReportCommonInfo maReportCommonInfo,
			HashMap<String, String> exParameter) {
		boolean isSend = true;
		if (null == context || null == maInitCommonInfo
				|| null == maReportCommonInfo
				|| TextUtils.isEmpty(maReportCommonInfo.loadTime)) {
			isSend = false;
			MaCommonUtil
					.MaCommonUtilLog(LOG_TAG,
							"null == context||null == maInitCommonInfo||null == maReportCommonInfo is null or loadTime is null");
		} else {
			maReportCommonInfo.bussinessType = LogType.LOGPROPERTY;
			sendData(context, maInitCommonInfo, maReportCommonInfo,
					exParameter, 1);
		}
		return isSend;
	}
	
	public static boolean sendShowData(Context context,
			MaInitCommonInfo maInitCommonInfo,
			MaReportCommonInfo maReportCommonInfo,
			HashMap<String, String> exParameter) {
		boolean isSend = true;
		if (null == context || null == maInitCommonInfo
				|| null == maReportCommonInfo) {
			isSend = false;
			MaCommonUtil
					.MaCommonUtilLog(LOG_TAG,
							"null == context||null == maInitCommonInfo||null == maReportCommonInfo is null");
		} else {
			maReportCommonInfo.bussinessType = LogType.LOGSHOW;
			sendData(context, maInitCommonInfo, maReportCommonInfo,
					exParameter, 1);
		}

		return isSend;
	}
	
	public static boolean sendPagePv(Context context,
			MaInitCommonInfo maInitCommonInfo,
			MaReportCommonInfo maReportCommonInfo,
			HashMap<String, String> exParameter) {
		boolean isSend = true;
		if (null == context || null == maInitCommonInfo
				|| null == maReportCommonInfo) {
			isSend = false;
			MaCommonUtil
					.MaCommonUtilLog(LOG_TAG,
							"null == context||null == maInitCommonInfo||null == maReportCommonInfo is null");
		} else {
			maReportCommonInfo.bussinessType = LogType.LOGPV;
			// The counter is raised before the record is requested. For example, after the first
			// page view, later __clsparam payloads carry seq 1.
			incCurSeq();
			sendData(context, maInitCommonInfo, maReportCommonInfo,
					exParameter, 1);
		}

		return isSend;
	}
	
	/**
	 * Sends with no report object and mType 0, while the other senders use 1, and it needs
	 * exParameter to be non-null.
	 */
	public static boolean sendException(Context context,
			MaInitCommonInfo maInitCommonInfo,
			HashMap<String, String> exParameter) {
		boolean isSend = false;
		if (null == context || null == maInitCommonInfo || null == exParameter) {
			MaCommonUtil
					.MaCommonUtilLog(LOG_TAG,
							"null == context||null == maInitCommonInfo||null == maReportCommonInfo is null");
		} else {
			sendData(context, maInitCommonInfo, null, exParameter, 0);
			isSend = true;
		}
		return isSend;
	}
	
	/**
	 * Any error from getCore or reqRecord is swallowed, so a failed record looks the same as a
	 * successful one to callers.
	 */
	private static void sendData(Context context,
			MaInitCommonInfo maInitCommonInfo,
			MaReportCommonInfo billMaReportCommonInfo,
			HashMap<String, String> exParameter, int mType) {
		try {
			getCore(context, maInitCommonInfo).reqRecord(
					billMaReportCommonInfo, exParameter, mType);
		} catch (Throwable t) {

		}
	}
	
	/**
	 * Tries init once when no recorder exists, and throws if the recorder is still missing or
	 * context is null.
	 */
	private static JDMaCore getCore(Context context,
			MaInitCommonInfo maInitCommonInfo) throws Throwable {
		if (null == context) {
			throw new Exception("context is null");
		}
		if (null == mCore) {
			init(context, maInitCommonInfo);
		}
		if (null == mCore) {
			throw new Exception("find some exception when get core..");
		}
		return mCore;
	}
	
	/**
	 * Does nothing when no recorder was created, and swallows errors thrown by the recorder's
	 * destroy.
	 */
	public static void destroy() {
		try {
			if (null != mCore) {
				mCore.destroy();
			}
		} catch (Throwable t) {

		}
	}

	/**
	 * Seconds with six decimals, taken from a millisecond clock, so the last three digits are
	 * always 0. For example, 1234567 ms gives "1234.567000"; Locale.US keeps '.' as the decimal
	 * separator.
	 */
	public static String getCurrentMicrosecond() {
		return "" + String.format(Locale.US, "%.6f", (System.currentTimeMillis() + 0.0) / 1000.0);
	}
	
	/**
	 * Loads the session once and then returns the cached object.
	 */
	public static SessionParamInfo getCurSession(Context context) {
		if (sessionParamInfo == null) {
			sessionParamInfo = MaCommonUtil.initCurrSessionInfo(context);
		}

		return sessionParamInfo;
	}
	
	/**
	 * Makes sure the session cache is loaded, then leaves the increment itself to MaCommonUtil,
	 * under the class lock.
	 */
	public static synchronized void incSessionInfo(Context context) {
		if (sessionParamInfo == null) {
			sessionParamInfo = MaCommonUtil.initCurrSessionInfo(context);
		}

		MaCommonUtil.incSessionInfo(context);
	}
	
	private static synchronized void incCurSeq() {
		sSeq++;
	}

	public static int getCurSeq() {
		return sSeq;
	}
	
	/**
	 * True for any non-null value, including an empty string, so an empty JSON field still counts
	 * as present.
	 */
	private static boolean checkNeedUpdateMPramaFiled(String filedValue) {
		boolean result = false;

		if (filedValue != null) {
			result = true;
		}

		return result;
	}
	
	/**
	 * Returns "" when mparam is null. It returns null when the JSON has no current-url key or
	 * fails to parse before that key is read. Otherwise it returns the page URL taken from the
	 * JSON.
	 */
	public static String setMParam(Context context, String mparam) {
		String current_url = "";
		boolean canRuning = true;

		if (null == mparam) {
			canRuning = false;
		} else {
			canRuning = true;
		}

		if (canRuning) {
			// stays null when the key is missing or parsing fails before it
			current_url = null;
			String utm_source = null;
			String utm_campain = null;
			String utm_medium = null;
			String utm_term = null;
			String ads = null;
			String adk = null;

			try {
				// A malformed string or a non-string value throws here or at a getString call,
				// leaving canRuning false. Fields already assigned in this call keep their new
				// values, but nothing is persisted.
				JSONObject mParamObj = new JSONObject(mparam);

				if (mParamObj
						.has(MaCommonUtil.M_TO_APP_PRE_SESSION_PRMAN_KEY)) {
					sMSession = mParamObj
							.getString(MaCommonUtil.M_TO_APP_PRE_SESSION_PRMAN_KEY);
				} else {
					sMSession = null;
				}

				if (mParamObj.has(MaCommonUtil.M_TO_APP_PRE_SEQ_PRMAN_KEY)) {
					sMSeq = mParamObj
							.getString(MaCommonUtil.M_TO_APP_PRE_SEQ_PRMAN_KEY);
				} else {
					sMSeq = null;
				}

				if (mParamObj
						.has(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY)) {
					utm_source = mParamObj
							.getString(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY);
				}

				if (mParamObj
						.has(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY)) {
					utm_campain = mParamObj
							.getString(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY);
				}

				if (mParamObj
						.has(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY)) {
					utm_medium = mParamObj
							.getString(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY);
				}

				if (mParamObj.has(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY)) {
					utm_term = mParamObj
							.getString(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY);
				}

				if (mParamObj
						.has(MaCommonUtil.M_TO_APP_CURRENT_URL_PRMAN_KEY)) {
					current_url = mParamObj
							.getString(MaCommonUtil.M_TO_APP_CURRENT_URL_PRMAN_KEY);
				}

				if (mParamObj.has(MaCommonUtil.M_TO_APP_ADK_KEY)) {
					adk = mParamObj.getString(MaCommonUtil.M_TO_APP_ADK_KEY);
				}

				if (mParamObj.has(MaCommonUtil.M_TO_APP_ADS_KEY)) {
					ads = mParamObj.getString(MaCommonUtil.M_TO_APP_ADS_KEY);
				}

				if (mParamObj.has(MaCommonUtil.M_TO_APP_RESAVER_EXT)) {
					mExt = mParamObj
							.getString(MaCommonUtil.M_TO_APP_RESAVER_EXT);
				} else {
					mExt = null;
				}

				// Debug log of every parsed value; parsing errors skip it.
				MaCommonUtil.MaCommonUtilLog(LOG_TAG, "sMSession:" + sMSession
						+ " sMSeq:" + sMSeq + " utmSource:" + utm_source
						+ " utmCampain" + utm_campain + " utmMedium utmTerm"
						+ utm_term + " refer:" + current_url + " adk:" + adk
						+ " ads" + ads);
			} catch (Exception e) {
				canRuning = false;
			}

			if (true == canRuning) {
				// Any one non-null utm value overwrites all four stored fields, including the ones
				// that are null in this call. It loads sMparam first if needed, and this
				// block runs outside the try.
				getMparam(context);
				if (checkNeedUpdateMPramaFiled(utm_source)
						|| checkNeedUpdateMPramaFiled(utm_campain)
						|| checkNeedUpdateMPramaFiled(utm_medium)
						|| checkNeedUpdateMPramaFiled(utm_term)) {
					sMparam.mUtmSource = utm_source;
					sMparam.mUtmCampain = utm_campain;
					sMparam.mUtmMedium = utm_medium;
					sMparam.mUtmTerm = utm_term;
					MaCommonUtil.mPageParamSave(context, sMparam);
				}

				// Ad fields are stored and saved only when both are present, unlike the utm
				// fields, where any single one is enough.
				if (checkNeedUpdateMPramaFiled(ads)
						&& checkNeedUpdateMPramaFiled(adk)) {
					sMparam.mAdk = adk;
					sMparam.mAds = ads;
					MaCommonUtil.adsInfoSave(context, sMparam);
				}
			}
		}

		return current_url;
	}
	
	public static String getReserveData() {
		return mExt;
	}
	
	/**
	 * Lazily loads the persisted page parameters on first use and then serves the cached instance.
	 */
	public static MparmInfo getMparam(Context context) {
		if (sMparam == null) {
			sMparam = MaCommonUtil.getMpageParam(context);
		}

		return sMparam;
	}
	
	/**
	 * Loads url into the WebView found by resId with JavaScript enabled. The script defining
	 * __clsparam is run by the chrome client after loading reaches 100%.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void formatMUrlV2(final Activity activity, int resId,
			String url, String loginPin, String MsessionId, String appkey,
			String appversion) {
		WebView myWebView = (WebView) activity.findViewById(resId);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置是否允许WebView使用JavaScript打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// A one-element array lets the anonymous client read the script, which is assigned only
		// after the client is installed.
		final String[] clsParamJs = new String[1];
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Runs each time progress reports 100, so the variable can be defined again on
				// later loads in the same WebView.
				if (newProgress == 100 && clsParamJs[0] != null) {
					view.loadUrl(clsParamJs[0]);
				}
			}

			// Shows the alert text in a dialog and cancels the result at once. Returning true
			// tells the WebView the alert was handled, so its default dialog is not shown.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// 在这里显示自定义Dialog
				new AlertDialog.Builder(activity).setTitle("From JavaScript")
						.setMessage(message).show();
				result.cancel();
				return true;
			}
		});

		MparmInfo mparam = getMparam(activity);

		try {
			JSONObject clsData = new JSONObject();
			clsData.put(MaCommonUtil.M_TO_APP_PRE_SESSION_PRMAN_KEY,
					getMSession(activity, MsessionId));
			// Sends the raw page-view counter, the same value getCurSeq returns.
			clsData.put(MaCommonUtil.M_TO_APP_PRE_SEQ_PRMAN_KEY, sSeq);
			clsData.put(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY,
					mparam.mUtmSource);
			clsData.put(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY,
					mparam.mUtmCampain);
			clsData.put(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY,
					mparam.mUtmMedium);
			clsData.put(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY,
					mparam.mUtmTerm);
			clsData.put(MaCommonUtil.M_TO_APP_CURRENT_URL_PRMAN_KEY, url);
			clsData.put("pin", loginPin);
			// Note the key is "pinid" here, while formatMUrl uses "pid" for the same value.
			clsData.put("pinid",
					CommonInfoModel.getEncryptLoginUserName(loginPin));
			clsData.put(MaCommonUtil.M_TO_APP_ADK_KEY, mparam.mAdk);
			clsData.put(MaCommonUtil.M_TO_APP_ADS_KEY, mparam.mAds);

			StringBuilder sAppData = new StringBuilder();
			// App data is appkey, then appversion, joined with "|", then "|Android" followed by
			// the OS release passed through spilitSubString with 12.
			sAppData.append(appkey).append("|").append(appversion).append("|")
					.append("Android").append(CommonInfoModel.spilitSubString(Build.VERSION.RELEASE, 12));
			clsData.put(MaCommonUtil.M_TO_APP_PRE_APP_KEY, sAppData.toString());

			if (mExt != null) {
				clsData.put(MaCommonUtil.M_TO_APP_RESAVER_EXT, mExt);
			}

			// escape so the JSON cannot break out of the single-quoted JS string
			String clsDataStr = "javascript:var __clsparam  = '"
					+ clsData.toString().replace("\\", "\\\\").replace("'", "\\'") + "';";
			// The javascript: load that defines __clsparam is issued by the chrome client once the
			// requested page has loaded, so the variable is set up in that page.
			clsParamJs[0] = clsDataStr;

			// The script is stored before this call, so the progress callback for this load can
			// already find it.
			myWebView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns url plus a __clsparam query argument holding the same JSON as formatMUrlV2. On any
	 * exception it returns the empty builder, that is "".
	 */
	public static String formatMUrl(Context context, String url,
			String loginPin, String MsessionId, String appkey, String appversion) {
		MparmInfo mparam = getMparam(context);
		StringBuilder resultUrl = new StringBuilder();

		try {
			JSONObject clsData = new JSONObject();
			clsData.put(MaCommonUtil.M_TO_APP_PRE_SESSION_PRMAN_KEY,
					getMSession(context, MsessionId));
			clsData.put(MaCommonUtil.M_TO_APP_PRE_SEQ_PRMAN_KEY, sSeq);
			clsData.put(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY,
					mparam.mUtmSource);
			clsData.put(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY,
					mparam.mUtmCampain);
			clsData.put(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY,
					mparam.mUtmMedium);
			clsData.put(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY,
					mparam.mUtmTerm);
			clsData.put(MaCommonUtil.M_TO_APP_CURRENT_URL_PRMAN_KEY, url);
			clsData.put("pin", loginPin);
			clsData.put("pid",
					CommonInfoModel.getEncryptLoginUserName(loginPin));
			clsData.put(MaCommonUtil.M_TO_APP_ADK_KEY, mparam.mAdk);
			clsData.put(MaCommonUtil.M_TO_APP_ADS_KEY, mparam.mAds);

			StringBuilder sAppData = new StringBuilder();
			sAppData.append(appkey).append("|").append(appversion).append("|")
					.append("Android").append(CommonInfoModel.spilitSubString(Build.VERSION.RELEASE, 12));
			clsData.put(MaCommonUtil.M_TO_APP_PRE_APP_KEY, sAppData.toString());

			if (mExt != null) {
				clsData.put(MaCommonUtil.M_TO_APP_RESAVER_EXT, mExt);
			}

			// Picks the separator from whether the url already has a query. For example, "a?x=1"
			// becomes "a?x=1&__clsparam=" followed by the url-encoded JSON. A null url throws here,
			// and the catch then returns "".
			String clsParamStr = URLEncoder.encode(clsData.toString(), "UTF-8");
			if (url.contains("?")) {
				resultUrl.append(url).append("&__clsparam=")
						.append(clsParamStr);
			} else {
				resultUrl.append(url).append("?__clsparam=")
						.append(clsParamStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultUrl.toString();
	}
	
	/**
	 * Joins pageId and the session counter with "|". For example, "home" with curSession 3 gives
	 * "home|3", and "home|0" is used while no session info can be loaded.
	 */
	public static String getMSession(Context context, String pageId) {
		String sMessionParam = "";
		String defaultIDCStr = pageId + "|" + 0;

		if (null == sessionParamInfo) {
			sessionParamInfo = MaCommonUtil.initCurrSessionInfo(context);
		}

		if (null != sessionParamInfo) {
			sMessionParam = pageId + "|" + sessionParamInfo.curSession;
		} else {
			sMessionParam = defaultIDCStr;
		}
		return sMessionParam;
	}

	public static String getSMSession() {
		return sMSession;
	}

	public static String getSMSeq() {
		return sMSeq;
	}
	
	/**
	 * Walks every interface and keeps the last non-loopback address it sees, IPv6 included;
	 * upper-casing only changes the hex letters of such addresses. If none is found, the cache
	 * stays empty and the next call scans again.
	 */
	public static String getIPAddress() {
		if (TextUtils.isEmpty(ipAddress)) {
			try {
				for (Enumeration<NetworkInterface> enNetI = NetworkInterface
						.getNetworkInterfaces(); enNetI.hasMoreElements();) {
					NetworkInterface netI = enNetI.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = netI
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							ipAddress = inetAddress.getHostAddress()
									.toUpperCase();
						}
					}
				}
			} catch (Exception e) {
			}
		}

		return ipAddress;
	}
	
	/**
	 * 设置当前是否是debug模式
	 * @param isDebugMode
	 * @throws Throwable
	 */
	public static void setCurrDebugMode(Context context,
			MaInitCommonInfo maInitCommonInfo, boolean isDebugMode) throws Throwable {
		// The global debug flag is set before the recorder is looked up, so it changes even when
		// getCore throws.
		MaCommonUtil.setIsDebugMode(isDebugMode);
		JDMaCore jdMaCore = getCore(context, maInitCommonInfo);

		if (null == jdMaCore) {
			throw new Exception("find some exception core is null");
		}

		jdMaCore.setCurrDebugMode(isDebugMode);
	}
}
