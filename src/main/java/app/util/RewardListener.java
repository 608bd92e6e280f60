/*
 * Reward video callbacks: one fires when the ad appears, the other when the reward is granted.
 */
package app.util;

public interface RewardListener {
    void onAdShow();

    void onAdReward();
}
