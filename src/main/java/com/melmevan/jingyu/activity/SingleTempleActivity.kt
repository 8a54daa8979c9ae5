package com.melmevan.jingyu.activity

import ERc.DxVgie
import ERc.Y6B
import ERc.i_2

import analytics.PageTracker

import android.content.Intent
import android.view.View

import com.melmevan.common.ui.base.BaseActivity
import com.melmevan.jingyu.databinding.ActivityTempleSingleBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

import selection.TemplateSelection
import templates.TemplateStore

import tVI5zawW.pF4xHlJ

import util.Logger
import util.StatusBarHelper

class SingleTempleActivity : BaseActivity() {
    /**
     * The first access inflates the layout and sets it as the content view.
     */
    val binding by lazy { ActivityTempleSingleBinding.DosNrd(layoutInflater).also { setContentView(it.root) } }
    private var imagePath: String? = null

    override fun initLayout() {
        StatusBarHelper.setLightMode(this, false)
        showImage(intent.getIntExtra("position", 0))
    }

    override fun onSetupComplete() {

    }


    fun showImage(position: Int) {
        binding.btnBack.setOnClickListener { finish() }
        // Listeners are re-set on every call, so the button uses the latest position after
        // onNewIntent.
        binding.btnUse.setOnClickListener { onSelectClick(position, it) }

        showLoading()
        // Throws if position is outside previewList(); a missing extra defaults to 0.
        imagePath = TemplateStore.previewList()[position]

        val imageView = binding.imageView
        val imageLoader = pF4xHlJ.dINptX(this)
        val request = DxVgie.FDiJZpG(imageView.context).MfvOPSs(imagePath).xs(imageView)
        request.DosNrd(true)
        request.Z(2131689552)
        // The loading indicator is hidden once the request finishes, fails or is cancelled
        request.Uqbg9(object : DxVgie.YCjfh4wH {
            override fun DQd(request: DxVgie) {
            }

            override fun DosNrd(request: DxVgie, result: i_2) {
                hideLoading()
            }

            override fun MfvOPSs(request: DxVgie, result: Y6B) {
                Logger.log(result.toString())
                hideLoading()
            }

            override fun dINptX(request: DxVgie) {
                hideLoading()
            }
        })
        imageLoader.dINptX(request.dINptX())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showImage(intent?.getIntExtra("position", 0) ?: 0)
    }

    companion object {
        fun start(position: Int) {
            val intent = Intent(Utils.getApp(), SingleTempleActivity::class.java).apply {
                putExtra("position", position)
            }
            ActivityUtils.startActivity(intent)
        }

        fun onSelectClick(p: Int, v: View) {
            // Uses the same position as previewList() in showImage, so both lists must stay
            // aligned by index.
            val url = TemplateStore.templateList()[p]
            TemplateSelection.select(url)
            CameraActivity.start()
        }

    }

    override fun onResume() {
        super.onResume()
        // The tracked name is the text after the last "/" of imagePath, e.g. "a/b/c.png" gives
        // "c.png"; with no "/" the whole path is used. Nothing is sent as a name before showImage
        // has set imagePath.
        PageTracker.trackPage("模板详情页", imagePath?.substring(imagePath!!.lastIndexOf("/") + 1))
    }
}
