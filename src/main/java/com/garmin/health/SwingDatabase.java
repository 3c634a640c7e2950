package com.garmin.health;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

/**
 * Wrapper for handling Database operations with plain SQLite.  This is not thread safe and should
 * only be used as a singleton!
 *
 * @see SwingDatabaseHelper
 */
public class SwingDatabase extends Observable {

	private static final LogSupport.Logger LOG = LogSupport.getLogger(SwingDatabase.class.getSimpleName());

	/**
	 * Singleton instance of this class.
	 */
	private static SwingDatabase instance;
	private static final String TAG = "da0";

	/**
	 * Offset in seconds added to swing timestamps to get Unix time.
	 */
	protected static final long EPOCH_OFFSET = 631065600L;
	protected SwingDatabaseHelper helper = null;
	protected SQLiteDatabase database = null;
	protected Context context;

	/**
	 * Only the first call creates the instance. Later calls log a warning and keep the existing
	 * one. The application context is passed so the long-lived singleton does not hold the
	 * caller's context. The constructor already registers itself, so the assignment stores that
	 * same object.
	 */
	public static void initialize(Context context) {

		if (null == instance) {
			instance = new SwingDatabase(context.getApplicationContext());
			SwingDatabase.getLogger().info("GolfSwingSensorDatabaseOperator initialized successfully.");
		} else {
			getLogger().warn("Already initialized! Why are you calling me again? You should be calling getInstance() instead!");
		}
	}

	/**
	 * Get the instance of the DatabaseOperator. Must
	 * {@link #initialize(android.content.Context) initialize()} before calling this method.
	 */
	@Nullable
	public static SwingDatabase getInstance() {
		// Returns null until initialize() has run, so callers must check the result.
		synchronized (SwingDatabase.class) {
			if (null != instance) {
				return instance;
			}

			getLogger().warn("Not yet initialized! This class should have been initialized by calling init() on app startup.");
			return null;
		}
	}

	/**
	 * Reads the result of a query to the output location into a SwingRecord structure.   This is
	 * assuming the cursor is already pointing to a row in a result set.
	 *
	 *
	 * @param cursor Cursor to read from
	 * @return An instance of the SwingRecord with data from the cursor.
	 *
	 * @see #findSwing(long)
	 */
	@NonNull
	public SwingRecord readSwing(Cursor cursor) {

		// The cursor must already be on a row and must include every column read below.
		// getColumnIndexOrThrow throws if one is missing. A NULL time stamp reads as 0, and NULL
		// text columns come back as null.
		SwingRecord record = new SwingRecord();

		// NOTE: Order of column selection already set in Columns helper class.
		record.setTimestamp(getLongOrZero(cursor, cursor.getColumnIndexOrThrow(SwingColumns.COLUMN_TIME_STAMP)));
		record.setSensorSwingPathFile(cursor.getString(cursor.getColumnIndexOrThrow(SwingColumns.COLUMN_CLUB_SWING_FILE)));
		record.setRemoteSwingPathFile(cursor.getString(cursor.getColumnIndexOrThrow(SwingColumns.COLUMN_WRIST_SWING_FILE)));
		record.setClubName(cursor.getString(cursor.getColumnIndexOrThrow(SwingColumns.COLUMN_CLUB_NAME)));
		record.setClubTypeName(cursor.getString(cursor.getColumnIndexOrThrow(SwingColumns.COLUMN_CLUB_TYPE_NAME)));
		record.setClubId(cursor.getLong(cursor.getColumnIndexOrThrow(SwingColumns.COLUMN_CLUB_ID)));

		return record;
	}

	/**
	 * Searches for a swing recorded within +/-2 seconds of the provided timestamp.
	 *
	 * @param timestamp Timestamp to search for
	 * @return SwingRecord if found, null otherwise
	 */
	@Nullable
	public SwingRecord findSwing(long timestamp) {

		SwingRecord record = null;
		Cursor cursor = null;

		try {
			// The window is inclusive on both ends. A timestamp of 1000 matches stored values 998
			// through 1002.
			String[] whereArgs = { String.valueOf(timestamp - 2), String.valueOf(timestamp + 2) };

			cursor = database.query(SwingColumns.TABLE_NAME, SwingColumns.ALL_COLUMNS,
					SwingColumns.COLUMN_TIME_STAMP + " >= ? AND " +
					SwingColumns.COLUMN_TIME_STAMP + " <= ?", whereArgs, null, null, null);
			// No order is given, so when several rows fall in the window, any one of them may be
			// returned.
			if (cursor != null && cursor.moveToFirst()) {
				record = readSwing(cursor);
			} else {
				record = null;
			}
		} catch (Exception e) {
			// Any query failure is reported as "not found" and is not logged.
			record = null;
		} finally {
			closeCursor(cursor);
		}

		return record;
	}

	/**
	 * Get the long value from column with the given index. In case the value was NULL or an
	 * exception occurred, return 0.
	 * @param cur database cursor
	 * @param columnIndex index to get column from
	 * @return the saved long, or 0
	 */
	private long getLongOrZero(Cursor cur, int columnIndex) {

		// Stays 0 when the column is NULL or reading it throws. The exception is logged.
		Long column = 0L;

		try {
			if (!cur.isNull(columnIndex)) {
				column = Long.valueOf(cur.getLong(columnIndex));

			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}

		return column;
	}

	/**
	 * Accepts null so callers can call this from finally blocks whether or not the query ran.
	 */
	public void closeCursor(Cursor cursor) {

		if (null != cursor) {
			cursor.close();
		}
	}

	/**
	 * Save the swing paths in the database and notify observers of the swing.
	 *
	 * <p>
	 *     In the event a Swing record already exists for the provided timestamp, the content will be
	 *     merged with the new data provided.  If the last stored swing is from another day, the
	 *     cache is cleared first.
	 * </p>
	 *
	 * @param data Full structure representing all the paths and metadata associated with a swing
	 *
	 * @see #findSwing(long)
	 */
	public void saveSwing(SwingRecord data) {

		// Short-circuit anything we're not supposed to process
		if (null == data) {
			// Nothing is saved and no observer is notified for a null record or a record with
			// neither file path.
			return;
		}
		if (null == data.getSensorSwingPathFile() && null == data.getRemoteSwingPathFile()) {
			return;
		}

		LOG.info("Saving swing data to database");
		LOG.info("=============================");
		LOG.info("UTC: " + System.currentTimeMillis());
		LOG.info("Timestamp: " + data.getTimestamp());
		LOG.info("Sensor File: " + (data.getSensorSwingPathFile() != null ? data.getSensorSwingPathFile() : "NONE"));
		LOG.info("Remote File: " + (data.getRemoteSwingPathFile() != null ? data.getRemoteSwingPathFile() : "NONE"));
		LOG.info("Club Name: " + (data.getClubName() != null ? data.getClubName() : "NONE"));
		LOG.info("Club Type Name: " + (data.getClubTypeName() != null ? data.getClubTypeName() : "NONE"));
		LOG.info("Club Id: " + (data.getClubId() != 0 ? data.getClubId() : "NONE"));
		LOG.info("=============================");

		SwingRecord found = null;
		long storedTimestamp = 0;
		boolean sensorMerged = false;
		// The last swing is the row with the highest time stamp, or null when the table is empty.
		SwingRecord lastSwing = getLastSwing();

		// A swing from another day than the last stored one starts with an empty cache.
		if (null == lastSwing || isSameDay(lastSwing.getTimestamp(), data.getTimestamp())) {
			found = findSwing(data.getTimestamp());
		} else {
			// Deletes every row and every club swing file. found stays null, so the new swing is
			// inserted as a fresh row.
			clearCache();
		}

		if (null != found) {
			storedTimestamp = found.getTimestamp();
			// A stored sensor path is never overwritten. Only an empty one is filled from the new
			// data, together with its timestamp.
			if (null == found.getSensorSwingPathFile()) {
				found.setSensorSwingPathFile(data.getSensorSwingPathFile());
				found.setTimestamp(data.getTimestamp());
				sensorMerged = true;
			}

			if (null == found.getRemoteSwingPathFile()) {
				found.setRemoteSwingPathFile(data.getRemoteSwingPathFile());
			} else if (null == data.getRemoteSwingPathFile()) {
				data.setRemoteSwingPathFile(found.getRemoteSwingPathFile());
			}
		}

		ContentValues values = new ContentValues();

		// created and time_stamp are written only for a new row.
		if (null == found) {
			values.put(SwingColumns.COLUMN_CREATED, System.currentTimeMillis());
			values.put(SwingColumns.COLUMN_TIME_STAMP, data.getTimestamp());
		}
		if (null != data.getSensorSwingPathFile() && (null == found || sensorMerged)) {
			values.put(SwingColumns.COLUMN_CLUB_SWING_FILE, data.getSensorSwingPathFile());
			// When a sensor path is written, time_stamp is rewritten, so a merged row takes
			// the new data's timestamp.
			values.put(SwingColumns.COLUMN_TIME_STAMP, data.getTimestamp());
		}
		if (null != data.getRemoteSwingPathFile()) {
			values.put(SwingColumns.COLUMN_WRIST_SWING_FILE, data.getRemoteSwingPathFile());
		}
		if (null != data.getClubName()) {
			values.put(SwingColumns.COLUMN_CLUB_NAME, data.getClubName());
		}
		if (null != data.getClubTypeName()) {
			values.put(SwingColumns.COLUMN_CLUB_TYPE_NAME, data.getClubTypeName());
		}
		// Club id is always written, so a merge replaces the stored id with data's value, 0
		// included.
		values.put(SwingColumns.COLUMN_CLUB_ID, data.getClubId());

		// On SQLException, endTransaction runs without setTransactionSuccessful, so the write is
		// rolled back. Observers below are still notified.
		database.beginTransaction();
		try {
			if (null == found) {
				database.insert(SwingColumns.TABLE_NAME, null, values);
			} else {
				String[] whereArgs = { storedTimestamp + "" };
				database.update(SwingColumns.TABLE_NAME, values, SwingColumns.COLUMN_TIME_STAMP + " = ?", whereArgs);
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			LOG.error("SQLException", e);
		} finally {
			database.endTransaction();
		}

		/**
		 * Notify any observers of the new swing.  In the event we get another swing, send
		 * whichever swing is NOT null.
		 */
		if (null != found && null != found.getSensorSwingPathFile() || null != data.getSensorSwingPathFile()) {
			// Reached when either the stored or the new record has a sensor path, because && binds
			// tighter than ||. A wrist-only swing with no stored sensor path notifies nobody.
			LOG.info("======> Notifying observers of new swing data.  Sending " + ((null != found) ? "existing" : "new"));
			// Observable.notifyObservers delivers nothing unless hasChanged() is true, so
			// setChanged must come first.
			setChanged();
			// When a stored row matched, the merged stored record is sent instead of the incoming
			// one.
			notifyObservers(new SwingEvent(SwingEvent.SwingEventType.NEW_SWING_DATA, ((null != found) ? found : data)));
			clearChanged();
		}
	}

	/**
	 * Contract class describing constants for the Swing table.  Also contains a static string array
	 * containing all the available columns.
	 *
	 * @see {@link com.garmin.health.SwingDatabase.SwingDatabaseHelper}
	 */
	public interface SwingColumns extends BaseColumns {

		/**
		 * The name of the database table.
		 */
		public static final String TABLE_NAME = "swings";

		/**
		 * Column containing epoch timestamp of when the row was created in the tables.
		 */
		public static final String COLUMN_CREATED = "created";

		/**
		 * Column containing timestamp of when the data was generated by the sensor.
		 */
		public static final String COLUMN_TIME_STAMP = "time_stamp";

		/**
		 * Column containing the swing file path from the club sensor.
		 */
		public static final String COLUMN_CLUB_SWING_FILE = "club_swing_file";

		/**
		 * Column containing the swing file path from the wrist device.
		 */
		public static final String COLUMN_WRIST_SWING_FILE = "wrist_swing_file";

		/**
		 * Column contain the club type name
		 */
		public static final String COLUMN_CLUB_TYPE_NAME = "club_type_name";

		/**
		 * Column containing the club name string.
		 */
		public static final String COLUMN_CLUB_NAME = "club_name";

		/**
		 * Column containing the club Id.
		 */
		public static final String COLUMN_CLUB_ID = "club_id";

		/**
		 * Statement for creating all tables (ensuring we don't fail in case tables were already
		 * created).
		 */
		public static final String CREATE_TABLE_SQL = "create table if not exists " +
				TABLE_NAME + " (" +
				_ID + " integer primary key autoincrement, " +
				COLUMN_CREATED + " integer, " +
				COLUMN_TIME_STAMP + " integer, " +
				COLUMN_CLUB_SWING_FILE + " text, " +
				COLUMN_WRIST_SWING_FILE + " text, " +
				COLUMN_CLUB_NAME + " text, " +
				COLUMN_CLUB_TYPE_NAME + " text, " +
				COLUMN_CLUB_ID + " integer" +
				");";

		/**
		 * Statement to drop the table in case we need to start totally fresh.
		 */
		public static final String DROP_TABLE_SQL = "drop table if exists " + TABLE_NAME;

		/**
		 * readSwing looks each column up by name, so this array must contain every column it
		 * reads.
		 */
		public static final String[] ALL_COLUMNS = { _ID, COLUMN_CREATED, COLUMN_TIME_STAMP,
				COLUMN_CLUB_SWING_FILE, COLUMN_WRIST_SWING_FILE,  COLUMN_CLUB_NAME,
				COLUMN_CLUB_TYPE_NAME, COLUMN_CLUB_ID };
	}

	/**
	 * Called to get all data from the Swing table, delete the club swing files that are
	 * associated with the rows and then delete the rows.
	 */
	public void clearCache() {

		LOG.info("Clearing cache.");

		// Only club swing files are deleted. Wrist swing files are left on disk.
		String[] fileColumnName = { SwingColumns.COLUMN_CLUB_SWING_FILE };
		Cursor cursor = null;
		try {
			cursor = database.query(SwingColumns.TABLE_NAME, SwingColumns.ALL_COLUMNS, null, null, null, null, null);

			if (null != cursor) {
				if (cursor.moveToFirst()) {
					// Now we deal with our files...
					do {
						String filename = cursor.getString(cursor.getColumnIndexOrThrow(fileColumnName[0]));
						if (null != filename) {
							File f = new File(filename);
							if (f.exists()) {
								// The result of delete is ignored. A file that cannot be removed
								// stays behind, while its row is still deleted below.
								f.delete();
							}
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			LOG.error("Error while clearing cache: ", e);
		} finally {

			closeCursor(cursor);
		}

		// Runs even if reading the files failed with an exception.  This is NOT transaction safe.
		database.delete(SwingColumns.TABLE_NAME, null, null);
	}

	/**
	 * Returns whether two timestamps are recorded on the same day.
	 * @param timestampA First timestamp to compare to
	 * @param timestampB Second timestamp to compare to
	 * @return true if both timestamps are recorded on the same day, false otherwise.
	 */
	private boolean isSameDay(long timestampA, long timestampB) {

		boolean isSameDay = true;

		// Calendar.getInstance uses the default time zone, so "same day" means the same local
		// calendar day.
		Calendar calA = Calendar.getInstance();
		Calendar calB = Calendar.getInstance();

		timestampA += EPOCH_OFFSET;
		timestampB += EPOCH_OFFSET;

		// Seconds are converted to milliseconds for Date. A swing timestamp of 100 becomes
		// 631065700 s, then 631065700000 ms.
		Date dateA = new Date(timestampA * 1000);
		Date dateB = new Date(timestampB * 1000);

		calA.setTime(dateA);
		calB.setTime(dateB);

		// Comparing year together with day of year keeps matching days from different years apart.
		isSameDay = calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR) &&
				calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR);

		return isSameDay;
	}


	/**
	 * Creates the database operator and registers it as the singleton instance if none exists yet.
	 *
	 * @param context The application context used for initializing the DatabaseHelper
	 */
	public SwingDatabase(Context context) {

		// Registers this object only when no singleton exists. A second direct construction still
		// opens its own connection but is not registered.
		if (null == instance) {
			instance = this;
			getLogger().info("GolfSwingSensorDatabaseOperator initialized successfully.");
		} else {
			getLogger().warn("Already initialized! Why are you calling me again? You should be calling getInstance() instead!");
		}

		this.context = context;
		// The helper does not open the database by itself. The getWritableDatabase call below
		// opens it and runs onCreate the first time the file is created.
		helper = new SwingDatabaseHelper(context);

		/**
		 * The database connection is opened once and held for the lifetime of this object.
		 */
		database = helper.getWritableDatabase();
	}

	/**
	 * Expose the internal logger.
	 * @return Reference to the instance of this class's logger.
	 */
	public static LogSupport.Logger getLogger() {

		return LOG;
	}

	/**
	 * Returns the row with the highest time stamp. Returns null on an empty table or when the
	 * query fails, which is logged.
	 */
	@Nullable
	public SwingRecord getLastSwing() {

		SwingRecord last = null;
		Cursor cursor = null;

		String orderBy = SwingColumns.COLUMN_TIME_STAMP + " DESC";

		try {
			cursor = database.query(SwingColumns.TABLE_NAME, SwingColumns.ALL_COLUMNS, null, null, null,
					null, orderBy);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					last = readSwing(cursor);
				}
			}
		} catch (Exception e) {
			getLogger().error("Error while getting last swing: ", e);
		} finally {

			if (null != cursor) {
				closeCursor(cursor);
				cursor = null;
			}

		}

		return last;
	}

	/**
	 * Extension class for operating the database.  This is used by the
	 * {@link com.garmin.health.SwingDatabase} to create
	 * the database and handle new revisions.
	 *
	 */
	public static class SwingDatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Current version of the database schema for the app.
		 */
		private final static int DATABASE_VERSION = 1;

		/**
		 * Filename of the database.
		 */
		private final static String DATABASE_NAME = "gcm_swings.db";

		/**
		 * Initialize the helper.
		 * @param context context used to open the database
		 */
		public SwingDatabaseHelper(Context context) {
			// onUpgrade is empty, so raising DATABASE_VERSION alters no table by itself.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * @inheritDoc
		 *
		 * <p>
		 *     This will use a string constant defined in the {@link com.garmin.health.SwingDatabase.SwingColumns}
		 *     to create the table.
		 * </p>
		 *
		 * @see com.garmin.health.SwingDatabase.SwingColumns#CREATE_TABLE_SQL
		 */
		@Override
		public void onCreate(SQLiteDatabase database) {

			database.beginTransaction();
			try {
				database.execSQL(SwingDatabase.SwingColumns.CREATE_TABLE_SQL);
				database.setTransactionSuccessful();

				getLogger().debug("Created database [" + DATABASE_NAME + "], version [" + DATABASE_VERSION + "].");

			} finally {
				database.endTransaction();
			}
		}

		/**
		 * @inheritDoc
		 *
		 * <p>
		 *     No schema upgrades exist yet.
		 * </p>
		 */
		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
	}

	/**
	 * Simple class used to pass swing data to observers.
	 */
	public static class SwingEvent {

		/**
		 * Enumeration of the different types of data that can be propagated.
		 */
		public static enum SwingEventType {
			/**
			 * Enumeration pairing this type of event with the java type SwingRecord.
			 */
			NEW_SWING_DATA,

			/**
			 * This class itself only sends NEW_SWING_DATA.
			 */
			NEW_CLUB_LIST,

			NEW_ACTIVE_CLUB,

			NEW_BATTERY_STATUS
		}

		/**
		 * Object containing the relevant data.
		 */
		public Object data;

		/**
		 * The type of SwingEvent received or sent.
		 *
		 * @see SwingEventType
		 */
		public SwingEventType type;

		/**
		 * Parameterized constructor.
		 * @param type Enumeration of the event type being sent.
		 * @param data Pairing object for the event type.
		 */
		public SwingEvent(SwingEventType type, Object data) {
			// The runtime type of data depends on type. For NEW_SWING_DATA it is a SwingRecord.
			this.type = type;
			this.data = data;
		}
	}
}
