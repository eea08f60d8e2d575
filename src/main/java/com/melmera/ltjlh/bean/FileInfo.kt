package com.melmera.ltjlh.bean

class FileInfo(val fileName: String = "", val filePath: String = "")
