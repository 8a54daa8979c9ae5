/*
 * Builds the list shown on the photo filter screen and starts the screen from the image that
 * ActivitiesManager holds. ActivitiesManager's filter code picks whether the list holds lip
 * colours or filters.
 */
package com.melmevan.jingyu.activity

import com.melmevan.jingyu.activity.base.BasePhotoFilterActivity
import com.melmevan.jingyu.model.PhotoFilterModel
import com.melmevan.jingyu.model.RgbModel
import constants.PhotoFilterManager
import manager.ActivitiesManager

/** The photo filter screen: the original image first, then the filters or lip colours of the filter code. */
class PhotoFilterActivity : BasePhotoFilterActivity() {

    private val filters = listOf("黑白", "怀旧", "冷色", "暖色", "反色")
    private val lipColours = listOf("正红" to RgbModel(200, 16, 46), "豆沙" to RgbModel(176, 96, 96),
        "橘色" to RgbModel(240, 96, 48), "玫红" to RgbModel(214, 36, 116))

    override fun getInitialImagePath() = ActivitiesManager.getSourcePath()

    override fun loadFilterList(): ArrayList<PhotoFilterModel> {
        val list = arrayListOf(PhotoFilterModel(0, "原图", 0, null, true))
        if (ActivitiesManager.getFilterCode() == PhotoFilterManager.CHANGE_LIPS_CODE.code) {
            lipColours.forEach { (name, rgb) -> list.add(PhotoFilterModel(list.size, name, 0, rgb, false)) }
        } else {
            // list.size is read before each add, so index and code match: 黑白 gets 1 and 反色 gets 5.
            // Lip entries instead keep code 0 and carry their RGB.
            filters.forEach { list.add(PhotoFilterModel(list.size, it, list.size, null, false)) }
        }
        return list
    }
}
