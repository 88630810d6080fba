/*
 * Immutable answer from one request, filled once by the constructor and only read afterwards.
 */
package com.obvanix.pd.PDHttpModule;

/**
 * 账号服务器的应答：status 为 1 表示成功；否则 info 是错误码，msg 是给用户看的说明。
 * data 是应答数据，按服务器所给是 JSONObject、JSONArray 或字符串。
 */
public class HttpMoudleBase {

    private final int status;
    private final int info;
    private final String msg;
    private final Object data;

    /**
     * data keeps the declared Object type, so a reader must check or cast it before use.
     */
    public HttpMoudleBase(int status, int info, String msg, Object data) {
        this.status = status;
        this.info = info;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public int getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
