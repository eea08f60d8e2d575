package com.melmera.ltjlh.bean

class ChannelBean(val data: List<DataBean>? = null) {
    /** status 1: the channel's membership check is on; statusNum: its login limit. */
    class DataBean(val status: Int = 0, val statusNum: Int = 0)
}
