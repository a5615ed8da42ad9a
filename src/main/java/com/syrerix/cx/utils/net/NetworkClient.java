/*
 * Builds signed GET URLs for the app's API and hands them to HttpRequest for plain requests,
 * uploads and downloads; it also offers a direct OkHttp file download. setCommonParams stores
 * URI-encoded app and device values in static fields that the request builders append to each
 * query. Each builder adds session values from AppSession, a timestamp and the local IP, and then
 * UrlSigner adds a sig parameter computed over the whole query. ResponseHandler parses the JSON
 * replies for ApiCallback users and sends the failures it sees through reportError.
 */
package com.syrerix.cx.utils.net;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Pair;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FileUtils;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.errors.request.HttpRequest;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口的方法
 */
public class NetworkClient {

    /**
     * Longest part of an unparsed response that ResponseHandler shows in its toast.
     */
    public static final int MAX_LOG_LENGTH = 50;

    private static final int MAX_RETRY_COUNT = 5;

    private static String appVersion;

    private static String appVersionCode;

    private static String deviceModel;

    private static String platform;

    private static String osVersion;

    private static String deviceBrand;

    private static String appChannel;

    private static String screen;

    private static final String OS_NAME = "Android";

    /**
     * Each value goes through Uri.encode so it can sit in a query string unchanged, and
     * versionCode is turned into text. Until this method runs, the fields are null and
     * StringBuilder appends them as the text null.
     */
    public static synchronized void setCommonParams(String appVersion,
            int versionCode, String deviceModel, String platform,
            String osVersion, String deviceBrand, String appChannel, String screen) {
        NetworkClient.appVersion = Uri.encode(appVersion);
        NetworkClient.appVersionCode = "" + versionCode;
        NetworkClient.deviceModel = Uri.encode(deviceModel);
        NetworkClient.platform = Uri.encode(platform);
        NetworkClient.osVersion = Uri.encode(osVersion);
        NetworkClient.deviceBrand = Uri.encode(deviceBrand);
        NetworkClient.appChannel = Uri.encode(appChannel);

        NetworkClient.screen = Uri.encode(screen);

    }

    /**
     * Shortcut for a request without a body; the response reaches the callback through
     * ResponseHandler.
     */
    public static void sendRequest(ApiRequest apiRequest, ApiCallback callback) {
        sendRequestWithBody(apiRequest, callback, null);
    }

    /**
     * Signs the same query as the GET path, then posts the file under the form field "name"
     * together with jvid and uuid as form parameters. The sig covers only the query, not the form
     * body.
     */
    public static void uploadFile(ApiRequest apiRequest, String fileName, ResponseCallback callback) {
        StringBuilder builder = new StringBuilder(apiRequest.url);
        // A cancelled request skips all added parameters, so only the bare url is signed; the call
        // is still made.
        if (!apiRequest.isCancelled()) {
            builder.append(apiRequest.url.contains("?") ? "&" : "?");
            builder.append("jvid=").append(AppSession.getJvid());
            builder.append("&token=").append(AppSession.getUserToken());
            builder.append("&uuid=").append(AppSession.getUuid());
            builder.append("&device_id=").append(AppSession.getDeviceId(AppSession.getAppContext()));
            builder.append("&app_channel=").append(appChannel);
            builder.append("&version=").append(appVersion);
            builder.append("&version_code=").append(appVersionCode);
            builder.append("&os=").append(OS_NAME);
            builder.append("&os_version=").append(osVersion);
            builder.append("&platform=").append(platform);
            builder.append("&screen=").append(screen);
            String timestamp = String.valueOf(System.currentTimeMillis());
            builder.append("&timestamp=").append(timestamp);
            builder.append("&app_ip=").append(NetworkClient.getLocalIpAddress());
            builder.append("&deviceid=").append(AppSession.getCachedDeviceId());
        }
        // Signing must come after every parameter has been appended, because UrlSigner hashes the
        // query as it stands. If signing throws, it returns an empty string.
        String url = UrlSigner.buildSignedGetUrl(builder.toString());
        JLog.warn("sn:" + apiRequest.requestId + " " + apiRequest.url);

        File file = new File(fileName);
        Pair<String, Object> pair = new Pair<>("name", (Object) file);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("jvid", AppSession.getJvid());
        paramMap.put("uuid", AppSession.getUuid());

        new HttpRequest.RequestBuilder().url(url).params(paramMap).files(new Pair[]{pair}).upload(callback);
    }

    /**
     * Unlike sendRequestWithBody, this hands the raw response to the caller's ResponseCallback,
     * and it returns the HttpRequest tagged with the unsigned url.
     */
    public static HttpRequest sendRequest(ApiRequest apiRequest, ResponseCallback callback) {
        StringBuilder builder = new StringBuilder(apiRequest.url);
        if (!apiRequest.isCancelled()) {
            builder.append(apiRequest.url.contains("?") ? "&" : "?");
            builder.append("jvid=").append(AppSession.getJvid());
            builder.append("&token=").append(AppSession.getUserToken());
            builder.append("&uuid=").append(AppSession.getUuid());
            builder.append("&device_id=").append(AppSession.getDeviceId(AppSession.getAppContext()));
            builder.append("&app_channel=").append(appChannel);
            builder.append("&version=").append(appVersion);
            builder.append("&version_code=").append(appVersionCode);
            builder.append("&os=").append(OS_NAME);
            builder.append("&os_version=").append(osVersion);
            builder.append("&platform=").append(platform);
            builder.append("&screen=").append(screen);
            String timestamp = String.valueOf(System.currentTimeMillis());
            builder.append("&timestamp=").append(timestamp);
            builder.append("&app_ip=").append(NetworkClient.getLocalIpAddress());
            builder.append("&deviceid=").append(AppSession.getCachedDeviceId());
        }
        String url = UrlSigner.buildSignedGetUrl(builder.toString());
        JLog.error("sn:" + apiRequest.requestId + " " + apiRequest.url);

        return new HttpRequest.RequestBuilder().tag(apiRequest.url).url(url).get(callback);
    }

    /**
     * Returns false without starting anything when the app directory is empty. A return of true
     * only means the download was started in that directory, not that it finished.
     */
    public static boolean sendWithSession(String url, String fileName, ResponseCallback callback) {
        String dirPath = FileUtils.getAppDirectory();
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }

        sendDirect(url, dirPath, fileName, callback);
        return true;
    }

    public static boolean downloadFile(String url, String fileName, ResponseCallback callback) {
        return sendWithSession(url, fileName, callback);
    }

    /**
     * Saves the response as fileName inside dirPath; the outcome goes to the callback.
     */
    public static void sendDirect(String url, String dirPath, String fileName, ResponseCallback callback) {
        new HttpRequest.RequestBuilder().url(url).destFileDir(dirPath).destFileName(fileName).download(callback);
    }

    /**
     * Builds the same signed query as sendRequest, but without device_id. The body is not attached
     * to the GET. It only travels to ResponseHandler, where a non-null body makes onSuccess
     * receive the whole response object as its data argument.
     */
    public static void sendRequestWithBody(ApiRequest apiRequest, ApiCallback callback, RequestBody body) {
        StringBuilder builder = new StringBuilder(apiRequest.url);
        if (!apiRequest.isCancelled()) {
            builder.append(apiRequest.url.contains("?") ? "&" : "?");
            builder.append("jvid=").append(AppSession.getJvid());
            builder.append("&token=").append(AppSession.getUserToken());
            builder.append("&uuid=").append(AppSession.getUuid());
            builder.append("&app_channel=").append(appChannel);
            builder.append("&version=").append(appVersion);
            builder.append("&version_code=").append(appVersionCode);
            builder.append("&os=").append(OS_NAME);
            builder.append("&os_version=").append(osVersion);
            builder.append("&platform=").append(platform);
            builder.append("&screen=").append(screen);
            String timestamp = String.valueOf(System.currentTimeMillis());
            builder.append("&timestamp=").append(timestamp);
            builder.append("&app_ip=").append(NetworkClient.getLocalIpAddress());
            builder.append("&deviceid=").append(AppSession.getCachedDeviceId());
        }
        String url = UrlSigner.buildSignedGetUrl(builder.toString());
        JLog.error("sn:" + apiRequest.requestId + " " + apiRequest.url);

        new HttpRequest.RequestBuilder().url(url).get(new ResponseHandler(true, url, apiRequest, callback, body));
    }

    /**
     * Packs the url, the response text and, when e is present, its full stack trace into one JSON
     * object, then passes it to AnalyseActivity.reportEvent with code 111. A put that fails is
     * ignored, so the event may carry fewer fields.
     */
    static void reportError(String url, String error, JSONException e) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("response", error);
            if (e != null) {
                try {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    jsonObject.put("exception", errors.toString());
                } catch (Exception ignore) {
                }
            }
        } catch (JSONException ignore) {
        }
        AnalyseActivity.reportEvent(111, jsonObject);
    }

    /**
     * Reads the int low byte first: 0x0100A8C0 gives 192.168.0.1.
     */
    public static String intToIpAddress(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Asks WifiManager first. Only if that throws does it scan the network interfaces and take the
     * first non-loopback address, leaving the outer loop once one is found. A Wi-Fi address of 0
     * raises no exception and comes back as 0.0.0.0. A SocketException during the scan leaves the
     * empty string.
     */
    public static String getLocalIpAddress() {
        String ip = "";
        try {
            WifiManager wifiManager = (WifiManager) AppSession.getAppContext().getSystemService(Context.WIFI_SERVICE);
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            ip = intToIpAddress(ipAddress);
        } catch (Exception ex) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); TextUtils.isEmpty(ip) && en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            ip = inetAddress.getHostAddress();
                            break;
                        }
                    }
                }

            } catch (SocketException e) {

            }
        }
        return ip;
    }

    /**
     * Starts an asynchronous download on a new OkHttpClient, and FileDownloadCallback writes the
     * body to filePath. Nothing reports completion or failure back to the caller.
     */
    public static void downloadFile(String urlString, String filePath) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlString).build();
        Call call = client.newCall(request);
        call.enqueue(new FileDownloadCallback(filePath));
    }
}
