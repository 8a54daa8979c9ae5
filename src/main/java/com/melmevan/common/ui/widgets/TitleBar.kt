/*
 * Builds the bar from layout_title_bar inside this LinearLayout and holds its three text views.
 * The setters only change text, colour, padding, visibility and the right click handler, so they
 * can be called in any order after construction.
 */
package com.melmevan.common.ui.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.melmevan.jingyu.R

/** Screen title bar: a back button that finishes the screen, the title and one right text button. */
class TitleBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val backView: TextView
    private val titleView: TextView
    private val rightView: TextView

    init {
        gravity = android.view.Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this)
        backView = findViewById(R.id.tv_back)
        titleView = findViewById(R.id.tv_title)
        rightView = findViewById(R.id.tv_right)
        // finish is only called when the bar sits in an Activity context; in any other context the
        // back button does nothing.
        backView.setOnClickListener { (context as? Activity)?.finish() }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /** 0: dark back button and title, for light screens; 1: light ones, for dark screens. */
    fun setBackModel(model: Int) {
        // Any value other than 1, not just 0, gives the dark colour.
        val color = if (model == 1) Color.WHITE else Color.parseColor("#212121")
        backView.setTextColor(color)
        titleView.setTextColor(color)
    }

    fun setStatusBarHeight(enable: Boolean) {
        // true adds top padding equal to the status bar height; false sets all four paddings to 0,
        // which replaces any padding set in XML.
        setPadding(0, if (enable) BarUtils.getStatusBarHeight() else 0, 0, 0)
    }

    fun setSaveVisibility(visible: Boolean) {
        rightView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRightButton(text: String, onClick: View.OnClickListener) {
        rightView.text = text
        rightView.setOnClickListener(onClick)
    }
}
