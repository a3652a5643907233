/*
 * The README's start: MainActivity launched under Robolectric, its host, with the stand-ins
 * running and the settings pointed at them; it prints what the start screen shows.
 * Run: mvn -q test -Dtest=Launcher
 */
package ge.mgs.shop.stubs;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ge.mgs.shop.MainActivity;
import ge.mgs.shop.MyGlobals;
import ge.mgs.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + main.getTitle() + " (shop server " + MyGlobals.srv_ip + ":" + MyGlobals.srv_ws_port
                + ", rs.ge " + MyGlobals.rs_url + ")");
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.bt_shemos).getParent().getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            View button = row.getChildAt(0);
            System.out.println("[" + main.getResources().getResourceEntryName(button.getId()) + "] "
                    + ((TextView) row.getChildAt(1)).getText() + (button instanceof ImageButton ? " (image button)" : ""));
        }
        Menu menu = ((Toolbar) main.findViewById(R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("menu: " + menu.getItem(i).getTitle());
        host.stop();
    }
}
