package com.melmera.ltjlh.utils

import android.view.View

fun View.click(action: (View) -> Unit) = setOnClickListener(action)
