package uk.co.quabezo.tinnitusII;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqlOpenHelper extends SQLiteOpenHelper {
	public static final int VERSION = 1;
	public static final String DBNAME = "tinnitusAndroid.sqlite";
	public static final String TABLE_NAME = "statistics";
    public static final String ID = "id";
    public static final String NAME = "name";
	private static String DB_PATH = "/data/data/uk.co.quabezo.tinnitusII/databases/";
    private SQLiteDatabase myDataBase; 
    
    private final Context myContext;
    public SqlOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DBNAME).getParent() + "/";
    }

    /**
     * Empty because the schema and data come from the asset file copied by createDataBase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{

    	// The copy runs only when the database cannot be opened, so an existing file and the rows
    	// saved in it are never overwritten.
    	boolean dbExist = checkDataBase();
    	if(!dbExist){
         	try {
                // Opening through the helper first lets the framework create the databases
                // directory and an empty file for the copy to write into; the helper's connection
                // is closed again before the copy overwrites that file. Any failure here is
                // ignored and left to the copy.
                getReadableDatabase();
                close();
    		} catch (Exception e){}
    		try {
    			copyDataBase();
    		} catch (IOException e) {
        		// A failed copy becomes an unchecked Error, so callers catching IOException never
        		// see it.
        		throw new Error("Error copying database");
        	}
    	}
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

    	SQLiteDatabase checkDB = null;
    	String myPath = "";
    	try {
        	myPath += DB_PATH + DBNAME;

    		// Existence is tested by opening read-only, and any exception counts as absent.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} 
    		catch(SQLiteException e){
    			Log.i("sqlite exception", "checkDataBase().openDatabase() at " + myPath + " " + e.toString());
		}
    	catch(Exception e){
    		Log.i("exception", "checkDataBase().openDatabase() at " + myPath + " " + e.toString());		
    	}

		if(checkDB != null){
    		checkDB.close();
    	}

    	return checkDB != null;
    }

	private void copyDataBase() throws IOException {
    	InputStream myInput = myContext.getAssets().open(DBNAME);
    	String outFileName = DB_PATH + DBNAME;
    	OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the 1 KB chunk loop.
        while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }

    public void openDataBase() throws SQLException {
    	    	
    	//Open the database
    	String myPath = DB_PATH + DBNAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void deleteDataBase() throws SQLException {
    	String DATABASE_NAME = DB_PATH + DBNAME;
    	checkDataBase();
    	this.myContext.deleteDatabase(DATABASE_NAME);
    	checkDataBase();
    }

    @Override
	public synchronized void close() {

    	    if(myDataBase != null)
    		    myDataBase.close();

    	    super.close();

	}

}
