// Stand-in for the video player SDK's UrlSource (com.aliyun.player.source.UrlSource): a source by url.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
