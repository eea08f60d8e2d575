/*
 * Shows each FileInfo as one TextView row with its fileName and passes taps and long presses to
 * listeners the caller may set. setList swaps in a new list and redraws every row. Rows bind
 * lazily as the RecyclerView asks for them. Both listeners are read when a click happens, so they
 * can be set before or after the list.
 */
package com.melmera.ltjlh.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmera.ltjlh.R
import com.melmera.ltjlh.bean.FileInfo

/**
 * The exported files, by name.
 */
class ZipShowAdapter : RecyclerView.Adapter<ZipShowAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setList is called.
     */
    private var list: List<FileInfo> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null
    private var longItemClickListener: LongItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(pos: Int, item: FileInfo, name: String)
    }

    interface LongItemClickListener {
        fun onItemLongClick(pos: Int, item: FileInfo)
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun setList(list: List<FileInfo>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setLongItemClickListener(listener: LongItemClickListener) {
        longItemClickListener = listener
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_zip_show, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.fileName
        holder.name.setOnClickListener { onItemClickListener?.onItemClick(position, item, item.fileName) }
        holder.name.setOnLongClickListener {
            longItemClickListener?.onItemLongClick(position, item)
            // Returning true consumes the long press even when no listener is set, so no plain
            // click follows it.
            true
        }
    }
}
