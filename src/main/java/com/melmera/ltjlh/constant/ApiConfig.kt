package com.melmera.ltjlh.constant

object ApiConfig {
    /** The API server: the setting that points the app at it. */
    var BASE_URL = "http://localhost:8080/"

    val requestOpenTime get() = BASE_URL + "api/app/openTime"
    val requestChannel get() = BASE_URL + "api/user/channel"
    val requestUserDetail get() = BASE_URL + "api/user/detail"
    val engineerIndex get() = BASE_URL + "api/engineer/index"
}
