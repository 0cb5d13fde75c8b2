// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayer): a player.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
