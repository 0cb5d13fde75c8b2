package com.sydenex.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Part of the backend stand-in: the wallet's endpoints over the Wallets ledger. The on-chain wallet
 * (DJL: transfer, recharge to the platform, receipts), the platform account (PT: withdraw to an
 * address, pledge into the VIP room), the VIP room (pledge VIPDJL and dividends DJLC: transfer back,
 * reinvest, transfer to a phone, the daily dividends), the reward wallet, the lock details and the
 * invite tree. Fees, minimums, gas and the DJL price are common settings (AppInfo). Each VIP room level
 * has a picture that Media serves.
 */
public class WalletEndpoints {

    private static final String BASE = "/api/record-djl-service/";
    /** Dividend kinds by the app's seeType 0, 1, 2: own pledge, invited friends', their friends'. */
    static final String[] DIVIDENDS = {"流量分红", "运营分红", "生态分红"};

    private final Accounts accounts;
    private final Wallets wallets;
    private final AppInfo app;

    WalletEndpoints(Accounts accounts, Wallets wallets, AppInfo app) {
        this.accounts = accounts;
        this.wallets = wallets;
        this.app = app;
        app.setCommonConfig("transferNum", "10", "");
        app.setCommonConfig("djcToDjlCon", "0.05", "");
        app.setCommonConfig("dciNumber5", "0.5", "");
        app.setCommonConfig("gas", "60000", "20");
        app.setCommonConfig("djlPrice", "2", "");
        app.setCommonConfig("pledgeUsdt", "50", "5000");
        app.setCommonConfig("dividendRate", "0.001", "");
    }

    void addTo(Backend backend) {
        backend.add(BASE + "web3j/getDjlNum", this::balances);
        backend.add(BASE + "web3j/total", this::totals);
        backend.add(BASE + "web3j/income", call -> chainRecords(call, 1));
        backend.add(BASE + "web3j/expenditure", call -> chainRecords(call, -1));
        backend.add(BASE + "web3j/getPriceAndLimit", this::gas);
        backend.add(BASE + "web3j/transfer", this::transfer);
        backend.add(BASE + "web3j/recharge", this::recharge);
        backend.add(BASE + "web3j/withdraw", this::withdraw);
        backend.add(BASE + "djlCommonInfo/getDciNumberByType", this::dciNumber);
        backend.add(BASE + "bssAppUser/minDjlToDjlc", this::pledgeQuota);
        backend.add(BASE + "bssAppUser/rechargeDjlToDjlc", this::pledge);
        backend.add(BASE + "bssAppUser/selectMyNpAccountInfo", this::vipRoom);
        backend.add(BASE + "bssAppUser/selectMyAssetDetails", this::vipRecords);
        backend.add(BASE + "bssAppUser/reInvestmentFlag", this::reInvestmentFlag);
        backend.add(BASE + "bssAppUser/rechargeDjlcToDjl", this::unpledge);
        backend.add(BASE + "bssAppUser/reInputDjl", this::reinvest);
        backend.add(BASE + "bssAppUser/biBiTransaction", this::payPhone);
        backend.add(BASE + "bssAppUser/getMyRecommendList", this::invited);
        backend.add(BASE + "djlRewardWalletRecord/getUserRewardWaltAbout", this::rewards);
        backend.add(BASE + "djlRegisterWaitRecord/getLockHouseSumDetails", this::lockSums);
        backend.add(BASE + "djlRegisterWaitRecord/waitRecordInfoAll", this::lockRecords);
        ScheduledExecutorService daily = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "dividends");
            thread.setDaemon(true);
            return thread;
        });
        long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        daily.scheduleAtFixedRate(this::settleDividends, midnight - System.currentTimeMillis(), TimeUnit.DAYS.toMillis(1), TimeUnit.MILLISECONDS);
    }

    /**
     * The daily settlement: each VIP pledge earns the dividend rate as 流量分红, its inviter a tenth of
     * that as 运营分红 and the inviter's inviter a twentieth as 生态分红; reinvested at once where the
     * owner switched reinvesting on.
     */
    public void settleDividends() {
        BigDecimal rate = setting("dividendRate", 0);
        for (Wallets.Wallet wallet : wallets.all()) {
            BigDecimal own = wallet.balance(Wallets.VIP).multiply(rate).setScale(6, RoundingMode.DOWN);
            if (own.signum() <= 0) {
                continue;
            }
            pay(wallet, 0, own);
            Accounts.User inviter = accounts.user(accounts.user(wallet.userId).recommender);
            if (inviter != null && wallets.of(inviter.pkId) != null) {
                pay(wallets.of(inviter.pkId), 1, own.divide(BigDecimal.TEN, 6, RoundingMode.DOWN));
                Accounts.User second = accounts.user(inviter.recommender);
                if (second != null && wallets.of(second.pkId) != null) {
                    pay(wallets.of(second.pkId), 2, own.divide(BigDecimal.valueOf(20), 6, RoundingMode.DOWN));
                }
            }
        }
    }

    private void pay(Wallets.Wallet wallet, int seeType, BigDecimal amount) {
        if (amount.signum() > 0) {
            wallets.credit(wallet, Wallets.DIVIDEND, amount, BigDecimal.ZERO, DIVIDENDS[seeType], "");
            if (wallet.reInvestment == 1) {
                wallets.convert(wallet, Wallets.DIVIDEND, Wallets.VIP, amount, BigDecimal.ZERO, "复投");
            }
        }
    }

    private Wallets.Wallet mine(Backend.Call call) {
        Wallets.Wallet wallet = wallets.of(accounts.signedIn(call).pkId);
        if (wallet == null) {
            throw new Backend.Refused(2, "请先设置支付密码");
        }
        return wallet;
    }

    private static BigDecimal number(Backend.Call call, String name) {
        try {
            BigDecimal value = new BigDecimal(call.param(name).trim());
            if (value.signum() > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Backend.Refused(1, "参数错误：" + name);
    }

    private BigDecimal setting(String key, int which) {
        return new BigDecimal(app.setting(key)[which]);
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** The amount a record moved, its fee included. */
    private static BigDecimal net(Wallets.Record record) {
        return record.amount.subtract(record.fee);
    }

    private static <T> List<T> page(List<T> all, Backend.Call call, String sizeName) {
        int page = Math.max(1, Integer.parseInt("0" + call.param("page").trim()));
        int size = Math.max(1, Integer.parseInt("0" + call.param(sizeName).trim()));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> done() {
        return Backend.ok("data", null);
    }

    private BigDecimal gasFee(Backend.Call call) {
        return number(call, "gasLimit").multiply(number(call, "gasPrice")).divide(BigDecimal.valueOf(1000000000));
    }

    private Map<String, Object> balances(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sumDjlNum", plain(wallet.balance(Wallets.LOCKED)));
        data.put("rewardDjlCoinNum", plain(wallet.balance(Wallets.REWARD)));
        data.put("userDjlNum", plain(wallet.balance(Wallets.PLATFORM)));
        return Backend.ok("data", data);
    }

    private Map<String, Object> totals(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        BigDecimal expense = BigDecimal.ZERO;
        for (Wallets.Record record : wallets.records(wallet, Wallets.CHAIN, -1)) {
            expense = expense.subtract(net(record));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sumInCome", plain(wallets.total(wallet, Wallets.CHAIN, null, 1)));
        data.put("sumExpenditure", plain(expense));
        return Backend.ok("data", data);
    }

    private Map<String, Object> chainRecords(Backend.Call call, int sign) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Wallets.Record record : page(wallets.records(mine(call), Wallets.CHAIN, sign), call, "pageSize")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", record.kind + (record.other.isEmpty() ? "" : " " + record.other));
            row.put("date", date(record.time));
            row.put("num", plain(net(record)));
            rows.add(row);
        }
        return Backend.ok("data", rows);
    }

    private Map<String, Object> gas(Backend.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gasLimit", setting("gas", 0));
        data.put("gasPrice", setting("gas", 1));
        return Backend.ok("data", data);
    }

    /** On-chain: to a wallet of this backend, or out to another chain address; the gas is the fee. */
    private Map<String, Object> transfer(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        BigDecimal amount = number(call, "amountNum");
        BigDecimal fee = gasFee(call);
        String to = call.param("to").trim();
        if (!to.matches("0x[0-9a-fA-F]{40}")) {
            return Backend.fail(1, "地址格式错误");
        }
        Wallets.Wallet target = wallets.byAddress(to);
        if (target == wallet) {
            return Backend.fail(1, "不能转给自己");
        }
        if (target != null) {
            wallets.move(wallet, target, Wallets.CHAIN, amount, fee, "转账");
        } else {
            wallets.credit(wallet, Wallets.CHAIN, amount.negate(), fee, "转账", to);
        }
        return done();
    }

    /** From the on-chain wallet to the platform account, the gas taken from the wallet. */
    private Map<String, Object> recharge(Backend.Call call) {
        wallets.convert(mine(call), Wallets.CHAIN, Wallets.PLATFORM, number(call, "amountNum"), gasFee(call), "充值");
        return done();
    }

    /** From the platform account to a chain address, at least transferNum, less the fee dciNumber5. */
    private Map<String, Object> withdraw(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        BigDecimal amount = number(call, "amountNum");
        gasFee(call);
        BigDecimal fee = setting("dciNumber5", 0);
        String to = call.param("to").trim();
        if (!to.matches("0x[0-9a-fA-F]{40}")) {
            return Backend.fail(1, "地址格式错误");
        }
        if (amount.compareTo(setting("transferNum", 0)) < 0) {
            return Backend.fail(1, "提币金额不能少于" + app.setting("transferNum")[0] + "DJL");
        }
        BigDecimal arrives = amount.subtract(fee);
        if (arrives.signum() <= 0) {
            return Backend.fail(1, "到账金额不能小于0");
        }
        wallets.credit(wallet, Wallets.PLATFORM, arrives.negate(), fee, "提币", to);
        Wallets.Wallet target = wallets.byAddress(to);
        if (target != null) {
            wallets.credit(target, Wallets.CHAIN, arrives, BigDecimal.ZERO, "提币到账", wallet.address);
        }
        return done();
    }

    private Map<String, Object> dciNumber(Backend.Call call) {
        String[] value = app.setting("dciNumber" + call.param("type"));
        if (value == null) {
            return Backend.fail(1, "没有该类型");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dciNumber", new BigDecimal(value[0]));
        return Backend.ok("data", data);
    }

    /** The pledge range in USDT, how much of it the VIP pledge uses, and DJL per USDT. */
    private Map<String, Object> pledgeQuota(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        BigDecimal used = wallet.balance(Wallets.VIP).divide(setting("djlPrice", 0), 2, RoundingMode.UP);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("minUsDt", app.setting("pledgeUsdt")[0]);
        data.put("maxUsDt", app.setting("pledgeUsdt")[1]);
        data.put("usedUsDt", plain(used));
        data.put("canUseUsDt", plain(setting("pledgeUsdt", 1).subtract(used).max(BigDecimal.ZERO)));
        data.put("currentDjlPrice", app.setting("djlPrice")[0]);
        return Backend.ok("data", data);
    }

    /** From the platform account into the VIP room's pledge, within the pledge range. */
    private Map<String, Object> pledge(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        BigDecimal amount = number(call, "djlNum");
        BigDecimal price = setting("djlPrice", 0);
        BigDecimal after = wallet.balance(Wallets.VIP).add(amount).divide(price, 6, RoundingMode.UP);
        if (after.compareTo(setting("pledgeUsdt", 1)) > 0) {
            return Backend.fail(1, "超出可用质押额度");
        }
        if (after.compareTo(setting("pledgeUsdt", 0)) < 0) {
            return Backend.fail(1, "质押额度不能少于" + app.setting("pledgeUsdt")[0] + "usdt");
        }
        wallets.convert(wallet, Wallets.PLATFORM, Wallets.VIP, amount, BigDecimal.ZERO, "转入VIP室");
        return done();
    }

    private Map<String, Object> vipRoom(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        BigDecimal price = setting("djlPrice", 0);
        BigDecimal djl = wallet.balance(Wallets.VIP);
        BigDecimal djc = wallet.balance(Wallets.DIVIDEND);
        BigDecimal[] income = new BigDecimal[3];
        BigDecimal yesterday = BigDecimal.ZERO;
        String day = LocalDate.now().minusDays(1).toString();
        for (int i = 0; i < 3; i++) {
            income[i] = wallets.total(wallet, Wallets.DIVIDEND, DIVIDENDS[i], 1);
        }
        for (Wallets.Record record : wallets.records(wallet, Wallets.DIVIDEND, 1)) {
            if (date(record.time).startsWith(day) && !record.kind.equals("复投")) {
                yesterday = yesterday.add(record.amount);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("djl", plain(djl));
        data.put("djc", plain(djc));
        data.put("incomeStatic", plain(income[0]));
        data.put("incomeDynamic", plain(income[1]));
        data.put("teamProfit", plain(income[2]));
        data.put("incomeAll", plain(income[0].add(income[1]).add(income[2])));
        data.put("incomeAllYesterday", plain(yesterday.divide(price, 2, RoundingMode.DOWN)));
        data.put("teamIncome", plain(income[1].add(income[2])));
        data.put("invitationNumber", "" + accounts.invitedBy(wallet.userId).size());
        data.put("isReInvestment", wallet.reInvestment);
        BigDecimal pledged = djl.divide(price, 2, RoundingMode.DOWN);
        data.put("dollar", plain(pledged));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("dollar", plain(djl.add(djc).divide(price, 2, RoundingMode.DOWN)));
        boolean vip = pledged.compareTo(setting("pledgeUsdt", 0)) >= 0;
        map.put("levelName", vip ? "VIP" : "平民");
        map.put("levelPic", call.base() + "media/levels/" + (vip ? "vip" : "civilian") + ".png");
        data.put("map", map);
        return Backend.ok("data", data);
    }

    /** The VIP pledge's records ("DJL") or the dividends' records ("DJLC", of one seeType if given). */
    private Map<String, Object> vipRecords(Backend.Call call) {
        boolean pledge = call.param("assetName").equals("DJL");
        String seeType = call.param("seeType");
        List<Wallets.Record> records = wallets.records(mine(call), pledge ? Wallets.VIP : Wallets.DIVIDEND, 0);
        if (!pledge && seeType.matches("[012]")) {
            records.removeIf(record -> !record.kind.equals(DIVIDENDS[Integer.parseInt(seeType)]));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Wallets.Record record : page(records, call, "size")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(pledge ? "accessTo" : "incomeType", record.kind);
            row.put("createdDate", date(record.time));
            row.put(pledge ? "djl" : "djc", plain(net(record)));
            rows.add(row);
        }
        return Backend.ok("data", rows);
    }

    private Map<String, Object> reInvestmentFlag(Backend.Call call) {
        String flag = call.param("isReInvestment");
        if (!flag.equals("1") && !flag.equals("2")) {
            return Backend.fail(1, "参数错误：isReInvestment");
        }
        mine(call).reInvestment = Integer.parseInt(flag);
        return done();
    }

    /** From the VIP pledge back to the platform account, less the rate djcToDjlCon. */
    private Map<String, Object> unpledge(Backend.Call call) {
        BigDecimal amount = number(call, "djlNum");
        BigDecimal fee = amount.multiply(setting("djcToDjlCon", 0)).setScale(6, RoundingMode.UP);
        wallets.convert(mine(call), Wallets.VIP, Wallets.PLATFORM, amount.subtract(fee), fee, "划转");
        return done();
    }

    private Map<String, Object> reinvest(Backend.Call call) {
        wallets.convert(mine(call), Wallets.DIVIDEND, Wallets.VIP, number(call, "djlcNum"), BigDecimal.ZERO, "复投");
        return done();
    }

    /** VIP pledge to the VIP pledge of the user with that phone. */
    private Map<String, Object> payPhone(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        BigDecimal amount = number(call, "djlNum");
        Accounts.User user = accounts.byPhone(call.param("phone").trim());
        Wallets.Wallet target = user == null ? null : wallets.of(user.pkId);
        if (target == null) {
            return Backend.fail(1, "该手机号未开通钱包");
        }
        if (target == wallet) {
            return Backend.fail(1, "不能转给自己");
        }
        wallets.move(wallet, target, Wallets.VIP, amount, BigDecimal.ZERO, "转账");
        return done();
    }

    /** The friends the user (param userId) invited, with the dividends each has earned. */
    private Map<String, Object> invited(Backend.Call call) {
        accounts.signedIn(call);
        int userId = Integer.parseInt("0" + call.param("userId").trim());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Accounts.User user : page(accounts.invitedBy(userId), call, "size")) {
            Wallets.Wallet wallet = wallets.of(user.pkId);
            BigDecimal earned = BigDecimal.ZERO;
            for (int i = 0; wallet != null && i < 3; i++) {
                earned = earned.add(wallets.total(wallet, Wallets.DIVIDEND, DIVIDENDS[i], 1));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("outUserId", "" + user.pkId);
            row.put("outUserName", user.name);
            row.put("outUserPhone", user.phone);
            row.put("outUserAvatar", user.avatarPath);
            row.put("teamIncome", plain(earned));
            row.put("invitationNumber", "" + accounts.invitedBy(user.pkId).size());
            rows.add(row);
        }
        return Backend.ok("data", rows);
    }

    /** Tips received (type 1) or given (type 2). */
    private Map<String, Object> rewards(Backend.Call call) {
        boolean income = call.param("type").equals("1");
        List<Wallets.Record> tips = new ArrayList<>();
        for (Wallets.Record record : mine(call).records) {
            if (record.kind.equals("打赏") && record.amount.signum() == (income ? 1 : -1)) {
                tips.add(record);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Wallets.Record record : page(tips, call, "pageSize")) {
            Map<String, Object> row = new LinkedHashMap<>();
            if (income) {
                row.put("num", plain(record.amount));
                row.put("accessTo", record.other);
                row.put("accessTime", date(record.time));
            } else {
                row.put("consumeTo", record.other);
                row.put("djlNum", plain(record.amount.negate()));
                row.put("rewardTime", date(record.time));
            }
            rows.add(row);
        }
        return Backend.ok("data", rows);
    }

    /** The locked DJL by kind (searchType), as a sum with six decimals. */
    private Map<String, Object> lockSums(Backend.Call call) {
        Wallets.Wallet wallet = mine(call);
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Wallets.Record record : wallets.records(wallet, Wallets.LOCKED, 0)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", record.kind);
            row.put("num", wallets.total(wallet, Wallets.LOCKED, record.kind, 0).setScale(6, RoundingMode.DOWN).toPlainString());
            row.put("searchType", record.kind);
            rows.putIfAbsent(record.kind, row);
        }
        return Backend.ok("data", new ArrayList<>(rows.values()));
    }

    private Map<String, Object> lockRecords(Backend.Call call) {
        List<Wallets.Record> records = wallets.records(mine(call), Wallets.LOCKED, 0);
        records.removeIf(record -> !record.kind.equals(call.param("searchType")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Wallets.Record record : page(records, call, "size")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("describeTitle", record.kind + " " + date(record.time));
            row.put("djlNum", plain(record.amount));
            rows.add(row);
        }
        return Backend.ok("data", rows);
    }
}
