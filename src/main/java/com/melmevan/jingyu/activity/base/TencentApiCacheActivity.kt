package com.melmevan.jingyu.activity.base

import com.melmevan.common.ui.base.BaseActivity

/**
 * Keeps the generated image of each filter of this screen in memory for the life of the screen.
 */
abstract class TencentApiCacheActivity : BaseActivity() {

    private val savedPaths = HashMap<String, String>()

    override fun initLayout() {
        initData()
    }

    override fun onSetupComplete() {
        onDataChanged()
    }

    abstract fun initData()

    abstract fun onDataChanged()

    fun getSavedPath(code: Int, index: Int): String? = savedPaths["${code}_$index"]

    fun savePhotoPath(code: Int, index: Int, path: String) {
        savedPaths["${code}_$index"] = path
    }
}
