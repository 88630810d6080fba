/*
 * Turns a page name into a full address on the SDK server. The base is read from ServerConfig on
 * each getUrl call, so a changed base takes effect at once.
 */
package com.obvanix.pd.api;

import com.obvanix.pd.config.ServerConfig;

/**
 * SDK服务器上的一个网页，以页面名称区分（如 "rnaHelp"、"otherCertificate"）。
 */
public class CertificationWebviewBaseImpl {

    private final String key;

    public CertificationWebviewBaseImpl(String key) {
        this.key = key;
    }

    /**
     * 页面地址：服务器根地址 + /html/页面名称.html
     */
    public String getUrl() {
        // For example, the key "rnaHelp" gives the base followed by "/html/rnaHelp.html".
        return ServerConfig.getBaseUrl() + "/html/" + key + ".html";
    }
}
