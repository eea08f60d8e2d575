package com.melmera.ltjlh.base

import android.app.Application

import com.melmera.ltjlh.utils.SaveUtil

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        SaveUtil.init(this)
    }

    companion object {
        const val TAG = "melmera"
    }
}
