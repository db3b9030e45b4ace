// Stand-in for the outside logger wb.b_2, which this project can't have: it writes each message to Android's log.
package wb

import android.util.Log

object b_2 {
    fun b(msg: String) {
        Log.d("b_2", msg)
    }
}
