package app.ads

import app.model.ContentCategory
import app.vo.ModuleVo
import app.appconfig.RemoteConfigRepository
import app.listeners.InterstitialCallback
import es.raltalix.project.android.MainAppActivity
import android.app.Application
import android.content.Context
import android.os.RemoteException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.ads.Ia_2
import com.google.android.gms.internal.ads.Qe_2
import com.google.android.gms.internal.ads.Y9_2
import com.google.android.gms.internal.ads.Yd_2
import com.google.android.gms.internal.ads.rj
import com.google.android.gms.internal.ads.zj
import app.navigation.InterstitialAdPresenter
import J.g0_2
import o5.P0_2
import o5.Q0_2
import o5.R0_2
import o5.S0_2
import o5.r_2
import ye.D_2
import ye.S_2
import i5.a_2
import i5.c_2
import i5.f_2
import java.util.ArrayList

internal class AdsManagerImpl(
    application: Application,
    private val adRequest: a_2,
    private val remoteConfig: RemoteConfigRepository,
    private val consentManager: ConsentManager,
    private val adsIds: DefaultAdsIds
) : AdsManager {

    private val context: Context = application
    var interstitialAd: c_2? = null
    var listener: AdsListener? = null

    override fun initialize() {
        g0_2.I(D_2.a(S_2.b), null, null, {
            val initializationListener = AdsInitializationListener()
            val mobileAds = S0_2.c()
            // Only the first caller starts the SDK; later callers just register their listener
            val startInitialization = synchronized(mobileAds.a) {
                if (mobileAds.c) {
                    mobileAds.b.add(initializationListener)
                    false
                } else if (mobileAds.d) {
                    mobileAds.b()
                    false
                } else {
                    mobileAds.c = true
                    mobileAds.b.add(initializationListener)
                    true
                }
            }
            // Setup runs under a second lock after the first is released, so callers that only
            // register a listener don't wait for it.
            if (startInitialization) {
                if (context == null) {
                    throw IllegalArgumentException("Context cannot be null.")
                }
                synchronized(mobileAds.e) {
                    try {
                        mobileAds.a(context)
                        mobileAds.f.L5(R0_2(mobileAds))
                        mobileAds.f.c2(Qe_2())
                    } catch (e: RemoteException) {
                        zj.h(5)
                    }
                    Y9_2.a(context)
                    // The first two branches hand off to an executor when their flags allow;
                    // otherwise initialization runs on this thread while still holding the lock.
                    if (Ia_2.a.d() && r_2.d.c.a(Y9_2.Q8)) {
                        zj.b("Initializing on bg thread")
                        rj.a.execute(P0_2(mobileAds, context))
                    } else if (Ia_2.b.d() && r_2.d.c.a(Y9_2.Q8)) {
                        rj.b.execute(Q0_2(mobileAds, context))
                    } else {
                        zj.b("Initializing on calling thread")
                        mobileAds.e(context)
                    }
                }
            }
        }, 3)
    }

    /**
     * Blank or missing remote IDs fall back to the built-in default, so a blank config value never
     * reaches the load call.
     */
    override fun loadInterstitial(callback: InterstitialCallback) {
        val adUnitId = remoteConfig.getAppConfig()?.interstitialAdUnitId
            ?.takeIf { it.isNotBlank() }
            ?: adsIds.interstitialId
        val loadCallback = InterstitialLoadCallback(this, callback)
        Preconditions.checkNotNull(context, "Context cannot be null.")
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.")
        Preconditions.checkNotNull(adRequest, "AdManagerAdRequest cannot be null.")
        // Throws unless called on the main thread.
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.")
        Y9_2.a(context)
        // Load on a background thread when the SDK flags allow it
        if (Ia_2.i.d() && r_2.d.c.a(Y9_2.R8)) {
            // Return here so the load is not also issued on the calling thread below.
            rj.b.execute(f_2(context, adUnitId, adRequest, loadCallback))
            return
        }
        Yd_2(context, adUnitId).f(adRequest.a, loadCallback)
    }

    override fun showInterstitial(activity: MainAppActivity) {
        // Does nothing while interstitialAd is null.
        interstitialAd?.e(activity)
    }

    override fun setListener(presenter: InterstitialAdPresenter) {
        this.listener = presenter
    }

    override fun addBanners(list: ArrayList<ModuleVo>): ArrayList<ModuleVo> {
        // Works on a copy, so the caller's list is never modified; without consent the copy is
        // returned unchanged.
        val moduleList = ArrayList<ModuleVo>()
        moduleList.addAll(list)
        if (consentManager.isConsentGranted()) {
            val footerId = remoteConfig.getAppConfig()?.footerAdUnitId
                ?.takeIf { it.isNotBlank() }
                ?: adsIds.footerId
            moduleList.add(
                ModuleVo(
                    type = ContentCategory.FooterBanner,
                    banner = footerId,
                    adRequest = adRequest
                )
            )
            // Counted once, after the footer is appended, so the footer itself counts. Unknown
            // entries don't count, but they still occupy insert positions.
            val itemCount = moduleList.count { it.type != ContentCategory.Unknown }
            // Indices 3, 7 and 11 are absolute in the growing list, and each insert shifts the
            // later entries. With 10 counted inputs, itemCount is 11: the mega banner lands at 3,
            // roba1 at 7 and roba2 at 11. The thresholds keep each index within the list size.
            if (itemCount >= 3) {
                val mega3Id = remoteConfig.getAppConfig()?.megaBannerAdUnitId
                    ?.takeIf { it.isNotBlank() }
                    ?: adsIds.megaBannerId
                moduleList.add(
                    3,
                    ModuleVo(
                        type = ContentCategory.MegaBanner,
                        banner = mega3Id,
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

    override fun addRobaBanners(list: List<ModuleVo>): ArrayList<ModuleVo> {
        val moduleList = ArrayList<ModuleVo>()
        moduleList.addAll(list)
        if (consentManager.isConsentGranted()) {
            val roba1Id = remoteConfig.getAppConfig()?.roba1AdUnitId
                ?.takeIf { it.isNotBlank() }
                ?: adsIds.roba1Id
            // Appended at the end rather than at a fixed position.
            moduleList.add(createRobaBanner(roba1Id))
        }
        return moduleList
    }

    fun createRobaBanner(id: String): ModuleVo {
        return ModuleVo(
            type = ContentCategory.RobaAdBanner,
            banner = id,
            adRequest = adRequest
        )
    }
}
