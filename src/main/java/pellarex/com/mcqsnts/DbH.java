/*
 * Copies a prebuilt SQLite file bundled in the app assets into the app database location, then
 * opens it read-only to query subjects and questions. Callers call createdatabase and then
 * opendatabase before subjects, Mcqs or Mcqs_rand, because the queries run on myDataBase, which
 * stays null until opendatabase sets it. onCreate and onUpgrade are empty, so the helper itself
 * builds and migrates no schema; the asset file supplies all tables.
 */
package pellarex.com.mcqsnts;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbH extends SQLiteOpenHelper {

    private static String DB_NAME = "nts.db";

    public SQLiteDatabase myDataBase;

    private Context mycontext;

    private static String TABLE_Subjects = "Subjects";
    private static String TABLE_MCQS = "Mcqs";

    private String DB_PATH;

    public DbH(Context context) throws IOException {
        super(context, DB_NAME, null, 1);
        this.mycontext = context;
        // getDatabasePath gives the full path of the nts.db file itself; checkdatabase,
        // copydatabase and opendatabase all append DB_NAME to this value, so all three use the
        // same file path.
        DB_PATH = context.getDatabasePath(DB_NAME).getPath();
    }


    public void createdatabase() throws IOException {
        boolean dbexist = checkdatabase();
        if (dbexist) {
            System.out.println(" Database exists.");
        } else {
            // Opening through the helper makes sure the database directory exists before
            // copydatabase writes a file into it.
            this.getReadableDatabase();
            try {
                copydatabase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, so a caller's catch (IOException) block
                // does not catch a failed copy.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkdatabase() {
        boolean checkdb = false;
        try {

            String myPath = DB_PATH + DB_NAME;

            File dbfile = new File(myPath);
            // A missing or unreadable file makes openDatabase throw SQLiteException, which goes to
            // the catch and leaves checkdb false.
            SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
            checkdb = checkDB != null;
            checkDB.close();

            // The result is finally decided only by whether the file exists.
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {

            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    private void copydatabase() throws IOException {
        String outFileName;
        //Open your local db as the input stream

        InputStream myinput = mycontext.getAssets().open(DB_NAME);
        outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // The copy moves the asset in 1 KB chunks; read returns -1 at end of stream, and the loop
        // also stops on a read of 0 bytes.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myinput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myinput.close();
    }

    public void opendatabase() throws SQLException {
        //Open the database
        String mypath = DB_PATH + DB_NAME;
        // Read-only access is enough because this class only runs SELECT queries.
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * myDataBase was opened directly with openDatabase rather than through the helper, so it has
     * to be closed here as well as by super.close().
     */
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    public Cursor subjects()
    {
        String query = "SELECT * FROM " + TABLE_Subjects;
        return myDataBase.rawQuery(query, null);
    }

    public Cursor Mcqs(String sid)
    {
        String query = "SELECT * FROM " + TABLE_MCQS + " WHERE Sid = ?";
        // The subject id is bound as a parameter rather than concatenated into the SQL.
        // String.valueOf turns a null sid into the text "null", which matches only rows whose Sid
        // is that text.
        return myDataBase.rawQuery(query, new String[]{String.valueOf(sid)});
    }

    public Cursor Mcqs_rand(String sid)
    {
        // Returns at most 20 rows in random order; a subject with 7 questions gives all 7,
        // shuffled.
        String query = "SELECT * FROM " + TABLE_MCQS + " WHERE Sid = ? ORDER BY RANDOM() LIMIT 20;";
        return myDataBase.rawQuery(query, new String[]{String.valueOf(sid)});
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
