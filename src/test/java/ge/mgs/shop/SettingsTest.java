/*
 * Drives the settings screen the way a user reaches it, from the start screen's options menu, with
 * the app pointed at Host's local shop and rs.ge servers. openSettings builds a fresh Host before
 * MainActivity starts, so the start reads the local server addresses, and stop shuts both servers
 * down after every test. A sub-screen opens with a button click followed by a drain of the main
 * looper. Replies are read from toasts through Host.toastAfter, which polls for up to 15 s.
 */
package ge.mgs.shop;

import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import ge.mgs.shop.stubs.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static ge.mgs.shop.stubs.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the settings screen from the start screen's menu; rs.ge against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Host host;
    private Settings_my screen;

    @Before
    public void openSettings() throws Exception {
        // Created first: its constructor resets the database helper and writes the local servers'
        // addresses into My_settings, which MainActivity reads while it is set up on the next
        // line.
        host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The menu click only records the started intent; opened checks that it targets
        // Settings_my and builds that screen from it.
        screen = Host.opened(main, Settings_my.class);
    }

    @After
    public void stop() {
        host.stop();
    }

    private void open(int button) {
        screen.findViewById(button).performClick();
        // Draining the main looper lets the fragment transaction started by the click run, so the
        // sub-screen's views exist before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toastAfter(int button) throws InterruptedException {
        return Host.toastAfter(screen.findViewById(button));
    }

    private static int rows(String table) {
        // The table name is joined into the SQL because table names cannot be bound as parameters;
        // try-with-resources closes the cursor.
        try (Cursor c = MyGlobals.DB.getInstance(null).getReadableDatabase().rawQuery("SELECT count(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void serverAddressFilteredSavedAndReadOnNextStart() throws Exception {
        open(R.id.bt_serv);
        assertEquals("სერვერი", screen.getTitle().toString());
        EditText ip = screen.findViewById(R.id.t_st_serv);
        assertEquals("127.0.0.1", ip.getText().toString());
        // The asserts expect the field to refuse any edit that would not stay a valid address
        // prefix: 300 is over 255, so the field stays empty; later both x and .256 are refused,
        // leaving 10.0.0.
        ip.setText("300.1");
        assertEquals("", ip.getText().toString());
        ip.setText("10.0.0");
        ip.append("x");
        ip.append(".256");
        assertEquals("10.0.0", ip.getText().toString());
        ip.setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.t_st_port)).setText("8090");
        assertEquals("შენახულია!", toastAfter(R.id.bt_ok));

        // Zeroed so the assert below can only pass if the new MainActivity reloads the port from
        // My_settings.
        MyGlobals.srv_ws_port = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("127.0.0.1", MyGlobals.srv_ip);
        assertEquals(8090, MyGlobals.srv_ws_port);

        ((EditText) screen.findViewById(R.id.t_st_port)).setText("");
        // An empty port is refused with a toast, and the 8090 already saved in My_settings is left
        // as it was.
        assertEquals("მიუთითეთ პორტი", toastAfter(R.id.bt_ok));
        assertEquals(8090, screen.getSharedPreferences("My_settings", 0).getInt("p_srv_port", 0));
    }

    @Test
    public void subScreensOpenAfterTheScreenIsRecreated() {
        // recreate() destroys and rebuilds the activity, as a rotation would; the check is that
        // its buttons still attach their fragments on the new instance.
        ActivityController<Settings_my> settings = Robolectric.buildActivity(Settings_my.class).setup().recreate();
        settings.get().findViewById(R.id.bt_serv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.get().getSupportFragmentManager().findFragmentByTag(Settings_my.Fragm_serv.ITEM_ID).isVisible());
    }

    @Test
    public void rsgeAccountCheckedOnSave() throws Exception {
        open(R.id.bt_rsge);
        EditText password = screen.findViewById(R.id.t_rs_pass1);
        password.setText("wrong");
        assertEquals("მომხმარებლის სახელი ან პაროლი არასწორია", toastAfter(R.id.bt_ok));
        password.setText("123456");
        // Zeroed so the next asserts prove the id was taken from the account check; 731937 is the
        // user id that the data file of Host's rs.ge server lists for this account.
        MyGlobals.rs_un_id = 0;
        assertEquals("დაკავშირება შედგა", toastAfter(R.id.bt_ok));
        assertEquals(731937, MyGlobals.rs_un_id);
        assertEquals("123456", screen.getSharedPreferences("My_settings", 0).getString("rs_ps", ""));

        // With the rs.ge server stopped, the same save cannot connect and gets the failure toast.
        host.rsge.stop();
        assertEquals("დაკავშირება ვერ შედგა", toastAfter(R.id.bt_ok));
    }

    @Test
    public void unitsAndErrorCodesStoredOnce() throws Exception {
        open(R.id.bt_rsge);
        // Two runs: the second download must replace the stored rows rather than add to them, so
        // the counts stay at 4 units and 14 error codes.
        for (int run = 0; run < 2; run++) {
            assertEquals("ერთეულების სია განახლებულია", toastAfter(R.id.bt_rsge_units));
            // The error-code list comes after the units, so its toast is awaited on its own as the
            // latest one.
            await(() -> "შეცდომების სია განახლებულია".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(4, rows("ert_txts"));
            assertEquals(14, rows("errors"));
        }
        // The text for -1006 comes from the downloaded error list, read back through the local
        // database.
        assertEquals("ზედნადები ვერ მოიძებნა", MyGlobals.DB.get_err_txt(-1006));
    }

    @Test
    public void otherOpens() {
        open(R.id.bt_flags);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(Settings_my.Fragm_Flags.ITEM_ID).isVisible());
    }
}
