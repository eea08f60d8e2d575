package com.melmera.ltjlh.bean

class VipSetBean {
    class DataBeanX(val data: DataBean? = null)

    /** open_time: the splash's wait, in seconds. */
    class DataBean(val open_time: Int = 0)
}
