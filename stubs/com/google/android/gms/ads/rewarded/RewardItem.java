// Stand-in for Google Mobile Ads' rewarded.RewardItem (not served here): what a rewarded ad granted.
// Its callers read nothing from it.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
