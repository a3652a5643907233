/*
 * Exercises the Find_goods screen that MainActivity's bt_good_find opens. A scan fills four
 * TextView lines, txt_0 to txt_3, with the barcode and three lines of product details. Clicking
 * bt_2 then opens an edit dialog, and its positive button saves the product. Tests wait on the
 * line they need before asserting, and they reset ShadowDialog between dialogs so that
 * getLatestDialog() returns the new one. Host is created before each test and stopped after it.
 */
package ge.mgs.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import ge.mgs.shop.stubs.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static ge.mgs.shop.stubs.Host.await;
import static ge.mgs.shop.stubs.Host.scanned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: Find goods and Edit goods from the start screen, against the shop server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindGoodsTest {
    private Host host;
    private Find_goods screen;

    @Before
    public void openFindGoods() throws Exception {
        host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_good_find).performClick();
        screen = Host.opened(main, Find_goods.class);
    }

    @After
    public void stop() {
        host.stop();
    }

    private String line(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Each scan clicks bt_1 first and then passes the code and format to Host.scanned. Either
     * value may be null.
     */
    private void scan(String code, String format) {
        screen.findViewById(R.id.bt_1).performClick();
        scanned(screen, code, format);
    }

    @Test
    public void twoScansFillTheirOwnLines() throws Exception {
        scan("4860001234567", "EAN_13");
        // The test waits on txt_3 before checking any line.
        await(() -> line(R.id.txt_3).length() > 0);
        assertEquals("4860001234567", line(R.id.txt_0));
        assertEquals("მომწოდებელი: შპს რძის ქარხანა; ფასი: 2.1; თარიღი: 2026-12-01", line(R.id.txt_1));
        assertEquals("რძე 1 ლიტრი; სექცია: 1; ფასი: 2.8; თარიღი: 2026-12-01", line(R.id.txt_2));
        assertEquals("ბოლო აღწერა: 2026-12-10; ფასი: 2.8", line(R.id.txt_3));

        // The second scan must replace every line from the first: the supplier price 2.1 becomes
        // 0.9 and section 1 becomes 2.
        scan("4860007654321", "EAN_13");
        await(() -> line(R.id.txt_3).length() > 0);
        assertEquals("მომწოდებელი: შპს საცხობი; ფასი: 0.9; თარიღი: 2026-12-05", line(R.id.txt_1));
        assertEquals("პური; სექცია: 2; ფასი: 1.2; თარიღი: 2026-12-05", line(R.id.txt_2));
        assertEquals("ბოლო აღწერა: 2026-12-06; ფასი: 1.2", line(R.id.txt_3));
    }

    @Test
    public void scanErrorPaths() throws Exception {
        // A QR_CODE result is refused by its format, so its toast can be read at once without
        // waiting.
        scan("http://shop.example", "QR_CODE");
        assertEquals("არ განეკუთვნება საქონლის კოდს: QR_CODE", ShadowToast.getTextOfLatestToast());

        // An unknown EAN_13 code puts its message into txt_1 instead of a toast.
        scan("4000000000000", "EAN_13");
        await(() -> line(R.id.txt_1).length() > 0);
        assertEquals("ასეთი საქონელი ვერ მოიძებნა", line(R.id.txt_1));

        // A null code and format leave txt_0 empty.
        scan(null, null);
        assertEquals("", line(R.id.txt_0));
    }

    /**
     * With no arguments the editor opens for the EAN_8 code 96385074, the product whose fields
     * editSavedAndReadBack checks.
     */
    private AlertDialog openEditor() throws Exception {
        return openEditor("96385074", "EAN_8");
    }

    private AlertDialog openEditor(String code, String format) throws Exception {
        scan(code, format);
        // The test waits on txt_2 so that bt_2 is pressed only once that line is filled.
        await(() -> line(R.id.txt_2).length() > 0);
        screen.findViewById(R.id.bt_2).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void editSavedAndReadBack() throws Exception {
        AlertDialog dialog = openEditor();
        EditText name = dialog.findViewById(R.id.txt_name);
        assertEquals("Coca-Cola 0.5", name.getText().toString());
        assertEquals("96385074", ((EditText) dialog.findViewById(R.id.txt_bar_cod)).getText().toString());
        assertEquals("1.5", ((EditText) dialog.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("ბოთლი", ((EditText) dialog.findViewById(R.id.txt_unit)).getText().toString());
        assertEquals("სხვა", ((Spinner) dialog.findViewById(R.id.sp_units)).getSelectedItem().toString());
        assertEquals("რძის ნაწარმი", ((Spinner) dialog.findViewById(R.id.sp_pr_jg)).getSelectedItem().toString());
        assertTrue(((Switch) dialog.findViewById(R.id.sw_dabegvra)).isChecked());

        // The ampersand in the name must survive the save and the reopen. The typed price "2.40"
        // reads back as "2.4".
        name.setText("Coca-Cola & Fanta 1L");
        ((EditText) dialog.findViewById(R.id.txt_price)).setText("2.40");
        assertEquals("საქონელი შენახულია: Coca-Cola & Fanta 1L", Host.toastAfter(dialog.getButton(DialogInterface.BUTTON_POSITIVE)));

        ShadowDialog.reset();
        AlertDialog again = openEditor();
        assertEquals("Coca-Cola & Fanta 1L", ((EditText) again.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("2.4", ((EditText) again.findViewById(R.id.txt_price)).getText().toString());
    }

    @Test
    public void productWithNoPriceGroupKeepsIt() throws Exception {
        AlertDialog dialog = openEditor("4860000000011", "EAN_13");
        // A product without a price group must keep that spinner choice through a save and a
        // reopen.
        assertEquals("დაუჯგუფებელი", ((Spinner) dialog.findViewById(R.id.sp_pr_jg)).getSelectedItem().toString());
        Host.toastAfter(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowDialog.reset();
        AlertDialog again = openEditor("4860000000011", "EAN_13");
        assertEquals("დაუჯგუფებელი", ((Spinner) again.findViewById(R.id.sp_pr_jg)).getSelectedItem().toString());
    }

    @Test
    public void editChecksRefuseBadInput() throws Exception {
        // Each row holds a field id as text, the value to type and the expected toast. A blank
        // name, an empty barcode and a zero price are each refused.
        String[][] cases = {{R.id.txt_name + "", " ", "შეიყვანეთ დასახელება"},
                {R.id.txt_bar_cod + "", "", "შეიყვანეთ შტრიხკოდი"},
                {R.id.txt_price + "", "0", "შეიყვანეთ ფასი"}};
        for (String[] c : cases) {
            AlertDialog dialog = openEditor();
            ((EditText) dialog.findViewById(Integer.parseInt(c[0]))).setText(c[1]);
            // Counting toasts before the click proves that each refusal shows exactly one new
            // toast, not merely that the latest toast matches.
            int toasts = ShadowToast.shownToastCount();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            ShadowDialog.reset();
        }
    }
}
