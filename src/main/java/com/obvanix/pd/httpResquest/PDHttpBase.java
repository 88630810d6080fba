/*
 * Shared HTTP core: each public method builds a body or query string, then doRequest runs the
 * exchange on a cached thread pool. deliver then parses the reply and calls the listener back
 * through a main-looper Handler. onStart is posted before the work starts, so it always runs on
 * the main thread ahead of onSuccess or onFailed. The moudle flag selects the reply format. With
 * false, the listener receives the raw JSONObject. With true, the reply is wrapped in
 * HttpMoudleBase and routed by its status field.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.config.PDHttpContants;
import com.obvanix.pd.utils.DesUtil;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 请求：在后台线程收发，监听器的每次回调都在主线程。
 * 连不上服务器、应答不是 200 或不是 JSON 时，回调 onFailed(404, 网络错误提示, null)。
 */
public class PDHttpBase {

    /**
     * Used for both connect and read timeouts, in milliseconds. A stalled server can hold a pool
     * thread for up to about 30 seconds.
     */
    private static final int TIMEOUT = 15000;
    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent requests never
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnRequestListener<T> {
        void onStart();

        void onSuccess(int code, T t);

        void onFailed(int code, String msg, Object data);
    }

    /**
     * 请求体是参数串经 DES（密钥 PHONEKEY1）加密的文本，服务器用同一密钥解开。
     * 应答 status 为 1 时 onSuccess，否则 onFailed(info, msg, data)。
     */
    public static void PDDoPostEncrypt(Context context, String url, Map<String, String> params,
                                       Map<String, String> headers,
                                       OnRequestListener<HttpMoudleBase> listener) throws Exception {
        // The query string is built first, for example "userid=42&token=abc". It is DES-encrypted
        // and Base64-encoded, and the result is sent as a single-line text/plain body. A new
        // DesUtil is created per call, so no Cipher is shared between threads.
        String body = new DesUtil(PDHttpContants.PHONEKEY1).encrypt(buildQuery(params));
        doRequest(context, url, body, "text/plain; charset=utf-8", headers, true, listener);
    }

    /**
     * 普通表单 POST，应答的 JSON 对象原样交给 onSuccess。
     */
    public static void PDDoNormalPost(Context context, String url, Map<String, String> params,
                                      OnRequestListener<JSONObject> listener) {
        doRequest(context, url, buildQuery(params), "application/x-www-form-urlencoded", null, false, listener);
    }

    /**
     * GET，参数拼在地址后，应答的 JSON 对象原样交给 onSuccess。
     */
    public static void PDDoJSONGet(Context context, String url, Map<String, Object> params,
                                   OnRequestListener<JSONObject> listener) {
        // Parameters are appended after "?". If the map is empty, the URL ends with a bare "?".
        doRequest(context, url + "?" + buildQuery(params), null, null, null, false, listener);
    }

    /**
     * Joins the entries as key=value pairs with "&", URL-encoding both sides as UTF-8. For
     * example, {"name": "a b"} becomes "name=a+b". A null value is sent as an empty string. Order
     * follows the map's iteration order; with a HashMap, that order is unspecified. If encoding
     * fails, the error is logged and the pairs built so far are returned.
     */
    private static String buildQuery(Map<String, ?> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append("&");
                }
                Object value = entry.getValue();
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        } catch (Exception e) {
            PDLog.e(e);
        }
        return query.toString();
    }

    private static <T> void doRequest(Context context, final String url, final String body,
                                      final String contentType, final Map<String, String> headers,
                                      final boolean moudle, final OnRequestListener<T> listener) {
        // Only the application context is captured by the background task and deliver, so a
        // finishing Activity is not kept alive by a slow request.
        final Context appContext = context.getApplicationContext();
        // Both this post and the result post go through the same main-thread Handler queue.
        // onStart is queued first, so it always runs before the result callback.
        mainHandler.post(listener::onStart);
        executor.execute(() -> {
            // The code stays 404 if the connection throws before a response code is read. deliver
            // never reads this value on the failure path.
            int code = 404;
            String text = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // A null body leaves HttpURLConnection's default method, GET. The Content-Type
                // header is set only when a body is sent.
                if (body != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                code = conn.getResponseCode();
                // Only a 200 response is read. For any other status, text stays null, and deliver
                // then reports the generic network error.
                if (code == HttpURLConnection.HTTP_OK) {
                    text = read(conn.getInputStream());
                }
                // disconnect is reached only when no exception occurs; on the exception path the
                // connection is left to the platform.
                conn.disconnect();
            } catch (Exception e) {
                PDLog.e("请求失败 " + url);
                PDLog.e(e);
            }
            final int httpCode = code;
            final String answer = text;
            mainHandler.post(() -> deliver(appContext, httpCode, answer, moudle, listener));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Context context, int code, String text, boolean moudle,
                                    OnRequestListener<T> listener) {
        // A null or non-JSON reply makes the JSONObject constructor throw. That single catch
        // covers connection failures, non-200 responses and malformed bodies, and each ends in
        // onFailed(404, network error text, null).
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (Exception e) {
            listener.onFailed(404, context.getString(ResourceUtils.getString("pd_sdk_error_connect_net")), null);
            return;
        }
        if (!moudle) {
            // On the raw path, code is the HTTP code, which is always 200 here because only 200
            // replies produce text.
            listener.onSuccess(code, (T) json);
            return;
        }
        // optInt returns 0 for a missing field. A reply without "status" therefore counts as
        // failure, with info 0 as the code.
        HttpMoudleBase result = new HttpMoudleBase(json.optInt("status"), json.optInt("info"),
                json.optString("msg"), json.opt("data"));
        if (result.getStatus() == 1) {
            listener.onSuccess(code, (T) result);
        } else {
            // On the wrapped path, the failure code is the server's "info" value rather than the
            // HTTP code. The server's "data" is passed through so callers can inspect it.
            listener.onFailed(result.getInfo(), result.getMsg(), result.getData());
        }
    }

    /**
     * The reply is read in 4096-byte chunks and decoded only after the stream ends. This way a
     * multi-byte UTF-8 character split across chunks is not corrupted. The stream is closed only
     * after a successful read.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
