package com.melmera.ltjlh.ui.activity.file

import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity

/** Copying documents in. */
class DocumentCopyActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_guidance

    override fun initView() {
        setTop("文件导入")
    }
}
