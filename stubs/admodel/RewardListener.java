// Stand-in for the Mobile Ads SDK's OnUserEarnedRewardListener.
package admodel;

public interface RewardListener {
    void onUserEarnedReward();
}
