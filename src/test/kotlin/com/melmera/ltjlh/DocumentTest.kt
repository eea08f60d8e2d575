/*
 * Drives DocumentFileActivity under Robolectric, passing it a JSON list of temporary source files.
 * The tests check what it copies into melmera/File on external storage, which names each tab
 * shows, what taps and long presses start, and how permission results set its flag. open builds
 * the activity from file names, names clicks a tab and reads the laid-out rows, and item picks a
 * row from the all tab. A SQLite-backed provider registered as media serves a files table.
 * Preferences from prefs() are written before the activity runs or read after it.
 */
package com.melmera.ltjlh

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmera.ltjlh.ui.activity.VipActivity
import com.melmera.ltjlh.ui.activity.file.DocumentFileActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentTest {

    @get:Rule
    val source = TemporaryFolder()

    private val folder get() = File(Environment.getExternalStorageDirectory(), "melmera/File")

    private fun open(vararg names: String): DocumentFileActivity {
        // Each source gets the text "new <name>" so that a copy can be told apart from an existing
        // file, and it becomes a JSON object with fileName and filePath.
        val files = names.map { name ->
            val file = source.newFile(name).apply { writeText("new $name") }
            "{\"fileName\":\"$name\",\"filePath\":\"${file.path}\"}"
        }
        // With no names the extra is "[]". setup() takes the activity through its start-up
        // lifecycle.
        return Robolectric.buildActivity(
            DocumentFileActivity::class.java, Intent().putExtra("file", files.joinToString(",", "[", "]"))
        ).setup().get()
    }

    private fun names(activity: DocumentFileActivity, tab: Int): List<String> {
        activity.findViewById<View>(tab).performClick()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Rows are bound only by measuring and laying out the list, because
        // findViewHolderForAdapterPosition returns null for positions with no laid-out holder.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return (0 until recycler.adapter!!.itemCount).map {
            (recycler.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
        }
    }

    private fun item(activity: DocumentFileActivity, pos: Int): View {
        names(activity, R.id.all)
        return activity.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    @Test
    fun exportCopiesFilesAndListsThemByType() {
        File(folder, "kept.pdf").apply { parentFile!!.mkdirs(); writeText("old") }
        // With remainNum at 2 before the export, the test expects 1 afterwards.
        prefs().edit().putInt("memberNum", 7).putInt("remainNum", 2).commit()
        val activity = open("a.docx", "b.pptx", "kept.pdf", "c.txt")
        assertEquals("new a.docx", File(folder, "a.docx").readText())
        // An existing target is not overwritten: kept.pdf keeps "old" even though its source says
        // "new kept.pdf".
        assertEquals("old", File(folder, "kept.pdf").readText())
        // The .docx file shows under all, .pptx under wx and .pdf under qq, and c.txt shows under
        // none of the three tabs.
        assertEquals(listOf("a.docx"), names(activity, R.id.all))
        assertEquals(listOf("b.pptx"), names(activity, R.id.wx))
        assertEquals(listOf("kept.pdf"), names(activity, R.id.qq))
        assertEquals(1, prefs().getInt("remainNum", 0))
    }

    @Test
    fun sourceThatIsGoneIsSkipped() {
        // The path points into the temporary folder, but no file is ever created there.
        val gone = "[{\"fileName\":\"gone.pdf\",\"filePath\":\"${File(source.root, "gone.pdf").path}\"}]"
        val activity = Robolectric.buildActivity(DocumentFileActivity::class.java, Intent().putExtra("file", gone)).setup().get()
        assertFalse(File(folder, "gone.pdf").exists())
        assertEquals(emptyList<String>(), names(activity, R.id.qq))
    }

    // FileProvider keeps the storage root of its first use, so opening and sharing share one test.
    @Test
    fun tapOpensAndLongPressSharesFreeItemsOnly() {
        val activity = open("1.docx", "2.docx", "3.docx", "4.docx")
        item(activity, 0).performClick()
        // nextStartedActivity removes the intent it returns, so each later read sees only what
        // started after the previous read.
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://com.melmera.ltjlh.fileprovider/external/melmera/File/1.docx", view.data.toString())
        // Position 3, the fourth item, starts VipActivity instead of opening while member is
        // unset.
        item(activity, 3).performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        item(activity, 0).performLongClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("/1.docx"))
        item(activity, 3).performLongClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        // Once member is true in preferences, the same row opens its file.
        prefs().edit().putBoolean("member", true).commit()
        item(activity, 3).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith("/4.docx"))
    }

    /** The media store's files table: Android's part, here in SQLite. */
    class MediaStore : ContentProvider() {
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, mime_type TEXT, _size INTEGER, date_modified INTEGER, _data TEXT)")
            // Only _data is filled, so mime type, size and date are null in every row, and OLD.DOC
            // has an upper-case extension.
            for (path in listOf("/sdcard/x/report.docx", "/sdcard/x/OLD.DOC", "/sdcard/x/slides.pptx", "/sdcard/x/notes.txt")) {
                execSQL("INSERT INTO files (_data) VALUES (?)", arrayOf(path))
            }
        }

        override fun onCreate() = true
        /**
         * The uri is ignored, and projection, selection, arguments and sort go straight to SQLite
         * on the one table.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query("files", projection, selection, args, null, null, sort)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun mediaStoreDocumentsJoinTheirList() {
        Robolectric.buildContentProvider(MediaStore::class.java).create("media")
        val activity = open("a.docx")
        activity.getDocumentData(1)
        // Only the .docx and .DOC rows join, after the exported a.docx. slides.pptx does not reach
        // wx, and notes.txt appears in neither tab.
        assertEquals(listOf("a.docx", "report.docx", "OLD.DOC"), names(activity, R.id.all))
        assertEquals(emptyList<String>(), names(activity, R.id.wx))
    }

    @Test
    fun permissionResultSetsTheFlagOnlyWhenAllFiveAreGranted() {
        val activity = open()
        // permissionFlag is private, so it is reached by reflection and set false first, which
        // means a true value can only come from the call.
        val flag = DocumentFileActivity::class.java.getDeclaredField("permissionFlag").apply { isAccessible = true }
        val granted = PackageManager.PERMISSION_GRANTED
        flag.set(activity, false)
        // One denied result among the five leaves the flag false.
        activity.onRequestPermissionsResult(0, Array(5) { "p$it" }, intArrayOf(granted, granted, PackageManager.PERMISSION_DENIED, granted, granted))
        assertFalse(flag.getBoolean(activity))
        activity.onRequestPermissionsResult(0, Array(5) { "p$it" }, IntArray(5) { granted })
        assertTrue(flag.getBoolean(activity))
    }
}
