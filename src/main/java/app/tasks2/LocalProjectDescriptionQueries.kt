/*
 * Reads and writes a one-row project description table through a SQLDelight driver. Reads always
 * ask for id 0, while the insert keeps whatever id the LocalProject carries. Status and schedule
 * config pass through adapters as strings. Each write notifies listeners on
 * localProjectDescription, so the Query objects returned here, which watch that table, re-run.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.model.ProjectScheduleConfig
import database.ProjectStatus

/**
 * The adapter holder supplies the status and schedule-config codecs used on both read and write,
 * so encode and decode must stay inverse.
 */
class LocalProjectDescriptionQueries(
    driver: SqlDriver,
    private val localProjectDescriptionAdapter: LocalProject.LocalProjectAdapters
) : TransacterImpl(driver) {
    fun deleteAll() {
        // Clears every row with no WHERE clause; afterwards isProjectDescriptionInitialized yields
        // false until the next insert.
        driver.execute(1852652345, """DELETE FROM localProjectDescription""", 0)
        notifyQueries(1852652345) { emit ->
            emit("localProjectDescription")
        }
    }

    fun selectProjectDescription(): Query<LocalProject> = selectProjectDescription { id, name, description, investigator, organization, contact_description, participant_instructions, status, schedule_config ->
        LocalProject(
            id,
            name,
            description,
            investigator,
            organization,
            contact_description,
            participant_instructions,
            status,
            schedule_config
        )
    }

    /**
     * Reads columns by position, so the mapper order must match the table's column order; columns
     * 0 to 6 are force-unwrapped and throw on SQL NULL, while 7 and 8 stay null.
     */
    fun <T : Any> selectProjectDescription(mapper: (
        id: Long,
        name: String,
        description: String,
        investigator: String,
        organization: String,
        contact_description: String,
        participant_instructions: String,
        status: ProjectStatus?,
        schedule_config: ProjectScheduleConfig?,
    ) -> T): Query<T> = Query(-1666770158, arrayOf("localProjectDescription"), driver, "LocalProjectDescription.sq", "fetchProjectDescription", "SELECT * FROM localProjectDescription\nWHERE id = 0") { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getString(5)!!,
            cursor.getString(6)!!,
            cursor.getString(7)?.let { localProjectDescriptionAdapter.statusAdapter.decode(it) },
            cursor.getString(8)?.let { localProjectDescriptionAdapter.scheduleConfigAdapter.decode(it) }
        )
    }

    /**
     * EXISTS yields 0 or 1, read as a Boolean, so the result is never null, even on an empty
     * table.
     */
    fun isProjectDescriptionInitialized(): Query<Boolean> = Query(-64662212, arrayOf("localProjectDescription"), driver, "LocalProjectDescription.sq", "isProjectDescriptionInitialized", "SELECT EXISTS(SELECT 1 FROM localProjectDescription WHERE id = 0)") { cursor ->
        cursor.getBoolean(0)!!
    }

    fun insertProjectDescription(localProjectDescription: LocalProject) {
        // Binds by position, so the nine values must follow the table's column order; OR REPLACE
        // overwrites a conflicting row instead of failing.
        driver.execute(-199777577, """
            |INSERT OR REPLACE INTO localProjectDescription
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 9) {
            bindLong(0, localProjectDescription.id)
            bindString(1, localProjectDescription.name)
            bindString(2, localProjectDescription.description)
            bindString(3, localProjectDescription.investigator)
            bindString(4, localProjectDescription.organization)
            bindString(5, localProjectDescription.contact_description)
            bindString(6, localProjectDescription.participant_instructions)
            // A null status binds SQL NULL, which the reader turns back into null.
            bindString(7, localProjectDescription.status?.let { localProjectDescriptionAdapter.statusAdapter.encode(it) })
            bindString(8, localProjectDescription.scheduleConfig?.let { localProjectDescriptionAdapter.scheduleConfigAdapter.encode(it) })
        }
        notifyQueries(-199777577) { emit ->
            emit("localProjectDescription")
        }
    }
}
