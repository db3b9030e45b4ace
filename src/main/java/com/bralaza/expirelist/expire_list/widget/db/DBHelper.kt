package com.bralaza.expirelist.expire_list.widget.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.bralaza.expirelist.expire_list.widget.bean.SimpleTodo
import java.util.Calendar
import wb.b_2

object DBHelper {


    /**
     * Returns at most 20 rows with item_status 0 and a non-null timestamp, ordered by soonest
     * timestamp first.
     */
    fun getEarliest20TodoList(context: Context, teamId: Int?): List<SimpleTodo> {
        // If the file is missing or can't be opened, openDatabase throws, the catch runs, and an
        // empty list is returned.
        val dbPath = context.dataDir.path + "/app_flutter/el.db" // SQLite database path
        val todoList = mutableListOf<SimpleTodo>() // Store results
        // Both start as null so finally closes only what was actually opened.
        var cursor: Cursor? = null
        var db: SQLiteDatabase? = null

        try {
            b_2.b("获取数据-开始")
            // Open database in read-only mode
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY)
            b_2.b("获取数据-打开数据库成功")
            // Query todo list
            cursor = db.rawQuery(
                if(teamId == null) {
                    """
SELECT server_id, cat_title, next_repeat_date_timestamp
FROM todo_table
WHERE next_repeat_date_timestamp IS NOT NULL AND item_status = 0
AND team_id IS NULL
ORDER BY next_repeat_date_timestamp ASC
LIMIT 20"""
                }else{
                    """
                    SELECT server_id, cat_title, next_repeat_date_timestamp
                    FROM todo_table
                    WHERE next_repeat_date_timestamp IS NOT NULL AND item_status = 0
                    AND team_id = $teamId
                    ORDER BY next_repeat_date_timestamp ASC
                    LIMIT 20
                """}.trimIndent(),
                null
            )

            // Read query results
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is absent; the catch then leaves the
                // list holding only rows read before the failure.
                val serverId = cursor.getString(cursor.getColumnIndexOrThrow("server_id"))
                val catTitle = cursor.getString(cursor.getColumnIndexOrThrow("cat_title"))
                val nextRepeatTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("next_repeat_date_timestamp"))

                todoList.add(SimpleTodo(serverId, catTitle, nextRepeatTimestamp))
            }
            b_2.b("获取数据-${todoList.size} 条数据")

        } catch (e: Exception) {
            // A failure is logged but not rethrown, so callers can't tell an error from an empty
            // result.
            b_2.b("获取数据失败")
            e.printStackTrace() // Log error
        } finally {
            cursor?.close() // Close cursor to free resources
            db?.close() // Close database
        }
        b_2.b("获取数据-结束")

        return todoList
    }

    /**
     * Keeps every pending row due on or before the end of the 30th day from now, including overdue
     * ones, since there is no lower bound; unlike getEarliest20TodoList there is no ORDER BY or
     * LIMIT.
     */
    fun get30DaysTodoList(context: Context,teamId: Int?): List<SimpleTodo> {
        val dbPath = context.dataDir.path + "/app_flutter/el.db" // SQLite database path
        val todoList = mutableListOf<SimpleTodo>() // Store results
        var cursor: Cursor? = null
        var db: SQLiteDatabase? = null

        try {
            b_2.b("获取数据-开始")
            // Open database in read-only mode
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY)
            b_2.b("获取数据-打开数据库成功")
            // Calculate timestamp for the end of the day 30 days later
            val calendar = Calendar.getInstance()
            // Called at 10:00 on 1 March, this moves to 31 March, and the next lines set
            // 23:59:59.999 local time, so items due any time that day still match.
            calendar.add(Calendar.DATE, 30)
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
            // The value is in epoch milliseconds, so the timestamp column must be stored in
            // milliseconds for this bound to mean that date.
            val thirtyDaysLater = calendar.timeInMillis

            // Query todo list for tasks within 30 days
            cursor = db.rawQuery(
               if(teamId == null) { """
                    SELECT server_id, cat_title, next_repeat_date_timestamp
                    FROM todo_table
                    WHERE next_repeat_date_timestamp <= $thirtyDaysLater AND next_repeat_date_timestamp IS NOT NULL AND item_status = 0
                    AND team_id IS NULL
                """}else{
                   """
                    SELECT server_id, cat_title, next_repeat_date_timestamp
                    FROM todo_table
                    WHERE next_repeat_date_timestamp <= $thirtyDaysLater AND next_repeat_date_timestamp IS NOT NULL AND item_status = 0
                    AND team_id = $teamId
                """}.trimIndent(),
                null
            )

            // Read query results
            while (cursor.moveToNext()) {
                val serverId = cursor.getString(cursor.getColumnIndexOrThrow("server_id"))
                val catTitle = cursor.getString(cursor.getColumnIndexOrThrow("cat_title"))
                val nextRepeatTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("next_repeat_date_timestamp"))

                todoList.add(SimpleTodo(serverId, catTitle, nextRepeatTimestamp))
            }
            b_2.b("获取数据-${todoList.size} 条数据")

        } catch (e: Exception) {
            b_2.b("获取数据失败")
            e.printStackTrace() // Log error
        } finally {
            cursor?.close() // Close cursor to free resources
            db?.close() // Close database
        }
        b_2.b("获取数据-结束")

        return todoList
    }
}
