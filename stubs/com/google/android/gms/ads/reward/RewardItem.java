// Stand-in for Google Mobile Ads' reward.RewardItem (not served here): what a rewarded video granted.
// Its callers read nothing from it.
package com.google.android.gms.ads.reward;

public final class RewardItem {
}
