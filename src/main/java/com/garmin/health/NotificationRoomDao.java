/*
 * Stores and loads NotificationInfo objects in the Room table notification_info, turning each
 * object into one row and each row back into an object. Writes go through helpers built once in
 * the constructor: an insertion adapter, a deletion adapter and three shared DELETE statements,
 * and each write runs inside its own transaction. Reads acquire a pooled RoomSQLiteQuery, run it
 * with DBUtil.query, copy each cursor row into a new NotificationInfo field by field, then close
 * the cursor and release the query in a finally block. One GNCSConverters instance is shared by
 * the insert binder and every reader, so status, type, boolean, action and image values written as
 * text or integers are decoded by the matching inverse method. Many fields are stored under
 * columns of a different name (text goes to subTitle, lastSeen to cacheId, channelId to groupKey),
 * and every reader repeats the same column-to-field pairing that bind writes.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.garmin.android.gncs.NotificationInfo;

import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance serves the one RoomDatabase passed to its constructor and reuses the same adapters
 * and statements for its whole life. Every read and write method first calls
 * assertNotSuspendingTransaction, so none of them may be called from inside a suspending Room
 * transaction.
 */
public final class NotificationRoomDao implements NotificationDao {
    /**
     * Shared by the insertion adapter's bind and by every reader. Encoding and decoding therefore
     * go through one converter object, so a value written by notificationStatusToValue is read
     * back by notificationStatusFromValue on the same instance.
     */
    private final GNCSConverters converters = new GNCSConverters();
    /**
     * Supplies the transactions for writes and the queries for reads, and is also passed to every
     * adapter and shared statement created in the constructor.
     */
    private final androidx.room.RoomDatabase database;
    /**
     * Builds the INSERT OR REPLACE statement and binds all 30 columns from one NotificationInfo;
     * insert calls it inside a transaction.
     */
    private final androidx.room.EntityInsertionAdapter<NotificationInfo> insertionAdapter;
    /**
     * Deletes the rows whose cacheKey equals the entity's rowKey; only the key is bound, not the
     * other fields.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<NotificationInfo> deletionAdapter;
    /**
     * Holds one compiled DELETE by packageName. acquire hands out the statement and release must
     * follow, which deleteByPackage does in a finally block.
     */
    private final androidx.room.SharedSQLiteStatement deleteByPackageStatement;
    /**
     * Compiled DELETE by the text form of a type; the parameter is produced by the shared
     * converter before binding.
     */
    private final androidx.room.SharedSQLiteStatement deleteByTypeStatement;
    /**
     * Compiled DELETE of rows in status REMOVED or DNS whose statusTimestamp is below the bound
     * cutoff; used only by deletePruned.
     */
    private final androidx.room.SharedSQLiteStatement deleteOlderThanStatement;

    /**
     * Builds every helper against the given database before any method can run, so the helpers
     * need no lazy setup or null checks later. The anonymous adapters capture this instance and
     * read its converters when they bind.
     */
    public NotificationRoomDao(@NonNull final androidx.room.RoomDatabase db) {
        this.database = db;
        // The insertion adapter compiles the SQL from createQuery and calls bind once per entity;
        // the placeholder positions in bind must stay in the same order as the column list here.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<NotificationInfo>(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Position n in bind fills the nth column named here, so adding or moving a column
                // means changing both lists and every reader. OR REPLACE makes a row that collides
                // with an existing row on a unique or primary key replace it instead of failing
                // the insert. The backticks quote names such as `when`, which is an SQL keyword.
                return "INSERT OR REPLACE INTO `notification_info` (`status`,`statusTimestamp`,`title`,`subTitle`,`message`,`positiveAction`,`negativeAction`,`phoneNumber`,`cacheKey`,`cacheId`,`notificationKey`,`packageName`,`groupKey`,`type`,`postTime`,`when`,`positiveActionIndex`,`negativeActionIndex`,`notificationFlags`,`eventFlags`,`extraFlags`,`category`,`priority`,`numEvents`,`isProgressUpdate`,`hasLargeIcon`,`conversationId`,`isSuppressed`,`actions`,`images`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the 30 placeholders from the entity. Each string field goes straight to
            // bindString and there is no bindNull branch, so callers must supply non-null values
            // for these columns. Enums, booleans and lists are turned into text or integers first
            // through the shared converters.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NotificationInfo entity) {
                // Status is stored as converter text. The literal lists in deletePruned,
                // findActive, findActiveByType, findByCategory and findRemoved compare against
                // this text, so the converter must produce exactly 'NEW', 'NEW_SILENT', 'UPDATED',
                // 'REMOVED' or 'DNS' for those rows to match.
                statement.bindString(1, NotificationRoomDao.getConverters(NotificationRoomDao.this).notificationStatusToValue(entity.status));
                statement.bindLong(2, entity.statusTimestamp);
                statement.bindString(3, entity.title);
                // Position 4 is the subTitle column, so the text field is stored under subTitle;
                // every reader reads subTitle back into text.
                statement.bindString(4, entity.text);
                statement.bindString(5, entity.subText);
                statement.bindString(6, entity.tickerText);
                statement.bindString(7, entity.category);
                statement.bindString(8, entity.groupKey);
                // rowKey goes into the cacheKey column. The deletion adapter and findByCacheKey
                // both match on cacheKey, so this is the field that identifies a row for them.
                statement.bindString(9, entity.rowKey);
                // lastSeen is stored in cacheId, the column that findById matches and
                // getMaxCacheId takes the maximum of.
                statement.bindLong(10, entity.lastSeen);
                statement.bindString(11, entity.notificationKey);
                statement.bindString(12, entity.packageName);
                // channelId is written to the groupKey column, which countByGroupKey and
                // findByGroupKey filter on.
                statement.bindString(13, entity.channelId);
                // The `type` column holds the converter's text for `type`. deleteByType,
                // findByType, findActiveByType and sumEventsByType bind their argument through the
                // same converter method, so both sides compare the same text.
                statement.bindString(14, NotificationRoomDao.getConverters(NotificationRoomDao.this).notificationTypeToValue(entity.type));
                statement.bindLong(15, entity.postedAt);
                // removedAt lands in the `when` column, the sort key of findAllOrdered.
                statement.bindLong(16, entity.removedAt);
                statement.bindLong(17, entity.priority);
                statement.bindLong(18, entity.importance);
                statement.bindLong(19, entity.flags);
                statement.bindLong(20, entity.visibility);
                statement.bindLong(21, entity.interruptionFilter);
                // summary goes into the category column. findByCategory filters on that column, so
                // its argument is compared with summary values.
                statement.bindString(22, entity.summary);
                statement.bindLong(23, entity.sourceType);
                // badgeCount is stored in numEvents, the column that sumEventsByType adds up.
                statement.bindLong(24, entity.badgeCount);
                statement.bindLong(25, entity.state);
                // The boolean becomes an integer through boolToInt; readers turn it back with
                // intToBool. isLocal is stored in hasLargeIcon.
                statement.bindLong(26, NotificationRoomDao.getConverters(NotificationRoomDao.this).boolToInt(entity.isLocal));
                statement.bindString(27, entity.ticker);
                statement.bindLong(28, NotificationRoomDao.getConverters(NotificationRoomDao.this).boolToInt(entity.isProcessed));
                // The action list is stored as one string from actionsToString and rebuilt by
                // stringToActions on read; the image list at position 30 works the same way with
                // its own pair of methods.
                statement.bindString(29, NotificationRoomDao.getConverters(NotificationRoomDao.this).actionsToString(entity.actions));
                statement.bindString(30, NotificationRoomDao.getConverters(NotificationRoomDao.this).imagesToString(entity.imageUris));
            }
        };
        // handle binds the key from one entity and runs the DELETE; delete wraps it in a
        // transaction.
        this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<NotificationInfo>(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Every row whose cacheKey equals the bound value is removed, so a key shared by
                // several rows removes all of them.
                return "DELETE FROM `notification_info` WHERE `cacheKey` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NotificationInfo entity) {
                // Only rowKey is bound, because the DELETE has a single placeholder; the entity's
                // other fields play no part in what is removed.
                statement.bindString(1, entity.rowKey);
            }
        };
        // The SQL holds one placeholder, which deleteByPackage fills after acquire.
        this.deleteByPackageStatement = new androidx.room.SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM notification_info WHERE packageName = ?";
            }
        };
        this.deleteByTypeStatement = new androidx.room.SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches the type column exactly against the converter text bound by
                // deleteByType.
                return "DELETE FROM notification_info WHERE type = ?";
            }
        };
        this.deleteOlderThanStatement = new androidx.room.SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Only rows whose status text is REMOVED or DNS are pruned, and only when
                // statusTimestamp is strictly lower than the cutoff. With a cutoff of 1000, a
                // REMOVED row stamped 999 is deleted, one stamped 1000 stays, and rows with any
                // other status stay whatever their age.
                return "DELETE FROM notification_info WHERE status IN ('REMOVED', 'DNS') AND statusTimestamp < ?";
            }
        };
    }

    /**
     * Get all converters required for the database
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Collections.emptyList is immutable, so a caller that tries to add to the returned list
        // gets UnsupportedOperationException.
        return Collections.emptyList();
    }

    /**
     * Adds or replaces one row through the insertion adapter inside its own transaction, so a
     * failure during bind or execute leaves the table as it was.
     */
    @Override
    public void insert(final NotificationInfo info) {
        // Room throws here if the call comes from inside a suspending transaction, which would
        // otherwise mix blocking and suspending transaction handling on the database.
        this.database.assertNotSuspendingTransaction();
        // The transaction has to begin before the adapter runs so that its write belongs to it.
        this.database.beginTransaction();
        try {
            // The adapter compiles or reuses its statement, binds the entity and executes the
            // INSERT OR REPLACE.
            this.insertionAdapter.insert(info);
            // Marks the work for commit; if insert threw, this is skipped and endTransaction rolls
            // the transaction back.
            this.database.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is always ended, committed or rolled back, even when
            // the insert fails.
            this.database.endTransaction();
        }
    }

    /**
     * Removes the row or rows keyed by the entity's rowKey, in a transaction of its own; an entity
     * whose key matches no row changes nothing.
     */
    @Override
    public void delete(final NotificationInfo info) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds rowKey into the DELETE and executes it.
            this.deletionAdapter.handle(info);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes every row whose packageName equals the argument exactly; if no row matches, the call
     * completes with nothing deleted.
     */
    @Override
    public void deleteByPackage(final String packageName) {
        this.database.assertNotSuspendingTransaction();
        // acquire returns the shared compiled statement, so it must be released afterwards for the
        // next caller to use it.
        final SupportSQLiteStatement statement = this.deleteByPackageStatement.acquire();
        // Binding happens before the transaction starts; the statement keeps the value until it is
        // executed.
        statement.bindString(1, packageName);
        try {
            // The nested try blocks keep two duties apart: the inner one always ends the
            // transaction, the outer one always releases the statement.
            this.database.beginTransaction();
            try {
                statement.execute();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Hands the statement back to the SharedSQLiteStatement so later calls reuse the
            // compiled form instead of compiling it again.
            this.deleteByPackageStatement.release(statement);
        }
    }

    /**
     * Deletes all rows of one type, using the same acquire, bind, transaction and release order as
     * deleteByPackage.
     */
    @Override
    public void deleteByType(final NotificationInfo.NotificationCategory notificationType) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteByTypeStatement.acquire();
        // Uses the converters field directly; it is the same object the insertion adapter reaches
        // through getConverters.
        statement.bindString(1, converters.notificationTypeToValue(notificationType));
        try {
            this.database.beginTransaction();
            try {
                statement.execute();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByTypeStatement.release(statement);
        }
    }

    /**
     * Removes old REMOVED and DNS rows whose statusTimestamp is below pruneDate; active rows
     * survive whatever their timestamp.
     */
    @Override
    public void deletePruned(final long pruneDate) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteOlderThanStatement.acquire();
        // The cutoff is bound as a long and compared with the values insert writes from
        // statusTimestamp, so both must use the same time unit.
        statement.bindLong(1, pruneDate);
        try {
            this.database.beginTransaction();
            try {
                statement.execute();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteOlderThanStatement.release(statement);
        }
    }

    /**
     * Returns every row as a new NotificationInfo list sorted ascending by the `when` column,
     * which holds removedAt. An empty table gives an empty list, not null.
     */
    @Override
    public List<NotificationInfo> findAllOrdered() {
        // Rows with `when` values 30, 10 and 20 come back in the order 10, 20, 30; the order of
        // rows with equal values is left to SQLite.
        final String sql = "SELECT * FROM notification_info ORDER BY `when`";
        // The second argument is the number of bind parameters; the SQL has no placeholders, so it
        // is 0. The pooled query must be released after use, which the finally block does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        // false asks for the cursor as it comes back, without copying it into memory first, and
        // null means no cancellation signal.
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Each column index is looked up by name once, before the loop, so the per-row reads
            // use integers. The local variables are named after fields, not columns, as in this
            // line pairing statusIndex with status.
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            // The variable text indexes subTitle, following the field-to-column pairing that bind
            // uses at position 4.
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            // Pre-sizing with getCount avoids regrowing the list as rows are added.
            final List<NotificationInfo> result = new ArrayList<NotificationInfo>(cursor.getCount());
            // A new cursor sits before the first row, so moveToNext both advances and stops the
            // loop when rows run out; zero rows leaves the list empty.
            while (cursor.moveToNext()) {
                final NotificationInfo item = new NotificationInfo();
                // The status text is turned back into the enum by the inverse of
                // notificationStatusToValue.
                item.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                item.statusTimestamp = cursor.getLong(statusTimestamp);
                item.title = cursor.getString(title);
                item.text = cursor.getString(text);
                item.subText = cursor.getString(subText);
                item.tickerText = cursor.getString(tickerText);
                item.category = cursor.getString(category);
                item.groupKey = cursor.getString(groupKey);
                item.rowKey = cursor.getString(rowKey);
                item.lastSeen = cursor.getLong(lastSeen);
                item.notificationKey = cursor.getString(notificationKey);
                item.packageName = cursor.getString(packageName);
                item.channelId = cursor.getString(channelId);
                // The type text is decoded with notificationTypeFromValue, matching the writer at
                // position 14.
                item.type = converters.notificationTypeFromValue(cursor.getString(type));
                item.postedAt = cursor.getLong(postedAt);
                item.removedAt = cursor.getLong(removedAt);
                item.priority = cursor.getInt(priority);
                item.importance = cursor.getInt(importance);
                item.flags = cursor.getInt(flags);
                item.visibility = cursor.getInt(visibility);
                item.interruptionFilter = cursor.getInt(interruptionFilter);
                item.summary = cursor.getString(summary);
                item.sourceType = cursor.getInt(sourceType);
                item.badgeCount = cursor.getInt(badgeCount);
                item.state = cursor.getInt(state);
                // hasLargeIcon is read back into isLocal through intToBool, the inverse of
                // boolToInt in bind.
                item.isLocal = converters.intToBool(cursor.getInt(isLocal));
                item.ticker = cursor.getString(ticker);
                item.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                // Rebuilds the action list from the stored string with stringToActions, the
                // inverse of actionsToString.
                item.actions = converters.stringToActions(cursor.getString(actions));
                item.imageUris = converters.stringToImages(cursor.getString(imageUris));
                result.add(item);
            }
            // The return runs before the finally block, so the list is complete before the cursor
            // is closed.
            return result;
        } finally {
            // The cursor is closed before the query is released, and both happen whether the
            // mapping succeeds or throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Looks a row up by the cacheKey column, which holds rowKey; it returns null when no row
     * matches and the first row when several do.
     */
    @Override
    public NotificationInfo findByCacheKey(final String cacheKey) {
        // The key is compared exactly, with no pattern matching or case folding.
        final String sql = "SELECT * FROM notification_info WHERE cacheKey = ?";
        // One bind argument, matching the single placeholder in the SQL.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, cacheKey);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            final NotificationInfo result;
            // Only the first row is read; moveToFirst returns false on an empty result, which
            // leads to the null branch.
            if (cursor.moveToFirst()) {
                result = new NotificationInfo();
                result.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                result.statusTimestamp = cursor.getLong(statusTimestamp);
                result.title = cursor.getString(title);
                result.text = cursor.getString(text);
                result.subText = cursor.getString(subText);
                result.tickerText = cursor.getString(tickerText);
                result.category = cursor.getString(category);
                result.groupKey = cursor.getString(groupKey);
                result.rowKey = cursor.getString(rowKey);
                result.lastSeen = cursor.getLong(lastSeen);
                result.notificationKey = cursor.getString(notificationKey);
                result.packageName = cursor.getString(packageName);
                result.channelId = cursor.getString(channelId);
                result.type = converters.notificationTypeFromValue(cursor.getString(type));
                result.postedAt = cursor.getLong(postedAt);
                result.removedAt = cursor.getLong(removedAt);
                result.priority = cursor.getInt(priority);
                result.importance = cursor.getInt(importance);
                result.flags = cursor.getInt(flags);
                result.visibility = cursor.getInt(visibility);
                result.interruptionFilter = cursor.getInt(interruptionFilter);
                result.summary = cursor.getString(summary);
                result.sourceType = cursor.getInt(sourceType);
                result.badgeCount = cursor.getInt(badgeCount);
                result.state = cursor.getInt(state);
                result.isLocal = converters.intToBool(cursor.getInt(isLocal));
                result.ticker = cursor.getString(ticker);
                result.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                result.actions = converters.stringToActions(cursor.getString(actions));
                result.imageUris = converters.stringToImages(cursor.getString(imageUris));
            } else {
                // null is the only signal that no row has this key; callers must check for it
                // before using the result.
                result = null;
            }
            // A found row is mapped with the same column-to-field pairing as findAllOrdered.
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Finds a row by cacheId, the column that holds lastSeen; it returns null if none exists and
     * the first match if several do.
     */
    @Override
    public NotificationInfo findById(final long id) {
        // cacheId is compared against a long, matching the bindLong used for it in the insertion
        // adapter.
        final String sql = "SELECT * FROM notification_info WHERE cacheId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // bindLong keeps the full 64-bit id here, while getMaxCacheId reads the same column with
        // getInt.
        statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            final NotificationInfo result;
            // Same single-row mapping as findByCacheKey; a missing id gives null.
            if (cursor.moveToFirst()) {
                result = new NotificationInfo();
                result.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                result.statusTimestamp = cursor.getLong(statusTimestamp);
                result.title = cursor.getString(title);
                result.text = cursor.getString(text);
                result.subText = cursor.getString(subText);
                result.tickerText = cursor.getString(tickerText);
                result.category = cursor.getString(category);
                result.groupKey = cursor.getString(groupKey);
                result.rowKey = cursor.getString(rowKey);
                result.lastSeen = cursor.getLong(lastSeen);
                result.notificationKey = cursor.getString(notificationKey);
                result.packageName = cursor.getString(packageName);
                result.channelId = cursor.getString(channelId);
                result.type = converters.notificationTypeFromValue(cursor.getString(type));
                result.postedAt = cursor.getLong(postedAt);
                result.removedAt = cursor.getLong(removedAt);
                result.priority = cursor.getInt(priority);
                result.importance = cursor.getInt(importance);
                result.flags = cursor.getInt(flags);
                result.visibility = cursor.getInt(visibility);
                result.interruptionFilter = cursor.getInt(interruptionFilter);
                result.summary = cursor.getString(summary);
                result.sourceType = cursor.getInt(sourceType);
                result.badgeCount = cursor.getInt(badgeCount);
                result.state = cursor.getInt(state);
                result.isLocal = converters.intToBool(cursor.getInt(isLocal));
                result.ticker = cursor.getString(ticker);
                result.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                result.actions = converters.stringToActions(cursor.getString(actions));
                result.imageUris = converters.stringToImages(cursor.getString(imageUris));
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the rows whose status is one of the three active values, in whatever order SQLite
     * yields, as an empty list when none exist.
     */
    @Override
    public List<NotificationInfo> findActive() {
        // The three status strings are compared with the text written by
        // notificationStatusToValue; a status stored in any other spelling is not treated as
        // active.
        final String sql = "SELECT * FROM notification_info WHERE status IN ('NEW', 'NEW_SILENT', 'UPDATED')";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            // The list is sized from the row count the query returned.
            final List<NotificationInfo> result = new ArrayList<NotificationInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final NotificationInfo item = new NotificationInfo();
                item.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                item.statusTimestamp = cursor.getLong(statusTimestamp);
                item.title = cursor.getString(title);
                item.text = cursor.getString(text);
                item.subText = cursor.getString(subText);
                item.tickerText = cursor.getString(tickerText);
                item.category = cursor.getString(category);
                item.groupKey = cursor.getString(groupKey);
                item.rowKey = cursor.getString(rowKey);
                item.lastSeen = cursor.getLong(lastSeen);
                item.notificationKey = cursor.getString(notificationKey);
                item.packageName = cursor.getString(packageName);
                item.channelId = cursor.getString(channelId);
                item.type = converters.notificationTypeFromValue(cursor.getString(type));
                item.postedAt = cursor.getLong(postedAt);
                item.removedAt = cursor.getLong(removedAt);
                item.priority = cursor.getInt(priority);
                item.importance = cursor.getInt(importance);
                item.flags = cursor.getInt(flags);
                item.visibility = cursor.getInt(visibility);
                item.interruptionFilter = cursor.getInt(interruptionFilter);
                item.summary = cursor.getString(summary);
                item.sourceType = cursor.getInt(sourceType);
                item.badgeCount = cursor.getInt(badgeCount);
                item.state = cursor.getInt(state);
                item.isLocal = converters.intToBool(cursor.getInt(isLocal));
                item.ticker = cursor.getString(ticker);
                item.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                item.actions = converters.stringToActions(cursor.getString(actions));
                item.imageUris = converters.stringToImages(cursor.getString(imageUris));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Combines the type filter of findByType with the active-status filter of findActive; rows
     * must pass both.
     */
    @Override
    public List<NotificationInfo> findActiveByType(
            final NotificationInfo.NotificationCategory notificationType) {
        // Both conditions are joined by AND, so a NEW row of another type is excluded, as is a
        // REMOVED row of this type.
        final String sql = "SELECT * FROM notification_info WHERE type = ? AND status IN ('NEW', 'NEW_SILENT', 'UPDATED')";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The enum is converted to the same text the insertion adapter stores in the type column
        // before binding.
        statement.bindString(1, converters.notificationTypeToValue(notificationType));
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            final List<NotificationInfo> result = new ArrayList<NotificationInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final NotificationInfo item = new NotificationInfo();
                item.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                item.statusTimestamp = cursor.getLong(statusTimestamp);
                item.title = cursor.getString(title);
                item.text = cursor.getString(text);
                item.subText = cursor.getString(subText);
                item.tickerText = cursor.getString(tickerText);
                item.category = cursor.getString(category);
                item.groupKey = cursor.getString(groupKey);
                item.rowKey = cursor.getString(rowKey);
                item.lastSeen = cursor.getLong(lastSeen);
                item.notificationKey = cursor.getString(notificationKey);
                item.packageName = cursor.getString(packageName);
                item.channelId = cursor.getString(channelId);
                item.type = converters.notificationTypeFromValue(cursor.getString(type));
                item.postedAt = cursor.getLong(postedAt);
                item.removedAt = cursor.getLong(removedAt);
                item.priority = cursor.getInt(priority);
                item.importance = cursor.getInt(importance);
                item.flags = cursor.getInt(flags);
                item.visibility = cursor.getInt(visibility);
                item.interruptionFilter = cursor.getInt(interruptionFilter);
                item.summary = cursor.getString(summary);
                item.sourceType = cursor.getInt(sourceType);
                item.badgeCount = cursor.getInt(badgeCount);
                item.state = cursor.getInt(state);
                item.isLocal = converters.intToBool(cursor.getInt(isLocal));
                item.ticker = cursor.getString(ticker);
                item.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                item.actions = converters.stringToActions(cursor.getString(actions));
                item.imageUris = converters.stringToImages(cursor.getString(imageUris));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns every row whose status text is exactly REMOVED; DNS rows, which deletePruned also
     * removes, are not included.
     */
    @Override
    public List<NotificationInfo> findRemoved() {
        // No placeholder, so the query is acquired with 0 arguments.
        final String sql = "SELECT * FROM notification_info WHERE status = 'REMOVED'";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            final List<NotificationInfo> result = new ArrayList<NotificationInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final NotificationInfo item = new NotificationInfo();
                item.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                item.statusTimestamp = cursor.getLong(statusTimestamp);
                item.title = cursor.getString(title);
                item.text = cursor.getString(text);
                item.subText = cursor.getString(subText);
                item.tickerText = cursor.getString(tickerText);
                item.category = cursor.getString(category);
                item.groupKey = cursor.getString(groupKey);
                item.rowKey = cursor.getString(rowKey);
                item.lastSeen = cursor.getLong(lastSeen);
                item.notificationKey = cursor.getString(notificationKey);
                item.packageName = cursor.getString(packageName);
                item.channelId = cursor.getString(channelId);
                item.type = converters.notificationTypeFromValue(cursor.getString(type));
                item.postedAt = cursor.getLong(postedAt);
                item.removedAt = cursor.getLong(removedAt);
                item.priority = cursor.getInt(priority);
                item.importance = cursor.getInt(importance);
                item.flags = cursor.getInt(flags);
                item.visibility = cursor.getInt(visibility);
                item.interruptionFilter = cursor.getInt(interruptionFilter);
                item.summary = cursor.getString(summary);
                item.sourceType = cursor.getInt(sourceType);
                item.badgeCount = cursor.getInt(badgeCount);
                item.state = cursor.getInt(state);
                item.isLocal = converters.intToBool(cursor.getInt(isLocal));
                item.ticker = cursor.getString(ticker);
                item.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                item.actions = converters.stringToActions(cursor.getString(actions));
                item.imageUris = converters.stringToImages(cursor.getString(imageUris));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns all rows of one type regardless of status; an empty list means no row has that type.
     */
    @Override
    public List<NotificationInfo> findByType(final NotificationInfo.NotificationCategory notificationType) {
        // Exact match on the converter text in the type column.
        final String sql = "SELECT * FROM notification_info WHERE type = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, converters.notificationTypeToValue(notificationType));
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            final List<NotificationInfo> result = new ArrayList<NotificationInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final NotificationInfo item = new NotificationInfo();
                item.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                item.statusTimestamp = cursor.getLong(statusTimestamp);
                item.title = cursor.getString(title);
                item.text = cursor.getString(text);
                item.subText = cursor.getString(subText);
                item.tickerText = cursor.getString(tickerText);
                item.category = cursor.getString(category);
                item.groupKey = cursor.getString(groupKey);
                item.rowKey = cursor.getString(rowKey);
                item.lastSeen = cursor.getLong(lastSeen);
                item.notificationKey = cursor.getString(notificationKey);
                item.packageName = cursor.getString(packageName);
                item.channelId = cursor.getString(channelId);
                item.type = converters.notificationTypeFromValue(cursor.getString(type));
                item.postedAt = cursor.getLong(postedAt);
                item.removedAt = cursor.getLong(removedAt);
                item.priority = cursor.getInt(priority);
                item.importance = cursor.getInt(importance);
                item.flags = cursor.getInt(flags);
                item.visibility = cursor.getInt(visibility);
                item.interruptionFilter = cursor.getInt(interruptionFilter);
                item.summary = cursor.getString(summary);
                item.sourceType = cursor.getInt(sourceType);
                item.badgeCount = cursor.getInt(badgeCount);
                item.state = cursor.getInt(state);
                item.isLocal = converters.intToBool(cursor.getInt(isLocal));
                item.ticker = cursor.getString(ticker);
                item.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                item.actions = converters.stringToActions(cursor.getString(actions));
                item.imageUris = converters.stringToImages(cursor.getString(imageUris));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns all rows whose packageName equals the argument exactly, in any status.
     */
    @Override
    public List<NotificationInfo> findByPackage(final String packageName) {
        // packageName is stored under its own name, so here the filter column and the field agree.
        final String sql = "SELECT * FROM notification_info WHERE packageName = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // Binds the parameter, not the local column index declared below under a different name.
        statement.bindString(1, packageName);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            // Named `packageNameColumn` because `packageName` is already the method parameter.
            final int packageNameColumn = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            final List<NotificationInfo> result = new ArrayList<NotificationInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final NotificationInfo item = new NotificationInfo();
                item.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                item.statusTimestamp = cursor.getLong(statusTimestamp);
                item.title = cursor.getString(title);
                item.text = cursor.getString(text);
                item.subText = cursor.getString(subText);
                item.tickerText = cursor.getString(tickerText);
                item.category = cursor.getString(category);
                item.groupKey = cursor.getString(groupKey);
                item.rowKey = cursor.getString(rowKey);
                item.lastSeen = cursor.getLong(lastSeen);
                item.notificationKey = cursor.getString(notificationKey);
                item.packageName = cursor.getString(packageNameColumn);
                item.channelId = cursor.getString(channelId);
                item.type = converters.notificationTypeFromValue(cursor.getString(type));
                item.postedAt = cursor.getLong(postedAt);
                item.removedAt = cursor.getLong(removedAt);
                item.priority = cursor.getInt(priority);
                item.importance = cursor.getInt(importance);
                item.flags = cursor.getInt(flags);
                item.visibility = cursor.getInt(visibility);
                item.interruptionFilter = cursor.getInt(interruptionFilter);
                item.summary = cursor.getString(summary);
                item.sourceType = cursor.getInt(sourceType);
                item.badgeCount = cursor.getInt(badgeCount);
                item.state = cursor.getInt(state);
                item.isLocal = converters.intToBool(cursor.getInt(isLocal));
                item.ticker = cursor.getString(ticker);
                item.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                item.actions = converters.stringToActions(cursor.getString(actions));
                item.imageUris = converters.stringToImages(cursor.getString(imageUris));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns active rows whose category column equals the argument. That column holds each
     * entity's summary field, so the match is against summary values, not against the category
     * field.
     */
    @Override
    public List<NotificationInfo> findByCategory(final String category) {
        // Filters on the category column, which receives summary at bind position 22, and on the
        // three active statuses.
        final String sql = "SELECT * FROM notification_info WHERE category = ? AND status IN ('NEW', 'NEW_SILENT', 'UPDATED')";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The argument is bound as plain text with no conversion, unlike the type-based queries.
        statement.bindString(1, category);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            // Named `categoryColumn` because `category` is already the method parameter. It indexes the
            // `negativeAction` column.
            final int categoryColumn = CursorUtil.getColumnIndex(cursor, "negativeAction");
            final int groupKey = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            final List<NotificationInfo> result = new ArrayList<NotificationInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final NotificationInfo item = new NotificationInfo();
                item.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                item.statusTimestamp = cursor.getLong(statusTimestamp);
                item.title = cursor.getString(title);
                item.text = cursor.getString(text);
                item.subText = cursor.getString(subText);
                item.tickerText = cursor.getString(tickerText);
                // item.category is filled from negativeAction, not from the category column used
                // in the WHERE clause, so the returned category field need not equal the argument.
                item.category = cursor.getString(categoryColumn);
                item.groupKey = cursor.getString(groupKey);
                item.rowKey = cursor.getString(rowKey);
                item.lastSeen = cursor.getLong(lastSeen);
                item.notificationKey = cursor.getString(notificationKey);
                item.packageName = cursor.getString(packageName);
                item.channelId = cursor.getString(channelId);
                item.type = converters.notificationTypeFromValue(cursor.getString(type));
                item.postedAt = cursor.getLong(postedAt);
                item.removedAt = cursor.getLong(removedAt);
                item.priority = cursor.getInt(priority);
                item.importance = cursor.getInt(importance);
                item.flags = cursor.getInt(flags);
                item.visibility = cursor.getInt(visibility);
                item.interruptionFilter = cursor.getInt(interruptionFilter);
                item.summary = cursor.getString(summary);
                item.sourceType = cursor.getInt(sourceType);
                item.badgeCount = cursor.getInt(badgeCount);
                item.state = cursor.getInt(state);
                item.isLocal = converters.intToBool(cursor.getInt(isLocal));
                item.ticker = cursor.getString(ticker);
                item.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                item.actions = converters.stringToActions(cursor.getString(actions));
                item.imageUris = converters.stringToImages(cursor.getString(imageUris));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Counts the rows whose groupKey column, which holds channelId, equals the argument, in any
     * status.
     */
    @Override
    public int countByGroupKey(final String groupKey) {
        // COUNT(*) always returns one row, 0 when nothing matches, so the cursor has exactly one
        // value to read.
        final String sql = "SELECT COUNT(*) FROM notification_info WHERE groupKey = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, groupKey);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int result;
            // Column 0 is the only column the aggregate returns.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            } else {
                // Reached only if the cursor has no row; the method then reports 0.
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns every row whose groupKey column, which holds channelId, equals the argument. The
     * groupKey field of each result is filled from phoneNumber, so it need not equal the argument.
     */
    @Override
    public List<NotificationInfo> findByGroupKey(final String groupKey) {
        // Same filter as countByGroupKey, so the size of this list matches that count when the
        // table does not change in between.
        final String sql = "SELECT * FROM notification_info WHERE groupKey = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, groupKey);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
            final int statusTimestamp = CursorUtil.getColumnIndex(cursor, "statusTimestamp");
            final int title = CursorUtil.getColumnIndex(cursor, "title");
            final int text = CursorUtil.getColumnIndex(cursor, "subTitle");
            final int subText = CursorUtil.getColumnIndex(cursor, "message");
            final int tickerText = CursorUtil.getColumnIndex(cursor, "positiveAction");
            final int category = CursorUtil.getColumnIndex(cursor, "negativeAction");
            // Named `groupKeyColumn` because `groupKey` is already the parameter. It indexes
            // `phoneNumber`, which is read into the `groupKey` field.
            final int groupKeyColumn = CursorUtil.getColumnIndex(cursor, "phoneNumber");
            final int rowKey = CursorUtil.getColumnIndex(cursor, "cacheKey");
            final int lastSeen = CursorUtil.getColumnIndex(cursor, "cacheId");
            final int notificationKey = CursorUtil.getColumnIndex(cursor, "notificationKey");
            final int packageName = CursorUtil.getColumnIndex(cursor, "packageName");
            final int channelId = CursorUtil.getColumnIndex(cursor, "groupKey");
            final int type = CursorUtil.getColumnIndex(cursor, "type");
            final int postedAt = CursorUtil.getColumnIndex(cursor, "postTime");
            final int removedAt = CursorUtil.getColumnIndex(cursor, "when");
            final int priority = CursorUtil.getColumnIndex(cursor, "positiveActionIndex");
            final int importance = CursorUtil.getColumnIndex(cursor, "negativeActionIndex");
            final int flags = CursorUtil.getColumnIndex(cursor, "notificationFlags");
            final int visibility = CursorUtil.getColumnIndex(cursor, "eventFlags");
            final int interruptionFilter = CursorUtil.getColumnIndex(cursor, "extraFlags");
            final int summary = CursorUtil.getColumnIndex(cursor, "category");
            final int sourceType = CursorUtil.getColumnIndex(cursor, "priority");
            final int badgeCount = CursorUtil.getColumnIndex(cursor, "numEvents");
            final int state = CursorUtil.getColumnIndex(cursor, "isProgressUpdate");
            final int isLocal = CursorUtil.getColumnIndex(cursor, "hasLargeIcon");
            final int ticker = CursorUtil.getColumnIndex(cursor, "conversationId");
            final int isProcessed = CursorUtil.getColumnIndex(cursor, "isSuppressed");
            final int actions = CursorUtil.getColumnIndex(cursor, "actions");
            final int imageUris = CursorUtil.getColumnIndex(cursor, "images");
            final List<NotificationInfo> result = new ArrayList<NotificationInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final NotificationInfo item = new NotificationInfo();
                item.status = converters.notificationStatusFromValue(cursor.getString(statusIndex));
                item.statusTimestamp = cursor.getLong(statusTimestamp);
                item.title = cursor.getString(title);
                item.text = cursor.getString(text);
                item.subText = cursor.getString(subText);
                item.tickerText = cursor.getString(tickerText);
                item.category = cursor.getString(category);
                item.groupKey = cursor.getString(groupKeyColumn);
                item.rowKey = cursor.getString(rowKey);
                item.lastSeen = cursor.getLong(lastSeen);
                item.notificationKey = cursor.getString(notificationKey);
                item.packageName = cursor.getString(packageName);
                item.channelId = cursor.getString(channelId);
                item.type = converters.notificationTypeFromValue(cursor.getString(type));
                item.postedAt = cursor.getLong(postedAt);
                item.removedAt = cursor.getLong(removedAt);
                item.priority = cursor.getInt(priority);
                item.importance = cursor.getInt(importance);
                item.flags = cursor.getInt(flags);
                item.visibility = cursor.getInt(visibility);
                item.interruptionFilter = cursor.getInt(interruptionFilter);
                item.summary = cursor.getString(summary);
                item.sourceType = cursor.getInt(sourceType);
                item.badgeCount = cursor.getInt(badgeCount);
                item.state = cursor.getInt(state);
                item.isLocal = converters.intToBool(cursor.getInt(isLocal));
                item.ticker = cursor.getString(ticker);
                item.isProcessed = converters.intToBool(cursor.getInt(isProcessed));
                item.actions = converters.stringToActions(cursor.getString(actions));
                item.imageUris = converters.stringToImages(cursor.getString(imageUris));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Adds up numEvents, the column that stores badgeCount, over all rows of one type. For two
     * matching rows with badgeCount 2 and 3 the result is 5.
     */
    @Override
    public int sumEventsByType(final NotificationInfo.NotificationCategory notificationType) {
        // An aggregate query returns one row even with no matches, and SUM over no rows yields SQL
        // NULL rather than 0, so the value read is whatever getInt gives for NULL.
        final String sql = "SELECT SUM(numEvents) FROM notification_info WHERE type = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, converters.notificationTypeToValue(notificationType));
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int result;
            if (cursor.moveToFirst()) {
                // The total is read with getInt, so it is returned as an int even though each
                // badgeCount was bound as a long.
                result = cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the largest cacheId, which is the largest stored lastSeen value, across all rows.
     */
    @Override
    public int getMaxCacheId() {
        // On an empty table MAX returns one row holding NULL, so moveToFirst still succeeds and
        // the result is what getInt gives for NULL.
        final String sql = "SELECT MAX(cacheId) FROM notification_info";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int result;
            if (cursor.moveToFirst()) {
                // cacheId is written with bindLong but read here with getInt, so the result is
                // limited to the int range.
                result = cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the converters field of the given instance; the insertion adapter's bind calls it
     * with NotificationRoomDao.this, so bind shares the same converter object as every reader.
     */
    public static GNCSConverters getConverters(NotificationRoomDao __this) {
        return __this.converters;
    }
}
