/*
 * Room implementation of ItemDao that writes TestEntity rows. insertAll is a suspending call run
 * through CoroutinesRoom on the given continuation. It uses the insertion adapter built in the
 * constructor, which holds an INSERT OR REPLACE statement for seven columns. The adapter's bind
 * method fills one parameter per column for each entity, in the order the query names them.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TestEntityDao implements ItemDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TestEntity> __insertionAdapterOfTestEntity;

    // Inserts all entities inside a single transaction.
    @Override
    public Object insertAll(final List<TestEntity> entities, final Continuation<? super Unit> $completion) {
        // The true argument tells CoroutinesRoom the block runs in a transaction.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // setTransactionSuccessful is reached only if every insert returns normally.
                // endTransaction in the finally block then commits; if an insert throws, it rolls
                // back, so a failing batch leaves none of its rows.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfTestEntity.insert(entities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Every bound column is a number, string or boolean, so no type converters are needed.
        return Collections.emptyList();
    }

    public TestEntityDao(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTestEntity = new EntityInsertionAdapter<TestEntity>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final TestEntity entity) {
                // Positions 1 to 7 must match the column order in createQuery.
                statement.bindLong(1, entity.getId1());
                statement.bindLong(2, entity.getId2());
                statement.bindString(3, entity.getCol1());
                statement.bindLong(4, entity.getCol2());
                statement.bindDouble(5, entity.getCol3());
                // SQLite has no boolean type, so col4 is stored as 1 for true and 0 for false.
                statement.bindLong(6, (long) (entity.getCol4() ? 1 : 0));
                statement.bindLong(7, entity.getCol5());
            }

            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a unique or primary key replace the
                // stored row instead of failing the insert.
                return "INSERT OR REPLACE INTO `TestEntity` (`id1`,`id2`,`col1`,`col2`,`col3`,`col4`,`col5`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }
}
