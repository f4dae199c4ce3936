/*
 * Checks that StringValuesBuilder.buildInsertValues turns a JSON array holding one server object
 * into a VALUES clause that SQLite accepts as written. The rows go into an in-memory table, and
 * the test reads them back by local name. Each server key is stored under a different local name,
 * and a local name the server did not send still gets a row.
 */
package com.raltanix.splashscreen.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringValuesBuilderTest {

    @Test
    public void rowsStoreServerValuesUnderLocalKeysWithQuotesIntact() throws Exception {
        // The double quotes inside the trending value must reach the database unchanged, because
        // the builder's output is pasted straight into the SQL text.
        JSONObject server = new JSONObject().put("primary", "#112233")
                .put("homepaga_background", "#fafafa").put("trending", "Trending \"now\"");
        String rows = new StringValuesBuilder().buildInsertValues(new JSONArray().put(server));

        // A null path gives a fresh in-memory database, so each run starts with an empty table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The columns match the order in which the builder's tuples list id, name and value.
        db.execSQL("CREATE TABLE strings (id INTEGER PRIMARY KEY, name TEXT, value TEXT)");
        // The builder must return complete comma-separated tuples, because they are appended
        // straight after VALUES; a malformed string makes execSQL throw here.
        db.execSQL("INSERT INTO strings (id, name, value) VALUES " + rows);

        assertEquals("#112233", valueOf(db, "colorPrimary"));
        assertEquals("#fafafa", valueOf(db, "homepage_bgcolor"));
        assertEquals("Trending \"now\"", valueOf(db, "homepage_trending_now_txtv"));
        // colorAccent is absent from the server object, yet it has a row whose value is an empty
        // string rather than a missing row.
        assertEquals("", valueOf(db, "colorAccent"));
    }

    @Test
    public void emptyOrMissingArrayGivesNull() {
        // An empty array and a null array both give null, not an empty string, so a caller has to
        // check for null before building an INSERT with the result.
        assertNull(new StringValuesBuilder().buildInsertValues(new JSONArray()));
        assertNull(new StringValuesBuilder().buildInsertValues(null));
    }

    /**
     * Reads the value of the first row with that name. The result of moveToFirst is not checked,
     * so a name with no row makes getString throw and fails the test. try-with-resources closes
     * the cursor.
     */
    private static String valueOf(SQLiteDatabase db, String name) {
        try (Cursor c = db.rawQuery("SELECT value FROM strings WHERE name = ?", new String[]{name})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
