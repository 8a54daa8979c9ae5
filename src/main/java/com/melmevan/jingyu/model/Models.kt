package com.melmevan.jingyu.model

import java.io.Serializable

/** Template image URLs whose download has not succeeded yet. */
data class FailImageModel(var imgList: MutableList<String>?)

data class RgbModel(val r: Int, val g: Int, val b: Int) : Serializable

data class PhotoFilterModel(val index: Int, val name: String, val code: Int, val rgbModel: RgbModel?, var show: Boolean)
