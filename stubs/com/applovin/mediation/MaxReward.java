// Stand-in for AppLovin MAX's MaxReward (the reward of a watched rewarded ad; never given here).
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
}
