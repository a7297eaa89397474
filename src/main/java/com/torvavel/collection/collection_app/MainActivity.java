/*
 * Drives the main screen of a daily-collection ledger: it lists customer records loaded from
 * DatabaseHandler, adds new customers, records a received amount per customer for the picked date,
 * filters by search, sorts, exports the list to Excel or PDF, and changes the stored password.
 * Every path that reloads data (start-up, search, add, sort, Received) reassigns the one field
 * recordListList, which ViewAdapter reads on every call. recordlist_change and search_text
 * remember which query produced the current list, so the Received handler can rerun that same
 * query. myCalendar, the date label and tran_date are kept in step through updateLabel. The sort
 * choice persists in the "key" preferences under "sortatz".
 */
package com.torvavel.collection.collection_app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Must be started with an intent whose extras hold "cr" (currency sign); "SavedPass" (current
 * password) comes only from the login screen.
 */
public class MainActivity extends AppCompatActivity {
    ListView listView;
    SearchView search_bar;
    String search_text;
    ImageView menu_icon, add;
    /**
     * Preferences file "key"; its "sortatz" entry is "az" for the sorted list, and any other
     * value, including absent, means unsorted.
     */
    SharedPreferences B;
    SharedPreferences.Editor BB;
    /**
     * Same object as the activity itself; the adapter's inflater and the dialogs use it as their
     * context.
     */
    Context context = this;
    DatabaseHandler db;
    /**
     * Rows shown by ViewAdapter; it is replaced wholesale by each database query rather than
     * edited in place.
     */
    List<RecordList> recordListList;
    ViewAdapter vadp;
    RecordList reclist = new RecordList();
    /**
     * data holds the amount last typed into a row's Received field; tran_date mirrors the date
     * label text; currency is shown beside every row total.
     */
    String data, tran_date, currency;
    private AdView mAdView; //for advertisement
    private InterstitialAd mInterstitialAd; //For Advertisement
    /**
     * The password passed in from the login screen; the Change Password dialog checks the stored
     * one instead, since other screens reopen this one without it.
     */
    String password;    //getting values from login page
    Parcelable st;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Tells the Received handler which query to rerun: "searched_list" reruns the search with
     * search_text, "sort_list" reruns the sorted query, and any other value ("full", "orig")
     * reruns the unsorted query.
     */
    String recordlist_change = "full";
    int vall = 0;
    public static String DB_FILEPATH = "/data/data/{package_name}/databases/coll.db";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Ad for app

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner ad loads asynchronously; a failed load leaves the rest of the screen working.
        mAdView.loadAd(adRequest);

        //For Interstitial Advertisement
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loaded once here; the menu items and the back button show it only when isLoaded() is
        // true and otherwise just log.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //Currency
        currency = getIntent().getExtras().getString("cr");
        //password
        password = getIntent().getExtras().getString("SavedPass");

        //**       EXTERNAL STORAGE PERMISSION       **//

        if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }


        final ImageView view1 = findViewById(R.id.tickmark);

        // myCalendar is a field initialised to the current time when the activity is built, so
        // this first call puts today's date in the label and in tran_date before anything reads
        // them.
        updateLabel();
        final TextView dt_txt = findViewById(R.id.set_date);
        menu_icon = findViewById(R.id.menu_icon);

        // Reads back the same text updateLabel just wrote; tran_date is the date that the Received
        // button stores for each payment.
        tran_date = dt_txt.getText().toString();
//////////////////////////////////////////////////////  date calendar  ////////////////////////////////////////////////
        dt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Opens the picker on the date currently held in myCalendar; the chosen date comes
                // back through the date listener, which refreshes the label.
                new DatePickerDialog(MainActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
///////////////////////////////////////////////////////// menu click ////////////////////////////////////////////
        add = findViewById(R.id.add_member);

        // Opens the popup menu built in addOnClick.
        menu_icon.setOnClickListener(addOnClick);

        // Must exist before the list queries below and before any listener that touches the
        // database.
        db = new DatabaseHandler(this);

        //This is to retain the RecordList when sorted.
        B = getSharedPreferences("key", MODE_PRIVATE);
        // Restores the last sort choice; an absent key yields "" and falls to the unsorted branch,
        // which also sets recordlist_change to "orig".
        if (B.getString("sortatz", "").equals("az")) {
            recordListList = db.getRecListsort();
            recordlist_change = "sort_list";
        } else {
            recordListList = db.getRecList();
            recordlist_change = "orig";
        }

        listView = findViewById(R.id.listView);

        // Enables typed filtering on the ListView; searching itself goes through the SearchView
        // queries below.
        listView.setTextFilterEnabled(true);

        // display the recordlist //
        if (recordListList.isEmpty()) {

            // No adapter is set for an empty list: ViewAdapter reports a view-type count equal to
            // its row count, and ListView rejects a type count below one.
            listView.setEmptyView(findViewById(R.id.empty));
        } else {
            // Because the type count is read only when an adapter is attached, a list whose size
            // changes gets a new ViewAdapter instead of a data-changed notification.
            listView.setAdapter(new ViewAdapter());
        }

        search_bar = findViewById(R.id.serach_bar);

        // search for specific record //
        ///////////////////////////////////////////////  search bar ////////////////////////////////////////////////////////////

        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {

                // Submitting does nothing extra, because the filtering already ran on every
                // keystroke in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs a database query on every character typed or deleted and replaces the
                // displayed list with the result.
                recordListList = db.getsearch_record(newText);
                if (recordListList.isEmpty()) {

                    // With an empty result the old adapter stays attached, but it reads the
                    // now-empty recordListList, so the empty view appears.
                    listView.setEmptyView(findViewById(R.id.empty));
                } else {
                    listView.setAdapter(new ViewAdapter());

                }

                //this code is to retain the search results when updating the record.
                recordlist_change = "searched_list";
                // Kept so that after a Received update the same search can be rerun and the
                // filtered rows stay on screen.
                search_text = newText;
                return false;
            }
        });

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// adding record //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                // Reuses the row layout for the add form; the button caption is overwritten below.
                dialog.setContentView(R.layout.row);
                dialog.setTitle("Add Record");

                final EditText name = dialog.findViewById(R.id.name);
                final EditText add = dialog.findViewById(R.id.add);
                final EditText plan = dialog.findViewById(R.id.plan);
                final EditText phone = dialog.findViewById(R.id.phone);

                final EditText d_coll = dialog.findViewById(R.id.d_coll);
                final EditText g_total = dialog.findViewById(R.id.g_total);
                final Button Add = dialog.findViewById(R.id.Add);
                Add.setText("Add Record");
                Add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A random UUID is stored as the record's unique id string, so no two
                        // customers share the id that their payments are logged under.
                        String c_uniq_id = UUID.randomUUID().toString();      //random id for each row

                        String c_name = name.getText().toString();
                        String c_add = add.getText().toString();
                        String c_plan = plan.getText().toString();
                        String c_phone = phone.getText().toString();
                        String c_d_coll = d_coll.getText().toString();
                        String c_g_total = g_total.getText().toString();
                        // Placeholder transaction date: the adapter hides the "Last Transaction"
                        // line for any record whose date still equals this exact string.
                        String c_date = "01-01-1990";
                        String c_color = "#000";
                        // A name is the only required field; on empty input a toast appears and
                        // the dialog stays open for correction.
                        if (c_name.equals("")) {
                            Toast.makeText(MainActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                        } else {
                            // Empty amounts become "0" because the adapter later runs
                            // Double.parseDouble on the total, and an empty string would throw
                            // there.
                            if (c_d_coll.equals("")) {
                                c_d_coll = "0";
                            }
                            if (c_g_total.equals("")) {
                                c_g_total = "0";
                            }
                            // The entered total is passed twice, as the sixth argument and again
                            // as the eighth after the unique id.
                            db.adddata(context, c_name, c_add, c_plan, c_phone, c_d_coll, c_g_total, c_uniq_id, c_g_total, c_date, c_color);

                            // Always reloads with the unsorted query and sets a fresh adapter,
                            // whatever sort or search was active before the add, and names that
                            // query for the Received handler.
                            recordListList = db.getRecList();
                            recordlist_change = "full";
                            listView.setAdapter(new ViewAdapter());
                            Toast.makeText(MainActivity.this, "Record Added", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();

            }
        });

    }

    /**
     * Shared date state: the picker starts from it, onDateSet writes into it, and updateLabel
     * formats it.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Receives the picked date; the picker's month is zero-based, the same as Calendar.MONTH, so
     * it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Refreshes both the visible label and tran_date, so the next Received press records
            // the newly picked date.
            updateLabel();
        }

    };

    //////////////////////////////////// for date calender updation ///////////////////////////////////////////////////////////////////

    private void updateLabel() {

        // Day and month are zero-padded to two digits, giving fixed-width strings that compare
        // directly with the "01-01-1990" placeholder.
        String myFormat = "dd-MM-yyyy";
        // A fixed US locale keeps the digits and format the same whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        TextView dt_txt = findViewById(R.id.set_date);

        dt_txt.setText(sdf.format(myCalendar.getTime()));
        // Reads the text back so tran_date always matches exactly what the label shows.
        tran_date = dt_txt.getText().toString();
    }

    ////////////////////////////////////////////////// popup menu ///////////////////////////////////////////////

    View.OnClickListener addOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Anchored to the menu icon and aligned to its left edge.
            PopupMenu popup = new PopupMenu(MainActivity.this, menu_icon, Gravity.LEFT);
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

            // Reread on every menu open because the sort items below change the stored flag.
            B = getSharedPreferences("key", MODE_PRIVATE);

            // Items at positions 3 and 4 of the inflated menu are toggled in opposite ways from
            // the stored flag, so exactly one of them is enabled. These indices follow the item
            // order in popup_menu, so reordering that resource changes which items get toggled.
            if (B.getString("sortatz", "").equals("az")) {
                popup.getMenu().getItem(3).setEnabled(false);
                popup.getMenu().getItem(4).setEnabled(true);
            } else {
                popup.getMenu().getItem(4).setEnabled(false);
                popup.getMenu().getItem(3).setEnabled(true);
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {


                        // Excel export: shows the interstitial if it is ready, displays the
                        // progress bar, then runs the export after a 4-second delay.
                        case R.id.three:
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            final ProgressBar pb = findViewById(R.id.progressBar);
                            pb.setVisibility(View.VISIBLE);
                            // Created on the UI thread, so this Handler posts to the main looper;
                            // the delayed export therefore runs on the UI thread and blocks it
                            // while the file is written.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    pb.setVisibility(View.GONE);

                                    // The export expects the cursor to carry "name", "g_total" and
                                    // "id" columns; getColumnIndex returns -1 for a missing one,
                                    // and getString then fails.
                                    Cursor cursor = db.getuser();
                                    // Writes under CollectionApp/EXCEL on external storage, which
                                    // depends on the WRITE_EXTERNAL_STORAGE permission requested
                                    // in onCreate.
                                    File sd = new File(Environment.getExternalStorageDirectory().toString() + "/CollectionApp/EXCEL");
                                    String xlsFile = "Customer List.xls";

                                    File directory = new File(String.valueOf(sd.getAbsoluteFile()));
                                    // The result of mkdirs is not checked; if the folder cannot be
                                    // made, createWorkbook throws and the catch below says
                                    // "Export failed".
                                    if (!directory.isDirectory()) {
                                        directory.mkdirs();
                                    }


                                    try {

                                        FileOutputStream fos = openFileOutput(xlsFile, Context.MODE_PRIVATE);
                                        FileOutputStream fos1 = openFileOutput(xlsFile, Context.MODE_PRIVATE);

                                        OutputStreamWriter osw = new OutputStreamWriter(fos1);
                                        File file = new File(directory, xlsFile);
                                        WorkbookSettings wbSettings = new WorkbookSettings();

                                        wbSettings.setLocale(new Locale("en", "EN"));

                                        // Opens the target file for writing, which replaces any
                                        // earlier export of the same name.
                                        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
                                        WritableSheet sheet = workbook.createSheet("MemberList", 0);

                                        WritableCellFormat cellFormatTit = new WritableCellFormat();
                                        cellFormatTit.setBackground(Colour.GREY_40_PERCENT);
                                        cellFormatTit.setBorder(Border.ALL, BorderLineStyle.THICK);

                                        // The header style (25% grey, thick border) is used for
                                        // row 1; cellFormat1, with thin borders, is used for every
                                        // data cell.
                                        WritableCellFormat cellFormat = new WritableCellFormat();
                                        cellFormat.setBackground(Colour.GREY_25_PERCENT);
                                        cellFormat.setBorder(Border.ALL, BorderLineStyle.THICK);

                                        WritableCellFormat cellFormat1 = new WritableCellFormat();
                                        cellFormat1.setBorder(Border.ALL, BorderLineStyle.THIN);


                                        // jxl cells are addressed as (column, row) from zero, so
                                        // the title goes in the top-left cell, unformatted.
                                        sheet.addCell(new Label(0, 0, "LIST OF CUSTOMERS"));


                                        // Row 1 holds the three column headers: serial number,
                                        // name and amount.
                                        sheet.addCell(new Label(0, 1, "S.No.", cellFormat));

                                        sheet.addCell(new Label(1, 1, "NAME", cellFormat));
                                        sheet.addCell(new Label(2, 1, "AMOUNT", cellFormat));

                                        // An empty cursor makes moveToFirst false, so the sheet
                                        // gets only the title and header rows.
                                        if (cursor.moveToFirst()) {
                                            do {
                                                String title = (cursor.getString(cursor.getColumnIndex("name")));
                                                // Reads the g_total column, which fills the AMOUNT
                                                // column.
                                                String amount = cursor.getString(cursor.getColumnIndex("g_total"));
                                                String sno = (cursor.getString(cursor.getColumnIndex("id")));

                                                // Data rows start two rows below the top: the cursor
                                                // row at position 0 lands in sheet row 2, directly
                                                // under the headers in row 1.
                                                int i = cursor.getPosition() + 2;
                                                // The S.No. column shows the database id, so the
                                                // numbers may skip or appear out of order rather
                                                // than counting 1, 2, 3.
                                                sheet.addCell(new Label(0, i, String.valueOf(sno), cellFormat1));
                                                sheet.addCell(new Label(1, i, title, cellFormat1));
                                                sheet.addCell(new Label(2, i, amount, cellFormat1));

                                            } while (cursor.moveToNext());
                                        }

                                        cursor.close();
                                        // write() must come before close(); only write()
                                        // serialises the added cells into the file.
                                        workbook.write();
                                        workbook.close();
                                        osw.close();
                                        fos.close();
                                        Toast.makeText(getApplication(), "Data Exported in a Excel Sheet", Toast.LENGTH_SHORT).show();
                                    } catch (
                                            Exception e
                                            )
                                    {
                                        // Any failure, from jxl or the file system, closes the
                                        // cursor and tells the user that the export failed.
                                        cursor.close();
                                        Toast.makeText(getApplication(), "Export failed", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            }, 4000);

                            break;

                        // PDF export: the same ad-then-progress pattern, but with a 3-second
                        // delay, after which createPDF runs on the UI thread.
                        case R.id.two:
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            final ProgressBar pb1 = findViewById(R.id.progressBar);
                            pb1.setVisibility(View.VISIBLE);

                            Handler ht = new Handler();
                            ht.postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    pb1.setVisibility(View.GONE);

                                    createPDF();


                                }
                            }, 3000);


                            break;

                        case R.id.one:
                            //getting the selected date from the date textview
                            final TextView dt_txt = findViewById(R.id.set_date);
                            // Takes the date currently in the label, which may have been changed
                            // with the picker.
                            String date1 = dt_txt.getText().toString();


                            //passing the date to the next page datewise_record
                            Intent nnn = new Intent(MainActivity.this, Datewise_Record.class);
                            // Datewise_Record receives the date as the "date1" extra in dd-MM-yyyy
                            // form.
                            nnn.putExtra("date1", date1);
                            startActivity(nnn);

                            // The interstitial is shown after the new screen has been requested.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            break;


                        case R.id.sortaz:
                            // Loads the sorted list and persists "az" so onCreate restores the
                            // sorted view next time; commit() writes synchronously.
                            // recordlist_change names the sorted query for the Received handler,
                            // and an empty list gets no adapter, as in onCreate.
                            recordListList = db.getRecListsort();
                            recordlist_change = "sort_list";
                            //Sort
                            if (!recordListList.isEmpty()) {
                                listView.setAdapter(new ViewAdapter());
                            }
                            B = getSharedPreferences("key", MODE_PRIVATE);
                            BB = B.edit();
                            BB.putString("sortatz", "az");
                            BB.commit();
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            break;

                        case R.id.sortorig:
                            recordListList = db.getRecList();
                            recordlist_change = "orig";
                            //Sort
                            if (!recordListList.isEmpty()) {
                                listView.setAdapter(new ViewAdapter());
                            }
                            B = getSharedPreferences("key", MODE_PRIVATE);
                            BB = B.edit();
                            // Any value other than "az" counts as unsorted when read back; "za" is
                            // simply that other value.
                            BB.putString("sortatz", "za");
                            BB.commit();
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            break;


                        case R.id.ChangePassword:
                            // Password change dialog; the entered old password is checked against
                            // the stored one, however this screen was reached.
                            final Dialog dialog = new Dialog(context);
                            dialog.setContentView(R.layout.changepass_customlay);

                            dialog.setTitle("Change Password");

                            final EditText mOldPass = dialog.findViewById(R.id.mOldPassword);
                            final EditText mNewPass = dialog.findViewById(R.id.mNewPassword);
                            final EditText mReEnterPass = dialog.findViewById(R.id.mRenterNewPass);

                            final Button mSubmitReq = dialog.findViewById(R.id.mSubmitReq);

                            mSubmitReq.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {

                                    String mOldPassword = mOldPass.getText().toString();

                                    // Compared with the stored password; a mismatch only shows a
                                    // toast and leaves the dialog open.
                                    if (mOldPassword.equals(getSharedPreferences("key1", MODE_PRIVATE).getString("pswd", ""))) {

                                        String mNewPassword = mNewPass.getText().toString();
                                        String mReEnterPassord = mReEnterPass.getText().toString();

                                        // The new password must be typed the same way twice before
                                        // it is stored.
                                        if (mNewPassword.equals(mReEnterPassord)) {

                                            // Stored in the "key1" preferences under "pswd" with a
                                            // synchronous commit, then read back and passed to the
                                            // login screen as "UpdatedPassword".
                                            SharedPreferences A = getSharedPreferences("key1", MODE_PRIVATE);
                                            SharedPreferences.Editor AA = A.edit();
                                            AA.putString("pswd", mNewPassword);
                                            AA.commit();
                                            String UpdatedPass = A.getString("pswd", "");

                                            Toast.makeText(MainActivity.this, "Password Updated Successfully", Toast.LENGTH_SHORT).show();

                                            Intent n = new Intent(MainActivity.this, Login_Activity.class);
                                            n.putExtra("UpdatedPassword", UpdatedPass);
                                            startActivity(n);
                                        } else {
                                            Toast.makeText(MainActivity.this, "New Password Entered Is Not Matching", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.this, "Old Password Entered Is Not Correct", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                            dialog.show();

                            break;
                    }
                    // Returning true marks every menu click as handled, including ids that match
                    // no case.
                    return true;
                }
            });
            popup.show();

        }
    };

    /////////////////////////////// for creating pdf for app ///////////////////////////////////

    public void createPDF() {
        // Builds the PDF on the calling (UI) thread from the same user cursor the Excel export
        // uses; doc starts with iText's default page size.
        Cursor cursor = db.getuser();
        Document doc = new Document();
        try {
            // Output goes under CollectionApp/PDF on external storage, and the folder is created
            // on first use.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CollectionApp/PDF";

            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            Log.d("PDFCreator", "PDF Path: " + path);

            File file = new File(dir, "Customer List.pdf");
            // Creating the stream replaces any earlier "Customer List.pdf".
            FileOutputStream fOut = new FileOutputStream(file);

            // The writer must be attached before doc.open(); iText only writes pages for a
            // document that has a writer listening.
            PdfWriter.getInstance(doc, fOut);

            //open the document
            doc.open();

            // Two columns of equal relative width, with the table spanning about 55% of the page's
            // usable width.
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(55.06692f);
            table.setWidths(new int[]{1, 1});
            new Font(Font.NORMAL, 14, android.graphics.Color.BLUE);

            // The title cell spans both columns, forming the first row of the table.
            PdfPCell head = new PdfPCell(new Phrase("List of Customer"));
            head.setHorizontalAlignment(Element.ALIGN_CENTER);
            head.setColspan(2);
            table.addCell(head);

            PdfPCell n = new PdfPCell(new Phrase("Name of Customers"));
            n.setHorizontalAlignment(Element.ALIGN_CENTER);
            n.setFixedHeight(20);
            // The grey background uses the harmony Color class that this iText build takes in
            // place of the desktop java.awt Color.
            n.setBackgroundColor(Color.GRAY);
            PdfPCell m = new PdfPCell(new Phrase("Amount Collected"));
            m.setHorizontalAlignment(Element.ALIGN_CENTER);
            m.setFixedHeight(20);
            m.setBackgroundColor(Color.GRAY);
            table.addCell(n);
            table.addCell(m);


            // With an empty cursor the table holds only the title and the two column headings.
            if (cursor.moveToFirst()) {
                do {
                    String title = (cursor.getString(cursor.getColumnIndex("name")));
                    String amount = cursor.getString(cursor.getColumnIndex("g_total"));
                    String sno = (cursor.getString(cursor.getColumnIndex("id")));
                    PdfPCell tit = new PdfPCell(new Phrase(title));
                    tit.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tit.setFixedHeight(20);
                    // The total is reformatted to two decimals, so "150" becomes "150.00". A
                    // non-numeric value throws NumberFormatException, which neither catch clause
                    // below handles, and String.format uses the device locale, so the decimal mark
                    // may be a comma.
                    PdfPCell phn = new PdfPCell(new Phrase(String.format("%.2f", Double.parseDouble(amount))));
                    phn.setHorizontalAlignment(Element.ALIGN_CENTER);
                    phn.setFixedHeight(20);
                    table.addCell(tit);
                    table.addCell(phn);

                } while (cursor.moveToNext());
            }

            //now add all this to the document
            doc.add(table);

            // Reached only after the table has been added to the document without an exception.
            Toast.makeText(MainActivity.this, "Data Exported in PDF Successfully", Toast.LENGTH_SHORT).show();

        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
            Toast.makeText(MainActivity.this, "Export failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
            Toast.makeText(MainActivity.this, "Export failed", Toast.LENGTH_SHORT).show();
        } finally {
            // Closing the document flushes the table to the file and closes the writer; it runs on
            // both the success and the failure paths, and so does closing the cursor.
            doc.close();
            cursor.close();
        }

    }

    /////////////////////////////////////////////////////  back press  ////////////////////////////////////////////////

    @Override
    public void onBackPressed() {
        // The interstitial is offered on every back press, including the one that exits.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

        // A second press while the flag is still set performs the normal back action and leaves
        // the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // The first press only arms the flag and shows the hint.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag clears, so a later single press shows the hint again instead of
        // exiting.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Row adapter that reads the outer activity's recordListList, currency and tran_date on each
     * call. Each reload builds a new instance, so it holds no data of its own apart from the
     * inflater.
     */
    public class ViewAdapter extends BaseAdapter {

        LayoutInflater mInflater;
        //constructor
        public ViewAdapter() {
            // Inflater built from the activity context so rows pick up the activity's theme.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * One view type per row, with type equal to position, so ListView only hands getView a
         * recycled view that was built for that same position. Each row's EditText therefore keeps
         * its own typed amount.
         */
        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return recordListList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordListList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so they carry no database identity; row actions read
            // getId() from the record itself.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with a null parent, so layout params on the root of listitem are
                // ignored and the ListView supplies its own.
                convertView = mInflater.inflate(R.layout.listitem, null);
            }

            TextView curr_sgn = convertView.findViewById(R.id.cur_sign);
            curr_sgn.setText(currency);

            TextView nameText = convertView.findViewById(R.id.nameText);

            // Records saved with an empty name are shown as "Unnamed", while the stored name stays
            // empty.
            if (recordListList.get(position).getName().equals("")) {
                nameText.setText("Unnamed");
            } else {
                nameText.setText(recordListList.get(position).getName());
            }
            final EditText d_amt = convertView.findViewById(R.id.d_amt);
            // Prefilled with the customer's stored daily amount; the user may edit it before
            // pressing Received.
            d_amt.setText(recordListList.get(position).getDaily_Coll());

            final TextView g_total = convertView.findViewById(R.id.g_total);
            // The stored total is parsed and shown with two decimals, for example "250.0" becomes
            // "250.00"; add-dialog defaults guarantee "0" rather than an empty string.
            g_total.setText(String.format("%.2f", Double.parseDouble(recordListList.get(position).getGT_Total())));

            TextView last_date = convertView.findViewById(R.id.last_date);
            last_date.setText("Last Transaction " + recordListList.get(position).getTran_date());
            // Records still holding the add-dialog placeholder date hide this line; INVISIBLE
            // keeps its space so row heights stay equal.
            if (recordListList.get(position).getTran_date().equals("01-01-1990")) {
                last_date.setVisibility(View.INVISIBLE);
            } else {
                last_date.setVisibility(View.VISIBLE);
            }
            // A tap on the name opens Individual_wise with the record's u_id, name, op_bal,
            // database id and the currency sign.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String op_bal = recordListList.get(position).getOp_bal();
                    String nm = recordListList.get(position).getU_ID();
                    String nm1 = recordListList.get(position).getName();


                    String id = String.valueOf(recordListList.get(position).getId());
                    Intent in = new Intent(MainActivity.this, Individual_wise.class);
                    in.putExtra("u_id", nm);
                    in.putExtra("name", nm1);
                    in.putExtra("op_bal", op_bal);
                    in.putExtra("id", id);
                    in.putExtra("cur", currency);


                    startActivity(in);

                }
            });
            // A long press opens Customer_Detail, passing the fields as a six-string array in the
            // order name, address, plan, phone, daily amount, total, plus the database id under
            // "key1".
            nameText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    String c_name = recordListList.get(position).getName();
                    String c_add = recordListList.get(position).getAdd();
                    String c_plan = recordListList.get(position).getPlan();
                    String c_phone = String.valueOf(recordListList.get(position).getPhone());
                    String c_d_coll = String.valueOf(recordListList.get(position).getDaily_Coll());
                    String c_g_total = String.valueOf(recordListList.get(position).getGT_Total());

                    String[] vv = {c_name, c_add, c_plan, c_phone, c_d_coll, c_g_total};
                    String cus_id = String.valueOf(recordListList.get(position).getId());
                    Intent bb = new Intent(MainActivity.this, Customer_Detail.class);
                    bb.putExtra("key", vv);
                    bb.putExtra("key1", cus_id);
                    bb.putExtra("currency", currency);
                    startActivity(bb);
                    return false;
                }
            });

            Button received = convertView.findViewById(R.id.edit);

            final View finalConvertView = convertView;

            // Received flow: save a changed daily amount, stamp the picked date, add the typed
            // amount to the grand total, log a transaction, then rerun the current query and
            // refresh this row's total.
            received.setOnClickListener(new View.OnClickListener() {              //Received button function
                @Override
                public void onClick(View v) {
                    int ids = recordListList.get(position).getId();
                    // The typed amount must parse as a number; an empty or non-numeric entry
                    // returns here, before update and update_date can write anything.
                    data = d_amt.getText().toString();
                    try {
                        Double.parseDouble(data);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    String dd = recordListList.get(position).getDaily_Coll();
                    // The daily amount is rewritten only when the user changed it, so the next
                    // render prefills the new value.
                    if (!data.equals(dd)) {
                        db.update(ids, data);
                    }
                    // The transaction date is stamped on every press, even when the amount is
                    // unchanged.
                    db.update_date(ids, tran_date);
                    Parcelable state = listView.onSaveInstanceState();    //keep scroll position after update
                    listView.onRestoreInstanceState(state);


                    String hh = recordListList.get(position).getGT_Total();


                    // New total = typed amount + old total; typing 50 against a total of "200"
                    // gives 250.0.
                    double bb = Double.parseDouble(data) + Double.parseDouble(hh);


                    // String.valueOf on a double always includes a fraction, such as "250.0"; the
                    // display reformats it to two decimals.
                    String nn = String.valueOf(bb);
                    db.updategt(ids, nn);


                    String u_id = recordListList.get(position).getU_ID();
                    String name = recordListList.get(position).getName();
                    final TextView set_date = findViewById(R.id.set_date);
                    String date = set_date.getText().toString();
                    // Logs the payment as a separate entry with the customer's u_id, name, the
                    // label's date and the typed amount.
                    db.adddata1(context, u_id, name, date, data);
                    // The list is re-queried in the same mode that produced it, either search
                    // text, sorted or unsorted, with the scroll state saved and restored around
                    // the reassignment.
                    Parcelable state1 = listView.onSaveInstanceState();
                    if (recordlist_change.equals("searched_list")) {
                        recordListList = db.getsearch_record(search_text);
                    } else if (recordlist_change.equals("sort_list")) {
                        recordListList = db.getRecListsort();
                    } else {
                        recordListList = db.getRecList();
                    }
                    listView.onRestoreInstanceState(state1);
                    // Only this row's total text is updated; no new adapter is set. This relies on
                    // the record keeping the same position after the re-query.
                    TextView g_total = finalConvertView.findViewById(R.id.g_total);
                    String xx = recordListList.get(position).getGT_Total();

                    g_total.setText(String.format("%.2f", Double.parseDouble(xx)));

                    final Dialog dialog = new Dialog(context);      // if received button is clicked then green toast tick view will come
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_custom);
                    // The dialog window takes its enter and exit animations from DialogAnimation,
                    // while the tick itself runs the poping_up view animation.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                    ImageView tickmark = dialog.findViewById(R.id.tickmark);
                    Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.poping_up);
                    tickmark.startAnimation(myAnim);
                    dialog.show();
                    Handler handler = new Handler();
                    // The confirmation closes itself after 700 ms without any user action.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 700);
                }
            });

            return convertView;
        }


    }

}
