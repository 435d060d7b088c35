/*
 * Builds interstitial loads and ad-carrying module lists for the app. Each ad unit ID comes from
 * remote config when it is non-blank and from DefaultAdsIds otherwise. Ads SDK start-up runs on a
 * background coroutine, and interstitial loads go through a callback object that receives this
 * manager. Module lists get banner entries only while the consent manager reports consent. The one
 * AdManagerAdRequest passed in is reused for every load and every banner entry.
 */
package app.ads

import app.model.ContentCategory
import app.vo.ModuleVo
import app.appconfig.AppConfigManager
import app.listeners.AdsListener
import app.listeners.InterstitialCallback
import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

internal class AdsManagerImpl(
    application: Application,
    private val adRequest: AdManagerAdRequest,
    private val remoteConfig: AppConfigManager,
    private val consentManager: ConsentManager,
    private val adsIds: DefaultAdsIds
) : AdsManager {

    private val context: Context = application
    /**
     * Read by showInterstitial, which does nothing while this is null.
     */
    var interstitialAd: AdManagerInterstitialAd? = null
    private var listener: AdsListener? = null

    override fun initialize() {
        // Runs on the IO dispatcher so SDK initialization does not block the calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(context, AdsInitializationListener())
        }
    }

    override fun loadInterstitial(callback: InterstitialCallback) {
        // A missing config, or a remote ID that is empty or only whitespace, falls back to the
        // default ID.
        val adUnitId = remoteConfig.getAppConfig()?.interstitialAdUnitId
            ?.takeIf { it.isNotBlank() }
            ?: adsIds.interstitialId
        val loadCallback = InterstitialLoadCallback(this, callback)
        AdManagerInterstitialAd.load(context, adUnitId, adRequest, loadCallback)
    }

    override fun showInterstitial(activity: Activity) {
        interstitialAd?.show(activity)
    }

    override fun setListener(listener: AdsListener) {
        this.listener = listener
    }

    /**
     * Works on a copy, so the caller's list is never changed. With consent, a footer is appended
     * and banners go in at fixed positions. Example: five content items plus the footer give
     * itemCount 6, so a mega banner is inserted at index 3 and no roba banners are added.
     */
    override fun insertAds(list: List<ModuleVo>): ArrayList<ModuleVo> {
        val moduleList = ArrayList<ModuleVo>()
        moduleList.addAll(list)
        if (consentManager.isConsentGranted()) {
            val footerId = remoteConfig.getAppConfig()?.footerAdUnitId
                ?.takeIf { it.isNotBlank() }
                ?: adsIds.footerId
            moduleList.add(
                ModuleVo(
                    template = ContentCategory.FooterBanner,
                    adId = footerId,
                    adRequest = adRequest
                )
            )
            // Counted after the footer is appended, so the footer itself counts; Unknown entries
            // do not. The count is taken once, so the insertions below do not change which
            // thresholds apply.
            val itemCount = moduleList.count { it.template != ContentCategory.Unknown }
            if (itemCount >= 3) {
                val mega3Id = remoteConfig.getAppConfig()?.megaBannerAdUnitId
                    ?.takeIf { it.isNotBlank() }
                    ?: adsIds.megaBannerId
                // Inserting here shifts later entries, so indexes 7 and 11 below refer to
                // positions in the list that has already grown.
                moduleList.add(
                    3,
                    ModuleVo(
                        template = ContentCategory.MegaBanner,
                        adId = mega3Id,
                        adRequest = adRequest
                    )
                )
            }
            if (itemCount >= 7) {
                val roba1Id = remoteConfig.getAppConfig()?.roba1AdUnitId
                    ?.takeIf { it.isNotBlank() }
                    ?: adsIds.roba1Id
                moduleList.add(7, createRobaBanner(roba1Id))
            }
            if (itemCount >= 11) {
                val roba2Id = remoteConfig.getAppConfig()?.roba2AdUnitId
                    ?.takeIf { it.isNotBlank() }
                    ?: adsIds.roba2Id
                moduleList.add(11, createRobaBanner(roba2Id))
            }
        }
        return moduleList
    }

    /**
     * Without consent this returns an unchanged copy; with consent one roba banner is appended at
     * the end.
     */
    override fun addRobaBanners(list: List<ModuleVo>): ArrayList<ModuleVo> {
        val moduleList = ArrayList<ModuleVo>()
        moduleList.addAll(list)
        if (consentManager.isConsentGranted()) {
            val roba1Id = remoteConfig.getAppConfig()?.roba1AdUnitId
                ?.takeIf { it.isNotBlank() }
                ?: adsIds.roba1Id
            moduleList.add(createRobaBanner(roba1Id))
        }
        return moduleList
    }

    fun createRobaBanner(id: String): ModuleVo {
        return ModuleVo(
            template = ContentCategory.RobaAdBanner,
            adId = id,
            adRequest = adRequest
        )
    }
}
