/*
 * Turns each vertical scroll change into an up or down callback to the one registered listener.
 */
package com.melmevan.common.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** A NestedScrollView that reports the direction of each scroll. */
class SelfNestedScrollView(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    interface OnScrollCallBack {
        fun onScrollUp()
        fun onScrollDown()
    }

    private var callBack: OnScrollCallBack? = null

    fun setOnScrollCallBack(callBack: OnScrollCallBack) {
        this.callBack = callBack
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // t is the new scroll offset: going from 100 to 140 calls onScrollDown, going to 60 calls
        // onScrollUp, and an unchanged t, as in a horizontal-only change, calls neither.
        if (t > oldt) callBack?.onScrollDown() else if (t < oldt) callBack?.onScrollUp()
    }
}
