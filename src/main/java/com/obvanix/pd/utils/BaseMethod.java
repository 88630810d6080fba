package com.obvanix.pd.utils;

import org.json.JSONObject;

public class BaseMethod {

    /**
     * 服务器要求实名（10112111、10112209、10112410、10112411、10112609）时 onFailed 的 data 里的
     * certification_flag，随 bundle 交给实名认证页面；data 里没有时按需要实名处理，返回 "1"。
     */
    public static String getCertificationFlag(JSONObject data) {
        if (data == null) {
            return "1";
        }
        return data.optString("certification_flag", "1");
    }
}
