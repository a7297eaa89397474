/*
 * Runs sign-up, sign-in and credential recovery for a single account kept in the "key1"
 * SharedPreferences. That file holds user, pswd, phone and curr, and "spl" is set to "1" once
 * sign-up is done. signupp validates and stores the account and hides the sign-up button. signin
 * compares the typed values with the stored ones and opens MainActivity with the stored currency.
 * Because signin rejects empty fields and missing stored values read as "", sign-in can only
 * succeed after sign-up. "loginPrefs" holds remembered credentials when the checkbox is ticked.
 * The forgot link sends the stored id and password by SMS to the stored phone number.
 */
package com.torvavel.collection.collection_app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

public class Login_Activity extends AppCompatActivity {
    /**
     * Used only by the sign-up submit handler to write the account.
     */
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor sharedPrefsEditor;
    Context context = this;
    private CheckBox saveLoginCheckBox;
    private Boolean saveLogin;
    EditText email_edit,password_edit;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    Spinner cur_spinner;
    /**
     * Symbols offered in the sign-up spinner; the chosen one is stored as "curr" and passed on at
     * sign-in.
     */
    String[] currency_list = {"₹","$","£","€","¥"};
    private AdView mAdView;
    EditText phn_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        final Button b1 = findViewById(R.id.signup1);

        // Mode 0 is MODE_PRIVATE; once "spl" is "1" the sign-up button is hidden on every launch.
        SharedPreferences sp1 = this.getSharedPreferences("key1",0);
        String s = sp1.getString("spl","");

        if (s.equals("1")){

            b1.setVisibility(View.GONE);

        }

        email_edit = findViewById(R.id.logine_edittext);
        password_edit = findViewById(R.id.password_edittext);
        saveLoginCheckBox = findViewById(R.id.rememberpass);
        phn_no = findViewById(R.id.phn_num);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        // When remember-me was set at the last successful sign-in, the saved username and password
        // are prefilled.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);

        if (saveLogin == true) {
            email_edit.setText(loginPreferences.getString("username", ""));
            password_edit.setText(loginPreferences.getString("password", ""));
            saveLoginCheckBox.setChecked(true);
        }

        TextView forget = findViewById(R.id.forgettext);
        forget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SharedPreferences sp10 = Login_Activity.this.getSharedPreferences("key1", 0);
                String phoneNo = sp10.getString("phone", "");
                String id = sp10.getString("user", "");
                String ps = sp10.getString("pswd", "");

                AlertDialog.Builder dialog = new AlertDialog.Builder(Login_Activity.this);
                dialog.setCancelable(false);
                dialog.setTitle("CONFIRMATION");
                dialog.setMessage("Your Login Id and Password will be sent to your registered phone number");
                dialog.setPositiveButton("Send SMS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Action for "SEND SMS".
                        SharedPreferences sp10 = Login_Activity.this.getSharedPreferences("key1", 0);
                        String phoneNo = sp10.getString("phone", "");
                        String id1 = sp10.getString("user", "");
                        String ps = sp10.getString("pswd", "");

                        // The message joins the stored id and password with underscores, e.g.
                        // "Your LOGIN ID is_abc_and Your PASSWORD is_xyz".
                        String sms = "Your LOGIN ID is_"+id1+"_and Your PASSWORD is_"+ps;

                        // Sending needs SMS permission and a usable number; any exception, such as
                        // one for an empty stored phone, is caught and shown as a failure toast.
                        try {
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(phoneNo, null, sms, null, null);
                            Toast.makeText(getApplicationContext(), "SMS Sent!",
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(),
                                    "SMS failed, please try again later!",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //ACTION FOR "Cancel"
                            }
                        });

                final AlertDialog alert = dialog.create();
                alert.show();
            }
        });
    }

    /**
     * Ignores its View argument; it opens a sign-up dialog whose submit button validates the
     * fields and saves the account.
     */
    public void signupp(View V){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.signup_popup);
        dialog.setTitle("Add Record");

        final EditText name = dialog.findViewById(R.id.username);
        final EditText pass = dialog.findViewById(R.id.pass);
        final EditText phn_no = dialog.findViewById(R.id.phn_num);

        cur_spinner = dialog.findViewById(R.id.currency_spnr);

        ArrayAdapter cur_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, currency_list);

        cur_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cur_spinner.setAdapter(cur_adapter);

        // Both callbacks are empty; the chosen currency is read only at submit time through
        // getSelectedItem.
        cur_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button Add = dialog.findViewById(R.id.submit_but);
        Add.setText("Add Record");
        Add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Looked up on the activity, not the dialog, so the main screen's sign-up button
                // can be hidden after saving.
                Button bb = findViewById(R.id.signup1);

                // All three fields are required; only then is the phone number checked, and only
                // by length, e.g. "98765" gives "Mobile number not complete".
                if ((name.getText().toString().equals("")) || (pass.getText().toString().equals("")) || (phn_no.getText().toString().equals(""))) {
                    Toast.makeText(Login_Activity.this, "ALL FIELDS ARE MANDATORY", Toast.LENGTH_SHORT).show();
                }
                else
                {

                    if (phn_no.getText().toString().length()<10) {
                        Toast.makeText(Login_Activity.this, "Mobile number not complete", Toast.LENGTH_SHORT).show();
                    }
                    else {


                        String nm = name.getText().toString();
                        String pas = pass.getText().toString();
                        String phn = phn_no.getText().toString();
                        String cur = cur_spinner.getSelectedItem().toString();

                        // commit writes synchronously and overwrites any account already stored,
                        // since the keys are fixed.
                        sharedPrefs = Login_Activity.this.getSharedPreferences("key1", 0);
                        sharedPrefsEditor = sharedPrefs.edit();
                        sharedPrefsEditor.putString("user", nm);
                        sharedPrefsEditor.putString("pswd", pas);
                        sharedPrefsEditor.putString("phone", phn);
                        sharedPrefsEditor.putString("spl", "1");
                        sharedPrefsEditor.putString("curr", cur);
                        sharedPrefsEditor.commit();

                        bb.setVisibility(View.GONE);

                        dialog.dismiss();
                    }
                }}
        });
        dialog.show();
    }

    // checks login credentials and opens MainActivity on success
    public void signin(View view) {
        // Both fields must be non-empty before any stored value is read.
        if (!email_edit.getText().toString().equals("") && !password_edit.getText().toString().equals("")) {
            SharedPreferences sp10 = this.getSharedPreferences("key1", 0);
            String name = sp10.getString("user", "");
            String pswd = sp10.getString("pswd", "");
            String curr = sp10.getString("curr", "");

            // Both comparisons ignore case, so a stored "Admin" matches a typed "admin".
            if (email_edit.getText().toString().equalsIgnoreCase(name) && password_edit.getText().toString().equalsIgnoreCase(pswd)) {
                // Ticked stores the typed values and the flag; unticked clears everything in
                // loginPrefs, so nothing is prefilled next time.
                if (saveLoginCheckBox.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", email_edit.getText().toString());
                    loginPrefsEditor.putString("password", password_edit.getText().toString());
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }

                // MainActivity receives the currency as "cr" and the password as "SavedPass";
                // finish removes the login screen from the back stack.
                Intent in = new Intent(this, MainActivity.class);
                in.putExtra("cr", curr);
                in.putExtra("SavedPass", pswd);
                startActivity(in);
                finish();
            } else {
                //displays wrong message
                Toast.makeText(getBaseContext(), "Wrong username and password", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getBaseContext(), "Username and Password not entered", Toast.LENGTH_LONG).show();
        }
    }



}
