/*
 * Builds el.db under the app's data directory from a schema file and a rows file, then prints what
 * DBHelper's two list queries return for an optional team. layElDb must run before DBHelper is
 * called, because it creates the file DBHelper reads. Robolectric supplies the Android context and
 * SQLite on the JVM.
 */
package com.bralaza.expirelist.expire_list.widget.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Lays el.db where DBHelper reads it: the table from stubs/el.sql, then the given INSERT statements. */
fun layElDb(context: Context, inserts: List<String>) {
    val file = File(context.dataDir, "app_flutter/el.db")
    file.parentFile!!.mkdirs()
    SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
        db.execSQL(File("stubs/el.sql").readText())
        // Blank lines, such as a trailing empty line in the rows file, are skipped rather than
        // executed.
        inserts.filter { it.isNotBlank() }.forEach { db.execSQL(it) }
    }
}

/** Run: mvn test -Dtest=DBHelperExample -Drows=FILE [-DteamId=N] */
@RunWith(RobolectricTestRunner::class)
class DBHelperExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // -Drows must be set, because File(null) throws before any row is laid.
        layElDb(context, File(System.getProperty("rows")).readLines())
        // Without -DteamId, null is passed; the tests show null selects only rows that have no
        // team.
        val teamId = System.getProperty("teamId")?.toInt()
        println("getEarliest20TodoList: " + DBHelper.getEarliest20TodoList(context, teamId))
        println("get30DaysTodoList: " + DBHelper.get30DaysTodoList(context, teamId))
    }
}
