/*
 * Room entity that keeps one JSON string per connection id in table connection_auth_details, plus
 * the DAO that reads, inserts, updates and deletes those rows. Every DAO method returns a
 * ListenableFuture, so callers get results asynchronously instead of blocking on the query.
 * Objects cannot change after construction, and equality and hash both use the two fields.
 */
package com.garmin.health;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Objects;

/**
 * The ConnectionAuth API provides methods specific to ConnectionAuthDetails
 */
@Entity(tableName = "connection_auth_details")
public class ConnectionAuth
{
    /**
     * Primary key, so there is at most one row per connection id; with Room's default conflict
     * strategy, inserting an id that already exists fails, and update must be used instead.
     */
    @PrimaryKey
    @ColumnInfo(name = "connection_id")
    @androidx.annotation.NonNull
    private final String connectionId;

    @ColumnInfo(name = "json_string")
    @androidx.annotation.NonNull
    private final String jsonString;


    public ConnectionAuth(@androidx.annotation.NonNull String connectionId,
                          @androidx.annotation.NonNull String jsonString)
    {
        this.jsonString = jsonString;
        this.connectionId = connectionId;
    }

    @androidx.annotation.NonNull
    public String getConnectionId ()
    {
        return connectionId;
    }

    @androidx.annotation.NonNull
    public String getJsonString ()
    {
        return jsonString;
    }

    @Override
    public boolean equals (Object o)
    {
        if (this == o) return true;
        if (!(o instanceof ConnectionAuth)) return false;

        ConnectionAuth that = (ConnectionAuth) o;

        // Both fields must match: two objects with the same id but different JSON are unequal,
        // which agrees with hashCode over the same pair.
        return this.connectionId.equals(that.connectionId) &&
               this.jsonString.equals(that.jsonString);
    }

    @Override
    public int hashCode ()
    {
        return Objects.hash(connectionId, jsonString);
    }

    @Override
    public String toString ()
    {
        return "ConnectionAuthDto{" +
               "mConnectionId='" + connectionId + '\'' +
               ", mJsonString='" + jsonString + '\'' +
               '}';
    }

    @Dao
    public interface ConnectionAuthDao
    {
        @Query("SELECT * FROM connection_auth_details")
        ListenableFuture<List<ConnectionAuth>> getAll ();

        @Query("SELECT * FROM connection_auth_details WHERE connection_id = :connectionId")
        ListenableFuture<ConnectionAuth> getByConnectionId (String connectionId);

        @androidx.room.Insert
        ListenableFuture<Void> insert (ConnectionAuth connectionAuth);

        /**
         * Room finds the row to change by its primary key, connection_id.
         */
        @androidx.room.Update
        ListenableFuture<Void> update (ConnectionAuth connectionAuth);

        @Query("DELETE FROM connection_auth_details WHERE connection_id = :connectionId")
        ListenableFuture<Void> deleteByConnectionId (String connectionId);
    }
}
