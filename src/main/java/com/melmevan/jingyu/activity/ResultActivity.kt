/*
 * Shows the image produced by the edit step and lets the user save it to the album. initLayout
 * reads the function code, source and result path from EditSession, so these must be set before
 * the activity starts. The mode then picks the title, whether the background-replacement extras
 * appear and which page onResume tracks. In background-replacement mode the screen also offers
 * four consecutive background templates and a button that opens the result full screen.
 */
package com.melmevan.jingyu.activity

import adapter.TemplateAdapter

import android.graphics.Bitmap
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.melmevan.common.ui.base.BaseActivity
import com.blankj.utilcode.util.ActivityUtils

import constant.FunctionCode

import databinding.ActivityResultBinding

import java.util.Random

import session.EditSession

import template.TemplateData

import analytics.PageTracker

import utils.BitmapUtils
import utils.ImageSaver
import utils.ToastUtils

class ResultActivity : BaseActivity() {

    companion object {
        fun start() {
            ActivityUtils.startActivity(ResultActivity::class.java)
        }
    }

    val binding by lazy {
        ActivityResultBinding.inflate(layoutInflater).apply { setContentView(root) }
    }

    /**
     * Read once in initLayout and reused by onResume for tracking, so a later change in
     * EditSession does not affect this screen.
     */
    private var mode = 0
    private var resultSource: String? = ""
    private var resultBitmap: Bitmap? = null


    override fun onSetupComplete() {
    }



    // 初始化布局
    override fun initLayout() {
        mode = EditSession.getFunctionCode()
        resultSource = EditSession.getSource()
        binding.titleBar.setTitle(getResultTitle())
        binding.titleBar.setBackModel(0)

        binding.titleBar.setStatusBarHeight(true)
        // 加载结果图片
        loadResultBitmap()

        setupSaveButton()
        setupReplaceBgResult()

    }

    private fun setupReplaceBgResult() {
        if (mode == FunctionCode.REPLACE_BG_CODE.code) {
            binding.titleBar.setSaveVisibility(true)
            binding.layoutTemplate.root.visibility = View.VISIBLE
            val adapter = TemplateAdapter()
            // startPoint is drawn from 0 until size minus 4, so the four consecutive indices from
            // startPoint to startPoint+3 stay inside the list.
            val startPoint = Random().nextInt(TemplateData.getBackgroundTemplates().size -4)
            val data = (startPoint until startPoint+4).map { TemplateData.getBackgroundTemplates()[it] }
            // position counts from the first of the four shown items, so startPoint is added back
            // to get the index in the full list; e.g. startPoint 3 and position 1 open template 4.
            adapter.setOnItemClickListener { _, position ->
                SingleTempleActivity.start(startPoint + position)
            }
            adapter.setData(data)
            val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
            binding.layoutTemplate.rvTemplate.layoutManager = gridLayoutManager
            binding.layoutTemplate.rvTemplate.adapter = adapter

            binding.titleBar.setRightButton("查看大图") {
                resultBitmap?.let { bitmap ->
                    BigImageActivity.start(this, bitmap)
                }
            }
        }
    }

    // 加载结果图片
    private fun loadResultBitmap() {
        // With no result path, resultBitmap stays null: the image view stays empty, saving shows
        // the failure toast and the large-image button does nothing.
        EditSession.getResultPath()?.let { resultPath ->
            resultBitmap = BitmapUtils.decodeFile(resultPath)
            binding.ivResult.setImageBitmap(resultBitmap)
        }
    }

    // 设置保存按钮逻辑
    private fun setupSaveButton() {
        binding.tvSave.setOnClickListener {
            it.isClickable = false
            resultBitmap?.let { bitmap ->
                showLoading()
                // showMessage serves as both the success and the failure callback; it hides the
                // loading indicator and uses runOnUiThread so it can be called from any thread.
                ImageSaver.saveToAlbum(bitmap, ::showMessage, ::showMessage)
            } ?: ToastUtils.show("保存失败")

            // Re-enabled after one second whether or not the save has finished.
            it.postDelayed({ it.isClickable = true },1000)
        }
    }

    private fun showMessage(message: String) {
        hideLoading()
        runOnUiThread {
            ToastUtils.show(message)
        }
    }

    override fun onResume() {
        super.onResume()
        when (mode) {
            // Background replacement is tracked only when a source was stored; modes other than
            // the two listed track nothing.
            FunctionCode.REPLACE_BG_CODE.code -> resultSource?.let { PageTracker.trackPageWithSource("替换背景结果页", it) }
            FunctionCode.PHOTO_UP_COLOR_CODE.code -> PageTracker.trackPage("黑白照片上色结果页")

        }
    }


    // 根据模式获取标题
    private fun getResultTitle(): String {
        return when (mode) {
            FunctionCode.REPLACE_BG_CODE.code -> "替换背景成功"
            FunctionCode.PHOTO_UP_COLOR_CODE.code -> "上色成功"
            else -> ""
        }
    }
}
