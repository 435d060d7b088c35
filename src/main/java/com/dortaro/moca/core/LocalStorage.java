/*
 * Keeps the SDK's local state in one SQLite file per name under the app's files directory, in four
 * tables: properties grouped by owner, a queue of serialized events, named collections of encoded
 * objects, and recorded locations. Most operations get the database from the helper, do their work
 * inside a transaction, and on an SQLite or other error log it and return a fallback (false, null,
 * zero or an empty list) instead of throwing; loadProperties is the exception and rethrows as
 * IOException. Events move through a processing flag: selectEvents sets it to 1 on the rows it
 * hands out, callers then either dropEvents after delivery or clearProcessingFlagForEvents to
 * release them, and the constructor resets any rows left at 1. The methods ending in Tx run their
 * statements on a database whose transaction the caller has already begun and will end.
 */
package com.dortaro.moca.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.cloud.Record;
import com.dortaro.moca.utils.MOCAUtils;
import com.dortaro.moca.utils.PropertyCodec;
import com.dortaro.moca.utils.Strings;
import com.dortaro.moca.utils.logger.MLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.msgpack.MessagePack;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate for a new file and onUpgrade when the
 * file's stored version is lower than DATABASE_VERSION. The constructor is protected, so instances
 * come from subclasses or from code in this package.
 */
public class LocalStorage extends SQLiteOpenHelper {

    /**
     * Version 1 files lack the Geo table, and adding it is the only work onUpgrade does.
     */
    private static final int DATABASE_VERSION = 2; // if changed -> update onUpgrade

    private static final String KEY_VALUE_TABLE_NAME = "KV";
    private static final String EVENTS_TABLE_NAME = "Events";
    private static final String COLLECTIONS_TABLE_NAME = "Collections";
    private static final String LOCATIONS_TABLE_NAME = "Geo";
    private static final String TIMESTAMP_INDEX_NAME = "TimestampIndex";

    /**
     * IF EXISTS lets the clear methods run even when a table or the index was never created.
     */
    private static final String DROP_KEY_VALUE_TABLE = "DROP TABLE IF EXISTS KV";
    private static final String DROP_EVENTS_TABLE = "DROP TABLE IF EXISTS Events";
    private static final String DROP_COLLECTIONS_TABLE = "DROP TABLE IF EXISTS Collections";
    private static final String DROP_LOCATIONS_TABLE = "DROP TABLE IF EXISTS Geo";
    private static final String DROP_TIMESTAMP_INDEX = "DROP INDEX IF EXISTS TimestampIndex";

    /**
     * identifier is UNIQUE, so inserting an event whose id is already stored makes insertOrThrow
     * fail, and addEvents then rolls back its whole batch. bytes holds the length of the encoded
     * text, which sizeEvents sums and selectEvents uses for its size cap. processing is kept at 0
     * or 1 by this class.
     */
    private static final String CREATE_EVENTS_TABLE =
            "CREATE TABLE IF NOT EXISTS Events(_id INTEGER PRIMARY KEY AUTOINCREMENT,identifier TEXT UNIQUE,timestamp INTEGER NOT NULL,event TEXT NOT NULL,bytes INTEGER NOT NULL,processing INTEGER NOT NULL)";

    /**
     * Index on timestamp, matching the oldest-first ordering that selectEvents asks for.
     */
    private static final String CREATE_TIMESTAMP_INDEX =
            "CREATE INDEX IF NOT EXISTS TimestampIndex ON Events(timestamp ASC)";

    /**
     * The (container, key) primary key allows one row per property of each owner. value has no NOT
     * NULL constraint, so setPropertyTx can store a null property as SQL NULL.
     */
    private static final String CREATE_KEY_VALUE_TABLE =
            "CREATE TABLE IF NOT EXISTS KV(   container TEXT, key TEXT, value TEXT,   PRIMARY KEY(container, key))";

    /**
     * One row per (collection, id); value holds the encoded value map of a PropertyContainer.
     */
    private static final String CREATE_COLLECTIONS_TABLE =
            "CREATE TABLE IF NOT EXISTS Collections(   collection TEXT NOT NULL,    id TEXT NOT NULL,    value TEXT NOT NULL,    PRIMARY KEY(collection, id))";

    /**
     * Column names come from Geo's constants, and the queries and getMocaLocation look columns up
     * by those same constants, so a renamed constant renames the column everywhere. geohash is NOT
     * NULL because every stored row is checked against it when read back.
     */
    private static final String CREATE_LOCATIONS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + LOCATIONS_TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Geo.timestamp + " INTEGER NOT NULL,"
                    + Geo.latitude + " REAL NOT NULL,"
                    + Geo.longitude + " REAL NOT NULL,"
                    + Geo.altitude + " REAL,"
                    + Geo.accuracy + " REAL,"
                    + Geo.speed + " REAL,"
                    + Geo.provider + " TEXT,"
                    + Geo.bearing + " REAL,"
                    + Geo.geohash + " TEXT NOT NULL"
                    + ")";

    private MessagePack _msgpack = null;

    /**
     * Resolves the file as <filesDir>/mocadb_<sanitized name>.dat, so each name gets its own
     * separate database.
     */
    private static File makeDatabasePath(Context context, String name) {
        name = MOCAUtils.sanitizeFileName(name);
        File dbFolder = context.getFilesDir();
        String fileName = "mocadb_" + name + ".dat";
        return new File(dbFolder, fileName);
    }

    /**
     * Create instance of LocalStorage
     *
     * @param context
     * @param name    - database name
     */
    protected LocalStorage(Context context, String name) {
        // Passing an absolute path rather than a bare name makes the helper open the file at that
        // location instead of the default databases folder.
        super(context, makeDatabasePath(context, name).getAbsolutePath(), null, DATABASE_VERSION);
        _msgpack = new MessagePack();
        MLog.d("created local database at %s v%d", getDatabaseName(), DATABASE_VERSION);
        // Called from the constructor, so the first getWritableDatabase call also runs onCreate or
        // onUpgrade, and events still flagged by an earlier process are released before any caller
        // can select.
        checkAndRestoreZombieEvents();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MLog.d("Create '%s' table", KEY_VALUE_TABLE_NAME);
        // Creates all five objects, Geo included, so a fresh version-2 file never passes through
        // onUpgrade.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MLog.w("Upgrading database '%s' from version %d to %d", db.getPath(), oldVersion, newVersion);
        // Only a version-1 file needs work. Any other older version leaves the schema as it is.
        if (oldVersion == 1) {
            db.execSQL(CREATE_LOCATIONS_TABLE);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        MLog.d("DB opened in path: " + db.getPath());
        super.onOpen(db);
    }

    /**
     * In case of App crash while events selected for processing
     * we can get "zombie" events which should be restored on the next run
     */
    private void checkAndRestoreZombieEvents() {
        // May create or upgrade the file as a side effect, since this is the first open of the
        // database.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentValues values = new ContentValues();
            values.put("processing", 0);

            // update returns the number of rows changed. Setting every processing=1 row back to 0
            // makes those events eligible for selectEvents again.
            final int updateCount = db.update(EVENTS_TABLE_NAME, values,
                    "processing = ?", new String[]{"1"});
            db.setTransactionSuccessful();

            if (updateCount > 0) {
                MLog.v(updateCount + " zombies resurrected from Local Storage.");
            }
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception %e", e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; after an
            // exception it rolls back. Every transactional method here relies on this pattern.
            db.endTransaction();
        }
    }

    private void dropTables(SQLiteDatabase db) {
        // The index is dropped before its table, and createTables recreates it after the table, so
        // clearAll ends with the same schema a new file gets.
        db.execSQL(DROP_TIMESTAMP_INDEX);
        db.execSQL(DROP_EVENTS_TABLE);
        db.execSQL(DROP_KEY_VALUE_TABLE);
        db.execSQL(DROP_COLLECTIONS_TABLE);
        db.execSQL(DROP_LOCATIONS_TABLE);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(CREATE_KEY_VALUE_TABLE);
        db.execSQL(CREATE_EVENTS_TABLE);
        // Must come after the Events table is created, because the index refers to it.
        db.execSQL(CREATE_TIMESTAMP_INDEX);
        db.execSQL(CREATE_COLLECTIONS_TABLE);
        db.execSQL(CREATE_LOCATIONS_TABLE);
    }

    /**
     * Delete internal events database
     *
     * @return true on success and false on error
     */
    public boolean clearEvents() {
        // Drops and recreates the table rather than deleting rows. Doing both inside one
        // transaction means a failure rolls back and keeps the old events.
        MLog.d("Clear events database");
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL(DROP_EVENTS_TABLE);
            db.execSQL(CREATE_EVENTS_TABLE);
            db.setTransactionSuccessful();
            return true;
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception %e", e);
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Delete location table content
     * @return true when ok
     */
    public boolean clearLocations() {
        // Same drop-and-recreate pattern as clearEvents, applied to the Geo table.
        MLog.d("Clear locations database");
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL(DROP_LOCATIONS_TABLE);
            db.execSQL(CREATE_LOCATIONS_TABLE);
            db.setTransactionSuccessful();
            return true;
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception %e", e);
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Delete database and recreate with new version
     *
     * @return true on success and false on error
     */
    public boolean clearAll() {
        // Resets all four tables and the index in a single transaction, so the database is either
        // fully reset or left unchanged.
        MLog.d("Clear database");
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            dropTables(db);
            createTables(db);
            db.setTransactionSuccessful();
            return true;
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception %e", e);
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Save location to db
     * @param location - location to save
     * @return true when ok
     */
    boolean addLocation(MOCALocation location) {
        // Wraps the single location in the varargs call so one code path handles inserts.
        return addLocations(location);
    }

    /**
     * Save locations to db
     * @param locations - list of locations to add
     * @return true when ok
     */
    boolean addLocations(MOCALocation...locations) {
        // All-or-nothing: if any insert throws, the catch skips setTransactionSuccessful, none of
        // the rows are kept, and the method returns false.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for(MOCALocation ml : locations) {
                ContentValues values = new ContentValues();
                // The stored timestamp is the moment of saving, not the location's own time.
                // getMocaLocation later sets this value as the location time. Because a new Date
                // is taken for each row, rows in one batch can differ by milliseconds.
                Date now = new Date();
                values.put(Geo.timestamp, now.getTime());
                values.put(Geo.latitude, ml.getLatitude());
                values.put(Geo.longitude, ml.getLongitude());
                values.put(Geo.altitude, ml.getAltitude());
                values.put(Geo.accuracy, ml.getAccuracy());
                values.put(Geo.speed, ml.getSpeed());
                values.put(Geo.provider, ml.getProvider());
                values.put(Geo.bearing, ml.getBearing());
                // The Base32 hash is stored so that reads can match prefixes with LIKE and can
                // check each row against a hash recomputed from its coordinates.
                values.put(Geo.geohash, ml.getGeoHash().toBase32());

                db.insertOrThrow(LOCATIONS_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();

            return true;
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Select locations
     * @param geohashes - list of geohashes to use in search. Search use LIKE composition
     * @param startDate - start time of data filter
     * @param endDate - end time of data filter. If equals to null - current time grepped automatically.
     * @return list (possibly empty) of geolocations
     */
    @NonNull
    List<MOCALocation> selectLocationsForGeohashAndTimeRange(@NonNull String[] geohashes, @Nullable Date startDate, @Nullable Date endDate) {
        // Builds a prefix search. For example, geohashes {"u33d","u33e"} with both dates null
        // produce a timestamp BETWEEN 0 AND <now> filter, followed by AND (geohash LIKE ? OR
        // geohash LIKE ?) with the arguments "u33d%" and "u33e%". The matching rows come back
        // sorted oldest first.
        List<MOCALocation> locations = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // A start of 0 means no lower bound when startDate is null.
        long start = 0;
        if (startDate != null) {
            start = startDate.getTime();
        }

        // BETWEEN includes both ends, so rows saved at exactly start or end are returned.
        long end = new Date().getTime();
        if (endDate != null) {
            end = endDate.getTime();
        }

        String geohashWhere = createLikeComparisons(geohashes);
        String[] geohashArgs = new String[geohashes.length];
        for (int i = 0; i < geohashes.length; i++) {
            // The trailing % makes each argument match any stored hash that begins with the given
            // string.
            geohashArgs[i] = geohashes[i] + "%";
        }


        // The two longs are written into the SQL text, while the hashes go through ? placeholders.
        // createLikeComparisons emits exactly one placeholder per hash, so the argument array
        // lines up with it.
        String whereClause = "" + Geo.timestamp + " BETWEEN " + start +
                " AND " + end +
                " AND (" + geohashWhere + ")";

        String[] selectList = Geo.getAllColumnNames();
        try {
            Cursor cursor = db.query(LOCATIONS_TABLE_NAME,
                    selectList,
                    whereClause,
                    geohashArgs, null, null,
                    Geo.timestamp + " ASC");

            // If an exception occurs partway through, the catch logs it and the rows read so far
            // are still returned.
            while (cursor.moveToNext()) {
                // A row whose stored hash disagrees with its coordinates comes back null and is
                // skipped, which is why the log below prints both the row count and the list size.
                MOCALocation mocaLocation = getMocaLocation(cursor);
                if (mocaLocation != null) {
                    locations.add(mocaLocation);
                }
            }

            MLog.v("Location rows -> " + cursor.getCount() + ". Array Size -> " + locations.size());

            cursor.close();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        }

        return locations;
    }

    /**
     * Select locations for time range
     *
     * @param startDate - star time of data filter
     * @param endDate - end time of data filter. If equals to null - current time grepped automatically.
     * @return list (possibly empty) of geolocations
     */
    @NonNull
    List<MOCALocation> selectLocationsForTimeRange(@Nullable Date startDate, @Nullable Date endDate) {
        // Same query as the geohash variant but with no hash filter and no bound arguments. The
        // defaults are again 0 for the start and now for the end.
        List<MOCALocation> locations = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        long start = 0;
        if (startDate != null) {
            start = startDate.getTime();
        }

        long end = new Date().getTime();
        if (endDate != null) {
            end = endDate.getTime();
        }

        String whereClause = "" + Geo.timestamp + " BETWEEN " + start +
                " AND " + end;

        String[] selectList = Geo.getAllColumnNames();
        try {
            Cursor cursor = db.query(LOCATIONS_TABLE_NAME,
                    selectList,
                    whereClause,
                    null, null, null,
                    Geo.timestamp + " ASC");

            while (cursor.moveToNext()) {
                MOCALocation mocaLocation = getMocaLocation(cursor);
                if (mocaLocation != null) {
                    locations.add(mocaLocation);
                }
            }

            MLog.v("Location rows -> " + cursor.getCount() + ". Array Size -> " + locations.size());

            cursor.close();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        }

        return locations;
    }

    /**
     * Create LIKE comparisons for send to query
     * @param geohashes - geohash array
     *
     * Example:
     * return "geohash LIKE ? OR geohash LIKE ?"
     * (bound with arguments such as 'abcd%' and 'abce%')
     */
    private String createLikeComparisons(String[] geohashes) {
        // Only the length of the array affects the result. The separator is empty before the first
        // term and " OR " afterwards, so three hashes give "geohash LIKE ? OR geohash LIKE ? OR
        // geohash LIKE ?".
        StringBuilder builder = new StringBuilder();

        String separator = "";
        for(String geohash : geohashes) {
            builder.append(separator);
            builder.append(Geo.geohash);
            builder.append(" LIKE ?");
            separator = " OR ";
        }

        return builder.toString();
    }

    /**
     * Get MOCALocation from cursor
     */
    @Nullable
    private MOCALocation getMocaLocation(@NonNull Cursor cursor) {
        // Looks columns up by name with getColumnIndex, so the order of the select list does not
        // matter as long as every column listed here is in it.
        double latitude = cursor.getDouble(cursor.getColumnIndex(Geo.latitude));
        double longitude = cursor.getDouble(cursor.getColumnIndex(Geo.longitude));
        long timestamp = cursor.getLong(cursor.getColumnIndex(Geo.timestamp));
        float accuracy = cursor.getFloat(cursor.getColumnIndex(Geo.accuracy));
        float bearing = cursor.getFloat(cursor.getColumnIndex(Geo.bearing));
        float speed = cursor.getFloat(cursor.getColumnIndex(Geo.speed));
        double altitude = cursor.getDouble(cursor.getColumnIndex(Geo.altitude));
        String provider = cursor.getString(cursor.getColumnIndex(Geo.provider));
        String geoHash = cursor.getString(cursor.getColumnIndex(Geo.geohash));

        // provider is a nullable column, and the MOCALocation constructor is given an empty string
        // instead of null.
        if(provider == null) {
            provider = "";
        }

        MOCALocation mocaLocation = new MOCALocation(provider);
        mocaLocation.setLatitude(latitude);
        mocaLocation.setLongitude(longitude);
        // The time stored by addLocations becomes the location's time.
        mocaLocation.setTime(timestamp);
        mocaLocation.setAccuracy(accuracy);
        mocaLocation.setBearing(bearing);
        mocaLocation.setSpeed(speed);
        mocaLocation.setAltitude(altitude);

        // Recomputes the hash from the restored latitude and longitude. The column is NOT NULL, so
        // geoHash is non-null here. On a mismatch the row is logged and returned as null so
        // callers drop it.
        if(!geoHash.equals(mocaLocation.getGeoHash().toBase32())){
            MLog.e("Geohash from DB (" + geoHash + ") does not match calculated geohash for lat lon -> " + mocaLocation.getGeoHash());
            return null;
        }

        return mocaLocation;
    }

    /**
     * Save properties to local storage
     *
     * @param owner - properties owner id
     * @param properties - properties dictionary and owner id
     */
    void setProperties(String owner, PropertyContainer properties) throws IOException {
        // Iterates over a copy of the key set, so the loop does not walk the container's own set.
        // All keys are written in one transaction. A failure on any key rolls back the whole batch
        // and is logged rather than thrown.
        MLog.v("Persist properties of " + owner);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String key : new HashSet<>(properties.propertySet())) {
                setPropertyTx(db, owner, key, properties.getProperty(key));
            }

            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Save property in transaction
     * @param db - writable database reference
     * @param container - id of property container
     * @param key - property name
     * @param value - property value
     * @throws IOException
     */
    void setPropertyTx(SQLiteDatabase db, String container, String key, Object value) throws IOException {
        // Uses a count-then-write upsert: a count of 0 means insert, otherwise update. It relies
        // on the caller's transaction so the check and the write are applied together.
        Cursor cursor = db.query(KEY_VALUE_TABLE_NAME,
            new String[]{"count(*)"},
            "container = ? and key = ?",
            new String[]{container, key},
            null,
            null,
            null);

        // A count(*) query always yields exactly one row, so moveToFirst succeeds even when
        // nothing matches.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        boolean insert = count == 0;

        cursor.close();
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("key", key);
        // A null value is stored as SQL NULL, and any other value as the text produced by
        // PropertyCodec.
        if (value != null) {
            values.put("value", PropertyCodec.encodeObject(value));
        } else {
            values.putNull("value");
        }
        if (insert) {
            db.insertOrThrow(KEY_VALUE_TABLE_NAME, null, values);
        } else {
            db.update(KEY_VALUE_TABLE_NAME, values, "container = ? and key = ?", new String[]{container, key});
        }
    }

    /**
     * Save single property to local storage
     * @param owner - id of properies sctorage
     * @param key - property name
     * @param value - property value
     */
    public boolean setProperty(String owner, String key, Object value) {
        // Wraps setPropertyTx in its own transaction. It returns false on any failure, and in that
        // case nothing is written.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            setPropertyTx(db, owner, key, value);
            db.setTransactionSuccessful();
            return true;
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception %s", e);
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Retrive single property from local storage
     * @param owner - id of property storage
     * @param key - property name
     * @return - property value
     */
    public Object getProperty(String owner, String key) {
        // Returns null both when no row matches and when the query or the decoding fails, so
        // callers cannot tell those cases apart.
        SQLiteDatabase db = getReadableDatabase();
        Object loadedValue = null;
        db.beginTransaction();
        try {
            Cursor cursor = db.query(KEY_VALUE_TABLE_NAME,
                new String[]{"value"},
                "container = ? and key = ?",
                new String[]{owner, key},
                null,
                null,
                null);

            // The inner finally closes the cursor even when decoding throws, before the outer
            // catch logs the error.
            try {
                if (cursor.moveToFirst()) {
                    String raw = cursor.getString(0);
                    loadedValue = PropertyCodec.decodeObject(raw);
                }
            } finally {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception ", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        } finally {
            db.endTransaction();
        }
        return loadedValue;
    }

    /**
     * Loads every property of one owner into a new container and returns an empty container when
     * the owner has no rows. Unlike the other readers, any error is rethrown as an IOException,
     * and the transaction is not marked successful.
     */
    PropertyContainer loadProperties(String owner) throws IOException {
        PropertyContainer res = new PropertyContainer();
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query(KEY_VALUE_TABLE_NAME,
                new String[]{"key", "value"},
                "container = ?",
                new String[]{owner},
                null,
                null,
                null);

            try {
                // The do-while processes the row that moveToFirst positioned on before advancing,
                // so no row is skipped.
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(0);
                        String raw = cursor.getString(1);
                        Object v = PropertyCodec.decodeObject(raw);
                        res.setProperty(key, v);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new IOException("loadProperties failed", e);
        } finally {
            db.endTransaction();
        }
        return res;
    }

    /**
     * Save event or multiple events to local storage
     */
    public boolean addEvent(Event event) {
        // Delegates to addEvents with a single event.
        return addEvents(event);
    }
    /**
     * Each event is serialized, packed into a record, Base64-encoded and stored as text, with its
     * length recorded in bytes. The length counts encoded characters, not raw packed bytes. New
     * rows start unflagged. The batch is all-or-nothing, so one duplicate identifier makes the
     * method return false with no rows saved.
     */
    public boolean addEvents(Event... events) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Event event : events) {
                byte[] serializedEvent = Record.packObjectRecord(event.serialize());
                String eventEncoded = Strings.toBase64(serializedEvent);

                ContentValues values = new ContentValues();
                values.put("identifier", event.getId());
                values.put("timestamp", event.getTimestamp());
                values.put("event", eventEncoded);
                values.put("bytes", eventEncoded.length());
                values.put("processing", 0);

                db.insertOrThrow(EVENTS_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Get events count from local storage
     */
    public int countEvents() {
        // Counts every stored event, including those currently flagged as being processed.
        SQLiteDatabase db = getReadableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            Cursor cursor = db.query(EVENTS_TABLE_NAME,
                new String[]{"count(*)"},
                null,
                null,
                null,
                null,
                null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Get events size from local storage
     */
    public int sizeEvents() {
        // Sums the bytes column over all rows, flagged or not, so the result is in encoded
        // characters and matches the units selectEvents compares with maxSize.
        SQLiteDatabase db = getReadableDatabase();
        int size = 0;
        db.beginTransaction();
        try {
            Cursor cursor = db.query(EVENTS_TABLE_NAME,
                new String[]{"sum(bytes)"},
                null,
                null,
                null,
                null,
                null);

            if (cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }

            cursor.close();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        } finally {
            db.endTransaction();
        }
        return size;
    }

    /**
     * Reset flag PROCESSING = 0 for the given events so they can be selected again
     * @param events events to release
     */
    public void clearProcessingFlagForEvents(List<Event> events) {
        // Matches events by identifier. An id that is not in the table updates nothing and is not
        // an error.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for(Event event : events) {
                final ContentValues values = new ContentValues();
                values.put("processing", 0);

                db.update(EVENTS_TABLE_NAME, values, "identifier=?", new String[]{ event.getId() });
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes events by identifier, one statement per event, in one transaction, so either all of
     * them are removed or none are.
     */
    public void dropEvents(List<Event> events) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Event event : events) {
                db.delete(EVENTS_TABLE_NAME, "identifier=?", new String[]{event.getId()});
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Select events and set flag PROCESSING = 1 to prevent asynchronous selections
     * @param maxSize maximum allowed size of selected events
     * @return selected events, or null on error
     */
    public List<Event> selectEvents(Long maxSize) {
        // Walks the unflagged rows oldest first and adds up their bytes values, stopping before
        // the row that would push the total past maxSize. For example, with maxSize 1000 and rows
        // of 400, 500 and 300, the totals are 400, 900 and then 1200, so two events are returned
        // and the third stays unflagged. If the first row alone exceeds maxSize, the result is an
        // empty list. A null maxSize selects every unflagged row.
        List<Event> events = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query(EVENTS_TABLE_NAME,
                    new String[]{"identifier", "event", "bytes"},
                    "processing=0",
                    null, null, null,
                    "timestamp ASC");

            try {
            if (cursor.moveToFirst()) {
                long actualSize = 0;
                do {
                    // Turns the stored column back into the Base64 text that addEvents wrote,
                    // before decoding it.
                    String eventEncoded = new String(cursor.getBlob(1));
                    int rowSize = cursor.getInt(2);
                        actualSize += rowSize;
                    // The check runs after the row's size has been added, so the row that crosses
                    // the limit is never decoded or returned.
                    if (maxSize != null && actualSize > maxSize) {
                        MLog.d("Selected events: %d bytes", actualSize);
                        break;
                    }

                    byte[] rawEvent = Strings.fromBase64(eventEncoded);
                    PropertyContainer eventMap = Record.unpackObjectRecord(rawEvent);

                    Event event = Event.create(eventMap);
                    events.add(event);
                } while (cursor.moveToNext());

                MLog.v("Selected events: %d", events.size());
                // Flags are set only after the whole loop has finished decoding, so if any row
                // fails to decode, the catch returns null, the transaction rolls back, and no
                // event is left flagged.
                for (Event event : events) {
                    final ContentValues values = new ContentValues();
                    values.put("processing", 1);

                    db.update(EVENTS_TABLE_NAME, values, "identifier=?", new String[]{ event.getId() });
                }
            }

            } finally {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
            return null;
        } catch (Exception e) {
            MLog.ex("Exception", e);
            return null;
        } finally {
            db.endTransaction();
        }

        return events;
    }

    /**
     * Insert object to collection
     * @param collection - collection name
     * @param id - object identifier
     * @param object - object to insert
     */
    public boolean upsertCollectionObject(String collection, String id, PropertyContainer object) throws IOException {
        // Errors are logged and reported through the boolean result; the body catches them instead
        // of letting them escape.
        MLog.v("Persist collection %s: object %s", collection, id);
        boolean result = true;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            upsertCollectionObjectTx(db, collection, id, object);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
            result = false;
        } catch (Exception e) {
            MLog.ex("Exception %s", e);
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Insert multuple objects to collection
     * @param collection - collection name
     * @param objects - objects to insert
     */
    public boolean upsertCollectionObjects(String collection, Map<String, PropertyContainer> objects) throws IOException {
        // Every entry is written in one transaction, so one failure rolls back all of them. An
        // empty map commits nothing and returns true.
        MLog.v("Persist collection %s: %d objects", collection, objects.size());
        boolean result = true;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Map.Entry<String, PropertyContainer> e : objects.entrySet()) {
                upsertCollectionObjectTx(db, collection, e.getKey(), e.getValue());
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
            result = false;
        } catch (Exception e) {
            MLog.ex("Exception %s", e);
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Remove object from collection
     * @param collection - collection name
     * @param id - object identifier
     */
    public boolean removeCollectionObject(String collection, String id) throws IOException {
        // Removing an id that does not exist deletes zero rows and still returns true.
        MLog.v("Remove collection object %s: object %s", collection, id);
        boolean result = true;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            removeCollectionObjectTx(db, collection, id);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
            result = false;
        } catch (Exception e) {
            MLog.ex("Exception %s", e);
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Load collection from local storage
     * @param collection - collection name
     * @return objects by id, or null when the collection is empty or on error
     */
    public Map<String, PropertyContainer> loadCollection(String collection) throws IOException {
        // res is created only when the first row is found, so an empty collection yields null
        // rather than an empty map. An error also yields null.
        MLog.v("Load collection %s", collection);
        Map<String, PropertyContainer> res = null;
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query(COLLECTIONS_TABLE_NAME,
                new String[]{"id", "value"},
                "collection = ?",
                new String[]{collection},
                null,
                null,
                null);

            try {
                if (cursor.moveToFirst()) {
                    res = new HashMap<>();
                    do {
                        String id = cursor.getString(0);
                        String raw = cursor.getString(1);

                        @SuppressWarnings("unchecked")
                        Map<String, Object> valueMap = (Map<String, Object>) PropertyCodec.decodeObject(raw);

                        PropertyContainer value = PropertyContainer.fromObjectMap(valueMap);
                        res.put(id, value);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
            return null;
        } catch (Exception e) {
            MLog.ex("Exception %s", e);
            return null;
        } finally {
            db.endTransaction();
        }
        return res;
    }

    /**
     * Get single object from collection
     * @param collection - collection name
     * @param id - object identifier
     * @return property container
     */
    public PropertyContainer getCollectionObject(@NonNull String collection, @NonNull String id) {
        // Returns null when the pair does not exist or when the query or decoding fails.
        MLog.v("Get collection %s: object %s", collection, id);
        PropertyContainer res = null;
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query(COLLECTIONS_TABLE_NAME,
                new String[]{"value"},
                "collection = ? and id = ?",
                new String[]{collection, id},
                null,
                null,
                null);

            try {
                if (cursor.moveToFirst()) {
                    String raw = cursor.getString(0);
                    @SuppressWarnings("unchecked")
                    Map<String, Object> valueMap = (Map<String, Object>) PropertyCodec.decodeObject(raw);

                    res = PropertyContainer.fromObjectMap(valueMap);
                }
            } finally {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception %s", e);
        } finally {
            db.endTransaction();
        }
        return res;
    }

    /**
     * Count rows in collection with given name
     * @param collection - collection name
     * @return rows count
     */
    public int countCollection(@NonNull String collection) {
        // Passes the collection name as a bound argument. It returns 0 for an unknown collection
        // and on error.
        int res = 0;
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            String query = "SELECT count(*) FROM " + COLLECTIONS_TABLE_NAME +
                " WHERE collection=?";

            Cursor cursor = db.rawQuery(query, new String[]{collection});
            try {
                if (cursor.moveToFirst()) {
                    res = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception %s", e);
        } finally {
            db.endTransaction();
        }
        return res;
    }

    /**
     * Insert or update object in collection transactionally
     */
    void upsertCollectionObjectTx(SQLiteDatabase db, String collection, String id, PropertyContainer object)
        throws IOException {
        // Uses the same count-then-write upsert as setPropertyTx, but stores the encoded
        // asValueMap() of the object. loadCollection and getCollectionObject reverse it with
        // fromObjectMap.
        Cursor cursor = db.query(COLLECTIONS_TABLE_NAME,
            new String[]{"count(*)"},
            "collection = ? and id = ?",
            new String[]{collection, id},
            null,
            null,
            null);

        cursor.moveToFirst();
        int count = cursor.getInt(0);
        boolean insert = count == 0;

        cursor.close();
        ContentValues values = new ContentValues();
        values.put("collection", collection);
        values.put("id", id);
        values.put("value", PropertyCodec.encodeObject(object.asValueMap()));
        if (insert) {
            db.insertOrThrow(COLLECTIONS_TABLE_NAME, null, values);
        } else {
            db.update(COLLECTIONS_TABLE_NAME, values,
            "collection = ? and id = ?",
            new String[]{collection, id});
        }
    }

    /**
     * Remove object from collection in transaction
     */
    void removeCollectionObjectTx(SQLiteDatabase db, String collection, String id) throws IOException {
        Cursor cursor = db.query(COLLECTIONS_TABLE_NAME,
            new String[]{"count(*)"},
            "collection = ? and id = ?",
            new String[]{collection, id},
            null,
            null,
            null);

        cursor.moveToFirst();
        cursor.getInt(0);

        cursor.close();
        // Deleting a pair that does not exist removes zero rows without an error.
        db.delete(COLLECTIONS_TABLE_NAME,
            "collection = ? and id = ?",
            new String[]{collection, id});
    }

    /**
     * Runs a single DELETE without an explicit transaction. It returns false if opening the
     * database or the delete throws.
     */
    public boolean removeCollection(String collection) {
        try {
             removeCollection(getWritableDatabase(), collection);
        }catch (Exception ex){
            MLog.e("Remove collection from local storage failed: " + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Deletes every object of the named collection and logs how many rows went.
     */
    private void removeCollection(SQLiteDatabase db, String collection) {
        int rowsDeleted = db.delete(COLLECTIONS_TABLE_NAME,
                "collection = ?",
                new String[]{collection});
        MLog.v("Collection  "+collection+" deleted with ("+rowsDeleted+") items from local storage.");
    }

    /**
     * sumColumn and whereColumn are concatenated into the SQL, while the collection and whereValue
     * are bound. For example, ("c", "value", "id", "x") produces SELECT sum(value) FROM
     * Collections WHERE collection=? and id=? with the arguments {c, x}. A column name the table
     * lacks raises an SQLiteException, which is logged, and the method returns 0.
     */
    public double sumCollectionItems(@NonNull String collection, @NonNull String sumColumn, String whereColumn, String whereValue) {
        double res = 0;
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            String query = "SELECT sum(" + sumColumn +
                    ") FROM " + COLLECTIONS_TABLE_NAME +
                    " WHERE collection=?";
            String[] args = new String[]{collection};
            // With whereColumn null, whereValue is ignored and only the collection filter applies.
            if(whereColumn != null) {
                query += " and " + whereColumn + "=?";
                args = new String[]{collection, whereValue};
            }

            // try-with-resources closes the cursor even if reading it throws. An aggregate query
            // returns a single row, so the if reads at most one value.
            try (Cursor cursor = db.rawQuery(query, args)){
                if (cursor.moveToNext()) {
                    double item = cursor.getDouble(0);
                    res = res + item;
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MLog.ex("Database exception", e);
        } catch (Exception e) {
            MLog.ex("Exception %s", e);
        } finally {
            db.endTransaction();
        }
        return res;
    }
}
