/*
 * Checks what the start screen shows and starts, the About screen's lines and the intents they
 * start, the debt-list adapter's rows and filter, and the confirm dialog's callback. Unlike
 * SettingsTest, no Host is built here, so no local server runs and the settings are the ones the
 * app starts with. Activity starts are read from Robolectric's queue of started intents, which a
 * test drains or clears first so that it sees only the intents its own clicks cause.
 */
package ge.mgs.shop;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ge.mgs.shop.adapter.Obieqtis_vl_ad;
import ge.mgs.shop.dialog.Object_2_df;
import ge.mgs.shop.ob.Goods_ob;
import ge.mgs.shop.ob.Obieqt_vali_ob;
import ge.mgs.shop.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static ge.mgs.shop.stubs.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, the start screen; job 7, About; job 12, the list adapter and the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit makes a new instance of the class for each test, so every test starts from a freshly
     * set-up activity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void startScreenShowsItsButtonsAndMenu() {
        List<String> words = new ArrayList<>();
        // Each id is a button inside a row whose second child is its label, so the labels are
        // collected in screen order.
        for (int id : new int[]{R.id.bt_shemos, R.id.bt_valebi, R.id.bt_nisiebi, R.id.bt_good_find, R.id.bt_conn_check, R.id.bt_afas}) {
            ViewGroup row = (ViewGroup) main.findViewById(id).getParent();
            words.add(text(row.getChildAt(1)));
        }
        assertEquals(Arrays.asList("შემოსავალი", "ვალები", "ნისიები", "საქონლის ძიება", "კავშირის შემოწმება", "აფასება"), words);
        Menu menu = ((Toolbar) main.findViewById(R.id.action_bar)).getMenu();
        assertEquals("პარამეტრები", menu.findItem(R.id.action_settings).getTitle());
        assertEquals("პროგრამის შესახებ", menu.findItem(R.id.action_about).getTitle());
        // With no Host here, nothing is saved to My_settings before the start, so these are the
        // values the app starts with.
        assertEquals("192.168.1.111", MyGlobals.srv_ip);
        assertEquals("s22:12345678910", MyGlobals.rs_us);
        assertEquals("შეცდომა №5", MyGlobals.DB.get_err_txt(5));

        // The first started intent is the runtime permission request made on start; reading it
        // takes it off the queue, so the null below means neither click started an activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.bt_shemos).performClick();
        main.findViewById(R.id.bt_valebi).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aboutShowsItsLinesAndStartsTheirIntents() {
        // The permission request from the start is cleared so that the next intent read is the one
        // the menu click starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Aboutt about = Host.opened(main, Aboutt.class);
        assertEquals("ავტორი: Example Author", text(about.findViewById(R.id.txt_1)));
        assertEquals("ვერსია: 1.0", text(about.findViewById(R.id.txt_4)));

        about.findViewById(R.id.txt_2).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals("author@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        about.findViewById(R.id.txt_3).performClick();
        // Without CALL_PHONE granted the phone line starts nothing; once it is granted the same
        // click starts a tel: intent.
        assertNull(shadowOf(about).getNextStartedActivity());
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.txt_3).performClick();
        assertEquals("tel:555012345", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.txt_4).performClick();
        assertEquals("http://shop.example", shadowOf(about).getNextStartedActivity().getDataString());
    }

    /**
     * Builds a debt row with only the fields the adapter shows: id, code, name and the amount set
     * through setMmTanxit.
     */
    private static Obieqt_vali_ob debt(int id, String sn, String name, double out) {
        Obieqt_vali_ob ob = new Obieqt_vali_ob();
        ob.setID(id);
        ob.setSn(sn);
        ob.setName(name);
        ob.setMmTanxit(out);
        return ob;
    }

    @Test
    public void debtRowsShownAndFilteredByTheirText() throws Exception {
        Obieqtis_vl_ad adapter = new Obieqtis_vl_ad(main, new ArrayList<>(Arrays.asList(
                debt(7, " A1 ", "Store", 0), debt(8, "B2", "Market", 12.5))), 3);
        ListView list = new ListView(main);
        View first = adapter.getView(0, null, list);
        // The code is shown trimmed, then the name and the id in brackets, so " A1 ", Store and 7
        // give A1 - Store (7); with an amount of 0 the lt_2 block is hidden.
        assertEquals("A1 - Store (7)", text(first.findViewById(R.id.txt_1)));
        assertEquals(View.GONE, first.findViewById(R.id.lt_2).getVisibility());
        assertEquals("შემოვ.: 12.5", text(adapter.getView(1, null, list).findViewById(R.id.txt_2_1)));

        // An Android Filter does its filtering on a worker thread, hence the polling; the text is
        // matched against the row's shown words regardless of case, so market (8 keeps only B2 -
        // Market (8).
        adapter.getFilter().filter("market (8");
        await(() -> adapter.getCount() == 1);
        assertEquals(8, adapter.getItem(0).getID());
        // An empty filter brings both rows back.
        adapter.getFilter().filter("");
        await(() -> adapter.getCount() == 2);
    }

    @Test
    public void confirmDialogHandsItsObjectOn() {
        Goods_ob goods = new Goods_ob();
        // Holds what the listener receives: the tag and the data object.
        Object[] returned = new Object[2];
        Object_2_df dialog = new Object_2_df();
        Bundle args = new Bundle();
        args.putParcelable("object", goods);
        dialog.setArguments(args);
        dialog.setFragment_return_listener((tag, code, mode, position, data) -> {
            returned[0] = tag;
            returned[1] = data;
        });
        // The dialog needs an activity's fragment manager to be shown; Find_goods serves as its
        // host.
        Find_goods host = Robolectric.buildActivity(Find_goods.class).setup().get();
        dialog.show(host.getSupportFragmentManager(), Object_2_df.ITEM_ID);
        // Idling lets the fragment transaction run, so the AlertDialog exists before its button is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Object_2_df.ITEM_ID, returned[0]);
        // assertSame: the listener must get the very Goods_ob put into the arguments, not an equal
        // copy.
        assertSame(goods, returned[1]);
    }
}
