package com.bralaza.expirelist.expire_list.widget.db

import com.bralaza.expirelist.expire_list.widget.bean.SimpleTodo
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DBHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun row(id: String, time: Long?, status: Int = 0, team: Int? = null) =
        "INSERT INTO todo_table VALUES ('$id', 'cat $id', $time, $status, $team)"

    @Test
    fun earliest20GivesOpenTimedItemsOfTheTeamEarliestFirst() {
        val now = System.currentTimeMillis()
        // There are 21 future rows plus one overdue row, which exceeds the limit of 20. Shuffling
        // means the expected order can only come from the query's own sort.
        val open = (1..21).map { row("n$it", now + it * 1000L) } + row("overdue", now - 86_400_000L)
        layElDb(context, open.shuffled() + row("closed", now - 1, status = 1) + row("untimed", null) +
            row("t1", now + 5, team = 7) + row("t2", now + 3, team = 7) + row("other", now, team = 8))

        // overdue comes first, then n1..n19, making 20 in all, so n20 and n21 are cut. The closed
        // (status 1), untimed (null time) and teamed rows are left out.
        val expected = listOf(SimpleTodo("overdue", "cat overdue", now - 86_400_000L)) +
            (1..19).map { SimpleTodo("n$it", "cat n$it", now + it * 1000L) }
        assertEquals(expected, DBHelper.getEarliest20TodoList(context, null))
        // Team 7 gets only its own rows, t2 (now+3) ahead of t1 (now+5); team 8's row is excluded.
        assertEquals(listOf("t2", "t1"), DBHelper.getEarliest20TodoList(context, 7).map { it.serverId })
    }

    @Test
    fun thirtyDaysEndsAtTheLastMillisecondOfTheThirtiethDay() {
        // This is the last millisecond of the day 30 days ahead, in the default zone: run on the
        // 1st of a 31-day month, it is the 31st at 23:59:59.999.
        val end = Calendar.getInstance().apply {
            add(Calendar.DATE, 30)
            set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59); set(Calendar.MILLISECOND, 999)
        }.timeInMillis
        layElDb(context, listOf(row("overdue", 0), row("end", end), row("late", end + 1), row("closed", end - 1, status = 1),
            row("t1", end, team = 7), row("t1late", end + 1, team = 7), row("other", end, team = 8)))

        // overdue at time 0 is kept, so the window has no lower bound; late at end+1 and closed
        // are dropped.
        assertEquals(setOf("overdue", "end"), DBHelper.get30DaysTodoList(context, null).map { it.serverId }.toSet())
        assertEquals(listOf("t1"), DBHelper.get30DaysTodoList(context, 7).map { it.serverId })
    }

    @Test
    fun missingDatabaseGivesEmptyLists() {
        assertEquals(emptyList<SimpleTodo>(), DBHelper.getEarliest20TodoList(context, null))
        assertEquals(emptyList<SimpleTodo>(), DBHelper.get30DaysTodoList(context, 7))
    }
}
