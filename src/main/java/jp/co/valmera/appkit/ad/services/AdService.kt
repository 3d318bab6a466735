/*
 * Decides whether a splash interstitial should be shown, explained first or skipped, using a mode
 * string resource and two flags kept in the default shared preferences. The setUsed and
 * setExplained setters write the same keys that isUsed and isExplained read, so callers drive the
 * "AfterEx" flow by setting these flags. It also sets up the Mobile Ads SDK and builds the ad
 * request that the interstitial loaders share.
 */
package jp.co.valmera.appkit.ad.services

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import jp.co.valmera.appkit.ad.R

object AdService {

    /**
     * Result of getSplashInterstitialStatus; Explain means the caller should show an explanation
     * before interstitials start appearing.
     */
    enum class SplashInterstitialStatus {
        DoNotShow,
        DoShow,
        Explain,
    }

    /**
     * Both flags default to false when the key has never been written, so a fresh install reads as
     * unused and unexplained.
     */
    private fun isExplained(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AdService.explained", false)
    }

    private fun isUsed(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AdService.used", false)
    }

    /**
     * The mode comes from a string resource, so each app build picks its behaviour; for example,
     * with mode "AfterEx", used true and explained false, the result is Explain.
     */
    fun getSplashInterstitialStatus(context: Context): SplashInterstitialStatus {
        return when (context.getString(R.string.AdMob_splash_interstitial_mode)) {
            "EveryTime" -> {
                SplashInterstitialStatus.DoShow
            }
            "AfterEx" -> {
                if (!isUsed(context)) {
                    // 未使用
                    SplashInterstitialStatus.DoNotShow
                } else {
                    // Explained is only checked once the used flag is true, so an explained but
                    // unused install still gets DoNotShow.
                    if (!isExplained(context)) {
                        // 使用済みだが、説明してない
                        SplashInterstitialStatus.Explain
                    } else {
                        // 使用済みかつ説明済み
                        SplashInterstitialStatus.DoShow
                    }
                }
            }
            else -> {
                // どれでもないならいつでも表示
                SplashInterstitialStatus.DoShow
            }
        }
    }

    fun initialize(context: Context) {
        // The completion callback is empty, so nothing waits for initialization to finish.
        MobileAds.initialize(context) { }
        // Volume is on the SDK's 0 to 1 scale, so 0.01f makes ad audio almost silent relative to
        // the app.
        MobileAds.setAppVolume(0.01f)
    }

    /**
     * apply() writes asynchronously, but the in-memory preferences update at once, so an immediate
     * isUsed call already sees the new value.
     */
    fun setUsed(context: Context, used: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().let {
            it.putBoolean("AdService.used", used)
            it.apply()
        }
    }

    fun setExplained(context: Context, explained: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().let {
            it.putBoolean("AdService.explained", explained)
            it.apply()
        }
    }

    /**
     * Every request registers the same fixed list of device IDs as test devices; on those devices
     * the SDK serves test ads.
     */
    fun buildAdRequest(): AdRequest {
        return AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .addTestDevice("ADC3E95422FAE994987EDCDD59194C23")
            .addTestDevice("465EEABD97261EAF8621287E85880B74")
            .addTestDevice("1916552B0846542980042BA5C6AAE254")
            .addTestDevice("B868C90A714A9D226E72F75947BC06EE")
            .addTestDevice("9DCA2958506DB0C85735D17F20CE7C66")
            .addTestDevice("58C8B7A67F072383D27B052E0BBF6C83")
            .addTestDevice("045C1A6F1BF26C1F0651C80B101A0DC8")
            .addTestDevice("31CDA233364AFE20A29B77370DFB147B")
            .addTestDevice("5C5A70B42562734D7AE155508500FE08")
            .addTestDevice("F24D83A79567185AF1A6DB391D411416")
            .addTestDevice("034FEB4563BB306800F7F2E360D3CF03")
            .addTestDevice("94C32280B89EA10CC37BC9E6BCEDA8C7")
            .addTestDevice("8CDE18C72C06F64742199EB9CF9D99C5")
            .addTestDevice("C530BB96F1C1927EA9B02A196FE4B3B2")
            .addTestDevice("163117943D861427D1EBF92C33C3B890")
            .addTestDevice("DCDA98210B0B777BEC10F6E940213F82")
            .addTestDevice("B61CE23586782D207A663ACE4E2D4D1B")
            .addTestDevice("9F9A46BECC7F9E3BD51AB55E85D71026")
            .addTestDevice("3181B20E02B7B88186E686D72896AC38")
            .addTestDevice("EEF0A7E240A150FE278317B83A26DC4E")
            .addTestDevice("5E963E383F17717D378FC3E83157CDF0")
            .addTestDevice("D66A391453CB3493C1EE09324D6898F5")
            .addTestDevice("1C2EEA2093D2DD8D5B248E9DB718B337")
            .addTestDevice("7459D48E47F38304797241692D6C00FA")
            .addTestDevice("BA2300B9E508A46F59BBEE940E99F567")
            .addTestDevice("26543C3967EAD5EC05D3DFFE18FCBDFE")
            .build()
    }

}
