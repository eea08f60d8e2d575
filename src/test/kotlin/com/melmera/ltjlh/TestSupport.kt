package com.melmera.ltjlh

import android.content.Context
import android.os.Looper

import com.melmera.ltjlh.constant.ApiConfig
import com.melmera.ltjlh.utils.OkHttpUtils

import okhttp3.OkHttpClient

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stub.ApiServer

/** The API server stand-in, started and set as the app's server. */
fun startServer() = ApiServer().start().also { ApiConfig.BASE_URL = it.baseUrl }

/** The app's saved settings, as SaveUtil keeps them. */
fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("melmera", Context.MODE_PRIVATE)

/** Runs the main looper until every HTTP call is answered and its callback has run. */
fun settle() {
    val client = OkHttpUtils::class.java.getDeclaredField("client").apply { isAccessible = true }
        .get(OkHttpUtils.getInstance()) as OkHttpClient
    val calls = { client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() }
    val deadline = System.currentTimeMillis() + 10_000
    do {
        // A call posts its callback before it counts as done; the callback may start another.
        val wasBusy = calls() > 0
        if (wasBusy) Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    } while ((wasBusy || calls() > 0) && System.currentTimeMillis() < deadline)
}
