package com.melmera.ltjlh.utils

import java.io.File

object BooleanUtil {
    /**
     * The paths of the files in a folder, by name; empty when the folder doesn't exist.
     */
    fun getFilesAllName(path: String): MutableList<String> =
        File(path).listFiles()?.filter { it.isFile }?.map { it.path }?.sorted()?.toMutableList() ?: mutableListOf()

    fun isFileExist(path: String) = File(path).exists()
}
