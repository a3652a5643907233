/*
 * Application subclass that holds app-wide static state: server and service settings filled by
 * MainActivity, a character-remapping table, XML string helpers, date helpers, and a SQLite helper
 * for error texts, unit names and goods. The table and instance are set in onCreate, so str_conv
 * and getInstance depend on the application having started. The DB static methods depend on
 * DB.getInstance having been called first.
 */
package ge.mgs.shop;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyGlobals extends Application {
    private static SharedPreferences pref ;
    private static SharedPreferences.Editor m_editor;

	public static String srv_ip;
	public static int srv_ws_port;
	public static String rs_url = "https://services.rs.ge/WayBillService/WayBillService.asmx";

    /**
     * Both formats use the default locale and time zone, and every caller shares them.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	
	private static MyGlobals instance;
	
	public static String rs_us;
	public static String rs_ps;
	public static int rs_un_id;
	public static boolean flg_gauqm_st;
	public static boolean flg_shenax_st;
	
	
    /**
     * Indexed by the shifted character code; str_conv only reads entries 192 to 228.
     */
    private static int [] geoTable = new int [229];
    public static String str_conv(String rs) { return str_conv(rs,0x350);}
    /**
     * Shifts each character of the trimmed text down by k, and when the result falls in 192 to 228
     * it replaces the character with that table entry; all other characters stay as they are. For
     * example, with k at 0x350 a character 0x410 gives 0x410 - 0x350 = 0xC0 = 192, so it becomes
     * geoTable[192]. A null input becomes an empty string.
     */
    public static String str_conv(String rs, int k) {
        if (rs==null) {rs="";};
        char [] CharArray=rs.trim().toCharArray();
        for (int i=0; i<CharArray.length; ++i) {
            int ix=(int) CharArray[i]-k;
            if ((ix>191) && (ix<229))
            	CharArray[i]=(char) geoTable[ix];
        }
        return new String(CharArray);
    }
    @Override     public void onCreate() {
        super.onCreate();
        // Every index first maps to itself, so an in-range code without an override below, such as
        // 0xC7, comes back unchanged.
        for (int i=1; i<229; ++i) {
        	geoTable[i]=i;
            }
            geoTable[0xc0]=4304; geoTable[0xc1]=4305; geoTable[0xc2]=4306;
            geoTable[0xc3]=4307; geoTable[0xc4]=4308; geoTable[0xc5]=4309;
            geoTable[0xc6]=4310; geoTable[0xc8]=4311; geoTable[0xc9]=4312;
            geoTable[0xca]=4313; geoTable[0xcb]=4314; geoTable[0xcc]=4315;
            geoTable[0xcd]=4316; geoTable[0xcf]=4317; geoTable[0xd0]=4318;
            geoTable[0xd1]=4319; geoTable[0xd2]=4320; geoTable[0xd3]=4321;
            geoTable[0xd4]=4322; geoTable[0xd6]=4323; geoTable[0xd7]=4324;
            geoTable[0xd8]=4325; geoTable[0xd9]=4326; geoTable[0xda]=4327;
            geoTable[0xdb]=4328; geoTable[0xdc]=4329; geoTable[0xdd]=4330;
            geoTable[0xde]=4331; geoTable[0xdf]=4332; geoTable[0xe0]=4333;
            geoTable[0xe1]=4334; geoTable[0xe3]=4335; geoTable[0xe4]=4336;
        
        instance = this;
    }
    
    public static MyGlobals getInstance(){ return instance;}
	
	/**
	 * The value is inserted through its toString, with XML's markup characters escaped.
	 */
	public static String getXmlElement(String xmlElement, Object obj){
		// String.valueOf turns null into the text null; for example, getXmlElement("Price1", 2.5)
		// gives <Price1>2.5</Price1>.
		return "<"+xmlElement+">"+TextUtils.htmlEncode(String.valueOf(obj))+"</"+xmlElement+">";
	}
	
	/*Date*/	
	public static long SDtToL(String startDate) throws ParseException{
		// Only the first ten characters, the yyyy-MM-dd part, are parsed, so any trailing time is
		// ignored. Shorter input throws StringIndexOutOfBoundsException, and an unparseable date
		// throws ParseException. The result is the start of that day in milliseconds since the
		// epoch, in the default time zone.
		startDate = startDate.substring(0,10);

	    Date date = dateFormat.parse(startDate);
	    return date.getTime();
	}  
	
	public static Date SEToD(String dateTime) {
	    // Given a ParsePosition, the parse returns null on failure instead of throwing.
	    ParsePosition pos = new ParsePosition(0);
	    return dateTimeFormat.parse(dateTime, pos);
	}
	
	public static String mCurDateBrF(){
		Date curDate = new Date();
	    return dateTimeFormat.format(curDate);
	}
	
	public static String mCurDateBr(){
		Date curDate = new Date();
	    return dateFormat.format(curDate);
	}
	/*Date*/
		
	public static String getNodeValue(String xmlData,String xmlNodeName){
		String xmlStartTag,xmlEndTag;
		int xmlStartPos;
		String newData = null;
		
		xmlStartTag = "<"+xmlNodeName+">";
		xmlEndTag = "</"+xmlNodeName+">";
		
		// The content starts right after the first start tag. For xmlData <a>5</a> and node a,
		// this is 0 + 3 = 3; the end tag is at 4, so the result is 5.
		xmlStartPos = ((xmlData.indexOf(xmlStartTag))+(xmlStartTag.length()));
		
		// A missing end tag, or one that comes before the content start, gives an empty string.
		if (xmlStartPos > xmlData.indexOf(xmlEndTag) || xmlData.indexOf(xmlEndTag)<0){
			return "";
		}
		
		try{
			newData = xmlData.substring(xmlStartPos , xmlData.indexOf(xmlEndTag));    			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return newData;
	}
	
	/**
	 * A process-wide singleton: the private constructor opens the writable database once and
	 * stores it in the static db that the static methods query.
	 */
	public static class DB extends SQLiteOpenHelper{
		private static final String DB_NAME = "MyDB";
		private static final int DB_VERSION = 2;
		private Context mCxt;
		
		private static DB mInstance = null;
		private static SQLiteDatabase db;
		
		public static DB getInstance(Context ctx) {
			// Keeps the application context, so the helper never holds on to the calling activity.
			if (mInstance == null) mInstance = new DB(ctx.getApplicationContext());
		    return mInstance;
		 }

		public static String get_err_txt(int mId){
			String mRes = "";
			
			Cursor mCursor = db.rawQuery("SELECT text FROM errors WHERE _id="+mId,new String[]{});		
			if (mCursor.moveToFirst()) {
				mRes = mCursor.getString(0);
			}
			mCursor.close();
			
			// When there is no row or the text is blank, the result falls back to a message with
			// the number appended.
			if (mRes.trim().length() == 0) mRes = "შეცდომა №"+mId;
			
			return mRes;
		}
		
		public static long upd_err(int mId, String TEXT, int TYPE){
			long mCount = 0;
			
			ContentValues cv = new ContentValues();
			cv.put("_id", mId);
			cv.put("text", TEXT);
			cv.put("type", TYPE);
			
			// Updates first and inserts only when no row matched, so the call acts as an upsert
			// keyed by _id. It returns the number of rows updated, or the new row ID, which
			// SQLiteDatabase gives as -1 when the insert fails.
			mCount = db.update("errors", cv, "_id="+mId, null);
			
			if (mCount == 0){
				return db.insert("errors", null, cv);
			}else{
				return mCount;
			}			
		}

		public static long upd_ert(int mId, String NAME){
			long mCount = 0;
			
			ContentValues cv = new ContentValues();
			cv.put("_id", mId);
			cv.put("NAME", NAME);
			cv.put("enb1",1);

			// Same upsert as upd_err, and enb1 is set to 1 on both paths.
			mCount = db.update("ert_txts", cv, "_id="+mId, null);

			if (mCount == 0){
				return db.insert("ert_txts", null, cv);
			}else{
					return mCount;
			}
		}
		
		private DB(Context ctx) {
			super(ctx, DB_NAME, null, DB_VERSION);
			mCxt = ctx;
			// Opening the database here runs onCreate on first use, which creates the tables.
			db = getWritableDatabase();
		}		
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// IF NOT EXISTS lets these statements run against a file that already has the tables.
			db.execSQL("CREATE TABLE IF NOT EXISTS errors (_id integer primary key,"+
  			"TEXT NCHAR(150),"+
  			"TYPE int);");

			db.execSQL("CREATE TABLE IF NOT EXISTS ert_txts (_id integer primary key,"+
					"NAME NCHAR(50),"+
										"enb1 TINYINT default 1);");

			db.execSQL("CREATE TABLE IF NOT EXISTS goods (_id integer primary key autoincrement,"+
					"BAR_CODE NCHAR(50),"+
					"W_NAME NCHAR(150),"+
					"price1 money,"+
					"price2 money,"+
					"unit_id int,"+
					"unit_txt nchar(35),"+
					"dgg tinyint,"+
					"key_pj int,"+
					"kuti money,"+
					"enb1 tinyint default 1"+
					")");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		}
		
	}
}
