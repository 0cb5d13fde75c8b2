package com.sydenex.backend;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: one wallet ledger per user. A wallet is made when its pay password
 * is set; balances move only through move/credit, and each movement is kept as records, newest
 * first, so balances, totals and records follow from what was done before.
 */
public class Wallets {

    public static class Wallet {
        public final int userId;
        public final String address = "0x" + UUID.randomUUID().toString().replace("-", "") + "00000000";
        String payPassword;
        public final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();
        public final List<Record> records = new CopyOnWriteArrayList<>();

        Wallet(int userId, String payPassword) {
            this.userId = userId;
            this.payPassword = payPassword;
        }

        public BigDecimal balance(String asset) {
            return balances.getOrDefault(asset, BigDecimal.ZERO);
        }

        /** The keystore text imported for this wallet, or null (one is then made at export). */
        public volatile String keystore;

        /** 1: the VIP room's dividends are reinvested as they come; 2: they stay DJLC. */
        public volatile int reInvestment = 2;
    }

    /** One movement of a wallet: amount is positive for income, negative for expense. */
    public static class Record {
        public final int id;
        public final String asset;
        public final BigDecimal amount;
        public final BigDecimal fee;
        public final String kind;
        /** The other side: an address, a phone, or "" for the system. */
        public final String other;
        public final long time = System.currentTimeMillis();

        Record(int id, String asset, BigDecimal amount, BigDecimal fee, String kind, String other) {
            this.id = id;
            this.asset = asset;
            this.amount = amount;
            this.fee = fee;
            this.kind = kind;
            this.other = other;
        }
    }

    private final Map<Integer, Wallet> wallets = new ConcurrentHashMap<>();
    private final AtomicInteger recordIds = new AtomicInteger();

    /** The user's wallet, or null before a pay password was set. */
    public Wallet of(int userId) {
        return wallets.get(userId);
    }

    public Wallet byAddress(String address) {
        for (Wallet wallet : wallets.values()) {
            if (wallet.address.equalsIgnoreCase(address.trim())) {
                return wallet;
            }
        }
        return null;
    }

    /** Sets the pay password, making the wallet when there is none. */
    public synchronized Wallet setPayPassword(int userId, String payPassword) {
        Wallet wallet = wallets.computeIfAbsent(userId, id -> new Wallet(id, payPassword));
        wallet.payPassword = payPassword;
        return wallet;
    }

    public boolean checkPayPassword(int userId, String payPassword) {
        Wallet wallet = wallets.get(userId);
        return wallet != null && !payPassword.isEmpty() && payPassword.equals(wallet.payPassword);
    }

    /** Adds amount (negative: takes) to the wallet's asset and records it; refuses an overdraft. */
    public synchronized Record credit(Wallet wallet, String asset, BigDecimal amount, BigDecimal fee, String kind, String other) {
        BigDecimal next = wallet.balance(asset).add(amount).subtract(fee);
        if (next.signum() < 0) {
            throw new Backend.Refused(1, "余额不足");
        }
        wallet.balances.put(asset, next);
        Record record = new Record(recordIds.incrementAndGet(), asset, amount, fee, kind, other);
        wallet.records.add(0, record);
        return record;
    }

    /** Moves amount of asset from one wallet to another, the fee taken from the sender. */
    public synchronized void move(Wallet from, Wallet to, String asset, BigDecimal amount, BigDecimal fee, String kind) {
        if (amount.signum() <= 0) {
            throw new Backend.Refused(1, "数量错误");
        }
        credit(from, asset, amount.negate(), fee, kind, to.address);
        credit(to, asset, amount, BigDecimal.ZERO, kind, from.address);
    }

    /** The assets: the on-chain wallet, the platform account, locked DJL, reward coins, and the VIP room's pledge and dividends. */
    public static final String CHAIN = "DJL", PLATFORM = "PT", LOCKED = "LOCK", REWARD = "REWARD", VIP = "VIPDJL", DIVIDEND = "DJLC";

    /** The wallet's records of the asset: income (sign 1), expense (-1) or all (0), newest first. */
    public List<Record> records(Wallet wallet, String asset, int sign) {
        List<Record> list = new java.util.ArrayList<>();
        for (Record record : wallet.records) {
            if (record.asset.equals(asset) && (sign == 0 || record.amount.signum() == sign)) {
                list.add(record);
            }
        }
        return list;
    }

    /** The sum of the amounts of the records of the asset and kind (null: any kind) and sign (0: any). */
    public BigDecimal total(Wallet wallet, String asset, String kind, int sign) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Record record : records(wallet, asset, sign)) {
            if (kind == null || kind.equals(record.kind)) {
                sum = sum.add(record.amount);
            }
        }
        return sum;
    }

    /** Moves amount between two assets of one wallet (recharge, pledge, lock, reinvest), the fee taken from the source. */
    public synchronized void convert(Wallet wallet, String from, String to, BigDecimal amount, BigDecimal fee, String kind) {
        if (amount.signum() <= 0) {
            throw new Backend.Refused(1, "数量错误");
        }
        credit(wallet, from, amount.negate(), fee, kind, "");
        credit(wallet, to, amount, BigDecimal.ZERO, kind, "");
    }

    /** A tip: the giver's platform DJL goes to the receiver's reward coins, both kept as "打赏" records. */
    public synchronized void tip(Wallet from, Wallet to, BigDecimal amount, String what) {
        if (amount.signum() <= 0) {
            throw new Backend.Refused(1, "数量错误");
        }
        credit(from, PLATFORM, amount.negate(), BigDecimal.ZERO, "打赏", what);
        credit(to, REWARD, amount, BigDecimal.ZERO, "打赏", what);
    }

    public java.util.Collection<Wallet> all() {
        return wallets.values();
    }
}
