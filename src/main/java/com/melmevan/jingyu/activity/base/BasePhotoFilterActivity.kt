/*
 * An abstract screen that shows one image and a horizontal list of filter options, and swaps the
 * shown image when an option is picked. initData reads the starting path, the source path and the
 * filter code, then builds the list, and shows the source image last. A click reuses a path found
 * by getSavedPath for that option's index; otherwise it launches PhotoGeneratingActivity, and
 * onActivityResult passes the result path into applyPhotoPath. applyPhotoPath shows the image,
 * records the path and moves the show flag to the new option. Subclasses supply the starting path
 * and the filter list.
 */
package com.melmevan.jingyu.activity.base

import adapters.PhotoFilterAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.melmevan.jingyu.activity.PhotoGeneratingActivity
import com.melmevan.jingyu.model.PhotoFilterModel
import constants.PhotoFilterManager
import databinding.ActivityPhotoFilterBinding
import extensions.loadImageFile
import java.io.File
import manager.ActivitiesManager
import utils.BitmapUtils
import utils.ImageSaver
import utils.ToastUtils

/**
 * 功能：图片滤镜处理的基类
 */
abstract class BasePhotoFilterActivity : TencentApiCacheActivity() {

    // 通过反射创建绑定并设置为内容视图
    private val binding: ActivityPhotoFilterBinding by lazy {
        // Calls the generated static inflate by reflection; the first access to binding also calls
        // setContentView, so initData's first binding use attaches the layout.
        val viewBinding = ActivityPhotoFilterBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityPhotoFilterBinding
        setContentView(viewBinding.root)
        viewBinding
    }

    private lateinit var adapter: PhotoFilterAdapter
    /**
     * Index 0 stands for the unmodified image; save refuses to run while it is selected.
     */
    private var selectedIndex: Int = 0
    private var imagePath: String = ""
    private var sourcePath: String? = ""
    /**
     * Picks which generating screen applyFilter opens and which request code getRequestCode
     * returns.
     */
    private var filterCode = PhotoFilterManager.PHOTO_FILTER_CODE.code
    private lateinit var arrayData: ArrayList<PhotoFilterModel>
    // 旧的滤镜选项
    private lateinit var lastInfo: PhotoFilterModel
    // 当前选择的滤镜选项
    private lateinit var newInfo: PhotoFilterModel

    /**
     * imagePath and filterCode must be set before setupRecyclerView, because setupDefaultFilter
     * records imagePath under index 0 and the adapter takes filterCode.
     */
    override fun initData() {
        imagePath = getInitialImagePath()
        filterCode = ActivitiesManager.getFilterCode()
        sourcePath = ActivitiesManager.getSourcePath()
        binding.titleBar.setBackModel(1)
        binding.titleBar.setStatusBarHeight(true)
        setupRecyclerView()
        setupSaveButton()
        loadImage(sourcePath)
    }


    override fun onDataChanged() {}
    /** 加载图片 */
    protected fun loadImage(imagePath: String?) {
        imagePath?.let {
            val bitmap: Bitmap? = BitmapUtils.decodeFile(it)
            binding.ivFilterContent.setImageBitmap(bitmap)
        }
    }

    /** 获取初始图片路径（由子类实现） */
    protected abstract fun getInitialImagePath(): String

    /** 获取滤镜列表 */
    protected abstract fun loadFilterList(): ArrayList<PhotoFilterModel>

    private fun setupRecyclerView() {
        arrayData = loadFilterList()
        adapter = PhotoFilterAdapter(filterCode, arrayData)

        binding.rvFilter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvFilter.adapter = adapter

        setupDefaultFilter()
        adapter.setOnItemClickListener { tempAdapter, _, position ->
            newInfo = tempAdapter.getItem(position) as PhotoFilterModel
            // Clicking the option already shown does nothing.
            if (lastInfo.index == newInfo.index) return@setOnItemClickListener
            val savePath = getSavedPath(filterCode, newInfo.index)
            // No recorded path means a new generation whose result returns through
            // onActivityResult.
            if (savePath.isNullOrEmpty()) {
                applyFilter(newInfo)
            } else {
                applyPhotoPath(savePath)
            }
        }
    }

    private fun applyFilter(photoFilter: PhotoFilterModel) {
        // Any other filter code launches nothing.
        when (filterCode) {
            PhotoFilterManager.PHOTO_FILTER_CODE.code -> {
                PhotoGeneratingActivity.startFilter(this, imagePath, photoFilter.code, true, getRequestCode())
            }

            // rgbModel!! throws if a lips option has no colour model.
            PhotoFilterManager.CHANGE_LIPS_CODE.code -> {
                PhotoGeneratingActivity.startChangeLips(
                    this, imagePath,
                    photoFilter.rgbModel!!, true, getRequestCode()
                )
            }
        }
    }

    /** 保存功能 */
    private fun setupSaveButton() {
        binding.tvSave.setOnClickListener {
            // Blocks repeat taps; the delayed post below re-enables the button one second later on
            // every branch.
            binding.tvSave.isClickable = false
            if (selectedIndex == 0) {
                ToastUtils.show("原图暂无修改")
            } else {
                showLoading()
                // The cast assumes the view currently holds a BitmapDrawable.
                val bitmap = (binding.ivFilterContent.drawable as BitmapDrawable).bitmap
                ImageSaver.saveToAlbum(bitmap, {
                    hideLoading()
                    runOnUiThread {
                        ToastUtils.show(it)
                    }
                }, {
                    hideLoading()
                    runOnUiThread {
                        ToastUtils.show(it)
                    }
                })
            }
            binding.tvSave.postDelayed({ binding.tvSave.isClickable = true }, 1000)
        }
    }

    /**
     * Both known codes return 273, the value onActivityResult checks; other codes get -1.
     */
    private fun getRequestCode(): Int {
        return when (filterCode) {
            PhotoFilterManager.PHOTO_FILTER_CODE.code -> {
                273
            }

            PhotoFilterManager.CHANGE_LIPS_CODE.code -> {
                273
            }

            else -> {
                -1
            }
        }
    }


    private fun setupDefaultFilter() {
        // The first option flagged show is the default; this throws if none is flagged.
        val defaultInfo = arrayData.filter { it.show }[0]
        sourcePath?.let {
            // The source image is recorded under the default option's index and the starting image
            // under index 0.
            savePhotoPath(filterCode, defaultInfo.index, it)
        }
        savePhotoPath(filterCode, 0, imagePath)
        lastInfo = defaultInfo
        selectedIndex = lastInfo.index
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applyPhotoPath(photoPath: String) {
        // Paths containing "/storage" load through loadImageFile; any other path is decoded with
        // BitmapUtils.
        if (photoPath.indexOf("/storage") > -1) {
            binding.ivFilterContent.loadImageFile(File(photoPath))
        } else {
            loadImage(photoPath)
        }
        savePhotoPath(filterCode, newInfo.index, photoPath)
        lastInfo.show = false
        // Replacing at position index assumes each model's index equals its list position, e.g.
        // index 3 is removed and re-added at position 3.
        arrayData.removeAt(lastInfo.index)
        arrayData.add(lastInfo.index, lastInfo)
        newInfo.show = true
        arrayData.removeAt(newInfo.index)
        arrayData.add(newInfo.index, newInfo)
        lastInfo = newInfo
        selectedIndex = lastInfo.index
        // The same list instance is submitted again, so notifyDataSetChanged is what forces the
        // redraw.
        adapter.submitList(arrayData)
        adapter.notifyDataSetChanged()
    }

    /**
     * 功能：返回的后处理。当前只在正在生成的界面返回，会到这里
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 273 && data != null) {
            // The returned path becomes the next generation's input, while the image shown is the
            // source path read from ActivitiesManager.
            imagePath = data.getStringExtra("extra_file_path") ?: ""
            val path = ActivitiesManager.getSourcePath()
            sourcePath = path
            applyPhotoPath(path)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
