// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayerFactory): makes the stand-in
// list player.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliListPlayer createAliListPlayer(Context context) {
        return new ListPlayer();
    }
}
