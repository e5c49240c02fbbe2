/*
 * Checks DbH against the bundled database under Robolectric. The first open copies the asset to a
 * file, and a later open reuses that file even after it was changed. A quiz draw returns distinct
 * questions of one subject, at most 20 of them. Each test opens through open(), which keeps the
 * createdatabase-then-opendatabase order.
 */
package pellarex.com.mcqsnts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** DbH: the asset is copied on first use and kept after; the quiz draws at most 20 questions. */
@RunWith(RobolectricTestRunner.class)
public class DbHTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private DbH open() throws Exception {
        DbH db = new DbH(context);
        db.createdatabase();
        db.opendatabase();
        return db;
    }

    /**
     * Reads the row count, then closes the cursor in every case, so a query can be counted in one
     * call without leaving a cursor open.
     */
    private static int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void firstUseCopiesTheAssetAndALaterOneKeepsTheCopy() throws Exception {
        // The copy is looked for at the path of nts.db in the databases folder with nts.db
        // appended once more, e.g. …/databases/nts.dbnts.db.
        File copy = new File(context.getDatabasePath("nts.db").getPath() + "nts.db");
        assertFalse(copy.exists());
        DbH first = open();
        assertTrue(copy.exists());
        assertEquals(11, count(first.subjects()));
        first.close();

        SQLiteDatabase changed = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        changed.execSQL("DELETE FROM Subjects WHERE type = ?", new Object[]{"civil"});
        changed.close();
        // Deleting the civil rows leaves 9 of the 11 subjects. A fresh open that still sees 9
        // shows that the changed copy was kept and not copied over again.
        assertEquals("the copy found is kept", 9, count(open().subjects()));
    }

    @Test
    public void quizDrawsAtMostTwentyOfTheSubjectsQuestions() throws Exception {
        DbH db = open();
        assertEquals(22, count(db.Mcqs("1")));
        Cursor drawn = db.Mcqs_rand("1");
        Set<String> ids = new HashSet<>();
        while (drawn.moveToNext()) {
            // Column 2 holds the subject id and column 1 the question id. A repeated question
            // would shrink the set below 20.
            assertEquals("1", drawn.getString(2));
            ids.add(drawn.getString(1));
        }
        drawn.close();
        assertEquals(20, ids.size());
        // Subject 2 has only 3 questions, so the draw returns all of them.
        assertEquals(3, count(db.Mcqs_rand("2")));
    }
}
