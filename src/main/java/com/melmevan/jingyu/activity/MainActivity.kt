/*
 * Hosts the bottom-navigation shell and, on every resume, prefetches template images with Coil
 * while keeping a persisted list of URLs that have not loaded yet. initLayout wires the
 * navigation, styles the menu and creates a RewardAdManager only when a device id is stored. The
 * camera button then goes through showRewardVideo, whose ad callbacks or null fallback all end in
 * openPhotoFilter, which sets the edit session's function code before starting CameraActivity.
 * pendingImages is shared between onResume and the coroutine launched per URL: a success removes
 * its URL, and each completed request writes the remaining list to KvStore under
 * "image_fail_model" for the next resume to read.
 */
package com.melmevan.jingyu.activity

import ad.RewardAdManager

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.melmevan.common.ui.base.BaseActivity
import com.melmevan.jingyu.R
import com.melmevan.jingyu.model.FailImageModel
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.reyun.tracking.sdk.Tracking

import constant.FunctionCode

import databinding.ActivityMainBinding

import kotlinx.coroutines.launch

import session.EditSession

import template.TemplateData

import util.KvStore

import utils.ImageLoaderProvider
import utils.InitHelper
import utils.LogUtil
import utils.StatusBarUtils

class MainActivity : BaseActivity() {

    companion object {
        fun start() {
            ActivityUtils.startActivity(MainActivity::class.java)
        }
    }

    /**
     * Inflating inside the lazy initializer also calls setContentView, so the first access to
     * binding is what attaches the layout; setupNavigation relies on this before it looks up the
     * nav host fragment by id.
     */
    val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater).apply { setContentView(root) }
    }

    private lateinit var navHostFragment: NavHostFragment

    override fun onSetupComplete() {
        InitHelper.initAfterMain()
    }

    override fun initLayout() {
        StatusBarUtils.transparentStatusBar(this)
        StatusBarUtils.setStatusBarLightMode(this,true)
        setupNavigation()
        // The ad manager is only created once a non-empty "oaIdOrImei" has been stored. Until then
        // adManager stays null and the camera button opens the photo filter without an ad.
        if (!TextUtils.isEmpty(KvStore.getInstance().getString("oaIdOrImei"))) {
            initAdManager()
        }
    }

    private fun setupNavigation() {
        // 去掉底部导航菜单图标着色，显示图标原色
        binding.bottomNavigationView.itemIconTintList = null

        binding.bottomNavigationView.itemBackground = null

        // 获取导航宿主fragment
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        // From here, selecting a bottom item navigates the host's controller, and destination
        // changes update the checked item.
        binding.bottomNavigationView.setupWithNavController(navHostFragment.navController)

        binding.clCamera.setOnClickListener { view ->
            view.isClickable = false
            showRewardVideo("YOUR_REWARD_AD_POS_ID", "假页面通用激励视频")
            view.postDelayed({
                view.isClickable = true
            }, 1000)
        }
        setupMenuItems()
    }

    private fun setupMenuItems() {
        // 设置菜单图标大小
        binding.bottomNavigationView.itemIconSize =
            resources.getDimensionPixelSize(R.dimen.menu_icon_size)
        // 遍历设置菜单标题大小
        for (i in 0 until binding.bottomNavigationView.menu.size()) {
            // menu_text_size is read in pixels and converted to dp because AbsoluteSizeSpan with
            // dip=true scales its value by density; e.g. 24px at density 2 becomes 12, which is
            // drawn as 24px again.
            val menuItem = binding.bottomNavigationView.menu.getItem(i)


            // 创建 AbsoluteSizeSpan 来设置字体大小
            val absoluteSizeSpan =
                AbsoluteSizeSpan(SizeUtils.px2dp(resources.getDimension(R.dimen.menu_text_size)), true)

            // 保留原字体，不加粗
            val spannableString = SpannableStringBuilder(menuItem.title)
            spannableString.setSpan(
                absoluteSizeSpan,
                0,
                spannableString.length,
                0
            )

            // 设置自定义的 SpannableStringBuilder
            menuItem.title = spannableString

        }
    }

    /**
     * Stays null until initAdManager runs; showRewardVideo then skips the ad and opens the filter
     * directly.
     */
    private var adManager: RewardAdManager? = null
    private fun showRewardVideo(posId: String,extStr:String) {
        showLoading()
        val oaIdOrImei = KvStore.getInstance().getString("oaIdOrImei")
        // openPhotoFilter runs here when adManager is null or loadAndShow yields null; otherwise
        // the listener callbacks decide when the filter opens. The loading indicator shown above
        // is hidden by onShowFail, onShowSuccess or openPhotoFilter.
        adManager?.loadAndShow(oaIdOrImei, posId,extStr,1, 5000) ?: openPhotoFilter()
    }

    //初始化广告管理类
    private fun initAdManager() {
        // A failed show opens the filter at once, while a successful show waits for onAdClose, so
        // the user reaches the camera either way.
        adManager = RewardAdManager(this, false, object : RewardAdManager.Listener {
            override fun onShowFail() {
                LogUtil.d("onShowFail")
                hideLoading()
                openPhotoFilter()
            }

            override fun onShowSuccess() {
                hideLoading()
                LogUtil.d("onShowSuccess")
            }

            override fun onAdClose() {
                LogUtil.d("onAdClose")
                openPhotoFilter()
            }
        })
    }

    private fun openPhotoFilter() {
        hideLoading()
        EditSession.setFunctionCode(FunctionCode.PHOTO_FILTER_CODE.code)
        CameraActivity.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        Tracking.exitSdk()
        adManager?.destroy()
    }

    /**
     * Because the coroutines read this property when they finish, their removals apply to
     * whichever list it holds at that moment, including one loaded from KvStore on a later resume.
     */
    private var pendingImages = mutableListOf<String>()

    override fun onResume() {
        super.onResume()

        val imageLoader =  ImageLoaderProvider.get(this)

        // 首次下载全部模板图，之后只下载上次未成功的
        if (!KvStore.getInstance().getBoolean("begin_download_image")){
            pendingImages.addAll(TemplateData.getImageUrls())
        }else{
            val model = KvStore.getInstance().getObject("image_fail_model",FailImageModel::class.java)
            // If nothing was saved, or the saved list is null, pendingImages keeps its current
            // contents.
            if (model?.imgList != null){
                pendingImages = model.imgList!!
            }
        }

        if (pendingImages.size >0){
            // Set only when something is queued, so an empty template list leaves the first-run
            // path active.
            KvStore.getInstance().putBoolean("begin_download_image",true)
            // A copy: a download may finish at once and remove its URL while this loop runs.
            for (url in pendingImages.toList()) {
                downloadTemplateImage(this, imageLoader, url)
            }
        }
    }

    private fun downloadTemplateImage(activity: FragmentActivity, imageLoader: ImageLoader, url: String) {


        // Launched in the activity's lifecycle scope, so a request still running when the activity
        // is destroyed is cancelled and nothing is saved for it.
        lifecycleScope.launch {
            val request = ImageRequest.Builder(activity)
                .data(url)
                .build()
            // Only a SuccessResult removes the URL; an ErrorResult keeps it for the next resume.
            if (imageLoader.execute(request) is SuccessResult) {
                // 加载成功
                pendingImages.remove(url)
            }
            // The whole remaining list is saved after every request, so the last one to finish
            // writes the final state; e.g. three URLs with one failure leave a saved list of one.
            val failImageModel = FailImageModel(pendingImages)
            KvStore.getInstance().putObject("image_fail_model", failImageModel)

        }
    }

}
