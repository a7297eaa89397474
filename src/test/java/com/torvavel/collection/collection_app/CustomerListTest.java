/*
 * End-to-end tests of the customer list: adding, searching, sorting, receiving payments,
 * exporting, changing the password and leaving with back. Tests reach the list by signing up and
 * in through App, and the helpers text, names and listWith are also imported by the other test
 * classes. Rebuilding the screen with App.start(main.getIntent()) is how a test checks that a
 * change was stored rather than only shown.
 */
package com.torvavel.collection.collection_app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> names(Activity main) {
        List<String> names = new ArrayList<>();
        // Reads names by laid-out row, so it only suits lists short enough to fit on screen.
        for (int i = 0; i < App.rows(main, R.id.listView); i++) {
            names.add(text(App.row(main, R.id.listView, i), R.id.nameText));
        }
        return names;
    }

    static MainActivity listWith(String... namesAndTotals) throws Exception {
        MainActivity main = App.list();
        // Arguments come in name and opening-total pairs, each customer getting a daily amount of
        // 10; an odd count runs past the array. For example listWith("Amy", "50") adds one
        // customer with daily 10 and total 50.
        for (int i = 0; i < namesAndTotals.length; i += 2) {
            App.addCustomer(main, namesAndTotals[i], "10", namesAndTotals[i + 1]);
        }
        return main;
    }

    static void changePassword(MainActivity main, String old, String pass, String again) {
        // Opens the password dialog through the popup menu, then fills old, new and repeated new
        // passwords in that order.
        App.menu(main, R.id.menu_icon, R.id.ChangePassword);
        View form = App.dialog().getWindow().getDecorView();
        App.type(form, R.id.mOldPassword, old);
        App.type(form, R.id.mNewPassword, pass);
        App.type(form, R.id.mRenterNewPass, again);
        App.click(form, R.id.mSubmitReq);
    }

    @Test
    public void listShowsEachCustomerWithCurrencyAndLastTransaction() throws Exception {
        MainActivity main = App.list();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
        App.addCustomer(main, "Bob", "10", "50");
        View row = App.row(main, R.id.listView, 0);
        assertEquals("Bob", text(row, R.id.nameText));
        assertEquals("10", text(row, R.id.d_amt));
        assertEquals("₹", text(row, R.id.cur_sign));
        // The total is shown with two decimals: typed 50 appears as 50.00.
        assertEquals("50.00", text(row, R.id.g_total));
        // The last-transaction line stays hidden until a payment is received.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.last_date).getVisibility());
        App.receive(main, 0, "10");
        // With no date picked, the date label holds today's date, which the last-transaction line
        // must repeat.
        String today = text(main.findViewById(android.R.id.content), R.id.set_date);
        // Rebuilding the screen from the same intent reloads the list from the database, where the
        // payment date was stored.
        main = App.start(main.getIntent());
        row = App.row(main, R.id.listView, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.last_date).getVisibility());
        assertEquals("Last Transaction " + today, text(row, R.id.last_date));
    }

    @Test
    public void addCustomerNeedsANameAndCountsEmptyAmountsAsZero() throws Exception {
        MainActivity main = App.list();
        App.addCustomer(main, "", "5", "5");
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertTrue(App.dialog().isShowing());
        assertEquals(0, App.rows(main, R.id.listView));
        // Empty daily and total fields are stored as zero, shown as 0 and 0.00.
        App.addCustomer(main, "Bob", "", "");
        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        assertFalse(App.dialog().isShowing());
        View row = App.row(main, R.id.listView, 0);
        assertEquals("0", text(row, R.id.d_amt));
        assertEquals("0.00", text(row, R.id.g_total));
    }

    @Test
    public void searchShowsOnlyMatchingNames() throws Exception {
        MainActivity main = listWith("Amy", "0", "Bob", "0", "Tamara", "0");
        SearchView search = main.findViewById(R.id.serach_bar);
        // The query matches anywhere in the name and ignores case: am finds Amy at the start and
        // Tamara in the middle, but not Bob.
        search.setQuery("am", false);
        App.idle();
        assertEquals(Arrays.asList("Amy", "Tamara"), names(main));
        search.setQuery("zed", false);
        App.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
        // With no match the list itself is removed from layout, not just emptied.
        assertEquals(View.GONE, main.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void receivedAddsToTotalOnThePickedDateAndLogsThePayment() throws Exception {
        MainActivity main = listWith("Amy", "50");
        App.click(main.findViewById(android.R.id.content), R.id.set_date);
        DatePickerDialog picker = (DatePickerDialog) App.dialog();
        // Month index 0 is January; the label then shows day and month as two digits each, then
        // the year, so the month reads 01.
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("05-01-2026", text(main.findViewById(android.R.id.content), R.id.set_date));

        // An empty amount changes nothing: the total ends at 50 + 25 = 75.00 and only one payment
        // is logged for the date.
        App.receive(main, 0, "");
        App.receive(main, 0, "25");
        assertEquals("75.00", text(App.row(main, R.id.listView, 0), R.id.g_total));
        assertTrue(App.dialog().findViewById(R.id.tickmark) != null && App.dialog().isShowing());
        RecordList amy = new DatabaseHandler(main).getRecList().get(0);
        // The customer row keeps the picked date as its last transaction and overwrites its daily
        // amount with the amount just received, 25 instead of 10.
        assertEquals("05-01-2026", amy.getTran_date());
        assertEquals("25", amy.getDaily_Coll());
        // The payment log, filtered by the picked date, holds one entry tied to this customer by
        // its id.
        List<Record_Filter_Data> paid = new DatabaseHandler(main).getRecListfilter("05-01-2026");
        assertEquals(1, paid.size());
        assertEquals(amy.getU_ID(), paid.get(0).getUn_id());
        assertEquals("Amy", paid.get(0).getName());
        assertEquals(25, paid.get(0).getD_record(), 0);
    }

    @Test
    public void sortOffersTheOtherChoiceAndLastsAcrossStarts() throws Exception {
        MainActivity main = listWith("Cat", "0", "Amy", "0", "Bob", "0");
        // Sorting A to Z turns the insertion order Cat, Amy, Bob into Amy, Bob, Cat, and the
        // choice survives a restart.
        App.menu(main, R.id.menu_icon, R.id.sortaz);
        assertEquals(Arrays.asList("Amy", "Bob", "Cat"), names(main));
        main = App.start(main.getIntent());
        assertEquals(Arrays.asList("Amy", "Bob", "Cat"), names(main));
        App.click(main.findViewById(android.R.id.content), R.id.menu_icon);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // While sorted, the A to Z item is disabled, leaving only the way back to insertion order.
        assertFalse(popup.getMenu().findItem(R.id.sortaz).isEnabled());
        App.menu(main, R.id.menu_icon, R.id.sortorig);
        assertEquals(Arrays.asList("Cat", "Amy", "Bob"), names(main));
        main = App.start(main.getIntent());
        assertEquals(Arrays.asList("Cat", "Amy", "Bob"), names(main));
    }

    @Test
    public void exportsTheCustomerListToExcelAndPdf() throws Exception {
        MainActivity main = listWith("Amy", "50", "Bob", "7.5");
        // Both export items are tapped; the files are read only after the looper has run five
        // seconds of scheduled work.
        App.menu(main, R.id.menu_icon, R.id.three);
        App.menu(main, R.id.menu_icon, R.id.two);
        App.idleFor(5);
        File root = new File(Environment.getExternalStorageDirectory(), "CollectionApp");
        // jxl addresses cells as column, row: row 0 holds the title, row 1 the headers, and
        // customers start at row 2, so two customers make four rows.
        Sheet sheet = Workbook.getWorkbook(new File(root, "EXCEL/Customer List.xls")).getSheet(0);
        assertEquals("LIST OF CUSTOMERS", sheet.getCell(0, 0).getContents());
        assertEquals("NAME", sheet.getCell(1, 1).getContents());
        assertEquals("Amy", sheet.getCell(1, 2).getContents());
        // The sheet keeps the total as typed, 50, while the PDF formats totals with two decimals,
        // 50.00 and 7.50.
        assertEquals("50", sheet.getCell(2, 2).getContents());
        assertEquals("Bob", sheet.getCell(1, 3).getContents());
        assertEquals(4, sheet.getRows());
        String pdf = new PdfTextExtractor(new PdfReader(new File(root, "PDF/Customer List.pdf").getPath())).getTextFromPage(1);
        assertTrue(pdf, pdf.contains("Amy") && pdf.contains("50.00") && pdf.contains("Bob") && pdf.contains("7.50"));
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        MainActivity main = App.list();
        changePassword(main, "pw", "new", "new");
        assertEquals("Password Updated Successfully", ShadowToast.getTextOfLatestToast());
        // A successful change sends the user back to the login screen, where only the new password
        // is then tried.
        Activity login = App.next(main);
        App.signIn(login, "ann", "new");
        assertTrue(App.next(login) instanceof MainActivity);
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = App.list();
        App.back(main);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After three seconds the first press no longer counts, so the next press only warns again
        // and the one after it exits.
        App.idleFor(3);
        App.back(main);
        assertFalse(main.isFinishing());
        App.back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordChangeRefusesWrongOldOrUnequalNewPasswords() throws Exception {
        MainActivity main = App.list();
        changePassword(main, "bad", "new", "new");
        assertEquals("Old Password Entered Is Not Correct", ShadowToast.getTextOfLatestToast());
        changePassword(main, "pw", "new", "other");
        assertEquals("New Password Entered Is Not Matching", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receivedKeepsTheSortedOrder() throws Exception {
        // After sorting, position 0 is the customer with total 50; two payments of 25 bring it to
        // 100.00, while the other keeps 10.00.
        MainActivity main = listWith("Bob", "10", "Amy", "50");
        App.menu(main, R.id.menu_icon, R.id.sortaz);
        App.receive(main, 0, "25");
        App.receive(main, 0, "25");
        assertEquals("100.00", text(App.row(main, R.id.listView, 0), R.id.g_total));
        main = App.start(main.getIntent());
        assertEquals(Arrays.asList("Amy", "Bob"), names(main));
        assertEquals("100.00", text(App.row(main, R.id.listView, 0), R.id.g_total));
        assertEquals("10.00", text(App.row(main, R.id.listView, 1), R.id.g_total));
    }

    @Test
    public void receivedAfterSearchAndAddKeepsTheFullList() throws Exception {
        MainActivity main = listWith("Amy", "0", "Cat", "0");
        ((SearchView) main.findViewById(R.id.serach_bar)).setQuery("Amy", false);
        App.idle();
        App.addCustomer(main, "Bob", "10", "40");
        App.receive(main, 2, "5");
        assertEquals("45.00", text(App.row(main, R.id.listView, 2), R.id.g_total));
        App.receive(main, 1, "5");
        assertEquals(Arrays.asList("Amy", "Cat", "Bob"), names(main));
        assertEquals("5.00", text(App.row(main, R.id.listView, 1), R.id.g_total));
    }

    @Test
    public void listOpensADatabaseThatAnEarlierUpgradeChanged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Builds the app's database file by hand with the handler's create and its 9 to 10
        // upgrade, stamped as version 10, before the app first opens it; the list must still open
        // and show no customers.
        SQLiteDatabase old = app.openOrCreateDatabase("Coll", 0, null);
        new DatabaseHandler(app).onCreate(old);
        new DatabaseHandler(app).onUpgrade(old, 9, 10);
        old.setVersion(10);
        old.close();
        assertEquals(0, App.rows(App.list(), R.id.listView));
    }

    @Test
    public void sortWithNoCustomersShowsTheEmptyView() throws Exception {
        MainActivity main = App.list();
        App.menu(main, R.id.menu_icon, R.id.sortaz);
        // Sorting both ways with no customers must still leave the empty view showing.
        App.menu(main, R.id.menu_icon, R.id.sortorig);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void backFromACustomersRecordKeepsTheCurrencyAndThePasswordChangeHolds() throws Exception {
        MainActivity main = listWith("Amy", "0");
        // A plain tap on the name opens the customer's record screen; back from it starts a new
        // list screen.
        App.click(App.row(main, R.id.listView, 0), R.id.nameText);
        Activity record = App.next(main);
        App.back(record);
        main = App.next(record);
        assertEquals("₹", text(App.row(main, R.id.listView, 0), R.id.cur_sign));
        // The password change must still work on a list screen reached this way, not only on the
        // first one.
        changePassword(main, "pw", "new", "new");
        assertEquals("Password Updated Successfully", ShadowToast.getTextOfLatestToast());
    }
}
