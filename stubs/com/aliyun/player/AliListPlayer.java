// Stand-in for the Aliyun player SDK (com.aliyun.player.AliListPlayer): a player over a list of
// sources, each added with a uid; moveTo makes one current and prepares it.
package com.aliyun.player;

public interface AliListPlayer extends AliPlayer {

    void addUrl(String url, String uid);

    void clear();

    boolean moveTo(String uid);

    void setPreloadCount(int count);
}
