/*
 * Shows one background template full-screen and lets the user pick it for the camera. The position
 * arrives as an intent extra, through start or onNewIntent, and showImage binds both buttons,
 * looks up the image path and loads it with Coil, hiding the loading indicator in the request
 * callbacks. The use button selects the matching entry from templateList and opens CameraActivity.
 * onResume reports the page with the file-name part of the current image path.
 */
package com.melmevan.jingyu.activity

import analytics.PageTracker

import android.content.Intent
import android.view.View

import com.melmevan.common.ui.base.BaseActivity
import com.melmevan.jingyu.R
import com.melmevan.jingyu.databinding.ActivityTempleSingleBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import selection.TemplateSelection
import template.TemplateData

import utils.LogUtil
import utils.StatusBarUtils

class SingleTempleActivity : BaseActivity() {
    /**
     * The first access inflates the layout and calls setContentView, so the view is attached when
     * initLayout first calls showImage.
     */
    val binding by lazy { ActivityTempleSingleBinding.inflate(layoutInflater).also { setContentView(it.root) } }
    /**
     * Set by showImage and read by onResume for page tracking; it stays null until the first
     * showImage.
     */
    private var imagePath: String? = null

    override fun initLayout() {
        StatusBarUtils.setStatusBarLightMode(this, false)
        showImage(intent.getIntExtra("position", 0))
    }

    override fun onSetupComplete() {

    }


    fun showImage(position: Int) {
        binding.btnBack.setOnClickListener { finish() }
        // Listeners are set again on each call, so the click always uses the latest position.
        binding.btnUse.setOnClickListener { onSelectClick(position, it) }

        showLoading()
        // Throws if position is outside getBackgroundTemplates(); a missing extra defaults to 0.
        imagePath = TemplateData.getBackgroundTemplates()[position]

        val imageView = binding.imageView
        val imageLoader = Coil.imageLoader(this)
        val request = ImageRequest.Builder(imageView.context).data(imagePath).target(imageView)
        request.crossfade(true)
        request.placeholder(R.mipmap.ic_template_placeholder)
        // The loading indicator is hidden once the request finishes, fails or is cancelled
        request.listener(object : ImageRequest.Listener {
            override fun onStart(request: ImageRequest) {
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                hideLoading()
            }

            override fun onError(request: ImageRequest, result: ErrorResult) {
                LogUtil.d(result.toString())
                hideLoading()
            }

            override fun onCancel(request: ImageRequest) {
                hideLoading()
            }
        })
        imageLoader.enqueue(request.build())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent falls back to position 0.
        showImage(intent?.getIntExtra("position", 0) ?: 0)
    }

    companion object {
        fun start(position: Int) {
            val intent = Intent(Utils.getApp(), SingleTempleActivity::class.java).apply {
                putExtra("position", position)
            }
            ActivityUtils.startActivity(intent)
        }

        fun onSelectClick(position: Int, view: View) {
            // Uses the same position as getBackgroundTemplates() in showImage, so both lists must stay
            // aligned by index.
            val url = TemplateData.templateList()[position]
            TemplateSelection.select(url)
            CameraActivity.start()
        }

    }

    override fun onResume() {
        super.onResume()
        // The name is the text after the last slash, so "a/b/c.png" gives "c.png"; a path with no
        // slash gives lastIndexOf -1, plus 1 is 0, which keeps the whole string.
        PageTracker.trackPage("模板详情页", imagePath?.substring(imagePath!!.lastIndexOf("/") + 1))
    }
}
