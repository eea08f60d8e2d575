package com.melmera.ltjlh.ui.view

import android.app.Dialog
import android.content.Context
import android.view.View

import com.melmera.ltjlh.R
import com.melmera.ltjlh.utils.click

/**
 * The privacy agreement: agree or cancel.
 */
class ServiceDialog(private val context: Context) {

    private lateinit var dialog: Dialog
    private var onClickItemListener: OnClickItemListener? = null
    private var onCancelClickListener: OnCancelClickListener? = null

    interface OnClickItemListener {
        fun onItemClick()
    }

    interface OnCancelClickListener {
        fun onCancelClick()
    }

    fun builder(): ServiceDialog {
        dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_service)
        dialog.setCancelable(false)
        dialog.findViewById<View>(R.id.service_agree).click {
            dialog.dismiss()
            onClickItemListener?.onItemClick()
        }
        dialog.findViewById<View>(R.id.service_cancel).click {
            dialog.dismiss()
            onCancelClickListener?.onCancelClick()
        }
        return this
    }

    fun setOnClickItemListener(listener: OnClickItemListener): ServiceDialog {
        onClickItemListener = listener
        return this
    }

    fun setOnCancelListener(listener: OnCancelClickListener): ServiceDialog {
        onCancelClickListener = listener
        return this
    }

    fun show() = dialog.show()
}
