package com.sydenex.backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the backend stand-in: the DJL airdrop periods. A period is opened until a given time
 * (open); the app reads the running one (DJLMSG) and shows its banner until it ends.
 */
public class Airdrops {

    private volatile long endsAt;

    void addTo(Backend backend) {
        backend.add("/api/record-djl-service/djlAirdropActiveInfo/getDjlAirdorpActiveInfoNew", call -> current());
    }

    /** Opens an airdrop period that runs until the time (ms since the epoch). */
    public void open(long endsAt) {
        this.endsAt = endsAt;
    }

    /** The running period, its end in Asia/Shanghai time; none once it has ended. */
    private Map<String, Object> current() {
        if (endsAt <= System.currentTimeMillis()) {
            return Backend.fail(1, "暂无空投活动");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("daaiOutTime", format.format(new Date(endsAt)));
        return Backend.ok("data", data);
    }
}
