package com.melmera.ltjlh.utils

import android.content.pm.PackageManager

object APKVersionCodeUtils {
    /**
     * The channel code of this build: the CHANNEL meta-data of the manifest.
     */
    fun getFlavor(): String {
        val context = SaveUtil.context
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
