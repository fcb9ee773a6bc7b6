// Stand-in for the mediation ad SDK, which no registry serves: the reward a watched video gives.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
