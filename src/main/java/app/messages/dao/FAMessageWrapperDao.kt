/*
 * Declares Room operations on the FAMessageObjectWrapper table: a replacing insert, a delete of
 * every row and a single-row read.
 */
package app.messages.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import assistant.messages.FAMessageObjectWrapper

@Dao
public interface FAMessageWrapperDao {
    /**
     * Insert a [FAMessageObjectWrapper], replacing any existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(wrapper: FAMessageObjectWrapper)

    @Query("DELETE FROM famessageobjectwrapper")
    fun delete()

    /**
     * Returns one nullable wrapper, not a list; the implementation reads only the first row, or
     * null when the table is empty.
     */
    @Query("SELECT * FROM famessageobjectwrapper")
    fun getAll(): FAMessageObjectWrapper?
}
