package app.ads

import android.app.Activity
import app.listeners.AdsListener
import app.listeners.InterstitialCallback
import app.vo.ModuleVo

/** The ads SDK: interstitials, and the banner slots inserted into module lists. */
interface AdsManager {
    fun initialize()
    fun loadInterstitial(callback: InterstitialCallback)
    fun showInterstitial(activity: Activity)
    fun setListener(listener: AdsListener)
    fun insertAds(list: List<ModuleVo>): List<ModuleVo>
    fun addRobaBanners(list: List<ModuleVo>): List<ModuleVo>
}
