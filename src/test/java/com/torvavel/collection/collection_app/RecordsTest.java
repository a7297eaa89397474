/*
 * Tests the two payment record screens and their exports: records for one date, opened from the
 * list's menu, and records for one customer, opened by tapping a name. listWithPayments sets up
 * the same payments for each test through the list screen, so every expected total can be traced
 * from it. The rows, total, pdfText and exported helpers read what the screens show and what the
 * exports wrote under the CollectionApp folder of external storage.
 */
package com.torvavel.collection.collection_app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static com.torvavel.collection.collection_app.CustomerListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Year and month are fixed and only the day varies; the date icon differs per screen, so the
     * caller passes the view to tap.
     */
    static void pickDate(Activity activity, int labelOrIcon, int day) {
        App.click(activity.findViewById(android.R.id.content), labelOrIcon);
        DatePickerDialog picker = (DatePickerDialog) App.dialog();
        picker.updateDate(2026, 0, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    /** Amy (opening 50) and Bob (opening 0): on 05-01-2026 Amy pays 25 and Bob 10, on 06-01-2026 Amy pays 5. */
    static MainActivity listWithPayments() throws Exception {
        MainActivity main = CustomerListTest.listWith("Amy", "50", "Bob", "0");
        pickDate(main, R.id.set_date, 5);
        App.receive(main, 0, "25");
        App.receive(main, 1, "10");
        pickDate(main, R.id.set_date, 6);
        App.receive(main, 0, "5");
        return main;
    }

    static List<String> rows(Activity screen) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < App.rows(screen, R.id.list_record); i++) {
            View row = App.row(screen, R.id.list_record, i);
            // Each row reads as its label and amount joined by a space, such as a customer name or
            // date followed by 25.00.
            rows.add(text(row, R.id.mem) + " " + text(row, R.id.mem_amt));
        }
        return rows;
    }

    static String total(Activity screen) {
        // Joins the grand-total label and value, such as Grand Total 35.00.
        return text(screen.findViewById(android.R.id.content), R.id.txt) + " "
                + text(screen.findViewById(android.R.id.content), R.id.gt);
    }

    static Individual_wise openRecord(MainActivity main, int position) throws Exception {
        App.click(App.row(main, R.id.listView, position), R.id.nameText);
        return App.next(main);
    }

    static String pdfText(File file) throws Exception {
        return new PdfTextExtractor(new PdfReader(file.getPath())).getTextFromPage(1);
    }

    static File exported(String path) {
        return new File(Environment.getExternalStorageDirectory(), "CollectionApp/" + path);
    }

    @Test
    public void recordsByDateShowThePaymentsOfThatDateWithTheirTotal() throws Exception {
        MainActivity main = listWithPayments();
        // The date screen opens on the date last picked on the list, the 6th, so it shows only the
        // single payment of 5.
        App.menu(main, R.id.menu_icon, R.id.one);
        Datewise_Record byDate = App.next(main);
        assertEquals("06-01-2026", text(byDate.findViewById(android.R.id.content), R.id.dttt));
        assertEquals(Arrays.asList("Amy 5.00"), rows(byDate));
        assertEquals("Grand Total 5.00", total(byDate));
        pickDate(byDate, R.id.calender_icon, 5);
        assertEquals("05-01-2026", text(byDate.findViewById(android.R.id.content), R.id.dttt));
        assertEquals(Arrays.asList("Amy 25.00", "Bob 10.00"), rows(byDate));
        // The 5th holds both payments: 25 + 10 = 35.00.
        assertEquals("Grand Total 35.00", total(byDate));
    }

    @Test
    public void recordsByDateExportToExcelAndPdf() throws Exception {
        MainActivity main = listWithPayments();
        App.menu(main, R.id.menu_icon, R.id.one);
        Datewise_Record byDate = App.next(main);
        pickDate(byDate, R.id.calender_icon, 5);
        // On this screen the export items sit under menu_logo; the Excel file is named after the
        // date and the PDF gets a Datewise prefix.
        App.menu(byDate, R.id.menu_logo, R.id.one);
        App.menu(byDate, R.id.menu_logo, R.id.two);
        App.idleFor(5);
        Sheet sheet = Workbook.getWorkbook(exported("EXCEL/05-01-2026.xls")).getSheet(0);
        // Row 1 holds headers, payments fill rows 2 and 3 with names in column 0 and amounts in
        // column 1, and the grand total follows in row 4.
        assertEquals("Name", sheet.getCell(0, 1).getContents());
        assertEquals("Amy", sheet.getCell(0, 2).getContents());
        assertEquals("25.00", sheet.getCell(1, 2).getContents());
        assertEquals("Bob", sheet.getCell(0, 3).getContents());
        assertEquals("Grand Total", sheet.getCell(0, 4).getContents());
        assertEquals("35.00", sheet.getCell(1, 4).getContents());
        String pdf = pdfText(exported("PDF/Datewise05-01-2026.pdf"));
        assertTrue(pdf, pdf.contains("Amy") && pdf.contains("25.00") && pdf.contains("Bob")
                && pdf.contains("10.00") && pdf.contains("Grand Total") && pdf.contains("35.00"));
    }

    @Test
    public void customerRecordTotalsOpeningBalanceAndPaymentsIntoTheList() throws Exception {
        MainActivity main = listWithPayments();
        Individual_wise record = openRecord(main, 0);
        assertEquals("Amy", text(record.findViewById(android.R.id.content), R.id.dttt));
        // Only this customer's own payments are listed, while the opening balance of 50 is shown
        // apart from them.
        assertEquals(Arrays.asList("05-01-2026 25.00", "06-01-2026 5.00"), rows(record));
        assertEquals("50.00", text(record.findViewById(android.R.id.content), R.id.op_amt));
        // The grand total adds the opening balance to the payments, 50 + 25 + 5 = 80.00, and is
        // written back to the customer as 80.
        assertEquals("Grand Total 80.00", total(record));
        assertEquals("80", new DatabaseHandler(record).getRecList().get(0).getGT_Total());
    }

    @Test
    public void deletingAPaymentAfterConfirmationUpdatesTheTotals() throws Exception {
        MainActivity main = listWithPayments();
        Individual_wise record = openRecord(main, 0);
        // Deletes the second row, the payment of 5, after confirming; the app then restarts the
        // record screen.
        App.click(App.row(record, R.id.list_record, 1), R.id.del_rec);
        ((AlertDialog) App.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        record = App.next(record);
        assertEquals(Arrays.asList("05-01-2026 25.00"), rows(record));
        // 80 - 5 = 75.00, and the list shows the same total after going back.
        assertEquals("Grand Total 75.00", total(record));
        App.back(record);
        main = App.next(record);
        assertEquals("75.00", text(App.row(main, R.id.listView, 0), R.id.g_total));
    }

    @Test
    public void customerRecordExportsToExcelAndPdf() throws Exception {
        Individual_wise record = openRecord(listWithPayments(), 0);
        App.menu(record, R.id.menu_logo, R.id.one);
        App.menu(record, R.id.menu_logo, R.id.two);
        App.idleFor(5);
        // The customer's Excel file is named after the customer, and its grand total row includes
        // the opening balance, so it reads 80.00.
        Sheet sheet = Workbook.getWorkbook(exported("EXCEL/Amy.xls")).getSheet(0);
        assertEquals("05-01-2026", sheet.getCell(0, 2).getContents());
        assertEquals("25.00", sheet.getCell(1, 2).getContents());
        assertEquals("06-01-2026", sheet.getCell(0, 3).getContents());
        assertEquals("Grand Total", sheet.getCell(0, 4).getContents());
        assertEquals("80.00", sheet.getCell(1, 4).getContents());
        String pdf = pdfText(exported("PDF/Amy.pdf"));
        assertTrue(pdf, pdf.contains("05-01-2026") && pdf.contains("25.00") && pdf.contains("5.00")
                && pdf.contains("Grand Total") && pdf.contains("80.00"));
    }

    @Test
    public void screensWithoutPaymentsShowTheEmptyViewAndOpeningBalance() throws Exception {
        MainActivity main = listWithPayments();
        App.menu(main, R.id.menu_icon, R.id.one);
        Datewise_Record byDate = App.next(main);
        // No payments on the 7th: the empty view shows and both grand-total views are removed from
        // layout.
        pickDate(byDate, R.id.calender_icon, 7);
        assertEquals(View.VISIBLE, byDate.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, byDate.findViewById(R.id.gt).getVisibility());
        assertEquals(View.GONE, byDate.findViewById(R.id.txt).getVisibility());

        // The list screen still accepts a new customer while the date screen is open; with no
        // payments, its record shows the empty view and a grand total equal to its opening 12.
        App.addCustomer(main, "Cat", "0", "12");
        Individual_wise record = openRecord(main, 2);
        assertEquals(View.VISIBLE, record.findViewById(R.id.empty).getVisibility());
        assertEquals("Grand Total 12.00", total(record));
    }
}
