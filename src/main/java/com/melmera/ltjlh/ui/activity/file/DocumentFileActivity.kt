/*
 * Copies documents passed in as a JSON list into one app folder on external storage, then lists
 * that folder's Word, PowerPoint and PDF files on a screen with three tabs. initData copies first
 * and scans the folder afterwards, so files copied in the same call appear in the lists. The three
 * lists are filled once, and each tab only hands one of them to the shared adapter. A tap opens a
 * file and a long press shares it, but past the first three rows both need membership, and a
 * non-member's tap goes to the membership screen instead. getDocumentData is a MediaStore query
 * that appends to the same three lists.
 */
package com.melmera.ltjlh.ui.activity.file

import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity
import com.melmera.ltjlh.bean.FileInfo
import com.melmera.ltjlh.ui.activity.VipActivity
import com.melmera.ltjlh.ui.adapter.ZipShowAdapter
import com.melmera.ltjlh.utils.BooleanUtil
import com.melmera.ltjlh.utils.FileUtil
import com.melmera.ltjlh.utils.SaveUtil
import com.melmera.ltjlh.utils.click
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.IOException
import java.lang.reflect.Type

class DocumentFileActivity : BaseActivity() {

    /**
     * Filled by the folder scan in initData or appended by getDocumentData, and never cleared. Tab
     * clicks only change which of the three lists the adapter shows.
     */
    private val wordData = arrayListOf<FileInfo>()
    private val pptData = arrayListOf<FileInfo>()
    private val pdfData = arrayListOf<FileInfo>()

    /**
     * Raw JSON from the "file" intent extra, parsed into fileData.
     */
    private var fileJson: String? = null

    /**
     * Files to copy into path: each entry's fileName names the copy and its filePath is the
     * source.
     */
    private var fileData = arrayListOf<FileInfo>()
    /**
     * Fixed folder under the external storage root that setCopy writes into and initData scans.
     */
    private var path = Environment.getExternalStorageDirectory().path + "/melmera/File"


    private var mAdapter: ZipShowAdapter = ZipShowAdapter()
    private var permissionFlag = true
    private var PERMISSION_STATUS: Int = 0


    private var state: Int = 0


    override fun layoutId(): Int {
        return R.layout.activity_document
    }

    /**
     * The order matters here: setCopy must run before the scan below so that the copies it makes
     * are found and listed. The remaining count drops by one each time this runs, and only when
     * the member number is 7 and the count is above zero, so this path never takes it below zero.
     */
    override fun initData() {
        if (intent != null) {
            fileJson = intent.getStringExtra("file")
            val type: Type = object : TypeToken<ArrayList<FileInfo>>() {}.type
            fileData = Gson().fromJson<ArrayList<FileInfo>>(fileJson, type)
            setCopy();
            if (SaveUtil.getMemberNum() == 7 && SaveUtil.getRemainNum() > 0) {
                upRemainNum()
            }
        }

        // Paths of the files in the folder; the loop below sorts them into the three lists by
        // suffix.
        var paths: MutableList<String> = BooleanUtil.getFilesAllName(path)



        if (paths.isNotEmpty()) {
            var i = 0
            while (i <= paths.size - 1) {
                var info = FileUtil.getFileInfoFromFile(File(paths[i]))
                // The suffix tests are case sensitive and checked in order. For example,
                // "report.docx" goes to wordData and "slides.pptx" to pptData, while "notes.txt"
                // and "scan.PDF" match none and stay out of every list.
                if (info.fileName.endsWith(".doc") || info.fileName.endsWith(".docx")) {
                    wordData.add(info)
                } else if (info.fileName.endsWith(".ppt") || info.fileName.endsWith(".pptx")) {
                    pptData.add(info)
                } else if (info.fileName.endsWith(".pdf")) {
                    pdfData.add(info)
                }
                i++
            }
        }

        // The Word list is what the screen shows when it opens, the same list the first tab
        // selects.
        mAdapter.setList(wordData)
    }

    private fun setCopy() {
        for (i in 0..fileData.size - 1) {
            // The destination is path plus the source's file name. Two sources with the same name
            // map to one destination, so only the first is copied, and a name already in the
            // folder is never overwritten.
            val destPath: String = path + File.separator + "/" + fileData[i].fileName
            if (!BooleanUtil.isFileExist(destPath)) {
                val file: File = File(fileData[i].filePath)
                val destFile = File(destPath)

                // A source that is gone or unreadable is skipped, so it stays out of the lists.
                try {
                    // Kotlin's copyTo creates missing parent folders, so the target folder does
                    // not need to exist beforehand.
                    file.copyTo(destFile)
                } catch (e: IOException) {
                }
            }
        }
    }


    /**
     * Uses up one of the remaining exports.
     */
    private fun upRemainNum() {
        // Reads and then writes back the stored count; the caller checks first that it is above
        // zero.
        SaveUtil.setRemainNum(SaveUtil.getRemainNum() - 1)
    }

    override fun start() {

    }


    override fun initView() {


        setTop("文件导出")

        // Hidden on this screen; the lists here offer only tap-to-open and long-press-to-share.
        findViewById<Button>(R.id.download).visibility = View.GONE


        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.black_back2
            )
        );
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )

        findViewById<TextView>(R.id.toolbar_title).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorBlack
            )
        )


        findViewById<RelativeLayout>(R.id.document_item1).visibility = View.VISIBLE

        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Margin values are in pixels, so this 200 top offset of the second block is not scaled by
        // screen density.
        lp.setMargins(0, 200, 0, 0)
        findViewById<LinearLayout>(R.id.document_item2).layoutParams = lp


        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter

        findViewById<TextView>(R.id.allTV).visibility = View.GONE

        findViewById<TextView>(R.id.allTV).click {
            startActivity(Intent(this, DocumentCopyActivity::class.java))
        }

        // All three tabs follow one pattern. Each hands its list to the adapter and sets state (0
        // Word, 1 PowerPoint, 2 PDF). It then gives its own label white text and the rounded dark
        // background, and greys the other two labels and clears their backgrounds.
        findViewById<RelativeLayout>(R.id.all).click {

            mAdapter.setList(wordData)



            state = 0
            findViewById<TextView>(R.id.allText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<TextView>(R.id.wxText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_ff999999
                )
            )
            findViewById<TextView>(R.id.qqText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_ff999999
                )
            )



            findViewById<TextView>(R.id.allText).background =
                ContextCompat.getDrawable(this, R.drawable.shape_ff333333_radius27)
            findViewById<TextView>(R.id.wxText).background = null
            findViewById<TextView>(R.id.qqText).background = null
        }
        // Second tab: PowerPoint files.
        findViewById<RelativeLayout>(R.id.wx).click {
            mAdapter.setList(pptData)

            state = 1
            findViewById<TextView>(R.id.allText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_ff999999
                )
            )
            findViewById<TextView>(R.id.wxText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<TextView>(R.id.qqText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_ff999999
                )
            )

            findViewById<TextView>(R.id.allText).background = null
            findViewById<TextView>(R.id.wxText).background =
                ContextCompat.getDrawable(this, R.drawable.shape_ff333333_radius27)
            findViewById<TextView>(R.id.qqText).background = null
        }
        // Third tab: PDF files.
        findViewById<RelativeLayout>(R.id.qq).click {
            mAdapter.setList(pdfData)

            state = 2

            findViewById<TextView>(R.id.allText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_ff999999
                )
            )
            findViewById<TextView>(R.id.wxText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.app_ff999999
                )
            )
            findViewById<TextView>(R.id.qqText).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            findViewById<TextView>(R.id.allText).background = null
            findViewById<TextView>(R.id.wxText).background = null
            findViewById<TextView>(R.id.qqText).background =
                ContextCompat.getDrawable(this, R.drawable.shape_ff333333_radius27)
        }
        mAdapter.setOnItemClickListener(object : ZipShowAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: FileInfo, name: String) {


                // Positions start at zero, so rows 0 to 2 open for anyone. A non-member tapping
                // row 3 or later is sent to VipActivity and the file is not opened.
                if (pos >= 3 && SaveUtil.getMember() == false) {
                    val intent = Intent(this@DocumentFileActivity, VipActivity::class.java)
                    startActivity(intent)

                } else {
                    FileUtil.openFileByPath(this@DocumentFileActivity, item.filePath)
                }
            }
        })

        mAdapter.setLongItemClickListener(object : ZipShowAdapter.LongItemClickListener {
            override fun onItemLongClick(pos: Int, item: FileInfo) {
                // The same gate as a tap, written the other way round: sharing is allowed on rows
                // 0 to 2 or for members. A non-member's long press on a later row does nothing.
                if (pos < 3 || SaveUtil.getMember()) {
                    FileUtil.shareFile(
                        this@DocumentFileActivity,
                        item.filePath
                    )
                }
            }
        })

    }

    /**
     * @param selectType : 选择获取的文档类型	 1:word 	3:ppt 		4:pdf
     */
    fun getDocumentData(selectType: Int) {
        val columns = arrayOf<String>(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATA
        )
        // Filled below by selectType; a type other than 1, 3 or 4 leaves this value unchanged.
        var select: String? = ""

        //----------------- SELECTION ----------------------//
        when (selectType) {
            // Each type matches suffixes on the _data path column. For example, type 3 matches
            // paths ending in ".ppt" or ".pptx".
            1 -> select = "(_data LIKE '%.doc' or _data LIKE '%.docx')"
            3 -> select = "(_data LIKE '%.ppt' or _data LIKE '%.pptx')"
            4 -> select = "(_data LIKE '%.pdf')"
        }

        val resolver = this.contentResolver

        //----------------- QUERY ----------------------//
        val cursor: Cursor = resolver.query(
            MediaStore.Files.getContentUri("external"),
            columns,
            select,
            null,
            null
        )!!


        // The file path column; each row's path below is turned into a FileInfo.
        val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
        // Rows are appended without clearing the lists first. A repeat call, or a file also found
        // by the folder scan in initData, therefore appears more than once.
        while (cursor.moveToNext()) {

            val currentPath = cursor.getString(dataIndex)
            val info = FileUtil.getFileInfoFromFile(File(currentPath))

            when (selectType) {
                1 -> wordData.add(info)
                3 -> pptData.add(info)
                4 -> pdfData.add(info)
            }
        }
        //close cursor
        cursor.close()
        // Logs the sizes of all three lists after the query.
        Log.d(TAG, "getDocumentData: +++++++++++++++++" + wordData.size)
        Log.d(TAG, "getDocumentData: +++++++++++++++++" + pptData.size)
        Log.d(TAG, "getDocumentData: +++++++++++++++++" + pdfData.size)
    }

    override fun onRequestPermissionsResult(
        code: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(code, permissions, grantResults)
        // Only results for the PERMISSION_STATUS request code, which is 0, are handled.
        // permissionFlag becomes true only when the first five results are all granted; otherwise
        // a message is logged and the flag keeps its value.
        if (code == PERMISSION_STATUS) {
            if (grantResults.size > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
                && grantResults[3] == PackageManager.PERMISSION_GRANTED
                && grantResults[4] == PackageManager.PERMISSION_GRANTED
            ) {
                permissionFlag = true
            } else {
                Log.d(
                    TAG,
                    "onRequestPermissionsResult: +++++++++++++请打开手机相应权限"
                )
            }
        }
    }
}
