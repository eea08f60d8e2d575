/*
 * Nests a plain holder of six nullable read-only strings, each defaulting to null, inside three
 * classes that carry no fields or behavior.
 */
package com.melmera.ltjlh.bean

class EngineerBean {
    class DataBean {
        class SwitchBean {
            class EngineerBean(
                val name: String? = null,
                val avatar: String? = null,
                val position: String? = null,
                val major: String? = null,
                val score: String? = null,
                val service_description: String? = null
            )
        }
    }
}
