/*
 * Declares Room operations on the VaMessageWrapper table: a replacing insert, a delete of every
 * row and a nullable single-row read.
 */
package app.messages.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import assistant.messages.VaMessageWrapper

@Dao
public interface VaMessageWrapperDao {
    /**
     * Insert a [VaMessageWrapper], replacing any existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(wrapper: VaMessageWrapper)

    @Query("DELETE FROM vamessagewrapper")
    fun delete()

    /**
     * The result is null when the table is empty. Otherwise the implementation returns only the
     * first row.
     */
    @Query("SELECT * FROM vamessagewrapper")
    fun getAll(): VaMessageWrapper?
}
