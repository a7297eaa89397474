/*
 * Shows one customer record from the local database so it can be edited or deleted, using values
 * passed in the starting intent. onCreate loads a banner ad, reads the "currency" extra, opens
 * DatabaseHandler and fills six text fields from the "key" string array. The update button writes
 * the edited fields back to the row whose id is in the "key1" extra. The delete button asks for
 * confirmation, removes that row and opens MainActivity. Both MainActivity launches, after a
 * delete and on the back key, pass the currency on as the "cr" extra.
 */
package com.torvavel.collection.collection_app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class Customer_Detail extends AppCompatActivity {



    private AdView mAdView;
    ImageView dlt;
    DatabaseHandler db;
    RecordList reclist = new RecordList();
    List<RecordList> recordListList;
    /**
     * Set from the "currency" extra in onCreate and again before a delete; this class only
     * forwards it to MainActivity as "cr".
     */
    String CURRENCY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer__detail);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Get the Google AdView and load the ad.
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        dlt = findViewById(R.id.del_but);
        // getExtras() returns null for an intent that has no extras, so the starting intent must
        // carry extras or onCreate throws here.
        CURRENCY = getIntent().getExtras().getString("currency");
        db = new DatabaseHandler(this);
        recordListList = db.getRecList();
        dlt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // setCancelable(false) makes the dialog close only through its Delete or Cancel
                // button, not by the back key or a tap outside it.
                AlertDialog.Builder dialog = new AlertDialog.Builder(Customer_Detail.this);
                dialog.setCancelable(false);
                dialog.setTitle("Dialog on Android");
                dialog.setMessage("Are you sure you want to delete this entry?");
                dialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The row id is read only when Delete is confirmed; a missing or
                        // non-numeric "key1" throws here.
                        String del_pos = getIntent().getExtras().getString("key1");
                        CURRENCY = getIntent().getExtras().getString("currency");
                        // Deletes from CollTb1 by id. An id with no matching row deletes nothing
                        // and raises no error. The list is then reloaded from the database.
                        db.removeCustomer(Integer.parseInt(del_pos));
                        recordListList = db.getRecList();
                        // MainActivity is started here without FLAG_ACTIVITY_CLEAR_TOP, unlike on
                        // the back-key path below.
                        Intent in = new Intent(Customer_Detail.this, MainActivity.class);
                        in.putExtra("cr",CURRENCY);
                        startActivity(in);
                    }
                }).setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog.Builder dialog1 = new AlertDialog.Builder(Customer_Detail.this);
                dialog1.setCancelable(false);
                dialog1.setTitle("Dialog on Android");
                dialog1.setMessage("Are you sure you want to delete this entry?");
                dialog1.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog1, int which) {

                    }
                });
                AlertDialog alert = dialog.create();
                alert.show();

            }
        });


        final EditText name = findViewById(R.id.name);
        final EditText add = findViewById(R.id.add);
        final EditText plan = findViewById(R.id.plan);
        final EditText phone = findViewById(R.id.phone);
        final EditText d_coll = findViewById(R.id.d_coll);
        final EditText g_total = findViewById(R.id.g_total);
        // The button with id Add is used here as the update button.
        Button update = findViewById(R.id.Add);

        // Expected order is name, address, plan, phone, daily collection, grand total. An empty
        // array leaves every field blank. A non-empty array with fewer than six entries throws
        // ArrayIndexOutOfBoundsException.
        String[] data = getIntent().getExtras().getStringArray("key");

        for (int i = 0; i < data.length; i++) {
            name.setText(data[0]);
            add.setText(data[1]);
            plan.setText(data[2]);
            phone.setText(data[3]);
            d_coll.setText(data[4]);
            g_total.setText(data[5]);

        }
        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The id is read again on each click; a non-numeric "key1" makes parseInt below
                // throw NumberFormatException.
                String row_id = getIntent().getExtras().getString("key1");
                String nm = name.getText().toString();
                String ad = add.getText().toString();
                String pl = plan.getText().toString();
                String ph = phone.getText().toString();
                String dc = d_coll.getText().toString();
                String gtt = g_total.getText().toString();


                // Only the name is required; the other fields may be empty and are saved as empty
                // strings.
                if (nm.equals("")) {
                    Toast.makeText(Customer_Detail.this, "Please Fill Name Field", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The toast appears whatever count update returns, including 0 when row_id
                    // matches no row.
                    db.update(Integer.parseInt(row_id), nm, ad, pl, ph, dc, gtt);
                    Toast.makeText(Customer_Detail.this, "updated", Toast.LENGTH_SHORT).show();
                }

            }
        });




}


    /**
     * Handles the back key by reopening MainActivity with the currency; other keys go straight to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent a = new Intent(Customer_Detail.this, MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it,
            // this one included, instead of stacking a new copy on top.
            a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CURRENCY holds the currency this screen was opened with.
            a.putExtra("cr",CURRENCY);
            startActivity(a);

        }

        // The back-key event still goes to the default handler after MainActivity has been
        // started.
        return super.onKeyDown(keyCode, event);
    }

}
