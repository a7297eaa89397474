/*
 * Wraps an SQLite database through SQLiteOpenHelper. Customer rows live in CollTb1 and dated
 * payment rows in CollTb2, and both tables carry a text u_id column. The insert and update methods
 * open the database and write one row, or a set of columns chosen by id, and the update methods
 * return the affected row count. The list readers run a query and copy each cursor row into new
 * RecordList, Record_Filter_Data or Daily_Rec_Total objects by column position, so they depend on
 * the column order set in onCreate. getuser, getDateWise and getindwise instead hand the open
 * cursor to the caller.
 */
package com.torvavel.collection.collection_app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper{
Cursor cursor;
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 11;

    // Database Name
    private static final String DATABASE_NAME = "Coll";

    // Table names
    private static final String TABLE_CUSTOMER = "CollTb1";
    private static final String TABLE_PAYMENT = "CollTb2";
    /**
     * Created only in onUpgrade. It has the same columns as CollTb2 plus a second date column,
     * date2.
     */
    private static final String TABLE_TEMP = "CollTb_temp";


    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_ID1 = "id1";
    private static final String KEY_U_ID = "u_id";
    /**
     * KEY_U_NAME and KEY_NAME both name the column "name". KEY_NAME is used for CollTb1, and
     * KEY_U_NAME for CollTb2 and CollTb_temp.
     */
    private static final String KEY_U_NAME = "name";
    private static final String KEY_NAME = "name";
    private static final String KEY_OP_BAL = "op_bal";
    private static final String KEY_DATE = "date";
    private static final String KEY_DATE2= "date2";
    private static final String KEY_D_AMT = "d_amt";
    private static final String KEY_TRAN_DATE = "tran_date";
    private static final String KEY_G_TOTAL = "g_total";
    private static final String KEY_DLY_RCORD = "d_record";
    private static final String KEY_PLAN = "plan";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ADD = "address";
    private static final String KEY_BUTTON_STATE = "button_state";

    public DatabaseHandler(Context context) {

        // The database file is opened only on the first getReadableDatabase or getWritableDatabase
        // call. A null factory selects the default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables..
    @Override

    public void onCreate(SQLiteDatabase db) {

        // This column order fixes the cursor indexes the readers use: 0 id, 1 name, 2 address, 3
        // plan, 4 phone, 5 d_amt, 6 g_total, 7 u_id, 8 op_bal, 9 tran_date, 10 button_state.
        // Adding or reordering columns shifts those indexes. The id column, as INTEGER PRIMARY
        // KEY, aliases the rowid.
        String CREATE_CUSTOMER_TABLE = "CREATE TABLE " + TABLE_CUSTOMER+ "("

                + KEY_ID + " INTEGER PRIMARY KEY,"

                + KEY_NAME + " TEXT,"

                + KEY_ADD + " TEXT,"

                + KEY_PLAN + " TEXT,"

                +KEY_PHONE +" TEXT,"
                +KEY_D_AMT +" REAL,"
                +KEY_G_TOTAL+" REAL,"
                +KEY_U_ID+" TEXT,"
                +KEY_OP_BAL+" TEXT,"
                +KEY_TRAN_DATE+" TEXT,"
                +KEY_BUTTON_STATE+" TEXT)";

        db.execSQL(CREATE_CUSTOMER_TABLE);

        // Cursor indexes are 0 id1, 1 u_id, 2 name, 3 date, 4 d_record. Dates are TEXT and are
        // matched as exact strings, while d_record is REAL so that SUM can add it.
        String CREATE_PAYMENT_TABLE = "CREATE TABLE " + TABLE_PAYMENT+ "("

                + KEY_ID1 + " INTEGER PRIMARY KEY,"

                + KEY_U_ID + " TEXT,"

                + KEY_U_NAME + " TEXT,"

                + KEY_DATE + " TEXT,"

                +KEY_DLY_RCORD +" REAL)";

        db.execSQL(CREATE_PAYMENT_TABLE);

    }


    @Override

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrades only add CollTb_temp; CollTb1 and CollTb2 are kept as they are. A later
        // upgrade keeps the CollTb_temp that an earlier one made.
        if (oldVersion < newVersion) {
            String CREATE_TEMP_TABLE1 = "CREATE TABLE IF NOT EXISTS " + TABLE_TEMP+ "("

                    + KEY_ID1 + " INTEGER PRIMARY KEY,"

                    + KEY_U_ID + " TEXT,"

                    + KEY_U_NAME + " TEXT,"

                    + KEY_DATE + " TEXT,"
                    + KEY_DATE2 + " TEXT,"

                    +KEY_DLY_RCORD +" REAL)";

            db.execSQL(CREATE_TEMP_TABLE1);

        } else {
            onCreate(db);

        }

    }

    /**
     * Inserts one CollTb1 row. id is left out, so SQLite assigns the next rowid. Under the REAL
     * column type, numeric text such as "50" in d_amt or g_total is stored as a number, while
     * non-numeric text stays text.
     */
    public void adddata(Context context, String name, String add, String plan,
                        String phone, String d_amt, String g_total, String u_id,String op_bal,String date,String  color) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_NAME, name);

        values.put(KEY_ADD, add);

        values.put(KEY_PLAN, plan);

        values.put(KEY_PHONE, phone);

        values.put(KEY_D_AMT, d_amt);

        values.put(KEY_G_TOTAL, g_total);

        values.put(KEY_U_ID, u_id);
        values.put(KEY_OP_BAL, op_bal);
        values.put(KEY_TRAN_DATE,date);
        values.put(KEY_BUTTON_STATE, color);

        // insert signals failure only by returning -1, and this method does not read that value.
        db.insert(TABLE_CUSTOMER, null, values);

        // After close, the next getReadableDatabase or getWritableDatabase call reopens the
        // connection.
        db.close();

    }

    /**
     * Inserts one CollTb2 payment row with uq_id stored in u_id. Numeric d_record text becomes a
     * REAL, which the SUM readers and the parseDouble calls depend on.
     */
    public void adddata1(Context context, String uq_id, String name, String date,
                        String d_record) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_U_ID, uq_id);

        values.put(KEY_U_NAME, name);

        values.put(KEY_DATE, date);


        values.put(KEY_DLY_RCORD, d_record);

        db.insert(TABLE_PAYMENT, null, values);

        db.close();

    }


    /**
     * Counts rows by running a full SELECT and reading the cursor's row count; an empty table
     * gives 0.
     */
    public int getCount() {

        String countQuery = "SELECT  * FROM " + TABLE_CUSTOMER;

        int count = 0;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor != null && !cursor.isClosed()) {

            count = cursor.getCount();

            cursor.close();

        }

        return count;

    }


    /**
     * Because id is an int, the concatenated SQL holds only digits and an optional minus sign.
     * This does not touch the customer's CollTb2 payments.
     */
    public void removeCustomer(int id) {

        String deleteQuery = "DELETE FROM " + TABLE_CUSTOMER
                + " where " + KEY_ID + "= " + id;

        // getReadableDatabase returns the same object as getWritableDatabase unless the database
        // can only be opened read-only, so the DELETE normally runs.
        SQLiteDatabase db = getReadableDatabase();

        db.execSQL(deleteQuery);

    }

    /**
     * Deletes the CollTb2 row with this id1. An id1 with no row leaves the table unchanged.
     */
    public void removePayment(int id1) {

        String deleteQuery = "DELETE FROM " + TABLE_PAYMENT
                + " where " + KEY_ID1+ "= " + id1;

        SQLiteDatabase db = getReadableDatabase();

        db.execSQL(deleteQuery);

    }

    /**
     * Rewrites the six editable CollTb1 columns of row id and returns the number of rows changed:
     * 1 for an existing id, since id is the primary key, and 0 otherwise. u_id, op_bal, tran_date
     * and button_state keep their values.
     */
    public int update(int id,String name,String address,String plan,String phone,String d_amt,String g_total){


        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();

        values.put( KEY_NAME, name);
        values.put( KEY_ADD, address);
        values.put( KEY_PLAN, plan);
        values.put( KEY_PHONE, phone);
        values.put( KEY_D_AMT, d_amt);
        values.put( KEY_G_TOTAL, g_total);


        int i= db.update(TABLE_CUSTOMER,		//table
                values, // column/value
                KEY_ID+" = "+id, null);

        return i;
    }

    /**
     * Overload that changes only d_amt and returns the count by the same rule.
     */
    public int update(int id,String d_amt){


        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();

        values.put( KEY_D_AMT, d_amt);

        int i= db.update(TABLE_CUSTOMER,		//table
                values, // column/value
                KEY_ID+" = "+id, null);

        return i;
    }
    /**
     * Sets tran_date of row id to the text as given; no date format is checked.
     */
    public int update_date(int id,String date){


        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();

        values.put( KEY_TRAN_DATE, date);

        int i= db.update(TABLE_CUSTOMER,		//table
                values, // column/value
                KEY_ID+" = "+id, null);

        return i;
    }

    /**
     * Stores color in the button_state column of row id.
     */
    public int update_button(int id,String color){


        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();

        values.put( KEY_BUTTON_STATE, color);

        int i= db.update(TABLE_CUSTOMER,		//table
                values, // column/value
                KEY_ID+" = "+id, null);

        return i;
    }

    /**
     * Replaces only g_total of row id.
     */
    public int updategt(int id,String g_total){


        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();

        values.put( KEY_G_TOTAL, g_total);

        int i= db.update(TABLE_CUSTOMER,		//table
                values, // column/value
                KEY_ID+" = "+id, null);

        return i;
    }


    /**
     * Has no ORDER BY, so the rows come in whatever order SQLite returns. An empty table gives an
     * empty list, not null.
     */
    public List<RecordList> getRecList() {

        String selectQuery = "SELECT  * FROM " + TABLE_CUSTOMER;

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        List<RecordList> FavList = new ArrayList<RecordList>();

        // moveToFirst returns false on an empty result, which skips the do-while so no row is read
        // that is not there.
        if (cursor.moveToFirst()) {
            do {
                RecordList list = new RecordList();
                list.setId((Integer
                        .parseInt(cursor.getString(0))));
                list.setName(cursor.getString(1));
                list.setAdd(cursor.getString(2));
                list.setPlan(cursor.getString(3));
                list.setPhone(cursor.getString(4));
                list.setDaily_Coll(cursor.getString(5));
                list.setGT_Total(cursor.getString(6));
                list.setU_ID(cursor.getString(7));
                list.setOp_bal(cursor.getString(8));
                list.setTran_date(cursor.getString(9));
                list.setButton_state(cursor.getString(10));

                FavList.add(list);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return 	FavList;
    }

    /**
     * Uses the same mapping as getRecList, sorted by name under SQLite's default BINARY collation,
     * so uppercase sorts before lowercase: "Zeta" comes before "alpha".
     */
    public List<RecordList> getRecListsort() {

        String selectQuery = "SELECT * FROM " + TABLE_CUSTOMER+" order by "+KEY_NAME;

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        List<RecordList> FavList = new ArrayList<RecordList>();

        if (cursor.moveToFirst()) {
            do {
                RecordList list = new RecordList();

                list.setId((Integer
                        .parseInt(cursor.getString(0))));

                list.setName(cursor.getString(1));

                list.setAdd(cursor.getString(2));

                list.setPlan(cursor.getString(3));

                list.setPhone(cursor.getString(4));

                list.setDaily_Coll(cursor.getString(5));

                list.setGT_Total(cursor.getString(6));
                list.setU_ID(cursor.getString(7));
                list.setOp_bal(cursor.getString(8));
                list.setTran_date(cursor.getString(9));
                list.setButton_state(cursor.getString(10));


                FavList.add(list);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return 	FavList;
    }

    /**
     * Returns the CollTb2 rows whose date text equals setDate1 exactly. The caller must use the
     * same format the rows were stored with; a difference as small as a leading zero gives no
     * match.
     */
    public List<Record_Filter_Data> getRecListfilter(String setDate1) {

        String selectQuery = "SELECT * FROM " + TABLE_PAYMENT+" where date "
                +"= ?";

        SQLiteDatabase db = getReadableDatabase();

        // String.valueOf on a null String yields "null", so a null argument matches only rows
        // whose date is that text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(setDate1)});

        List<Record_Filter_Data> FilterList = new ArrayList<Record_Filter_Data>();

        if (cursor.moveToFirst()) {
            do {
               Record_Filter_Data list = new Record_Filter_Data();

                list.setId1((Integer
                        .parseInt(cursor.getString(0))));

                list.setUn_id(cursor.getString(1));

                list.setName(cursor.getString(2));

                list.setDate(cursor.getString(3));

                // parseDouble needs numeric d_record text. A NULL d_record throws
                // NullPointerException, and non-numeric text throws NumberFormatException.
                list.setD_record(Double.parseDouble(cursor.getString(4)));

               FilterList.add(list);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return 	FilterList;
    }

    public List<Daily_Rec_Total> getRecListtotal(String setDate1) {

        // SUM always returns one row; with no matching rows the value is NULL, which getDouble
        // reads as 0.
        String selectQuery = "SELECT SUM(d_record)FROM " + TABLE_PAYMENT+" where date "
                +"= ?";

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(setDate1)});

        List<Daily_Rec_Total> FilterList = new ArrayList<Daily_Rec_Total>();

        // The loop runs once for the single SUM row. For example, payments of 20 and 30.5 on that
        // date give a one-element list holding 50.5.
        if (cursor.moveToFirst()) {
            do {
                Daily_Rec_Total list = new Daily_Rec_Total();


                list.setD_total(cursor.getDouble(0));




                FilterList.add(list);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return 	FilterList;
    }

    /**
     * Works like getRecListfilter but matches on u_id, so it lists one customer's payments.
     */
    public List<Record_Filter_Data> getRecListfilter1(String u_id) {

        String selectQuery = "SELECT * FROM " + TABLE_PAYMENT+" where u_id "
                +"= ?";

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(u_id)});

        List<Record_Filter_Data> FilterList = new ArrayList<Record_Filter_Data>();

        if (cursor.moveToFirst()) {
            do {
                Record_Filter_Data list = new Record_Filter_Data();

                list.setId1((Integer
                        .parseInt(cursor.getString(0))));

                list.setUn_id(cursor.getString(1));

                list.setName(cursor.getString(2));

                list.setDate(cursor.getString(3));

                list.setD_record(Double.parseDouble(cursor.getString(4)));

                FilterList.add(list);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return 	FilterList;
    }

    /**
     * Sums one u_id's payments. A u_id with no payments still yields a one-element list holding 0.
     */
    public List<Daily_Rec_Total> getRecListtotal1(String u_id) {

        String selectQuery = "SELECT SUM(d_record)FROM " + TABLE_PAYMENT+" where u_id "
                +"= ?";

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(u_id)});

        List<Daily_Rec_Total> FilterList = new ArrayList<Daily_Rec_Total>();

        if (cursor.moveToFirst()) {
            do {
                Daily_Rec_Total list = new Daily_Rec_Total();

                list.setD_total(cursor.getDouble(0));

                FilterList.add(list);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return 	FilterList;
    }

 /**
  * Returns an open cursor over every CollTb1 row; the caller must close it.
  */
 public Cursor getuser(){

     String selectQuery = "select * from " + TABLE_CUSTOMER +" ";

     SQLiteDatabase db = this.getReadableDatabase();
     Cursor res = db.rawQuery(selectQuery,null);
     return res;
 }
    /**
     * Returns an open cursor over the CollTb2 rows with exactly this date; the caller closes it.
     */
    public Cursor getDateWise(String da){

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_PAYMENT +" where date = ?",
                new String[]{String.valueOf(da)});
        return res;
    }

    /**
     * Returns an open cursor over one u_id's CollTb2 rows; the caller closes it.
     */
    public Cursor getindwise(String u_id){

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_PAYMENT +" where u_id = ?",
                new String[]{String.valueOf(u_id)});
        return res;
    }

    /**
     * Matches names containing inputText anywhere. SQLite LIKE ignores case for ASCII letters, so
     * "an" finds both "ANT" and "plant". An empty input becomes "%%" and matches every non-null
     * name, and % or _ in the input act as wildcards.
     */
    public List<RecordList> getsearch_record(String inputText) {
        String selectQuery = "SELECT  * FROM " + TABLE_CUSTOMER + " WHERE "
                + KEY_NAME + " like ?";

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + inputText + "%"});

        List<RecordList> FavList = new ArrayList<RecordList>();

        if (cursor.moveToFirst()) {
            do {
                RecordList list = new RecordList();
                list.setId((Integer
                        .parseInt(cursor.getString(0))));
                list.setName(cursor.getString(1));
                list.setAdd(cursor.getString(2));
                list.setPlan(cursor.getString(3));
                list.setPhone(cursor.getString(4));
                list.setDaily_Coll(cursor.getString(5));
                list.setGT_Total(cursor.getString(6));
                list.setU_ID(cursor.getString(7));
                list.setOp_bal(cursor.getString(8));
                list.setTran_date(cursor.getString(9));
                list.setButton_state(cursor.getString(10));

                FavList.add(list);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return 	FavList;
    }

}
