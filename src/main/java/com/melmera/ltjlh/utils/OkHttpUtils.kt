package com.melmera.ltjlh.utils

import android.os.Handler
import android.os.Looper

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

import java.io.IOException

class OkHttpUtils private constructor() {

    private val client = OkHttpClient()

    /**
     * Called back on the main thread: onSuccess with the parsed answer when the server answers 2xx
     * with JSON, onError with a message otherwise.
     */
    abstract class HttpCallBack {
        abstract fun onSuccess(data: JSONObject)

        abstract fun onError(meg: String?)
    }

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)
        val main = Handler(Looper.getMainLooper())
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callBack.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.string()
                val data = try {
                    if (response.isSuccessful) JSONObject(text) else null
                } catch (e: Exception) {
                    null
                }
                main.post { if (data != null) callBack.onSuccess(data) else callBack.onError(text ?: response.message()) }
            }
        })
    }

    companion object {
        private val okHttpUtils = OkHttpUtils()

        fun getInstance() = okHttpUtils
    }
}
