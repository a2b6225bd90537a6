/*
 * Holds one listening session and inserts it as a row of the statistics table, with both times
 * stored as "yyyy-MM-dd HH:mm:ss" text over a new SqlOpenHelper connection that is closed after
 * the insert.
 */
package uk.co.quabezo.tinnitusII;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class most closely represents a database entry in the statistics table of the database.
 *
 */

public class Statistic{
	
	public Date startTime;
	public Date endTime;
	/**
	 * TwoDee divides this by 60 and plots the result as minutes.
	 */
	public int duration;
	public static final String TABLE_NAME = "statistics";
		
	public void saveToDB(Context c){
		
		SqlOpenHelper helper = new SqlOpenHelper(c);
    	SQLiteDatabase database = helper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Both dates must be set before saving, since formatting a null Date throws.
		String s = df.format(this.startTime);
		String e = df.format(this.endTime);

		values.put("starttime", s);
		values.put("endtime", e);
		values.put("duration", this.duration);
		
		database.insert(TABLE_NAME, null, values);
        	Log.i("sql","saveToDB() close() db");

        	database.close(); 
		
	}

}
