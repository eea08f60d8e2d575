package com.melmera.ltjlh.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.melmera.ltjlh.R
import com.melmera.ltjlh.utils.click

abstract class BaseActivity : AppCompatActivity() {

    val TAG: String = javaClass.simpleName

    private var loading: ProgressDialog? = null

    abstract fun layoutId(): Int

    open fun initData() {
    }

    abstract fun initView()

    open fun start() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    /**
     * Title of the shared toolbar; its back button finishes the screen.
     */
    fun setTop(title: String?) {
        findViewById<TextView>(R.id.toolbar_title).text = title
        findViewById<View>(R.id.toolbar_left_image_back)?.click { finish() }
    }

    fun showLoading() {
        if (loading == null) {
            loading = ProgressDialog(this).apply {
                setMessage("加载中…")
                setCancelable(false)
            }
        }
        loading!!.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    fun showToastFailure(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
