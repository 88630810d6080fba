/*
 * Immutable value object that the game builds and passes to PDShare.doshare. Each platform reads
 * the title, content and URL, and Weibo joins all three into one text post.
 */
package com.obvanix.pd.share;

/**
 * 游戏要分享的内容：标题、描述和链接。
 */
public class PDShareInfo {

    private final String title;
    private final String content;
    private final String url;

    public PDShareInfo(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
