// Stand-in for the video player SDK's IListPlayer (com.aliyun.player.IListPlayer): a player over a
// list of sources, each added under a uid and played by moving to that uid.
package com.aliyun.player;

public interface IListPlayer extends IPlayer {
    enum SceneType { SCENE_SHORT }

    void addUrl(String url, String uid);

    void removeSource(String uid);

    /** Makes the source added under uid the current one and prepares it; false if no such uid. */
    boolean moveTo(String uid);

    void setPreloadCount(int count);

    void setPreloadScene(SceneType scene);
}
