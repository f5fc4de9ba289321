// Stand-in for the economy mod's API: balances kept in memory per player and currency, starting
// at zero. Not initialized until the host starts it at server start.
package org.blanketeconomy.api;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BlanketEconomy {
    private static BlanketEconomy api;
    private static final Currency PRIMARY = new Currency("default_currency");

    private final Map<String, BigDecimal> balances = new HashMap<>();

    private BlanketEconomy() {
    }

    /** Called by the host at server start, as the economy mod starts itself. */
    public static void initialize() {
        if (api == null) api = new BlanketEconomy();
    }

    public static boolean isInitialized() {
        return api != null;
    }

    public static BlanketEconomy getAPI() {
        return api;
    }

    public Currency getPrimaryCurrency() {
        return PRIMARY;
    }

    public boolean hasEnoughFunds(UUID player, BigDecimal amount, String currencyType) {
        return balance(player, currencyType).compareTo(amount) >= 0;
    }

    /** Takes the amount when the balance holds it; otherwise changes nothing and returns false. */
    public boolean subtractBalance(UUID player, BigDecimal amount, String currencyType) {
        if (!hasEnoughFunds(player, amount, currencyType)) return false;
        balances.put(player + ":" + currencyType, balance(player, currencyType).subtract(amount));
        return true;
    }

    /** For tests only: nothing in the host gives money. */
    public void addBalance(UUID player, BigDecimal amount, String currencyType) {
        balances.put(player + ":" + currencyType, balance(player, currencyType).add(amount));
    }

    private BigDecimal balance(UUID player, String currencyType) {
        return balances.getOrDefault(player + ":" + currencyType, BigDecimal.ZERO);
    }

    public static final class Currency {
        private final String currencyType;

        private Currency(String currencyType) {
            this.currencyType = currencyType;
        }

        public String getCurrencyType() {
            return currencyType;
        }
    }
}
