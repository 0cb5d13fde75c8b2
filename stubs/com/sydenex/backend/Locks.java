package com.sydenex.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in: the DJL lock-up. Periods follow the backend's clock by a schedule
 * as the airdrop's do (by default a week each: buying until day 1 20:00, the results at 21:00, the
 * lock ending after 30 days). A user locks DJL once a period in one of three tiers, each with its
 * amount limits and income rate (20%, 30%, 50%), moved from the platform account into the locked DJL;
 * the tier's income is the amount times its rate, and once the lock has ended (before the next answer)
 * the amount and the income go back to the platform account, once a lock.
 */
public class Locks {

    private static class Entry {
        final int userId;
        final int type;
        final int amount;
        boolean paid;

        Entry(int userId, int type, int amount) {
            this.userId = userId;
            this.type = type;
            this.amount = amount;
        }

        BigDecimal income() {
            return BigDecimal.valueOf(amount).multiply(RATES[type]);
        }
    }

    private static final BigDecimal[] RATES = {BigDecimal.ZERO, new BigDecimal("0.2"), new BigDecimal("0.3"), new BigDecimal("0.5")};
    private final Accounts accounts;
    private final Wallets wallets;
    /** Buying ends at "end", the results at "lottery", the lock at "out". */
    public final Airdrops.Schedule schedule = new Airdrops.Schedule(7 * 24 * 3600_000L);
    /** Per tier 1-3: the least amount and the bound below which it stays (tier 3 has none). */
    private final int[][] limits = {{0, 0}, {1000, 5000}, {5000, 10000}, {10000, 0}};
    /** Shown while a period has not started. */
    public volatile String remark = "锁仓活动尚未开始，敬请期待";
    private final Map<Integer, List<Entry>> entries = new ConcurrentHashMap<>();

    Locks(Accounts accounts, Wallets wallets) {
        this.accounts = accounts;
        this.wallets = wallets;
        schedule.offsets.put("end", 20 * 3600_000L);
        schedule.offsets.put("lottery", 21 * 3600_000L);
        schedule.offsets.put("out", 30 * 24 * 3600_000L);
    }

    void addTo(Backend backend) {
        String base = "/api/record-djl-service/";
        backend.add(base + "djlLockHouseActiveInfo/getNewLocHouseActiveIfo", call -> info());
        backend.add(base + "djlLockHouseTypeInfo/getLocHouseTypeList", this::types);
        backend.add(base + "djlLockHouseActiveRecord/lockHouseToPaying", this::lock);
        backend.add(base + "djlLockHouseActiveRecord/djlLockHousePayingRecord", this::entryOf);
        backend.add(base + "djlLockHouseWaitRecord/getIncomeByLockHouseAboutUserId", this::mine);
        backend.add(base + "djlLockHouseWaitRecord/getIncomeByLockHouse", this::incomeByType);
        backend.add(base + "djlLockHouseWaitRecord/getIncomeByLockHouseAboutType", this::incomeOfType);
    }

    /** Sets the schedule: period 1 starts at first; buying ends, results and the lock's end fall after the given ms. */
    public void schedule(long first, long length, long buyingFor, long resultsAfter, long lockedFor) {
        schedule.first = first;
        schedule.length = length;
        schedule.offsets.put("end", buyingFor);
        schedule.offsets.put("lottery", resultsAfter);
        schedule.offsets.put("out", lockedFor);
    }

    private Map<String, Object> info() {
        int period = schedule.current();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lockPeriods", period);
        data.put("lockStarttime", Airdrops.Schedule.text(schedule.start(period)));
        data.put("lockEndtime", Airdrops.Schedule.text(schedule.at(period, "end")));
        data.put("lockLotterytime", Airdrops.Schedule.text(schedule.at(period, "lottery")));
        data.put("lockOuttime", Airdrops.Schedule.text(schedule.at(period, "out")));
        data.put("lockRemarkinfo", remark);
        return Backend.ok("data", data);
    }

    private Map<String, Object> types(Backend.Call call) {
        accounts.signedIn(call);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("djlLockHouseTypeId", type);
            row.put("djlAtLeast", limits[type][0]);
            row.put("djlAtMost", limits[type][1]);
            data.add(row);
        }
        return Backend.ok("data", data);
    }

    /** The user's entry in the period. */
    private Entry entry(int period, int userId) {
        for (Entry entry : entries.getOrDefault(period, Collections.emptyList())) {
            if (entry.userId == userId) {
                return entry;
            }
        }
        return null;
    }

    /** Pays back each lock whose end has passed. */
    void settle() {
        entries.keySet().forEach(this::payOut);
    }

    private synchronized void payOut(int period) {
        if (period >= 1 && schedule.passed(period, "out")) {
            for (Entry entry : entries.getOrDefault(period, Collections.emptyList())) {
                if (!entry.paid) {
                    entry.paid = true;
                    Wallets.Wallet wallet = wallets.of(entry.userId);
                    wallets.convert(wallet, Wallets.LOCKED, Wallets.PLATFORM, BigDecimal.valueOf(entry.amount), BigDecimal.ZERO, "锁仓到期");
                    wallets.credit(wallet, Wallets.PLATFORM, entry.income(), BigDecimal.ZERO, "锁仓收益", "");
                }
            }
        }
    }

    private Map<String, Object> lock(Backend.Call call) {
        Accounts.User user = accounts.signedIn(call);
        int period = Accounts.parseId(call.param("lockPeriods"));
        int type = Accounts.parseId(call.param("lockType"));
        int amount = Accounts.parseId(call.param("djlNum"));
        if (period != schedule.current() || System.currentTimeMillis() < schedule.start(period) || schedule.passed(period, "end")) {
            return Backend.fail(1, "不在锁仓时间内");
        }
        if (type < 1 || type > 3 || amount < limits[type][0] || (type < 3 && amount >= limits[type][1])) {
            return Backend.fail(1, "锁仓金额不规范");
        }
        Wallets.Wallet wallet = wallets.of(user.pkId);
        if (wallet == null) {
            return Backend.fail(1, "请先设置支付密码");
        }
        synchronized (this) {
            if (entry(period, user.pkId) != null) {
                return Backend.fail(1, "本期已锁仓");
            }
            wallets.convert(wallet, Wallets.PLATFORM, Wallets.LOCKED, BigDecimal.valueOf(amount), BigDecimal.ZERO, "锁仓");
            entries.computeIfAbsent(period, p -> new CopyOnWriteArrayList<>()).add(new Entry(user.pkId, type, amount));
        }
        return Backend.ok("data", null);
    }

    private Map<String, Object> entryOf(Backend.Call call) {
        Entry entry = entry(Accounts.parseId(call.param("lockPeriods")), accounts.signedIn(call).pkId);
        if (entry == null) {
            return Backend.fail(2, "未锁仓");
        }
        return Backend.ok("data", Collections.singletonMap("lockDjl", entry.amount));
    }

    private Map<String, Object> mine(Backend.Call call) {
        Entry entry = entry(Accounts.parseId(call.param("periods")), accounts.signedIn(call).pkId);
        if (entry == null) {
            return Backend.fail(2, "未投款");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("djlType", entry.type);
        data.put("lockDjl", entry.amount);
        data.put("lockRemarkinfo", remark);
        return Backend.ok("data", data);
    }

    /** The period's locks of the tier (0: all) with their income, once the results are out. */
    private List<Map<String, Object>> rows(int period, int type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (period >= 1 && schedule.passed(period, "lottery")) {
            for (Entry entry : entries.getOrDefault(period, Collections.emptyList())) {
                if (type == 0 || entry.type == type) {
                    Accounts.User user = accounts.user(entry.userId);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("djlUserId", entry.userId);
                    row.put("djlUserName", user.name);
                    row.put("djlUserPhone", user.phone);
                    row.put("sumDjl", entry.income());
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private Map<String, Object> incomeByType(Backend.Call call) {
        int period = Accounts.parseId(call.param("periods"));
        int size = Math.max(1, Accounts.parseId(call.param("pageSize")));
        Map<String, Object> data = new LinkedHashMap<>();
        for (int type = 1; type <= 3; type++) {
            data.put("lockHouse" + type, Videos.page(rows(period, type), 1, size));
        }
        return Backend.ok("data", data);
    }

    private Map<String, Object> incomeOfType(Backend.Call call) {
        return Airdrops.records(rows(Accounts.parseId(call.param("periods")), Accounts.parseId(call.param("lockType"))), call);
    }
}
