/*
 * Drives the Afaseba re-pricing screen under Robolectric. Each test builds MainActivity, clicks
 * bt_afas and takes the opened Afaseba from Host.opened, and stop() shuts the Host down
 * afterwards. The tests type into the screen's EditText fields, use the product-search dialogs and
 * press save. They then compare the returned toast text and the rows that host.shop.repricings()
 * reports. The pick helper runs the barcode search dialog from start to end, so a test can begin
 * from a loaded product.
 */
package ge.mgs.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import ge.mgs.shop.ob.Goods_ob;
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
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: re-pricing from the start screen, against the shop server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AfasebaTest {
    /**
     * Built anew for each test and stopped in stop(); saved rows are read back through its shop
     * field.
     */
    private Host host;
    private MainActivity main;
    private Afaseba screen;

    @Before
    public void openAfaseba() throws Exception {
        host = new Host();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Host.opened is called only after this click, so it is given a MainActivity that has
        // already been asked to open Afaseba.
        main.findViewById(R.id.bt_afas).performClick();
        screen = Host.opened(main, Afaseba.class);
    }

    @After
    public void stop() {
        host.stop();
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Every click goes through Host.toastAfter, so each returns a String that the tests compare
     * with the expected toast text.
     */
    private String click(int id) throws InterruptedException {
        return Host.toastAfter(screen.findViewById(id));
    }

    /** Searches by barcode, narrows the list with the dialog's search box and picks the one row left. */
    private void pick(String search, String narrow) throws Exception {
        field(R.id.et_barkod).setText(search);
        screen.findViewById(R.id.bt_barkod_find).performClick();
        // The dialog may appear after the click returns, so the helper waits for it before casting
        // it and reading its list.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_x);
        ((SearchView) dialog.findViewById(R.id.fnd_txt)).setQuery(narrow, false);
        // Setting the query filters the list, and waiting for exactly one row makes position 0 the
        // wanted product. For example, "4860" narrowed by "765" leaves the row with barcode
        // 4860007654321.
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The name is taken after the row click and before the positive button, so the wait below
        // ends only when the confirmed product has replaced it in et_goods.
        String name = field(R.id.et_goods).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !field(R.id.et_goods).getText().toString().equals(name));
        // Clearing the recorded dialogs stops later awaits on getLatestDialog() from seeing this
        // one.
        ShadowDialog.reset();
    }

    @Test
    public void twoProductsRepriced() throws Exception {
        // The section spinner fills later, so the test waits for both entries before checking that
        // the first is selected.
        await(() -> ((Spinner) screen.findViewById(R.id.sp_seqcia)).getCount() == 2);
        assertEquals("სექცია 1", ((Spinner) screen.findViewById(R.id.sp_seqcia)).getSelectedItem().toString());

        pick("4860", "765");
        assertEquals("პური", field(R.id.et_goods).getText().toString());
        assertEquals("4860007654321", field(R.id.et_barkod).getText().toString());
        // The old price is filled from the found product, here 1.2, while the new price and the
        // quantity are typed in.
        assertEquals("1.2", field(R.id.et_fasi_o).getText().toString());
        field(R.id.et_fasi_n).setText("1.35");
        field(R.id.et_raod_af).setText("40");
        assertEquals("მონაცემები წარმატებით შეინახა", click(R.id.bt_shenaxva));

        field(R.id.et_goods).setText("Cola");
        screen.findViewById(R.id.bt_good_find).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_x);
        // The name search takes the first row without narrowing it, and the wait confirms that
        // this product reached et_goods.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> field(R.id.et_goods).getText().toString().equals("Coca-Cola 0.5"));
        ((Spinner) screen.findViewById(R.id.sp_seqcia)).setSelection(1);
        field(R.id.et_fasi_n).setText("1.6");
        field(R.id.et_raod_af).setText("24");
        assertEquals("მონაცემები წარმატებით შეინახა", click(R.id.bt_shenaxva));

        // Each accepted save adds one line to repricings(). The first line carries old price 1.2,
        // new price 1.35 and the quantity typed as "40", which appears as 40.0.
        assertEquals("1 2 1.2 1.35 40.0\n2 3 1.5 1.6 24.0\n", host.shop.repricings());
    }

    @Test
    public void scannedBarcodeLoadsTheProduct() throws Exception {
        screen.findViewById(R.id.bt_barkod_in).performClick();
        Host.scanned(screen, "4860000000011", "EAN_13");
        // An EAN_13 result loads the product, so the test waits on its old price. A CODE_128
        // result is refused with a toast that names the format.
        await(() -> field(R.id.et_fasi_o).getText().toString().equals("15.5"));
        assertEquals("ყველი", field(R.id.et_goods).getText().toString());

        screen.findViewById(R.id.bt_barkod_in).performClick();
        Host.scanned(screen, "SHELF-7", "CODE_128");
        assertEquals("არ განეკუთვნება საქონლის კოდს: CODE_128", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchTextWithAQuote() throws Exception {
        // A name with an apostrophe still finds its row. A barcode ending in an apostrophe ends in
        // a toast rather than breaking the search.
        field(R.id.et_goods).setText("Vitie's");
        screen.findViewById(R.id.bt_good_find).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.list_x);
        assertEquals("McVitie's Digestive", ((Goods_ob) list.getAdapter().getItem(0)).getName());
        ShadowDialog.reset();
        field(R.id.et_barkod).setText("5000168001142'");
        assertEquals("ჩანაწერი ვერ მოიძებნა", click(R.id.bt_barkod_find));
    }

    @Test
    public void badInputRefused() throws Exception {
        await(() -> ((Spinner) screen.findViewById(R.id.sp_seqcia)).getCount() == 2);
        // With no product loaded, the save is refused on that ground before anything else is
        // checked.
        assertEquals("საქონელი მითითებული არ არის", click(R.id.bt_shenaxva));

        field(R.id.et_goods).setText("Col");
        // A three-character name such as "Col" is refused before any search, while the
        // four-character "Cola" goes on to the dialog.
        assertEquals("ძებნა სამ სიმბოლოზე მეტს უნდა შეიცავდეს", click(R.id.bt_good_find));

        field(R.id.et_goods).setText("Cola");
        screen.findViewById(R.id.bt_good_find).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ჩანაწერი არ მოინახა", ShadowToast.getTextOfLatestToast());
        ShadowDialog.reset();

        // The refusals come one at a time, in the order quantity, old price, new price, so each
        // field is filled before the next check is reached.
        pick("4860", "765");
        assertEquals("მიუთითეთ რაოდენობა", click(R.id.bt_shenaxva));
        field(R.id.et_raod_af).setText("5");
        field(R.id.et_fasi_o).setText("");
        assertEquals("მიუთითეთ ძველი ფასი", click(R.id.bt_shenaxva));
        field(R.id.et_fasi_o).setText("1.2");
        assertEquals("მიუთითეთ ახალი ფასი", click(R.id.bt_shenaxva));
        // None of the refused saves reached the shop, so repricings() is still empty.
        assertEquals("", host.shop.repricings());

        // The shop is stopped before Afaseba is reopened. The test waits until et_goods holds some
        // text and then expects the save to be refused over the section.
        host.shop.stop();
        main.findViewById(R.id.bt_afas).performClick();
        screen = Host.opened(main, Afaseba.class);
        await(() -> field(R.id.et_goods).length() > 0);
        assertEquals("მიუთითეთ სექცია", click(R.id.bt_shenaxva));
    }
}
