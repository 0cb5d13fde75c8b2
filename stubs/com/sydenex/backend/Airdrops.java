package com.sydenex.backend;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in: the DJL airdrop. Periods follow one another on the backend's clock
 * by its schedule (by default one a day from midnight, Asia/Shanghai: funding until 20:00, the draw
 * at 21:00). A user funds 100 to 1000 DJL once a period from the platform account; once the draw time
 * has passed the period is drawn, before the next answer, from its entries (shuffled by the period
 * number): a tenth of them (at least one) win the first prize of 5 times the amount, the next fifth
 * the second of 2 times, the next three tenths the third of 1 time, each credited to the winner's
 * platform account.
 */
public class Airdrops {

    /** Times of numbered periods: period n starts at first + (n - 1) * length. */
    public static class Schedule {
        static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
        private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZONE);
        volatile long first;
        volatile long length;
        /** Offsets from a period's start, in ms, by name (end of funding, draw, ...). */
        final Map<String, Long> offsets = new ConcurrentHashMap<>();

        Schedule(long length) {
            this.first = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli();
            this.length = length;
        }

        /** The period running now, or 1 before the first has started. */
        int current() {
            return (int) Math.max(1, Math.floorDiv(System.currentTimeMillis() - first, length) + 1);
        }

        long start(int period) {
            return first + (period - 1) * length;
        }

        long at(int period, String offset) {
            return start(period) + offsets.get(offset);
        }

        boolean passed(int period, String offset) {
            return System.currentTimeMillis() >= at(period, offset);
        }

        static String text(long millis) {
            return FORMAT.format(Instant.ofEpochMilli(millis));
        }
    }

    private static class Entry {
        final int userId;
        final int amount;
        final long time = System.currentTimeMillis();
        /** 1 to 3 once drawn a winner, else 0. */
        int level;
        int prize;

        Entry(int userId, int amount) {
            this.userId = userId;
            this.amount = amount;
        }
    }

    private static final int[] MULTIPLES = {0, 5, 2, 1};
    private final Accounts accounts;
    private final Wallets wallets;
    /** Funding ends at "end", the draw at "lottery"; the home banner shows while funding is open. */
    public final Schedule schedule = new Schedule(24 * 3600_000L);
    private final Map<Integer, List<Entry>> entries = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> drawn = new ConcurrentHashMap<>();

    Airdrops(Accounts accounts, Wallets wallets) {
        this.accounts = accounts;
        this.wallets = wallets;
        schedule.offsets.put("end", 20 * 3600_000L);
        schedule.offsets.put("lottery", 21 * 3600_000L);
    }

    void addTo(Backend backend) {
        String base = "/api/record-djl-service/";
        backend.add(base + "djlAirdropActiveInfo/getDjlAirdorpActiveInfoNew", call -> info());
        backend.add(base + "djlAirdropActiveRecord/djlFundingRecord", this::entryOf);
        backend.add(base + "djlAirdropActiveRecord/djlFunding", this::fund);
        backend.add(base + "djlAirdropWinRecord/backWinRecordById", this::won);
        backend.add(base + "djlAirdropWinRecord/backWinRecordByPeriodsAll", this::winnersByLevel);
        backend.add(base + "djlAirdropWinRecord/backWinRecordByPeriods", this::winnersOfLevel);
        backend.add(base + "djlAirdropWinRecord/backWinRecordByExclusivePeriods", this::earlierWinners);
    }

    /** Sets the schedule: period 1 starts at first; funding ends, the draw falls after the given ms. */
    public void schedule(long first, long length, long fundingFor, long drawAfter) {
        schedule.first = first;
        schedule.length = length;
        schedule.offsets.put("end", fundingFor);
        schedule.offsets.put("lottery", drawAfter);
    }

    private Map<String, Object> info() {
        int period = schedule.current();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("daaiPeroids", period);
        data.put("daaiStarttime", Schedule.text(schedule.start(period)));
        data.put("daaiEndtime", Schedule.text(schedule.at(period, "end")));
        data.put("daaiLotteryTime", Schedule.text(schedule.at(period, "lottery")));
        data.put("daaiOutTime", Schedule.text(schedule.at(period, "end")));
        return Backend.ok("data", data);
    }

    private Entry entry(int period, int userId) {
        for (Entry entry : entries.getOrDefault(period, Collections.emptyList())) {
            if (entry.userId == userId) {
                return entry;
            }
        }
        return null;
    }

    private Map<String, Object> entryOf(Backend.Call call) {
        Entry entry = entry(Accounts.parseId(call.param("daarPeriods")), accounts.signedIn(call).pkId);
        if (entry == null) {
            return Backend.fail(2, "未投款");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("daarDjl", entry.amount);
        return Backend.ok("data", data);
    }

    private Map<String, Object> fund(Backend.Call call) {
        Accounts.User user = accounts.signedIn(call);
        int period = Accounts.parseId(call.param("daarPeriods"));
        int amount = Accounts.parseId(call.param("daarDjl"));
        if (period != schedule.current() || System.currentTimeMillis() < schedule.start(period) || schedule.passed(period, "end")) {
            return Backend.fail(1, "不在投款时间内");
        }
        if (amount < 100 || amount > 1000) {
            return Backend.fail(1, "数量在（100-1000）之间");
        }
        Wallets.Wallet wallet = wallets.of(user.pkId);
        if (wallet == null) {
            return Backend.fail(1, "请先设置支付密码");
        }
        synchronized (this) {
            if (entry(period, user.pkId) != null) {
                return Backend.fail(1, "本期已投款");
            }
            wallets.credit(wallet, Wallets.PLATFORM, BigDecimal.valueOf(-amount), BigDecimal.ZERO, "空投投款", "");
            entries.computeIfAbsent(period, p -> new CopyOnWriteArrayList<>()).add(new Entry(user.pkId, amount));
        }
        return Backend.ok("data", null);
    }

    /** Draws each period whose draw time has passed. */
    void settle() {
        entries.keySet().forEach(this::draw);
    }

    /** Draws the period once its draw time has passed; false while it has not. */
    private synchronized boolean draw(int period) {
        if (period < 1 || !schedule.passed(period, "lottery")) {
            return false;
        }
        if (drawn.putIfAbsent(period, true) == null) {
            List<Entry> list = new ArrayList<>(entries.getOrDefault(period, Collections.emptyList()));
            Collections.shuffle(list, new Random(period));
            int n = list.size();
            int[] ends = {0, Math.max(1, n / 10), 0, 0};
            ends[2] = ends[1] + n / 5;
            ends[3] = ends[2] + n * 3 / 10;
            for (int i = 0, level = 1; i < n && level <= 3; i++) {
                while (level <= 3 && i >= ends[level]) {
                    level++;
                }
                if (level <= 3) {
                    Entry entry = list.get(i);
                    entry.level = level;
                    entry.prize = entry.amount * MULTIPLES[level];
                    wallets.credit(wallets.of(entry.userId), Wallets.PLATFORM, BigDecimal.valueOf(entry.prize), BigDecimal.ZERO, "空投中奖", "");
                }
            }
        }
        return true;
    }

    private List<Map<String, Object>> winners(int period, int level) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (draw(period)) {
            for (Entry entry : entries.getOrDefault(period, Collections.emptyList())) {
                if (entry.level > 0 && (level == 0 || entry.level == level)) {
                    Accounts.User user = accounts.user(entry.userId);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("dawrId", period * 100000 + rows.size() + 1);
                    row.put("userId", entry.userId);
                    row.put("dawrDjl", entry.prize);
                    row.put("dawrLevel", entry.level);
                    row.put("dawrTime", Schedule.text(schedule.at(period, "lottery")));
                    row.put("dawrPeriods", period);
                    row.put("userName", user.name);
                    row.put("userPhone", user.phone);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private Map<String, Object> won(Backend.Call call) {
        int userId = accounts.signedIn(call).pkId;
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : winners(Accounts.parseId(call.param("periods")), 0)) {
            if (row.get("userId").equals(userId)) {
                mine.add(row);
            }
        }
        if (mine.isEmpty()) {
            return Backend.fail(2, "未中奖");
        }
        return Backend.ok("data", Collections.singletonMap("records", mine));
    }

    private Map<String, Object> winnersByLevel(Backend.Call call) {
        int period = Accounts.parseId(call.param("periods"));
        int size = Math.max(1, Accounts.parseId(call.param("pageSize")));
        Map<String, Object> data = new LinkedHashMap<>();
        for (int level = 1; level <= 3; level++) {
            data.put("level" + level, Videos.page(winners(period, level), 1, size));
        }
        return Backend.ok("data", data);
    }

    private Map<String, Object> winnersOfLevel(Backend.Call call) {
        List<Map<String, Object>> rows = winners(Accounts.parseId(call.param("periods")), Accounts.parseId(call.param("level")));
        return records(rows, call);
    }

    /** The winners of the periods before the given one, newest period first. */
    private Map<String, Object> earlierWinners(Backend.Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int period = Accounts.parseId(call.param("periods")) - 1; period >= 1; period--) {
            rows.addAll(winners(period, 0));
        }
        return records(rows, call);
    }

    static Map<String, Object> records(List<Map<String, Object>> rows, Backend.Call call) {
        int size = Math.max(1, Accounts.parseId(call.param("size")));
        return Backend.ok("data", Collections.singletonMap("records", Videos.page(rows, Accounts.parseId(call.param("page")), size)));
    }
}
