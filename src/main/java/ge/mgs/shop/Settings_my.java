/*
 * Keeps the app's connection settings, shown as a main menu fragment and three sub-screens that
 * replace one another in a single content frame. onCreate loads the stored values from the
 * "My_settings" preferences into MyGlobals. The fragments read from and write to those same
 * MyGlobals fields, and they store values back through the activity's pref. Calls to the remote
 * service go through cl_rs to RsGe_my, with this activity registered as its listener. onMGSReturn
 * turns each reply into a toast, and a successful units fetch triggers a further error-codes
 * fetch. pref must be assigned before updateView runs or any fragment reads it.
 */
package ge.mgs.shop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import ge.mgs.shop.interf.MGS_Listener;

 public class Settings_my  extends FragmentActivity implements MGS_Listener {

    RsGe_my mRsGe_my;
    private Fragment cur_Fragment;
    SharedPreferences pref;
    SharedPreferences.Editor m_editor;

    /**
     * Holds the last action code passed to cl_rs; it is static, so it is shared by every instance
     * of this activity.
     */
    static int rsAction;

    /**
     * Records the action code, then starts the matching RsGe_my call: 0 checks the service user
     * and 2 fetches waybill units. Any other code is only recorded. onMGSReturn handles replies
     * named after these same calls.
     */
    public void
    cl_rs(int i) {
        rsAction = i;
        switch (i) {
            case 0:// შესვლა რს.გე-ში
                mRsGe_my.chek_service_user();
                break;
            case 2: // ერთეულების წამოღება
               mRsGe_my.get_waybill_units();
                break;
        }
    }

    /**
     * Copies the stored settings into MyGlobals, using a built-in default for each key that is
     * absent. If a key holds a value of another type, for example a String under p_srv_port, the
     * getter throws and the exception is printed. Fields after the failing read then keep their
     * previous values.
     */
    public void updateView() {

        try {
            MyGlobals.rs_us = pref.getString("rs_us", "s22:12345678910");
            MyGlobals.rs_ps = pref.getString("rs_ps", "123456");

            MyGlobals.srv_ip = pref.getString("p_srv_ip", "192.168.1.111");
            MyGlobals.srv_ws_port = pref.getInt("p_srv_port", 1222);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_mtavari);
        // This must come before updateView, and before any fragment reads mActivity.pref, because
        // both use this preferences object.
        pref = getSharedPreferences("My_settings", MODE_PRIVATE);
        updateView();
        mRsGe_my = new RsGe_my(Settings_my.this);
        // Registers this activity as the MGS_Listener, so RsGe_my's replies can reach onMGSReturn.
        mRsGe_my.setReturn(this);
        fragmentManager = getSupportFragmentManager();
        // switchContent opens the sub-screens from these fields, after a restore as on a fresh start.
        mFragmSett_rs = new Fragm_Sett_rs();
        mFragm_serv = new Fragm_serv();
        mFragm_flags = new Fragm_Flags();
        // On restore the fragment manager has already re-attached the shown fragments, so they are
        // looked up by tag instead of created again.
        if (savedInstanceState != null) {
            // When the saved state names a sub-screen and its fragment was re-attached under that
            // tag, the title and cur_Fragment follow that fragment.
            if (savedInstanceState.containsKey("content")) {
                String content = savedInstanceState.getString("content");

                if (content.equals(Fragm_Sett_rs.ITEM_ID)) {
                    if (fragmentManager.findFragmentByTag(Fragm_Sett_rs.ITEM_ID) != null) {
                        setFragmentTitle("rs.ge-ს პარამეტრები");
                        cur_Fragment = fragmentManager.findFragmentByTag(Fragm_Sett_rs.ITEM_ID);
                    }
                } else if (content.equals(Fragm_serv.ITEM_ID)) {
                    if (fragmentManager.findFragmentByTag(Fragm_serv.ITEM_ID) != null) {
                        setFragmentTitle("სერვერი");
                        cur_Fragment = fragmentManager.findFragmentByTag(Fragm_serv.ITEM_ID);
                    }
                } else if (content.equals(Fragm_Flags.ITEM_ID)) {
                    if (fragmentManager.findFragmentByTag(Fragm_Flags.ITEM_ID) != null) {
                        setFragmentTitle("სხვა");
                        cur_Fragment = fragmentManager.findFragmentByTag(Fragm_Flags.ITEM_ID);
                    }
                }
            }


            // The main fragment is checked regardless of the branch above. When it is found, it
            // also becomes cur_Fragment, replacing any sub-screen chosen above.
            if (fragmentManager.findFragmentByTag(Fragm_mtav.ITEM_ID) != null) {
                mFragm_mtav = (Fragm_mtav) fragmentManager.findFragmentByTag(Fragm_mtav.ITEM_ID);
                cur_Fragment = mFragm_mtav;

            }
        } else {
            // A fresh start creates the main fragment; switchContent uses these fields.
            mFragm_mtav = new Fragm_mtav();
            setFragmentTitle("პარამეტრები");
            // Index 0 shows the main menu without a back stack entry, so Back from it leaves the
            // activity.
            switchContent(0);
        }
    }

// ------------------ ფრაგმენტები ----------------------


    public void switchContent(int ItemId) {
        Fragment fragment = null;
        String tag = "";

        switch (ItemId) {
            case 0:
                fragment = mFragm_mtav;
                tag = Fragm_mtav.ITEM_ID;
                break;
            case 1:
                fragment = mFragmSett_rs;
                tag = Fragm_Sett_rs.ITEM_ID;
                break;
            case 2:
                fragment = mFragm_serv;
                tag = Fragm_serv.ITEM_ID;
                break;
            case 3:
                fragment = mFragm_flags;
                tag = Fragm_Flags.ITEM_ID;
                break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        while (fragmentManager.popBackStackImmediate());

        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, tag);
            // Only sub-screens get a back stack entry.
            if (!(fragment instanceof Fragm_mtav)) {
                ft.addToBackStack(tag);
            }
            ft.commit();
            // cur_Fragment tracks the fragment last shown through this method.
            cur_Fragment = fragment;
        }
    }

    /**
     * Each fragment calls this from onResume, so the title follows the visible screen, including
     * after Back.
     */
    protected void setFragmentTitle(String title) {
        setTitle(title);
    }


    /**
     * All four are created in onCreate. On restore only mFragm_mtav is taken from the fragment
     * manager; the other three are new objects.
     */
    private Fragm_mtav mFragm_mtav;
    private Fragm_Sett_rs mFragmSett_rs;
    private Fragm_serv mFragm_serv;
    private Fragm_Flags mFragm_flags;
    FragmentManager fragmentManager;


    /**
     * Main menu with three buttons, each opening one sub-screen through switchContent. The button
     * labels show the current service user and server IP taken from MyGlobals.
     */
    public static class Fragm_mtav extends Fragment implements View.OnClickListener {
        public static final String ITEM_ID = "mtavari";
        Settings_my mActivity;
        Button bt_rsge;
        Button bt_srv;
        Button bt_flags;
        SharedPreferences pref;
        SharedPreferences.Editor m_editor;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view;
            view = inflater.inflate(R.layout.sett_mtav_fr, null);
            // The cast requires the host to be Settings_my. The fragment reuses the activity's
            // pref rather than opening its own.
            mActivity = (Settings_my) getActivity();
            pref = mActivity.pref;
            bt_rsge = (Button) view.findViewById(R.id.bt_rsge);
            bt_srv = (Button) view.findViewById(R.id.bt_serv);
            bt_flags = (Button) view.findViewById(R.id.bt_flags);
            bt_rsge.setOnClickListener(this);
            bt_srv.setOnClickListener(this);
            bt_flags.setOnClickListener(this);
            set_params();
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            mActivity.setFragmentTitle("პარამეტრები");

        }

        /**
         * Runs on every onCreateView. A fragment replaced and then popped back recreates its view,
         * so labels show values edited on a sub-screen.
         */
        public void set_params() {
            bt_rsge.setText("rs.ge-ს მომხ: " + MyGlobals.rs_us);
            bt_srv.setText("სერვერი: " + MyGlobals.srv_ip);
            bt_flags.setText("სხვა პარამეტრები");

        }

        @Override
        public void onClick(View v) {
            // The title set here is followed by the one the opened sub-screen sets in its
            // onResume.
            switch (v.getId()) {
                case R.id.bt_rsge:
                    mActivity.setFragmentTitle("rs.ge");
                    mActivity.switchContent(1);
                    break;
                case R.id.bt_serv:
                    mActivity.setFragmentTitle("სერვერი");
                    mActivity.switchContent(2);
                    break;
                case R.id.bt_flags:
                    mActivity.setFragmentTitle("სხვა");
                    mActivity.switchContent(3);
                    break;
            }
        }
    }

    // ===========   ფრაგმენტი პარამეტრები ====================

    public static class Fragm_Sett_rs extends Fragment implements View.OnClickListener {
        public static final String ITEM_ID = "rsge";
        Settings_my mActivity;
        EditText rs_user1, rs_pass1;
        Button bt_ok1, bt_rsge_units;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view;
            view = inflater.inflate(R.layout.sett_rs_user_fr, null);
            mActivity = (Settings_my) getActivity();
            rs_user1 = (EditText) view.findViewById(R.id.t_rs_user1);
            rs_pass1 = (EditText) view.findViewById(R.id.t_rs_pass1);
            bt_ok1 = (Button) view.findViewById(R.id.bt_ok);
            bt_rsge_units = (Button) view.findViewById(R.id.bt_rsge_units);
            bt_ok1.setOnClickListener(this);
            bt_rsge_units.setOnClickListener(this);
            set_params();
            return view;
        }

        public void set_params() {
            rs_user1.setText(MyGlobals.rs_us);
            rs_pass1.setText(MyGlobals.rs_ps);
        }

        @Override
        public void onResume() {
            super.onResume();
            mActivity.setFragmentTitle("rs.ge-ს პარამეტრები");
        }

        @Override
        public void onClick(View v) {
            // Both buttons first copy the trimmed fields into MyGlobals, so MyGlobals holds what
            // was typed before either call starts.
            MyGlobals.rs_us = rs_user1.getText().toString().trim();
            MyGlobals.rs_ps = rs_pass1.getText().toString().trim();


            // The units path does not store the values. The next onCreate's updateView reloads the
            // stored ones over them.
            if (v.getId() == R.id.bt_rsge_units) {
                mActivity.cl_rs(2);
            } else {
                SharedPreferences.Editor editor = mActivity.pref.edit();
                editor.putString("rs_us", MyGlobals.rs_us);
                editor.putString("rs_ps", MyGlobals.rs_ps);
                // commit writes synchronously, so the values are stored before the check starts.
                editor.commit();
                mActivity.cl_rs(0);
            }
        }
    }

    // ================ SERV ======================

    public static class Fragm_serv extends Fragment implements View.OnClickListener {
        public static final String ITEM_ID = "Fragm_serv";
        Settings_my mActivity;
        EditText msrv_ip, msrv_port;
        Button bt_click;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view;
            view = inflater.inflate(R.layout.sett_serv_fr, null);
            mActivity = (Settings_my) getActivity();
            msrv_ip = (EditText) view.findViewById(R.id.t_st_serv);
            msrv_port = (EditText) view.findViewById(R.id.t_st_port);
            bt_click = (Button) view.findViewById(R.id.bt_ok);
            bt_click.setOnClickListener(this);

            // Checks the text as it would be after each insertion. An insertion is rejected unless
            // the result is a prefix of a dotted quad with one to three digits per part and no
            // part above 255. For example, "192.168.1." is accepted, while typing 6 after 25 gives
            // 256 and is rejected. Deletions (end equal to start) pass unchecked.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (end > start) {
                        String destTxt = dest.toString();
                        // Rebuilds the full text by putting the inserted characters in place of
                        // dest's range dstart to dend.
                        String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                        if (!resultingTxt.matches ("^\\d{1,3}(\\." +
                                "(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                            return "";
                        } else {
                            // split drops trailing empty strings, so "192." yields only "192", and
                            // the regex allows no empty inner part. Integer.valueOf therefore
                            // always gets digits.
                            String[] splits = resultingTxt.split("\\.");
                            for (int i=0; i<splits.length; i++) {
                                if (Integer.valueOf(splits[i]) > 255) {
                                    return "";
                                }
                            }
                        }
                    }
                    // null keeps the input as typed, while the empty string above discards it.
                    return null;
                }
            };

            // Only the IP field is filtered; the port is parsed when OK is pressed.
            msrv_ip.setFilters(filters);
            set_params();
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            mActivity.setFragmentTitle("სერვერი");
        }

        public void set_params() {
            msrv_ip.setText(MyGlobals.srv_ip);
            msrv_port.setText(MyGlobals.srv_ws_port + "");
        }

        @Override
        public void onClick(View v) {

            // The IP reaches MyGlobals before the port is checked. With an unparsable port it
            // stays in memory but is not stored.
            MyGlobals.srv_ip = msrv_ip.getText().toString().trim();
            try {
                MyGlobals.srv_ws_port = Integer.valueOf(msrv_port.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), "მიუთითეთ პორტი", Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences.Editor editor = mActivity.pref.edit();
            editor.putString("p_srv_ip", MyGlobals.srv_ip);
            // Both values are written and committed together, only after the port parses.
            editor.putInt("p_srv_port", MyGlobals.srv_ws_port);
            editor.commit();
            Toast.makeText(getActivity(), "შენახულია!", Toast.LENGTH_LONG).show();
        }
    }

    // ============= FLAGS ============

    public static class Fragm_Flags extends Fragment implements CompoundButton.OnCheckedChangeListener {
        public static final String ITEM_ID = "flags";
        Settings_my mActivity;
        Switch sw_srv;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view;
            view = inflater.inflate(R.layout.sett_flags, null);
            mActivity = (Settings_my) getActivity();

            set_params();
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            mActivity.setFragmentTitle("სხვადასხვა");
        }

        public void set_params() {


        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }


    }
//===============================================   MGS_Listener ================================================

    @Override
    public void
    onMGSReturn(String _ffn, int res, String mes, Object params) {
        // Dispatches on the name of the call that replied. An empty mes means success, and params
        // is then cast to String and shown, so it must be a String. A non-empty mes is shown as it
        // is. Names not listed are ignored, and res is not read.
        switch (_ffn) {
            case "chek_service_user": // შესვლა რს გე-ში
                if (mes.length() == 0) {
                    Toast.makeText(Settings_my.this, (String) params, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Settings_my.this, mes, Toast.LENGTH_LONG).show();
                }
                break;
            case "get_waybill_units":
                if (mes.length() == 0) {
                    Toast.makeText(Settings_my.this, (String) params, Toast.LENGTH_LONG).show();
                    // After units arrive successfully, error codes are fetched next. Their reply
                    // returns through the get_error_codes case.
                    mRsGe_my.get_error_codes();
                } else {
                    Toast.makeText(Settings_my.this, mes, Toast.LENGTH_LONG).show();
                }
                break;
            case "get_error_codes":


                if (mes.length() == 0) {
                    Toast.makeText(Settings_my.this, (String) params, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Settings_my.this, mes, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


}
