package com.sydenex.backend;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: each signed-in user's daily task counts, likes given and seconds
 * watched today, as the app reports them (saveOrUpdateDayTask) and reads them back (dayTaskInfo).
 */
public class DayTasks {

    private final Accounts accounts;
    /** "userId/date" to {likes, seconds}. */
    private final Map<String, int[]> days = new ConcurrentHashMap<>();

    DayTasks(Accounts accounts) {
        this.accounts = accounts;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/videoFondSum/dayTaskInfo", this::today);
        backend.add("/api/user/videoFondSum/saveOrUpdateDayTask", this::report);
    }

    private String key(Accounts.User user) {
        return user.pkId + "/" + LocalDate.now();
    }

    private Map<String, Object> today(Backend.Call call) {
        int[] counts = days.get(key(accounts.signedIn(call)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dayTaskFond", counts == null ? 0 : counts[0]);
        data.put("dayTaskView", counts == null ? 0 : counts[1]);
        return Backend.ok("data", data);
    }

    private Map<String, Object> report(Backend.Call call) {
        if (call.header("Authorization").isEmpty()) {
            // The app reports at every screen's stop, logged in or not: nothing is kept for nobody.
            return Backend.fail(1, "未登录");
        }
        Accounts.User user = accounts.signedIn(call);
        try {
            int likes = Integer.parseInt(call.param("fondNum"));
            int seconds = Integer.parseInt(call.param("timeNum"));
            days.put(key(user), new int[]{likes, seconds});
        } catch (NumberFormatException e) {
            return Backend.fail(1, "参数错误");
        }
        return Backend.ok("body", null);
    }
}
