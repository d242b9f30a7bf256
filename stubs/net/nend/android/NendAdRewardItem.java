// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

/** The reward that a spot's settings give for a watched video. */
public class NendAdRewardItem {

    private final String currencyName;
    private final int currencyAmount;

    NendAdRewardItem(String currencyName, int currencyAmount) {
        this.currencyName = currencyName;
        this.currencyAmount = currencyAmount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public int getCurrencyAmount() {
        return currencyAmount;
    }
}
