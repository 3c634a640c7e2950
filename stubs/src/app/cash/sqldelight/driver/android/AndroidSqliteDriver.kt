// Stand-in for SQLDelight's Android driver (app.cash.sqldelight:android-driver), which the
// registry does not serve. A small working SqlDriver over the platform's android.database.sqlite:
// it creates and migrates the file through the given schema, binds parameters, runs queries and
// nested transactions, and notifies query listeners. Only what the app calls.
package app.cash.sqldelight.driver.android

import android.content.Context

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteProgram
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

class AndroidSqliteDriver(
    private val schema: SqlSchema<QueryResult.Value<Unit>>,
    context: Context,
    name: String?,
) : SqlDriver {
    private val transactions = ThreadLocal<Transacter.Transaction>()
    private val listeners = linkedMapOf<String, MutableSet<Query.Listener>>()

    private val openHelper = object : SQLiteOpenHelper(context, name, null, schema.version.toInt()) {
        override fun onCreate(db: SQLiteDatabase) {
            schema.create(DatabaseDriver(db))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            schema.migrate(DatabaseDriver(db), oldVersion.toLong(), newVersion.toLong())
        }
    }

    private val database: SQLiteDatabase by lazy { openHelper.writableDatabase }

    override fun <R> executeQuery(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> = query(database, sql, mapper, binders)

    /**
     * The identifier and parameter count are ignored here, so every call compiles its SQL afresh
     * and closes it. SQLDelight's own Android driver instead keeps compiled statements in an LRU
     * cache keyed by identifier.
     */
    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> = execute(database, sql, binders)

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        val enclosing = transactions.get()
        if (enclosing == null) database.beginTransactionNonExclusive()
        val transaction = object : Transacter.Transaction() {
            override val enclosingTransaction: Transacter.Transaction? = enclosing

            override fun endTransaction(successful: Boolean): QueryResult<Unit> {
                if (enclosingTransaction == null) {
                    if (successful) database.setTransactionSuccessful()
                    database.endTransaction()
                }
                transactions.set(enclosingTransaction)
                return QueryResult.Unit
            }
        }
        transactions.set(transaction)
        return QueryResult.Value(transaction)
    }

    override fun currentTransaction(): Transacter.Transaction? = transactions.get()

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) { queryKeys.forEach { listeners.getOrPut(it) { linkedSetOf() }.add(listener) } }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) { queryKeys.forEach { listeners[it]?.remove(listener) } }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toNotify = synchronized(listeners) { queryKeys.flatMap { listeners[it].orEmpty() }.toSet() }
        toNotify.forEach { it.queryResultsChanged() }
    }

    override fun close() {
        openHelper.close()
    }

    /** Runs the schema's statements on the database being created or migrated. */
    private class DatabaseDriver(private val db: SQLiteDatabase) : SqlDriver {
        override fun <R> executeQuery(
            identifier: Int?,
            sql: String,
            mapper: (SqlCursor) -> QueryResult<R>,
            parameters: Int,
            binders: (SqlPreparedStatement.() -> Unit)?,
        ): QueryResult<R> = query(db, sql, mapper, binders)

        override fun execute(
            identifier: Int?,
            sql: String,
            parameters: Int,
            binders: (SqlPreparedStatement.() -> Unit)?,
        ): QueryResult<Long> = execute(db, sql, binders)

        /**
         * SQLDelight's own driver hands the schema a full driver over this database, where a
         * transaction nests inside the open helper's. Here any create or migrate step that opens a
         * transaction throws instead.
         */
        override fun newTransaction(): QueryResult<Transacter.Transaction> =
            throw UnsupportedOperationException("The schema runs inside the open helper's transaction")

        override fun currentTransaction(): Transacter.Transaction? = null
        override fun addListener(vararg queryKeys: String, listener: Query.Listener) = Unit
        override fun removeListener(vararg queryKeys: String, listener: Query.Listener) = Unit
        override fun notifyListeners(vararg queryKeys: String) = Unit
        override fun close() = Unit
    }

    /** Collects the bound values by their 1-based index, then applies them to a statement. */
    private class Bindings : SqlPreparedStatement {
        val values = sortedMapOf<Int, Any?>()

        override fun bindBytes(index: Int, bytes: ByteArray?) { values[index + 1] = bytes }
        override fun bindLong(index: Int, long: Long?) { values[index + 1] = long }
        override fun bindDouble(index: Int, double: Double?) { values[index + 1] = double }
        override fun bindString(index: Int, string: String?) { values[index + 1] = string }
        override fun bindBoolean(index: Int, boolean: Boolean?) { values[index + 1] = boolean?.let { if (it) 1L else 0L } }

        fun applyTo(program: SQLiteProgram) {
            values.forEach { (index, value) ->
                when (value) {
                    null -> program.bindNull(index)
                    is ByteArray -> program.bindBlob(index, value)
                    is Long -> program.bindLong(index, value)
                    is Double -> program.bindDouble(index, value)
                    else -> program.bindString(index, value.toString())
                }
            }
        }
    }

    private class Cursor(private val cursor: android.database.Cursor) : SqlCursor {
        override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getBoolean(index: Int): Boolean? = if (cursor.isNull(index)) null else cursor.getLong(index) == 1L
    }

    private companion object {
        fun <R> query(
            db: SQLiteDatabase,
            sql: String,
            mapper: (SqlCursor) -> QueryResult<R>,
            binders: (SqlPreparedStatement.() -> Unit)?,
        ): QueryResult<R> {
            val bindings = Bindings().apply { binders?.invoke(this) }
            val cursor: android.database.Cursor = db.rawQueryWithFactory({ _, driver, editTable, query ->
                bindings.applyTo(query)
                SQLiteCursor(driver, editTable, query)
            }, sql, null, "")
            return cursor.use { mapper(Cursor(it)) }
        }

        fun execute(db: SQLiteDatabase, sql: String, binders: (SqlPreparedStatement.() -> Unit)?): QueryResult<Long> {
            val bindings = Bindings().apply { binders?.invoke(this) }
            return db.compileStatement(sql).use { statement ->
                bindings.applyTo(statement)
                QueryResult.Value(statement.executeUpdateDelete().toLong())
            }
        }
    }
}
