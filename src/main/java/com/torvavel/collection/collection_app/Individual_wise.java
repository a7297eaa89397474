/*
 * Shows one person's collection entries in a list with a grand total, and lets the user delete an
 * entry or export the entries to an Excel sheet or a PDF table. The entries come from
 * DatabaseHandler, selected by the "u_id" extra. onCreate reads the launching Intent's extras,
 * fills the list, computes the grand total as the opening balance plus the database total, and
 * writes it back with updategt. Both exports run 4 seconds after the menu choice, read the rows
 * again through getindwise, and copy the grand total row from the on-screen text. Deleting an
 * entry restarts the activity with the same Intent, so the list and the total are rebuilt.
 */
package com.torvavel.collection.collection_app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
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

public class Individual_wise extends AppCompatActivity {

    ListView listView;
    DatabaseHandler db;
    /**
     * Rows shown in the list, loaded once in onCreate; the adapter reads them by position and
     * takes its count from this list.
     */
    List<Record_Filter_Data> recordListList1;
    Record_Filter_Data reclist1 = new Record_Filter_Data();
    /**
     * Only the first element's getD_total is used, as the sum of this person's entries.
     */
    List<Daily_Rec_Total> recordListList_total;
    Daily_Rec_Total reclist2 = new Daily_Rec_Total();
    ImageView men_but,dt;
    LinearLayout layout;
    private AdView mAdView;
    TextView gt;
    private InterstitialAd mInterstitialAd;
    List<RecordList> rec_list,recordListList;
    /**
     * The "id" extra as text, parsed to int each time the grand total is saved with updategt.
     */
    String ids;
    ArrayList data;

    /**
     * Passed back to MainActivity as "cr" when the back key is pressed.
     */
    String currency;

    /**
     * Used by the adapter's constructor to get a LayoutInflater.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_wise);

        //ad

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        men_but = findViewById(R.id.menu_logo);
        men_but.setOnClickListener(addOnClick1);

        // getExtras() is dereferenced directly, so this activity must be started with extras; u_id
        // selects both the listed rows and the total.
        final String u_id = getIntent().getExtras().getString("u_id");
        String name = getIntent().getExtras().getString("name");
        ids = this.getIntent().getExtras().getString("id");

        currency = getIntent().getExtras().getString("cur");

        TextView dttt  = findViewById(R.id.dttt);
        dttt.setText(name);

        gt = findViewById(R.id.gt);
        //calling Database Handler
        db = new DatabaseHandler(this);

        // Must be loaded before the adapter is set, because getCount reads this list's size.
        recordListList1 = db.getRecListfilter1(u_id);

        listView = findViewById(R.id.list_record);
        // The empty view replaces the list whenever the adapter reports zero rows.
        listView.setEmptyView(findViewById(R.id.empty));
        ViewAdapter22 v1 = new ViewAdapter22();
        listView.setAdapter(v1);

        String op_bal = getIntent().getExtras().getString("op_bal");

        TextView op = findViewById(R.id.op_amt);
        // op_bal must parse as a double or onCreate throws; it is shown to two decimals, e.g.
        // "100" becomes "100.00".
        op.setText(String.format("%.2f",Double.parseDouble(op_bal)));

        TextView gtt = findViewById(R.id.txt);
        gtt.setText("Grand Total");


        // With no entries the grand total is just the opening balance, and getRecListtotal1 is
        // never called, so the get(0) below is only reached when rows exist.
        if (listView.getAdapter().getCount()==0){

            gt.setText(String.format("%.2f",Double.parseDouble(op_bal)));
            db.updategt(Integer.parseInt(ids), gt.getText().toString());

        }
        else {

            recordListList_total = db.getRecListtotal1(u_id);

            // Example: a database total of 250.5 and an opening balance of 100 give bb "350.5",
            // shown and stored as "350.50".
            double t = (recordListList_total.get(0).getD_total());

            double op_b = (Double.parseDouble(op_bal));

            String bb = String.valueOf(t + op_b);
            gt.setText(String.format("%.2f",Double.parseDouble(bb)));

            // The stored grand total is the formatted text of gt, so it always has two decimals.
            db.updategt(Integer.parseInt(ids), gt.getText().toString());

        }


    }

    /**
     * Opens the popup_datewise menu on the menu logo: item one exports to Excel, item two to PDF.
     */
    View.OnClickListener addOnClick1 = new View.OnClickListener() {

        public void onClick(View v) {

            PopupMenu popup = new PopupMenu(Individual_wise.this, men_but);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.popup_datewise, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.one:

                            // The interstitial is shown only if it has finished loading; the
                            // export goes ahead either way.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }

                            // The progress bar stays visible for the fixed 4000 ms delay, after
                            // which the Handler, created on the main thread, runs the export
                            // there.
                            final ProgressBar pb = findViewById(R.id.progressBar);
                            pb.setVisibility(View.VISIBLE);

                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    pb.setVisibility(View.GONE);

                                    String u_id = getIntent().getExtras().getString("u_id");
                                    String name = getIntent().getExtras().getString("name");

                                    // The cursor must supply "date" and "d_record" columns, looked
                                    // up by name for each row.
                                    Cursor cursor = db.getindwise(u_id);


                                    File sd = Environment.getExternalStorageDirectory();
                                    // The file is named after the person and placed under
                                    // CollectionApp/EXCEL in external storage, which is created on
                                    // the first export.
                                    String xlsFile =name+".xls";

                                    File directory = new File(sd.getAbsolutePath(), "/CollectionApp/EXCEL");
                                    if (!(directory.exists())) {
                                        directory.mkdirs(); //Creates the directory, if it does not exist.
                                    }
                                    try {
                                        File file = new File(directory, xlsFile);
                                        WorkbookSettings wbSettings = new WorkbookSettings();
                                        wbSettings.setLocale(new Locale("en", "EN"));
                                        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
                                        // Sheet layout: row 0 holds the title, row 1 the headers,
                                        // data rows start at row 2, and the grand total goes in
                                        // the row after the last entry.
                                        WritableSheet sheet = workbook.createSheet("Individual Wise", 0);

                                        // Both columns are 20 characters wide.
                                        sheet.setColumnView(0, 20);
                                        sheet.setColumnView(1, 20);

                                        WritableCellFormat cellFormatTit = new WritableCellFormat();
                                        cellFormatTit.setBackground(Colour.GREY_40_PERCENT);
                                        cellFormatTit.setWrap(true);
                                        cellFormatTit.setBorder(Border.ALL,BorderLineStyle.THICK);

                                        WritableCellFormat cellFormat = new WritableCellFormat();
                                        cellFormat.setBackground(Colour.GREY_25_PERCENT);
                                        cellFormat.setWrap(true);
                                        cellFormat.setBorder(Border.ALL,BorderLineStyle.THICK);

                                        WritableCellFormat cellFormat1 = new WritableCellFormat();
                                        cellFormat1.setBorder(Border.ALL, BorderLineStyle.THIN);

                                        sheet.addCell(new Label(0, 0, "Collection Detail of "+name));
                                        sheet.addCell(new Label(0, 1, "Date",cellFormat));
                                        sheet.addCell(new Label(1, 1, "Amount Collected",cellFormat));


                                        //Loop to Move the Cursor to First Record

                                        if (cursor.moveToFirst()) {
                                            do {
                                                String date = cursor.getString(cursor.getColumnIndex("date"));
                                                // A d_record value that does not parse as a double
                                                // throws here and is reported by the catch below as
                                                // "Export failed".
                                                String amount = String.format("%.2f",Double.parseDouble(cursor.getString(cursor.getColumnIndex("d_record"))));

                                                // Cursor positions start at 0, so adding 2 places
                                                // the first record in row 2, just under the title
                                                // and header rows.
                                                String a = String.valueOf(cursor.getPosition()+2);
                                                sheet.addCell(new Label(0,Integer.parseInt(a),date,cellFormat1));
                                                sheet.addCell(new Label(1, Integer.parseInt(a), amount,cellFormat1));
                                            } while (cursor.moveToNext());

                                            // The grand total row copies the label and value
                                            // currently on screen instead of recomputing them.
                                            TextView gt = findViewById(R.id.gt);
                                            TextView txt = findViewById(R.id.txt);
                                            // When moveToNext fails the cursor sits one past the
                                            // last row, so with 3 records the position is 3 and
                                            // the total lands in row 5, right after the data rows
                                            // 2 to 4.
                                            String a = String.valueOf(cursor.getPosition()+2);
                                            sheet.addCell(new Label(0,Integer.parseInt(a),txt.getText().toString(),cellFormat1));
                                            sheet.addCell(new Label(1,Integer.parseInt(a),gt.getText().toString(),cellFormat1));
                                        }


                                        //closing cursor
                                        cursor.close();
                                        // Cells reach the file only through write(); close() then
                                        // finishes the workbook.
                                        workbook.write();
                                        workbook.close();

                                        Toast.makeText(getApplication(), "Data Exported in a Excel Sheet", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        cursor.close();
                                        Toast.makeText(getApplication(), "Export failed", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }

                                }
                            }, 4000);

                            break;

                        case R.id.two:


                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }

                            final ProgressBar pb1 = findViewById(R.id.progressBar);
                            pb1.setVisibility(View.VISIBLE);

                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    pb1.setVisibility(View.GONE);
                                    // Runs on the main thread after the same 4000 ms delay as the
                                    // Excel export.
                                    createPDF();
                                }
                            }, 4000);

                            break;


                    }
                    return true;
                }
            });

            popup.show();

        }
    };


    /**
     * Writes the person's entries into a two-column PDF table at CollectionApp/PDF/<name>.pdf. The
     * document and cursor are closed in finally whatever the outcome. Only DocumentException and
     * IOException are caught; any other exception propagates after finally has run.
     */
    public void createPDF(){
        final String u_id = getIntent().getExtras().getString("u_id");
        String name = getIntent().getExtras().getString("name");

        Cursor cursor = db.getindwise(u_id);

        Document doc = new Document();

        try {

            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/CollectionApp/PDF";

            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            Log.d("PDFCreator", "PDF Path: " + path);

            File file = new File(dir, name+".pdf");
            FileOutputStream fOut = new FileOutputStream(file);

            PdfWriter.getInstance(doc, fOut);

            //open the document
            doc.open();

            // Two equal-width columns, the table taking 55.06692 percent of the page width.
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(55.06692f);
            table.setWidths(new int[]{1, 1});
            new Font(Font.NORMAL, 14f, android.graphics.Color.BLUE);

            //Adding the title and column headers
            PdfPCell mem = new PdfPCell(new Phrase("Amount Received from "+name));
            mem.setHorizontalAlignment(Element.ALIGN_CENTER);
            mem.setColspan(2);
            table.addCell(mem);

            PdfPCell street = new PdfPCell(new Phrase("Date"));
            street.setHorizontalAlignment(Element.ALIGN_CENTER);
            street.setFixedHeight(20f);
            // Color here is harmony.java.awt.Color, the type these PdfPCell setters take.
            street.setBackgroundColor(Color.GRAY);

            PdfPCell phone = new PdfPCell(new Phrase("Amount Collected"));
            phone.setHorizontalAlignment(Element.ALIGN_CENTER);
            phone.setFixedHeight(20f);
            phone.setBackgroundColor(Color.GRAY);

            table.addCell(street);
            table.addCell(phone);

            //Loop to Move the Cursor to First Record

            if (cursor.moveToFirst()) {
                do {
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String amount = cursor.getString(cursor.getColumnIndex("d_record"));

                    PdfPCell tit = new PdfPCell(new Phrase(date));
                    tit.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tit.setFixedHeight(20f);

                    // Amounts are formatted to two decimals, matching the list and the Excel
                    // export.
                    PdfPCell phn = new PdfPCell(new Phrase(String.format("%.2f",Double.parseDouble(amount))));
                    phn.setHorizontalAlignment(Element.ALIGN_CENTER);
                    phn.setFixedHeight(20f);

                    table.addCell(tit);
                    table.addCell(phn);
                } while (cursor.moveToNext());

                // The grand total row again copies the on-screen label and value, so it matches
                // what onCreate computed.
                TextView gt = findViewById(R.id.gt);
                TextView txt = findViewById(R.id.txt);

                PdfPCell txtt = new PdfPCell(new Phrase(txt.getText().toString()));
                txtt.setHorizontalAlignment(Element.ALIGN_CENTER);
                txtt.setFixedHeight(20f);

                PdfPCell gtt = new PdfPCell(new Phrase(gt.getText().toString()));
                gtt.setHorizontalAlignment(Element.ALIGN_CENTER);

                table.addCell(txtt);
                table.addCell(gtt);
            }

            // The table is added once after all rows; with an empty cursor the PDF still holds the
            // title and header cells.
            doc.add(table);


            Toast.makeText(this, "Data Exported in PDF Successfully", Toast.LENGTH_SHORT).show();
        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
            Toast.makeText(this, "Export failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
            Toast.makeText(this, "Export failed", Toast.LENGTH_SHORT).show();
        }
        finally
        {
            doc.close();
            cursor.close();
        }

    }

    /**
     * Builds list rows from recordListList1. getItem returns null, so row data is always read from
     * the list by position.
     */
    public class ViewAdapter22 extends BaseAdapter {

        LayoutInflater mInflater;
        public ViewAdapter22(){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // return the number of records in the list
            return recordListList1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // return the id at position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // A recycled view is reused as is; every call rebinds the texts and the delete
            // listener, so a reused row shows its new position's data.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_datewiserec, null);

            }

            final String date = recordListList1.get(position).getDate();

            // The amount is turned into text and parsed back so it can be shown to two decimals.
            final String recordAmount = String.valueOf(recordListList1.get(position).getD_record());

            TextView mem = convertView.findViewById(R.id.mem);
            TextView mem_amt = convertView.findViewById(R.id.mem_amt);

            mem.setText(date);
            mem_amt.setText(String.format("%.2f",Double.parseDouble(recordAmount)));



            ImageView dl = convertView.findViewById(R.id.del_rec);

            // A new listener is attached on every bind, capturing this row's final position.
            dl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Individual_wise.this);
                    // Not cancelable, so the dialog closes only through Delete or Cancel.
                    dialog.setCancelable(false);
                    dialog.setTitle("CONFIRMATION");
                    dialog.setMessage("Are you sure you want to delete this entry?");
                    dialog.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            //Action for "Delete".

                            String idString = String.valueOf(recordListList1.get(position).getId1());
                            String user = recordListList1.get(position).getUn_id();

                            // getId1 is the database id passed to removePayment.
                            db.removePayment(Integer.parseInt(idString));

                            // Restarting with the same Intent keeps the extras, so onCreate
                            // reloads the list and recomputes and stores the grand total after the
                            // deletion.
                            finish();
                            startActivity(getIntent());
                        }
                    })

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //ACTION FOR "Cancel"
                                }
                            });

                    final android.support.v7.app.AlertDialog alert = dialog.create();
                    alert.show();
                }
            });

            // Return the view
            return convertView;
        }


    }



    /**
     * The back key opens MainActivity with CLEAR_TOP and the currency as "cr"; super still handles
     * the key, so this activity's normal back behaviour follows.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent i = new Intent(Individual_wise.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("cr",currency);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

}
