// Stand-in for the video player SDK's list player implementation behind AliListPlayer: sources are
// added under uids, and moveTo makes one current and prepares it (see StandInPlayer for playing).
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

import java.util.LinkedHashMap;
import java.util.Map;

class StandInListPlayer extends StandInPlayer implements AliListPlayer {
    private final Map<String, String> urls = new LinkedHashMap<>();
    private String currentUid;
    private String preparedUrl;

    @Override
    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    @Override
    public void removeSource(String uid) {
        urls.remove(uid);
    }

    /** Prepares the current source; with none chosen yet, moveTo prepares. */
    @Override
    public void prepare() {
        if (currentUid != null && urls.containsKey(currentUid)) {
            prepareCurrent();
        }
    }

    @Override
    public boolean moveTo(String uid) {
        if (uid == null || !urls.containsKey(uid)) {
            return false;
        }
        // Moving to the source already current and prepared (or being prepared) keeps it as it is.
        if (uid.equals(currentUid) && holdsSource() && urls.get(uid).equals(preparedUrl)) {
            return true;
        }
        currentUid = uid;
        prepareCurrent();
        return true;
    }

    private void prepareCurrent() {
        UrlSource source = new UrlSource();
        source.setUri(urls.get(currentUid));
        setDataSource(source);
        preparedUrl = source.getUri();
        super.prepare();
    }

    @Override
    public void setPreloadCount(int count) {
    }

    @Override
    public void setPreloadScene(SceneType scene) {
    }
}
