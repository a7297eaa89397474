/*
 * Shows the collection entries recorded for one date with their grand total, and exports them to
 * an Excel sheet or a PDF. The starting date comes from the launching intent's "date1" extra. The
 * calendar icon opens a date picker, and the chosen date goes through updateLabel, which rewrites
 * the date label and reloads the list and total from DatabaseHandler. The date label is the shared
 * state: the list, the total and both exports read it as their lookup key. The exports copy the
 * grand total from the on-screen text views instead of querying it. Banner and interstitial ads
 * are loaded in onCreate, and the interstitial is shown before an export and on back press once it
 * has loaded.
 */
package com.torvavel.collection.collection_app;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class Datewise_Record extends AppCompatActivity {
    List<RecordList> record_list;
    /**
     * Entries for the displayed date. ViewAdapter1 reads this field on every call, so it has to be
     * replaced before a new adapter is set.
     */
    List<Record_Filter_Data> recordListList1;
    /**
     * Result of getRecListtotal; only its first element is read, to get the grand total.
     */
    List<Daily_Rec_Total> recordListList_total;
    Record_Filter_Data reclist1=new Record_Filter_Data();
    Daily_Rec_Total reclist2=new Daily_Rec_Total();
    /**
     * Reassigned to a new DatabaseHandler in updateLabel and in the menu click, so the handler in
     * use is whichever one was created last.
     */
    DatabaseHandler db;
    ListView listView;
    LinearLayout layout;
    /**
     * Captured when the activity is constructed and used by ViewAdapter1 to obtain its
     * LayoutInflater.
     */
    Context context = this;
    ImageView men_but,dt;
    ArrayList data;

    private AdView mAdView ;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datewise__record);

        // The ad SDK is initialised before any ad loads. The interstitial is requested only once
        // here and is later shown only when isLoaded reports it ready.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequestInt = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInt);

        Bundle extras = getIntent().getExtras();
        // The date string from the launching intent is both displayed and used as the database
        // filter key, so it must match the format the records were stored with.
        final String SetDate = extras.getString("date1");


        final TextView dttt=findViewById(R.id.dttt);
        dttt.setText(SetDate);

        men_but=findViewById(R.id.menu_logo);
        men_but.setOnClickListener(addOnClick1);

        dt = findViewById(R.id.calender_icon);
        dt.setOnClickListener(new View.OnClickListener() {

        @Override
            public void onClick(View v) {
             // The picker opens on myCalendar, which starts at the current time rather than the
             // intent's date and after that keeps the last date chosen.
             new DatePickerDialog(Datewise_Record.this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        db = new DatabaseHandler(this);
        listView = findViewById(R.id.list_record);
        listView.setEmptyView(findViewById(R.id.empty));
        // The list must be loaded before the adapter is created, because getCount reads it
        // directly.
        recordListList1=db.getRecListfilter(SetDate);
        ListAdapter viewAdapter = new ViewAdapter1();
        listView.setAdapter(viewAdapter);

        // The total is queried only when the date has entries. With an empty list the empty view
        // is shown and the total views are left untouched.
        if(listView.getAdapter().getCount()!=0){
            recordListList_total=db.getRecListtotal(SetDate);

            String a=String.valueOf(recordListList_total.get(0).getD_total());
            TextView gt=findViewById(R.id.gt);
            TextView gtt=findViewById(R.id.txt);
            gtt.setText("Grand Total");
            // The total goes through a string and back to a double so it can be printed with two
            // decimals; for example 1250.5 becomes "1250.50".
            gt.setText(String.format("%.2f",Double.parseDouble(a)));
        }



    }

    /**
     * Holds the date picked last. The listener below writes into it before updateLabel formats it.
     */
    final Calendar myCalendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };



    /**
     * Adapter over recordListList1 with one row per entry, showing the member's name and the
     * amount to two decimals.
     */
    public class ViewAdapter1 extends BaseAdapter {

        LayoutInflater mInflater;

        public ViewAdapter1() {

            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return recordListList1.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built from the list by position, so no item object is handed out.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // A recycled row is reused as it is; the name, the amount and the click listener are
            // all set again below, so nothing from its earlier position stays.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_datewiserec, null);
            }
            String membername=recordListList1.get(position).getName();
            // The amount is turned into text and parsed back so that it can be printed with two
            // decimals.
            String memberamt=String.valueOf(recordListList1.get(position).getD_record());
            TextView mem=convertView.findViewById(R.id.mem);
            TextView mem_amt=convertView.findViewById(R.id.mem_amt);
            mem.setText(membername);
            mem_amt.setText(String.format("%.2f",Double.parseDouble(memberamt)));
            final ImageView bb=convertView.findViewById(R.id.del_rec);
            // The delete icon is hidden on every row, so tapping it cannot reach the confirmation
            // dialog while it stays invisible.
            bb.setVisibility(View.INVISIBLE);
            bb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(Datewise_Record.this);
                    dialog.setCancelable(false);
                    dialog.setTitle("CONFIRMATION");
                    dialog.setMessage("Are you sure you want to delete this entry?");
                    dialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The id is read from the list at click time using the captured
                            // position. After the removal the activity finishes and restarts with
                            // its own intent, which reloads the date it was first opened with, not
                            // a date picked later.
                            String f1= String.valueOf(recordListList1.get(position).getId1());

                            db.removePayment(Integer.parseInt(f1));
                            finish();
                            startActivity(getIntent());
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();
                }

            });

            return convertView;
        }
    }


    /**
     * Rebuilds the screen for the date held in myCalendar: formats it, shows it, then reloads the
     * entries and the total for that text.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        // Locale.US keeps the digits ASCII whatever the device locale, and the pattern zero-pads
        // day and month to two digits with dashes between the parts.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        TextView dttt=findViewById(R.id.dttt);
        dttt.setText(sdf.format(myCalendar.getTime()));
        String da=dttt.getText().toString();


        db = new DatabaseHandler(this);


        // The displayed label text, not the Calendar, is the lookup key, so the label and the
        // query always agree.
        recordListList1=db.getRecListfilter(da);
        listView = findViewById(R.id.list_record);
        ListAdapter viewAdapter = new ViewAdapter1();
        listView.setAdapter(viewAdapter);
        TextView gt=findViewById(R.id.gt);
        TextView gtt=findViewById(R.id.txt);

        // Unlike onCreate, this path hides both total views when the new date has no entries and
        // shows them again otherwise.
        if (listView.getAdapter().getCount() == 0) {
            gt.setVisibility(View.GONE);
            gtt.setVisibility(View.GONE);

        }
        else{
            gt.setVisibility(View.VISIBLE);
            gtt.setVisibility(View.VISIBLE);
            recordListList_total=db.getRecListtotal(da);

            String a=String.valueOf(recordListList_total.get(0).getD_total());

            gt.setText(String.format("%.2f",Double.parseDouble(a)));


        }

    }




    /**
     * Menu button handler. It refreshes recordListList1 for the displayed date, then offers the
     * two exports in a popup.
     */
    View.OnClickListener addOnClick1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final TextView dttt=findViewById(R.id.dttt);
            String da=dttt.getText().toString();

            db = new DatabaseHandler(Datewise_Record.this);
            recordListList1=db.getRecListfilter(da);




            PopupMenu popup = new PopupMenu(Datewise_Record.this, men_but);

            popup.getMenuInflater()
                    .inflate(R.menu.popup_datewise, popup.getMenu());


            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Item one writes an Excel sheet and item two a PDF. Both show the
                    // interstitial if it is ready, keep the progress bar visible, and run the
                    // export 3 seconds later on the main thread through a Handler.
                    switch (item.getItemId()) {


                        case R.id.one:
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }

                            final ProgressBar pb=findViewById(R.id.progressBar);
                            pb.setVisibility(View.VISIBLE);
                            // Hide the progress bar and export after a short delay
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    pb.setVisibility(View.GONE);


                                    // The label is read again when the delayed task runs, so the
                                    // exported date is whatever is shown after the 3 second delay.
                                    TextView dttt=findViewById(R.id.dttt);
                                    String da=dttt.getText().toString();

                                    // The cursor comes straight from the database for the label's
                                    // date and is closed on both the success path and the failure
                                    // path below.
                                    Cursor cursor = db.getDateWise(da);


                                    File sd = Environment.getExternalStorageDirectory();
                                    // The file is named after the date under CollectionApp/EXCEL
                                    // on external storage, so exporting the same date again writes
                                    // to the same file name.
                                    String xlsFile = da+".xls";
                                    File directory = new File(sd.getAbsolutePath(), "/CollectionApp/EXCEL");
                                    //create directory if not exist
                                    if (!directory.exists()) {
                                        directory.mkdirs();
                                    }
                                    try {

                                        File file = new File(directory, xlsFile);
                                        WorkbookSettings wbSettings = new WorkbookSettings();
                                        wbSettings.setLocale(new Locale("en", "EN"));

                                        WritableWorkbook workbook;
                                        workbook = Workbook.createWorkbook(file, wbSettings);
                                        // Name and Amount columns are each 20 characters wide. Row
                                        // 0 holds the title, row 1 the headings, and data starts
                                        // at row 2.
                                        WritableSheet sheet = workbook.createSheet("DateWise", 0);
                                        sheet.setColumnView(0, 20);
                                        sheet.setColumnView(1, 20);

                                        WritableCellFormat cellFormatTit = new WritableCellFormat();
                                        cellFormatTit.setBackground(Colour.GREY_40_PERCENT );
                                        cellFormatTit.setBorder(Border.ALL, BorderLineStyle.THICK);

                                        // Heading cells are shaded grey with thick borders; data
                                        // cells get thin borders.
                                        WritableCellFormat cellFormat = new WritableCellFormat();
                                        cellFormat.setBackground(Colour.GREY_25_PERCENT );
                                        cellFormat.setBorder(Border.ALL, BorderLineStyle.THICK);

                                        WritableCellFormat cellFormat1 = new WritableCellFormat();
                                        cellFormat1.setBorder(Border.ALL, BorderLineStyle.THIN);

                                        // The title text is joined to the date with no space
                                        // between them.
                                        sheet.addCell(new Label(0,0,"DATEWISE RECORD AS ON"+da));

                                        //titles (column names)
                                        sheet.addCell(new Label(0, 1, "Name",cellFormat));
                                        sheet.addCell(new Label(1, 1, "Amount",cellFormat));


                                        if (cursor.moveToFirst()) {
                                            do {
                                                String title = cursor.getString(cursor.getColumnIndex("name"));
                                                String amount = cursor.getString(cursor.getColumnIndex("d_record"));


                                                String ss = String.format("%.2f",Double.parseDouble(amount));




                                                // Cursor positions are zero-based, so adding 2 puts
                                                // the first entry on row 2 under the headings; with
                                                // three entries the rows are 2, 3 and 4.
                                                int i = cursor.getPosition() + 2;
                                                sheet.addCell(new Label(0, i, title,cellFormat1));
                                                sheet.addCell(new Label(1, i, ss,cellFormat1));
                                            }
                                            while (cursor.moveToNext());

                                            // total row goes right after the last data row
                                            int j= cursor.getPosition() + 2;

                                            // Once moveToNext fails, the cursor sits one past the
                                            // last entry, so j is the entry count plus 2; three
                                            // entries give j = 5. The total row copies the label
                                            // and value already shown on screen. When the date has
                                            // no entries, the sheet holds only the title and
                                            // headings.
                                            TextView gt=findViewById(R.id.gt);
                                            TextView gtt=findViewById(R.id.txt);

                                            sheet.addCell(new Label(0,j,gtt.getText().toString(),cellFormat1));
                                            sheet.addCell(new Label(1,j,gt.getText().toString(),cellFormat1));
                                        }

                                        //closing cursor
                                        cursor.close();
                                        // The workbook contents reach the file only on write(),
                                        // and close() releases it. Any exception skips both, closes
                                        // the cursor and tells the user that the export failed.
                                        workbook.write();
                                        workbook.close();
                                        Toast.makeText(getApplication(), "Data Exported in a Excel Sheet", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        // The failure path closes the cursor itself, because an
                                        // exception skips the cursor.close() above.
                                        cursor.close();
                                        Toast.makeText(getApplication(), "Export failed", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            }, 3000);


                            break;
                        case R.id.two:

                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            final ProgressBar pb1=findViewById(R.id.progressBar);
                            pb1.setVisibility(View.VISIBLE);
                            // Hide the progress bar and export after a short delay
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    pb1.setVisibility(View.GONE);
                                    // createPDF reads the date label when it runs, so it exports
                                    // the date shown after the delay.
                                    createPDF();
                                }
                            }, 3000);


                            break;

                    }
                    return true;
                }
            });
            popup.show();
        }
    };


    /**
     * Writes the entries for the displayed date as a two-column PDF table under CollectionApp/PDF,
     * named "Datewise" followed by the date, with the on-screen grand total as the last row. It
     * runs on the main thread from the delayed menu action and uses the db handler set there.
     */
    public void createPDF(){



            final TextView dttt = findViewById(R.id.dttt);
            String da = dttt.getText().toString();

            Cursor cursor = db.getDateWise(da);

            Document doc = new Document();

            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CollectionApp/PDF";

                File dir = new File(path);
                if(!dir.exists())
                    dir.mkdirs();

                Log.d("PDFCreator", "PDF Path: " + path);

                File file = new File(dir, "Datewise"+da+".pdf");
                FileOutputStream fOut = new FileOutputStream(file);

                PdfWriter.getInstance(doc, fOut);
                //open the document
                doc.open();

                // Two columns of equal width (1:1) take up about 55 percent of the page width; the
                // header cell spans both columns.
                PdfPTable table = new PdfPTable(2);

                //set the width of the table in percentage of the page width
                table.setWidthPercentage(55.06692f);
                //Set Column widths
                int[] columnWidths = {1, 1};
                table.setWidths(columnWidths);

                //Layout
                Font f = new Font(Font.NORMAL, 14.0f, android.graphics.Color.BLUE);

                //---- HEADER----

                //CREATING A HEADER ROW
                PdfPCell head=new PdfPCell(new Phrase("DATEWISE RECORD as on"+da));
                head.setHorizontalAlignment(Element.ALIGN_CENTER);
                head.setColspan(2);
                table.addCell(head);


                PdfPCell n=new PdfPCell(new Phrase("Name"));
                n.setHorizontalAlignment(Element.ALIGN_CENTER);
                n.setFixedHeight(20.0f);
                n.setBackgroundColor(Color.GRAY);
                PdfPCell m=new PdfPCell(new Phrase("Amount"));
                m.setHorizontalAlignment(Element.ALIGN_CENTER);
                m.setFixedHeight(20.0f);
                m.setBackgroundColor(Color.GRAY);
                table.addCell(n);
                table.addCell(m);

                // Each entry adds one name cell and one amount cell, filling exactly one table
                // row, with the amount reformatted to two decimals. When the date has no entries,
                // only the header and headings are written.
                if (cursor.moveToFirst()) {
                    do {
                        String title = cursor.getString(cursor.getColumnIndex("name"));
                        String amount = cursor.getString(cursor.getColumnIndex("d_record"));

                        PdfPCell tit=new PdfPCell(new Phrase(title));
                        tit.setHorizontalAlignment(Element.ALIGN_CENTER);
                        tit.setFixedHeight(20.0f);

                        PdfPCell phn=new PdfPCell(new Phrase(String.format("%.2f",Double.parseDouble(amount))));
                        phn.setHorizontalAlignment(Element.ALIGN_CENTER);
                        phn.setFixedHeight(20.0f);

                        table.addCell(tit);
                        table.addCell(phn);




                    } while (cursor.moveToNext());


                    // The closing row copies the grand total label and value from the on-screen
                    // views rather than from the database.
                    TextView gt=findViewById(R.id.gt);
                    TextView txt=findViewById(R.id.txt);

                    PdfPCell txtt=new PdfPCell(new Phrase(txt.getText().toString()));
                    txtt.setHorizontalAlignment(Element.ALIGN_CENTER);
                    txtt.setFixedHeight(20.0f);

                    PdfPCell gtt=new PdfPCell(new Phrase(gt.getText().toString()));
                    gtt.setHorizontalAlignment(Element.ALIGN_CENTER);



                    table.addCell(txtt);
                    table.addCell(gtt);

                }


                //add the PDF table to the document
                doc.add(table);

                // The toast is shown before the finally block closes the document, and closing it
                // is what finishes the PDF output.
                Toast.makeText(this, "Data Exported in PDF Successfully", Toast.LENGTH_SHORT).show();

        } catch (DocumentException de) {
            // Only DocumentException and IOException are caught here; either one is logged and
            // reported to the user.
            Log.e("PDFCreator", "DocumentException:" + de);
            Toast.makeText(this, "Export failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
            Toast.makeText(this, "Export failed", Toast.LENGTH_SHORT).show();
        }
        finally
        {
            // Closing the document finishes the PDF output, and the cursor is closed with it. Both
            // run even after a logged exception.
            doc.close();
            cursor.close();
        }

    }

    /**
     * Shows the interstitial if it is ready, then lets the default back handling finish the
     * activity.
     */
    @Override
    public void onBackPressed() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        super.onBackPressed();
    }
}
