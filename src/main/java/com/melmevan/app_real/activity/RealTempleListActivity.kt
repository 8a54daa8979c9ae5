/*
 * Lists the background template previews in a two-column grid. It also marks the edit as a
 * background replacement, so a later photo pick in CameraActivity runs that function.
 */
package com.melmevan.app_real.activity

import adapter.TemplateAdapter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.melmevan.jingyu.activity.SingleTempleActivity
import constant.FunctionCode
import session.EditSession
import template.TemplateData

/** The background templates to replace a photo's background with. */
class RealTempleListActivity : AppCompatActivity() {

    companion object {
        fun open() {
            ActivityUtils.startActivity(RealTempleListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EditSession.setFunctionCode(FunctionCode.REPLACE_BG_CODE.code)
        val adapter = TemplateAdapter()
        adapter.setData(TemplateData.getBackgroundTemplates())
        // The tapped position is the index in getBackgroundTemplates, which TemplateData aligns
        // with templateList. SingleTempleActivity therefore gets an index, not a URL.
        adapter.setOnItemClickListener { _, position -> SingleTempleActivity.start(position) }
        setContentView(RecyclerView(this).also {
            it.layoutManager = GridLayoutManager(this, 2)
            it.adapter = adapter
        })
    }
}
