/*
 * Builds SOAP 1.2 requests for a waybill web service, posts them on a background task and turns
 * each answer into objects or messages for an MGS_Listener. Each public request method fills XML
 * between XMLHEAD and XMLFOOT and calls SendXML, which records the operation name in mFuncID and
 * starts a new Async. When the answer arrives, onPostExecute switches on mFuncID and either
 * reports a value directly or hands the matching element's text to a parser. The parsers read
 * values by plain string search for tags, and the list parsers share the strIndex and endIndex
 * cursors, so each scan resets its cursor before its first call. Results go to the listener set by
 * setReturn, with an error text and null, or false, on failure.
 */
package ge.mgs.shop;

import android.content.Context;
import android.os.AsyncTask;

import ge.mgs.shop.interf.MGS_Listener;
import ge.mgs.shop.ob.GOODS;
import ge.mgs.shop.ob.SUB_WAYBILLS;
import ge.mgs.shop.ob.WAYBILL;
import ge.mgs.shop.ob.WAYBILL_RS;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Scanner;

public class RsGe_my {


    /**
     * Opens the envelope and its body and declares the xsi prefix that the xsi:nil="true" filter
     * elements in the waybill queries rely on; every request is XMLHEAD, one operation element,
     * then XMLFOOT.
     */
    private static final String XMLHEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
            "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
            "xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">" +
            "<soap12:Body>";
    private static final String XMLFOOT = "</soap12:Body></soap12:Envelope>";

    /**
     * mFuncID is both the SOAPAction suffix and the switch key in onPostExecute, and it is read
     * when the answer arrives, so it names the operation of the latest SendXML call. XML holds the
     * envelope being built; save_waybill first uses it to collect header fields.
     */
    private String mFuncID, XML;
    /**
     * Receives every outcome; it must be set through setReturn before an answer arrives, since
     * every result path calls it.
     */
    private MGS_Listener MGS_Listener;
    private Context mContext;
    /**
     * Static, so it is shared by every instance; only the methods taking pm_ID set it, and the
     * others report whatever value was set last. get_Wbls_in_txt treats the value 10 as a request
     * to show seller fields.
     */
    private static int requestId;
    private static String SendError = "";
    /**
     * strIndex is the forward cursor of GetValueByTagNameList and endIndex the backward cursor of
     * GetValueByTagNameListLast; both persist between calls, so a scan is one series of calls
     * started from a reset cursor.
     */
    private int strIndex, endIndex;

    public void setReturn(MGS_Listener cb) {
        MGS_Listener = cb;
    }

    public RsGe_my(Context cc) {
        mContext = cc;
    }

    /**
     * Runs the POST off the UI thread: doInBackground gets the envelope as its only argument and
     * returns the answer text, and onPostExecute, on the UI thread, routes that text by mFuncID.
     */
    public class Async extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
        }


        /**
         * Posts mStrings[0] to MyGlobals.rs_url and reads the whole answer; any IOException ends
         * the work and returns the Response text built so far.
         */
        protected String doInBackground(String... mStrings) {

            String postUrl = MyGlobals.rs_url;
            // if the request fails before the answer is read, an empty answer is returned
            String Response = "";
            try {

                URL url = new URL(postUrl);
                URLConnection connection = url.openConnection();
                // A wait for the answer longer than 30 000 ms throws an IOException, which is
                // caught below.
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                // The body is encoded before the headers are set so Content-Length counts UTF-8
                // bytes, not chars; a Georgian letter is one char but three bytes.
                byte[] arr = mStrings[0].getBytes("UTF-8");

                connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                connection.setRequestProperty("Content-Length", String.valueOf(arr.length));
                connection.setRequestProperty("Host", "services.rs.ge");
                // The action is the same tempuri namespace used on every operation element,
                // followed by the operation name that SendXML stored.
                connection.setRequestProperty("SOAPAction", "http://tempuri.org/" + mFuncID);


                OutputStream outputPost = null;
                // A failed write only records its message in SendError and does not stop the
                // method; the stream is closed in the finally either way before the answer is
                // read.
                try {
                    try {
                        outputPost = connection.getOutputStream();
                        outputPost.write(arr);
                    } catch (IOException e) {
                        SendError = e.getMessage();
                    }
                } finally {
                    if (outputPost != null) try {
                        outputPost.close();
                    } catch (IOException e) {
                    }
                }

                // Sends the request and waits for the answer; for an HTTP URL an error status
                // makes getInputStream throw, which skips the read.
                InputStream inputStream = connection.getInputStream();
                Scanner inStream = new Scanner(inputStream);
                Response = "";
                // Lines are joined with no separator, which is harmless because the answer is
                // searched only by tag names.
                while (inStream.hasNextLine())
                    Response += inStream.nextLine();
                inStream.close();

            } catch (IOException e) {
            }
            return Response;
        }


        /**
         * An empty result, from a failed connection or an empty body, gives the connection error
         * text with null; an operation name that matches no case does nothing.
         */
        protected void onPostExecute(String result) {

            if (result.length() > 0) {
                switch (mFuncID) {

                    case "chek_service_user":
                        // Boolean's string constructor is true only for "true", ignoring case. On
                        // success the user id is kept in MyGlobals.rs_un_id, which save_waybill
                        // later sends as SELER_UN_ID, so this check must succeed before a save.
                        // Both outcomes report request id 0.
                        if (new Boolean(GetValueByTagNameHeader(result, "chek_service_userResult"))) {
                            MyGlobals.rs_un_id = new Integer(GetValueByTagNameHeader(result, "s_user_id"));
                            MGS_Listener.onMGSReturn(mFuncID, 0, "", "დაკავშირება შედგა");
                        } else
                            MGS_Listener.onMGSReturn(mFuncID, 0, "მომხმარებლის სახელი ან პაროლი არასწორია", null);
                        break;

                    case "get_waybill_units":
                        db_sv_ert(GetValueByTagNameHeader(result, "WAYBILL_UNITS"));
                        break;

                    case "get_error_codes":
                        db_sv_errors(GetValueByTagNameHeader(result, "ERROR_CODES"));
                        break;

                    case "get_name_from_tin":
                        // The inner text of the result element is passed on as is, with no
                        // parsing.
                        MGS_Listener.onMGSReturn(mFuncID, requestId, "", GetValueByTagNameHeader(result, "get_name_from_tinResult"));
                        break;

                    case "get_bar_codes":
                        MGS_Listener.onMGSReturn(mFuncID, requestId, "", GetValueByTagNameHeader(result, "get_bar_codesResult"));
                        break;

                    // These three list operations answer with the same WAYBILL_LIST layout and
                    // share one parser.
                    case "get_waybills":
                        get_Wbls_in_txt(GetValueByTagNameHeader(result, "WAYBILL_LIST"));
                        break;
                    case "get_buyer_waybills_ex":
                        get_Wbls_in_txt(GetValueByTagNameHeader(result, "WAYBILL_LIST"));
                        break;
                    case "get_buyer_waybills":
                        get_Wbls_in_txt(GetValueByTagNameHeader(result, "WAYBILL_LIST"));
                        break;
                    case "get_waybill_goods_list":
                        // This answer also holds WAYBILL elements, but each one is read as a
                        // single goods row.
                        get_Wbls_gd_in_txt(GetValueByTagNameHeader(result, "WAYBILL_LIST"));
                        break;

                    case "get_waybill":
                        get_wb_in_txt(GetValueByTagNameHeader(result, "WAYBILL"));
                        break;

                    case "save_waybill":
                        Save_WB_txt(GetValueByTagNameHeader(result, "save_waybillResult"));
                        break;

                    case "reject_waybill":
                        // parseBoolean treats an absent tag, which gives "", as false, so a
                        // missing result is reported as a failure.
                        if (Boolean.parseBoolean(GetValueByTagNameHeader(result, "reject_waybillResult")))
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "", "ზედნადები უარყოფილია");
                        else
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "ზედნადების უარყოფა ვერ მოხერხდა", null);
                        break;
                    case "confirm_waybill":
                        if (Boolean.parseBoolean(GetValueByTagNameHeader(result, "confirm_waybillResult")))
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "", "ზედნადები დადასტურდა");
                        else
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "ზედნადების დადასტურება ვერ მოხერხდა", null);
                        break;

                    case "del_waybill":
                        // The result is a code: 1 is success, and any other value is turned into
                        // text through MyGlobals.DB.get_err_txt, which reads the table that
                        // get_error_codes fills.
                        int eid = Integer.parseInt(GetValueByTagNameHeader(result, "del_waybillResult"));
                        if (eid == 1)
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "", "ზედნადები წაიშალა");
                        else
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "ზედნადების წაშლა ვერ მოხერხდა\n" + MyGlobals.DB.get_err_txt(eid), null);
                        break;

                    case "send_waybill":
                        // A positive result is success and its raw text is passed on; zero or a
                        // negative code is an error, narrowed to int for the lookup, so "-5" gives
                        // the text for code -5.
                        long Si = Long.parseLong(GetValueByTagNameHeader(result, "send_waybillResult"));
                        if (Si > 0)
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "", GetValueByTagNameHeader(result, "send_waybillResult"));
                        else
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "ზედნადების გააქტიურება ვერ მოხერხდა\n" + MyGlobals.DB.get_err_txt((int) Si), null);
                        break;

                    case "ref_waybill":
                        // Same rule as del_waybill: 1 is success, and other codes are looked up.
                        int eid_close = Integer.parseInt(GetValueByTagNameHeader(result, "ref_waybillResult"));
                        if (eid_close == 1)
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "", "ზედნადები გაუქმდა");
                        else
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "ზედნადების გაუქმება ვერ მოხერხდა\n" + MyGlobals.DB.get_err_txt(eid_close), null);
                        break;

                    case "close_waybill":
                        // Same code rule again, with its own messages.
                        int eid_s = Integer.parseInt(GetValueByTagNameHeader(result, "close_waybillResult"));
                        if (eid_s == 1)
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "", "ზედნადები დაიხურა");
                        else
                            MGS_Listener.onMGSReturn(mFuncID, requestId, "ზედნადების დასრულება ვერ მოხერხდა\n" + MyGlobals.DB.get_err_txt(eid_s), null);
                        break;
                }
            } else
                MGS_Listener.onMGSReturn(mFuncID, requestId, "დაკავშირება ვერ შედგა", null);
        }
    }

    /**
     * The name is stored before the task starts, because onPostExecute reads it. A new Async is
     * made on each call because an AsyncTask instance can be executed only once.
     */
    private void SendXML(String post, String func_id) {
        mFuncID = func_id;
        new Async().execute(post);
    }

    ///////////////// common ////////////////////////////////////////////////////

    public void chek_service_user() {
        // su and sp carry the credentials kept in MyGlobals; requestId is left unchanged.
        XML = XMLHEAD + "<chek_service_user xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + "</chek_service_user>" + XMLFOOT;

        SendXML(XML, "chek_service_user");
    }

    /**
     * The answer text is passed back with pm_ID as the request id.
     */
    public void get_name_from_tin(int pm_ID, final String tin) {
        requestId = pm_ID;

        XML = XMLHEAD + "<get_name_from_tin xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("tin", tin)
                + "</get_name_from_tin>" + XMLFOOT;
        SendXML(XML, "get_name_from_tin");
    }

    /**
     * Uses request id 0.
     */
    public void get_name_from_tin(final String tin) {
        get_name_from_tin(0, tin);
    }

    /**
     * The answer is stored through db_sv_ert rather than returned.
     */
    public void get_waybill_units() {
        XML = XMLHEAD + "<get_waybill_units xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + "</get_waybill_units>" + XMLFOOT;
        SendXML(XML, "get_waybill_units");
    }

    /**
     * The answer fills the error-text table through db_sv_errors; the code lookups in
     * onPostExecute and Save_WB_txt read that table.
     */
    public void get_error_codes() {
        XML = XMLHEAD + "<get_error_codes xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + "</get_error_codes>" + XMLFOOT;
        SendXML(XML, "get_error_codes");
    }

    /**
     * start_name is sent as buyer_tin. begin_date_e has "T23:59:59" appended, so the caller passes
     * a date without a time and the range covers that whole last day. Unused filters go as empty
     * or xsi:nil elements.
     */
    public void get_waybills(int pm_ID, String itypes, final String start_name, final String car_number, final String begin_date_s, final String begin_date_e, final String driver_tin) {
        requestId = pm_ID;

        XML = XMLHEAD + "<get_waybills xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("itypes", itypes)
                + XML_add_el("buyer_tin", start_name)
                + "<statuses/>"
                + XML_add_el("car_number", car_number)
                + XML_add_el("begin_date_s", begin_date_s)
                + XML_add_el("begin_date_e", begin_date_e + "T23:59:59")// end of the last day

                + "<create_date_s xsi:nil=\"true\"></create_date_s>" +
                "<create_date_e xsi:nil=\"true\"></create_date_e>"
                + XML_add_el("driver_tin", driver_tin)
                + "<delivery_date_s xsi:nil=\"true\"></delivery_date_s>" +
                "<delivery_date_e xsi:nil=\"true\"></delivery_date_e>" +
                "<full_amount xsi:nil=\"true\"></full_amount>" +
                "<waybill_number/>" +
                "<close_date_s xsi:nil=\"true\"></close_date_s>" +
                "<close_date_e xsi:nil=\"true\"></close_date_e>" +
                "<s_user_ids/><comment/>" +
                "</get_waybills>" + XMLFOOT;

        SendXML(XML, "get_waybills");
    }

    /**
     * Same filter layout as get_waybills, except car_number is always empty and is_confirmed is
     * added as decimal text after the other filters.
     */
    public void get_buyer_waybills_ex(int pm_ID, String itypes, final String start_name, int is_confirmed,
                                      final String begin_date_s, final String begin_date_e, final String driver_tin) {
        requestId = pm_ID;

        XML = XMLHEAD + "<get_buyer_waybills_ex xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("itypes", itypes)
                + XML_add_el("buyer_tin", start_name)
                + "<statuses/>"
                + "<car_number/>"
                + XML_add_el("begin_date_s", begin_date_s)
                + XML_add_el("begin_date_e", begin_date_e + "T23:59:59")

                + "<create_date_s xsi:nil=\"true\"></create_date_s>" +
                "<create_date_e xsi:nil=\"true\"></create_date_e>"
                + XML_add_el("driver_tin", driver_tin)
                + "<delivery_date_s xsi:nil=\"true\"></delivery_date_s>" +
                "<delivery_date_e xsi:nil=\"true\"></delivery_date_e>" +
                "<full_amount xsi:nil=\"true\"></full_amount>" +
                "<waybill_number/>" +
                "<close_date_s xsi:nil=\"true\"></close_date_s>" +
                "<close_date_e xsi:nil=\"true\"></close_date_e>" +
                "<s_user_ids/><comment/>" +
                XML_add_el("is_confirmed", "" + is_confirmed) +
                "</get_buyer_waybills_ex>" + XMLFOOT;

        SendXML(XML, "get_buyer_waybills_ex");
    }

    /**
     * Same layout as get_buyer_waybills_ex but without is_confirmed; the answer goes to the same
     * WAYBILL_LIST parser.
     */
    public void get_buyer_waybills(int pm_ID, String itypes, final String start_name, final String begin_date_s, final String begin_date_e,
                                   final String driver_tin, boolean isDeleted, boolean isReloaded) {
        requestId = pm_ID;

        XML = XMLHEAD + "<get_buyer_waybills xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("itypes", itypes)
                + XML_add_el("buyer_tin", start_name)
                + "<statuses/>"
                + "<car_number/>"
                + XML_add_el("begin_date_s", begin_date_s)
                + XML_add_el("begin_date_e", begin_date_e + "T23:59:59")

                + "<create_date_s xsi:nil=\"true\"></create_date_s>" +
                "<create_date_e xsi:nil=\"true\"></create_date_e>"
                + XML_add_el("driver_tin", driver_tin)
                + "<delivery_date_s xsi:nil=\"true\"></delivery_date_s>" +
                "<delivery_date_e xsi:nil=\"true\"></delivery_date_e>" +
                "<full_amount xsi:nil=\"true\"></full_amount>" +
                "<waybill_number/>" +
                "<close_date_s xsi:nil=\"true\"></close_date_s>" +
                "<close_date_e xsi:nil=\"true\"></close_date_e>" +
                "<s_user_ids/><comment/>" +
                "</get_buyer_waybills>" + XMLFOOT;

        SendXML(XML, "get_buyer_waybills");
    }

    /**
     * buyer_tin is trimmed here, unlike the other list queries; a null buyer_tin throws before
     * anything is sent.
     */
    public void get_waybill_goods_list(int pm_ID, String itypes, final String buyer_tin, final String car_number, final String begin_date_s, final String begin_date_e, final String driver_tin) {
        requestId = pm_ID;

        XML = XMLHEAD + "<get_waybill_goods_list xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("itypes", itypes)
                + XML_add_el("buyer_tin", buyer_tin.trim())
                + "<statuses/>"
                + XML_add_el("car_number", car_number)
                + XML_add_el("begin_date_s", begin_date_s)
                + XML_add_el("begin_date_e", begin_date_e + "T23:59:59")
                + "<create_date_s xsi:nil=\"true\"></create_date_s>"
                + "<create_date_e xsi:nil=\"true\"></create_date_e>"
                + XML_add_el("driver_tin", driver_tin)
                + "<delivery_date_s xsi:nil=\"true\"></delivery_date_s>"
                + "<delivery_date_e xsi:nil=\"true\"></delivery_date_e>"
                + "<full_amount xsi:nil=\"true\"></full_amount>"
                + "<waybill_number/>"
                + "<close_date_s xsi:nil=\"true\"></close_date_s>"
                + "<close_date_e xsi:nil=\"true\"></close_date_e>"
                + "<s_user_ids/>"
                + "<comment/>"
                + "</get_waybill_goods_list>" + XMLFOOT;

        SendXML(XML, "get_waybill_goods_list");
    }

    /**
     * The answer is parsed into one WAYBILL with its goods and, for type 4, its sub-waybills.
     */
    public void get_waybill(int pm_ID, long waybillID) {
        requestId = pm_ID;
        XML = XMLHEAD + "<get_waybill xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("waybill_id", Long.toString(waybillID))
                + "</get_waybill>" + XMLFOOT;

        SendXML(XML, "get_waybill");
    }

    /**
     * Each single-id operation below sends only the credentials and waybill_id; its result element
     * is decoded in onPostExecute and reported with the last requestId.
     */
    public void send_waybill(long waybillID) {
        XML = XMLHEAD + "<send_waybill xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("waybill_id", Long.toString(waybillID))
                + "</send_waybill>" + XMLFOOT;

        SendXML(XML, "send_waybill");
    }

    public void close_waybill(long waybillID) {
        XML = XMLHEAD + "<close_waybill xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("waybill_id", Long.toString(waybillID))
                + "</close_waybill>" + XMLFOOT;

        SendXML(XML, "close_waybill");
    }

    public void ref_waybill(long waybillID) {
        XML = XMLHEAD + "<ref_waybill xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("waybill_id", Long.toString(waybillID))
                + "</ref_waybill>" + XMLFOOT;

        SendXML(XML, "ref_waybill");
    }

    public void confirm_waybill(long waybillID) {
        XML = XMLHEAD + "<confirm_waybill xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("waybill_id", Long.toString(waybillID))
                + "</confirm_waybill>" + XMLFOOT;

        SendXML(XML, "confirm_waybill");
    }

    public void reject_waybill(long waybillID) {
        XML = XMLHEAD + "<reject_waybill xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("waybill_id", Long.toString(waybillID))
                + "</reject_waybill>" + XMLFOOT;

        SendXML(XML, "reject_waybill");
    }

    public void del_waybill(long waybillID) {
        XML = XMLHEAD + "<del_waybill xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + XML_add_el("waybill_id", Long.toString(waybillID))
                + "</del_waybill>" + XMLFOOT;

        SendXML(XML, "del_waybill");
    }

    /**
     * Sends an empty bar_code element and passes the raw result text back.
     */
    public void get_bar_codes() {
        XML = XMLHEAD + "<get_bar_codes xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + "<bar_code></bar_code>"
                + "</get_bar_codes>" + XMLFOOT;

        SendXML(XML, "get_bar_codes");
    }

    /**
     * Builds the header fields in XML, then the goods list, and wraps both in a WAYBILL element
     * with the goods first. It may return early, reporting false to the listener without sending
     * anything.
     */
    public void save_waybill(WAYBILL wb, int ntime) {
/*===============================Header==============================================*/
        XML = XML_add_el("SELER_UN_ID", String.valueOf(MyGlobals.rs_un_id));
        XML += XML_add_el("ID", String.valueOf(wb.getRsge_ID()));
        XML += XML_add_el("TYPE", String.valueOf(wb.getTYPE()));

        // test buyer codes may only be used from the test accounts
        if (wb.getBUYER_TIN().trim().equals("12345678910") || wb.getBUYER_TIN().trim().equals("206322102") || wb.getBUYER_TIN().trim().equals("1"))
            if (wb.getS_USER_ID() != 1149251 && wb.getS_USER_ID() != 731937) {
                MGS_Listener.onMGSReturn("save_waybill", requestId, "სატესტოზე ატვირთვა დასაშვებია მხოლოდ სატესტოდან!", false);
                return;
            }


        // Keeps the last decimal digit, and 0 becomes 1: 12 gives 2, 10 gives 0 and so sends 1.
        // Java's remainder keeps the sign, so -1 stays -1.
        int Status = wb.getSTATUS() % 10;
        XML += XML_add_el("STATUS", String.valueOf(Status == 0 ? 1 : Status));

        if (wb.getTYPE() == 6)
            XML += XML_add_el("PAR_ID", String.valueOf(wb.getPAR_ID()));

        // A missing begin date is set on wb itself to the current date from MyGlobals.mCurDateBrF,
        // so the caller's object changes.
        if (wb.getBEGIN_DATE() == null) wb.setBEGIN_DATE(MyGlobals.mCurDateBrF());
        // BEGIN_DATE is sent only when it lies after the current moment; a date now or in the past
        // is left out.
        if (MyGlobals.SEToD(wb.getBEGIN_DATE()).after(new Date()))
            XML += XML_add_el("BEGIN_DATE", wb.getBEGIN_DATE());

        // Types 1 and 4 carry no buyer, so neither the check flag nor the TIN is sent for them.
        if (wb.getTYPE() != 4 && wb.getTYPE() != 1) {
            XML += XML_add_el("CHEK_BUYER_TIN", "1");
            XML += XML_add_el("BUYER_TIN", wb.getBUYER_TIN().trim());
        }

        // getTYPE() is boxed to Integer, so contains compares by value against types 1, 2, 4 and
        // 5.
        if (Arrays.asList(1, 2, 4, 5).contains(wb.getTYPE()))
            XML += XML_add_el("START_ADDRESS", wb.getSTART_ADDRESS());

        if (wb.getTYPE() != 4 && wb.getTYPE() != 3)
            XML += XML_add_el("END_ADDRESS", wb.getEND_ADDRESS());


        //========================gadacema==========================================================================
        if (wb.getTRANS_ID() == 1) {
            XML += XML_add_el("TRANS_ID", "" + wb.getTRANS_ID());
            XML += XML_add_el("CHEK_DRIVER_TIN", "" + wb.getCHEK_DRIVER_TIN());
            XML += XML_add_el("TRAN_COST_PAYER", "" + wb.getTRAN_COST_PAYER());

            XML += XML_add_el("TRANSPORT_COAST", "" + wb.getTRANSPORT_COAST());

            XML += XML_add_el("DRIVER_TIN", wb.getDRIVER_TIN());
            XML += XML_add_el("CAR_NUMBER", wb.getCAR_NUMBER());
        }

        // For any type but 4 the comment is built from key_mk, then key_dg when it is above 1,
        // then a promo tag when promo is 1, joined with commas; key_mk 7, key_dg 3 and promo 1
        // give three parts.
        if (wb.getTYPE() != 4) {
            String cmt = "ობ:" + wb.getKey_mk();
            if (wb.getKey_dg() > 1) cmt += ",დაჯგ:" + wb.getKey_dg();
            XML += XML_add_el("COMMENT", wb.getPromo() == 1 ? cmt + ",პრომო" : cmt);
        }
/*===============================/Header==============================================*/


/*===============================GoodsList============================================*/
        String XMLg = "";
        // Numbers are written with Java's default text form, so a quantity of 2 goes as "2.0" and
        // 0.0001 as "1.0E-4".
        for (GOODS goods : wb.getGoods_list()) {
            String XMLGd = "";
            XMLGd += XML_add_el("ID", String.valueOf(goods.getRsge_ID()));
            XMLGd += XML_add_el("W_NAME", goods.getW_NAME());
            XMLGd += XML_add_el("UNIT_ID", String.valueOf(goods.getUNIT_ID()));
            // The free unit text goes only with unit id 99.
            if (goods.getUNIT_ID() == 99) XMLGd += XML_add_el("UNIT_TXT", goods.getUNIT_TXT());
            XMLGd += XML_add_el("QUANTITY", "" + goods.getQUANTITY());
            XMLGd += XML_add_el("PRICE", "" + goods.getPRICE());
            XMLGd += XML_add_el("AMOUNT", "" + goods.getAMOUNT());
            XMLGd += XML_add_el("BAR_CODE", goods.getBAR_CODE());
            XMLGd += XML_add_el("STATUS", "" + goods.getSTATUS());
            // VAT_TYPE is sent only when it is above 0; otherwise the element is left out.
            if (goods.getVAT_TYPE() > 0) XMLGd += XML_add_el("VAT_TYPE", "" + goods.getVAT_TYPE());

            XMLg += "<GOODS>" + XMLGd + "</GOODS>";
        }
        XMLg = "<GOODS_LIST>" + XMLg + "</GOODS_LIST>";
/*===============================/GoodsList===========================================*/

        String XMLwb = "<WAYBILL>" + XMLg + XML + "</WAYBILL>";

        // XML is reassigned from the header fragment to the full envelope that is sent.
        XML = XMLHEAD + "<save_waybill xmlns=\"http://tempuri.org/\">"
                + XML_add_el("su", MyGlobals.rs_us)
                + XML_add_el("sp", MyGlobals.rs_ps)
                + "<waybill>" + XMLwb + "</waybill>"                   //            გადასაგზავნი  დოკუმენტი
                + "</save_waybill>" + XMLFOOT;

        SendXML(XML, "save_waybill");
    }

    //==========down load functions================================================//
    private void get_Wbls_in_txt(String Wb_txt) {
        // Fills the list from the last WAYBILL to the first, so it holds the server's order
        // reversed.
        ArrayList<WAYBILL_RS> wb_ar = new ArrayList<WAYBILL_RS>();
        WAYBILL_RS wb;
        String Wbill_one;
        endIndex = Wb_txt.length();
        // strIndex is not used by the backward scan.
        strIndex = 0;
        // waybills are read from the end of the list backwards
        Wbill_one = GetValueByTagNameListLast(Wb_txt, "WAYBILL");
        // The scan stops on the first "" result, which happens when no further element is found
        // and also when an element is empty.
        while (Wbill_one.length() > 0) {
            wb = new WAYBILL_RS();
            // ID, STATUS and TYPE are parsed without a guard; each optional field below keeps the
            // object's default when its tag is missing or does not parse.
            wb.setRsge_ID(new Long(GetValueByTagName(Wbill_one, "ID")));
            wb.setSTATUS(new Integer(GetValueByTagName(Wbill_one, "STATUS")));
            wb.setTYPE(new Integer(GetValueByTagName(Wbill_one, "TYPE")));
            try {
                wb.setWAYBILL_NUMBER(GetValueByTagName(Wbill_one, "WAYBILL_NUMBER"));
            } catch (Exception e) {
            }

            try {
                // Type 5 amounts are negated, so "120.5" is stored as -120.5.
                wb.setFULL_AMOUNT(wb.getTYPE() == 5 ? -new Double(GetValueByTagName(Wbill_one, "FULL_AMOUNT")) : new Double(GetValueByTagName(Wbill_one, "FULL_AMOUNT")));
            } catch (Exception e) {
            }

            try {
                wb.setBEGIN_DATE(GetValueByTagName(Wbill_one, "BEGIN_DATE"));
            } catch (Exception e) {
            }
            try {
                wb.setIS_CONFIRMED(new Integer(GetValueByTagName(Wbill_one, "IS_CONFIRMED")));
            } catch (Exception e) {
            }
            try {
                wb.setIS_CORRECTED(new Integer(GetValueByTagName(Wbill_one, "IS_CORRECTED")));
            } catch (Exception e) {
            }
            // Request id 10 puts the seller's TIN and name in the buyer fields. The address is
            // END_ADDRESS for type 5 and START_ADDRESS otherwise.
            if (requestId == 10) {
                wb.setBUYER_TIN(GetValueByTagName(Wbill_one, "SELLER_TIN"));
                wb.setBUYER_NAME(GetValueByTagName(Wbill_one, "SELLER_NAME"));
                if (wb.getTYPE() == 5)
                    wb.setEND_ADDRESS(GetValueByTagName(Wbill_one, "END_ADDRESS"));
                else
                    wb.setEND_ADDRESS(GetValueByTagName(Wbill_one, "START_ADDRESS"));
            } else {
                // Otherwise the three display fields come from different tags by type: type 4
                // shows the driver and car number, type 1 the car number and both addresses, and
                // types 5 and others the buyer.
                if (wb.getTYPE() == 5) {
                    wb.setBUYER_TIN(GetValueByTagName(Wbill_one, "BUYER_TIN"));
                    wb.setBUYER_NAME(GetValueByTagName(Wbill_one, "BUYER_NAME"));
                    wb.setEND_ADDRESS(GetValueByTagName(Wbill_one, "START_ADDRESS"));
                } else if (wb.getTYPE() == 4) {
                    wb.setBUYER_TIN(GetValueByTagName(Wbill_one, "DRIVER_TIN"));
                    wb.setBUYER_NAME(GetValueByTagName(Wbill_one, "DRIVER_NAME"));
                    wb.setEND_ADDRESS(GetValueByTagName(Wbill_one, "CAR_NUMBER"));
                } else if (wb.getTYPE() == 1) {
                    wb.setBUYER_TIN(GetValueByTagName(Wbill_one, "CAR_NUMBER"));
                    wb.setBUYER_NAME(GetValueByTagName(Wbill_one, "START_ADDRESS"));
                    wb.setEND_ADDRESS(GetValueByTagName(Wbill_one, "END_ADDRESS"));
                } else {
                    wb.setBUYER_TIN(GetValueByTagName(Wbill_one, "BUYER_TIN"));
                    wb.setBUYER_NAME(GetValueByTagName(Wbill_one, "BUYER_NAME"));
                    wb.setEND_ADDRESS(GetValueByTagName(Wbill_one, "END_ADDRESS"));
                }
            }
            // A positive status is always kept; a negative one only when MyGlobals.flg_gauqm_st is
            // set, and zero only when MyGlobals.flg_shenax_st is set.
            if (wb.getSTATUS() > 0 || (wb.getSTATUS() < 0 && MyGlobals.flg_gauqm_st) || (wb.getSTATUS() == 0 && MyGlobals.flg_shenax_st))
                wb_ar.add(wb);
            Wbill_one = GetValueByTagNameListLast(Wb_txt, "WAYBILL");
        }
        MGS_Listener.onMGSReturn(mFuncID, requestId, "", wb_ar);
    }

    private void get_Wbls_gd_in_txt(String Wb_txt) {
        ArrayList<GOODS> gd_ar = new ArrayList<GOODS>();
        GOODS gd;
        String Wbill_one;
        int type;
        double knt;
        endIndex = Wb_txt.length();
        strIndex = 0;
        // waybills are read from the end of the list backwards
        Wbill_one = GetValueByTagNameListLast(Wb_txt, "WAYBILL");
        // Uses the same backward scan as get_Wbls_in_txt, so the rows come in reverse order.
        while (Wbill_one.length() > 0) {    ///==gauqmebul zedndadebs ar vsvamt
            gd = new GOODS();
            type = new Integer(GetValueByTagName(Wbill_one, "TYPE"));
            // Only rows whose STATUS is above 0 are added.
            if (new Integer(GetValueByTagName(Wbill_one, "STATUS")) > 0) {
                gd.setBAR_CODE(GetValueByTagName(Wbill_one, "BAR_CODE"));
                gd.setW_NAME(GetValueByTagName(Wbill_one, "W_NAME"));
                // Type 5 rows get sign -1, which flips amount and quantity but not price: quantity
                // 3 and amount 30 become -3 and -30.
                knt = type == 5 ? -1 : 1;

                try {
                    gd.setPRICE(new Double(GetValueByTagName(Wbill_one, "PRICE")));
                } catch (Exception e) {
                }
                try {
                    gd.setAMOUNT(new Double(GetValueByTagName(Wbill_one, "AMOUNT")) * knt);
                } catch (Exception e) {
                }
                try {
                    gd.setQUANTITY(knt * new Double(GetValueByTagName(Wbill_one, "QUANTITY")));
                } catch (Exception e) {
                }
                try {
                    gd.setVAT_TYPE(new Integer(GetValueByTagName(Wbill_one, "VAT_TYPE")));
                } catch (Exception e) {
                }
                try {
                    // Rsge_ID here carries BEGIN_DATE as converted by MyGlobals.SDtToL, not a
                    // service id.
                    gd.setRsge_ID(MyGlobals.SDtToL(GetValueByTagName(Wbill_one, "BEGIN_DATE")));
                } catch (Exception e) {
                }
                // UNIT_ID is parsed without a guard, unlike the fields around it.
                gd.setUNIT_ID(new Integer(GetValueByTagName(Wbill_one, "UNIT_ID")));
                try {
                    gd.setUNIT_TXT(GetValueByTagName(Wbill_one, "UNIT_TXT"));
                } catch (Exception e) {
                }
                gd_ar.add(gd);
            }
            Wbill_one = GetValueByTagNameListLast(Wb_txt, "WAYBILL");
        }
        MGS_Listener.onMGSReturn(mFuncID, requestId, "", gd_ar);
    }

    // cuts the SUB_WAYBILLS, GOODS_LIST and WOOD_DOCS_LIST blocks out of the waybill text
    private String txt_sub1(String Wb_txt) {

        String BB;
        int tmp;
        int[] strt = new int[3];
        int[] end = new int[3];

        // Each block runs from the first opening tag to the last closing tag; an absent block has
        // -1 for both.
        strt[0] = Wb_txt.indexOf("<SUB_WAYBILLS>");
        end[0] = Wb_txt.lastIndexOf("</SUB_WAYBILLS>");

        strt[1] = Wb_txt.indexOf("<GOODS_LIST>");
        end[1] = Wb_txt.lastIndexOf("</GOODS_LIST>");

        strt[2] = Wb_txt.indexOf("<WOOD_DOCS_LIST>");
        end[2] = Wb_txt.lastIndexOf("</WOOD_DOCS_LIST>");

        // Moves the end past the closing tag, whose lengths are 15, 13 and 17 chars; for an absent
        // block both values are -1, equal, and left alone.
        if (strt[0] != end[0]) end[0] = end[0] + 15;
        if (strt[1] != end[1]) end[1] = end[1] + 13;
        if (strt[2] != end[2]) end[2] = end[2] + 17;

        // Sorts the start/end pairs by start, so absent blocks (-1) come first and present ones
        // keep text order at the tail.
        for (int s = 0; s < 3; s++)
            for (int Ss = s + 1; Ss < 3; Ss++)
                if (strt[s] > strt[Ss]) {
                    tmp = strt[s];
                    strt[s] = strt[Ss];
                    strt[Ss] = tmp;
                    tmp = end[s];
                    end[s] = end[Ss];
                    end[Ss] = tmp;
                }

        BB = "";
        boolean frst = true;
        boolean findok = false;

        // Copies the text before the first present block, then each gap up to the next block. With
        // only GOODS_LIST present, the pairs are -1, -1 and g, so BB is text up to g plus the text
        // after the list. If no block is present, the result is empty text.
        for (int p = 0; p < 3; p++) {
            if (strt[p] >= 0) {
                findok = true;
                if (frst) {
                    BB = Wb_txt.substring(0, strt[p]);
                    frst = false;
                }
                if (p < 2) BB += Wb_txt.substring(end[p], strt[p + 1]);
            }
        }
        if (findok) BB += Wb_txt.substring(end[2]);
        return (BB);
    }

    /**
     * Goods and sub-waybill text are taken before txt_sub1 removes those blocks; the header fields
     * are then read from what is left.
     */
    private void get_wb_in_txt(String Wb_txt) {

        WAYBILL waybill = new WAYBILL();
        String Wbill_one;
        // An empty WAYBILL element gives an error text with null.
        if (Wb_txt.length() == 0) {
            MGS_Listener.onMGSReturn(mFuncID, requestId, "შეცდომა: გაურკვეველი პასუხი rs.ge-დან", null);
            return;
        }
//==============Goods===================================================
        String goodsTxt, subWaybillsTxt;

        goodsTxt = GetValueByTagName(Wb_txt, "GOODS_LIST");
        subWaybillsTxt = GetValueByTagName(Wb_txt, "SUB_WAYBILLS");

        Wb_txt = txt_sub1(Wb_txt);
        waybill.setSTATUS(new Integer(GetValueByTagName(Wb_txt, "STATUS")));
        waybill.setRsge_ID(new Long(GetValueByTagName(Wb_txt, "ID")));
        waybill.setTYPE(new Integer(GetValueByTagName(Wb_txt, "TYPE")));
        try {
            waybill.setSTART_ADDRESS(GetValueByTagName(Wb_txt, "START_ADDRESS"));
        } catch (Exception e) {
        }
        try {
            waybill.setCAR_NUMBER(GetValueByTagName(Wb_txt, "CAR_NUMBER"));
        } catch (Exception e) {
        }
        try {
            waybill.setWAYBILL_NUMBER(GetValueByTagName(Wb_txt, "WAYBILL_NUMBER"));
        } catch (Exception e) {
        }
        try {
            waybill.setBEGIN_DATE(GetValueByTagName(Wb_txt, "BEGIN_DATE"));
        } catch (Exception e) {
        }
        try {
            waybill.setFULL_AMOUNT(new Double(GetValueByTagName(Wb_txt, "FULL_AMOUNT")));
        } catch (Exception e) {
        }

        try {
            waybill.setCOMMENT(GetValueByTagName(Wb_txt, "COMMENT"));
        } catch (Exception e) {
        }
        try {
            waybill.setDRIVER_TIN(GetValueByTagName(Wb_txt, "DRIVER_TIN"));
        } catch (Exception e) {
        }
        try {
            waybill.setDRIVER_NAME(GetValueByTagName(Wb_txt, "DRIVER_NAME"));
        } catch (Exception e) {
        }
        try {
            waybill.setEND_ADDRESS(GetValueByTagName(Wb_txt, "END_ADDRESS"));
        } catch (Exception e) {
        }
        try {
            waybill.setBUYER_TIN(GetValueByTagName(Wb_txt, "BUYER_TIN"));
        } catch (Exception e) {
        }
        try {
            waybill.setBUYER_NAME(GetValueByTagName(Wb_txt, "BUYER_NAME"));
        } catch (Exception e) {
        }

        // Resets the forward cursor, then reads GOODS elements in order until a call returns "".
        strIndex = 0;
        if (goodsTxt.length() > 0) {
            ArrayList<GOODS> Gd_ar = new ArrayList<GOODS>();

            do {
                Wbill_one = GetValueByTagNameList(goodsTxt, "GOODS");
                if (Wbill_one.length() > 0) {
                    GOODS gd = new GOODS();
                    gd.setRsge_ID(new Long(GetValueByTagName(Wbill_one, "ID")));
                    gd.setBAR_CODE(GetValueByTagName(Wbill_one, "BAR_CODE"));
                    gd.setW_NAME(GetValueByTagName(Wbill_one, "W_NAME"));
                    // QUANTITY and PRICE are parsed without a guard; an AMOUNT that is missing or
                    // does not parse becomes 0.0.
                    gd.setQUANTITY(new Double(GetValueByTagName(Wbill_one, "QUANTITY")));
                    gd.setPRICE(new Double(GetValueByTagName(Wbill_one, "PRICE")));
                    try {
                        gd.setAMOUNT(new Double(GetValueByTagName(Wbill_one, "AMOUNT")));
                    } catch (Exception e) {
                        gd.setAMOUNT(0.0);
                    }

                    gd.setUNIT_ID(new Integer(GetValueByTagName(Wbill_one, "UNIT_ID")));
                    gd.setUNIT_TXT(GetValueByTagName(Wbill_one, "UNIT_TXT"));

                    try {
                        gd.setVAT_TYPE(new Integer(GetValueByTagName(Wbill_one, "VAT_TYPE")));
                    } catch (Exception e) {
                    }
                    Gd_ar.add(gd);
                }
            } while (Wbill_one.length() > 0);

            waybill.setGoods_list(Gd_ar);
        }
//==============SubWayBills===================================================
        if (waybill.getTYPE() == 4) {

            strIndex = 0;

            if (subWaybillsTxt.length() > 0) {
                ArrayList<SUB_WAYBILLS> sbwbl_ar = new ArrayList<SUB_WAYBILLS>();

                do {
                    Wbill_one = GetValueByTagNameList(subWaybillsTxt, "SUB_WAYBILL");
                    if (Wbill_one.length() > 0) {
                        SUB_WAYBILLS wb_s = new SUB_WAYBILLS();

                        wb_s.setID(new Long(GetValueByTagName(Wbill_one, "ID")));
                        try {
                            wb_s.setTYPE(new Integer(GetValueByTagName(Wbill_one, "TYPE")));
                        } catch (Exception e) {
                        }

                        try {
                            wb_s.setSTATUS(new Integer(GetValueByTagName(Wbill_one, "STATUS")));
                        } catch (Exception e) {
                        }

                        try {
                            wb_s.setFULL_AMOUNT(new Double(GetValueByTagName(Wbill_one, "FULL_AMOUNT")));
                        } catch (Exception e) {
                        }

                        try {
                            wb_s.setTOTAL_QUANTITY(new Double(GetValueByTagName(Wbill_one, "TOTAL_QUANTITY")));
                        } catch (Exception e) {
                        }
                        try {
                            wb_s.setWAYBILL_NUMBER(GetValueByTagName(Wbill_one, "WAYBILL_NUMBER"));
                        } catch (Exception e) {
                        }
                        try {
                            wb_s.setBUYER_TIN(GetValueByTagName(Wbill_one, "BUYER_TIN"));
                        } catch (Exception e) {
                        }
                        try {
                            wb_s.setBUYER_NAME(GetValueByTagName(Wbill_one, "BUYER_NAME"));
                        } catch (Exception e) {
                        }

                        sbwbl_ar.add(wb_s);
                    }
                } while (Wbill_one.length() > 0);
                waybill.setSub_waybills(sbwbl_ar);
            }
        }

        // The waybill is reported even when some optional fields stayed unset.
        MGS_Listener.onMGSReturn(mFuncID, requestId, "", waybill);
    }

    //=================================================================================//
    ///=================Help functions==========================================//
    // the text is escaped, so a name or address holding XML's markup characters stays one value
    private String XML_add_el(String name, String txt) {
        return MyGlobals.getXmlElement(name, txt);
    }

    //=========Save result from Rs.Ge==============================================//
    private void Save_WB_txt(String Wb_txt) {

        WAYBILL waybill = new WAYBILL();
        String goodsTxt, Wbill_one;
//==============Goods===================================================
        goodsTxt = GetValueByTagName(Wb_txt, "GOODS_LIST");

        Wb_txt = txt_sub1(Wb_txt);
        // STATUS is read from the stripped text so a goods STATUS cannot match first.
        int error = new Integer(GetValueByTagName(Wb_txt, "STATUS"));
        if (error < 0) {
            // The message starts with the overall code's text and gets one line per goods entry,
            // its name followed by the text for its ERROR code.
            String eMsg = MyGlobals.DB.get_err_txt(error);
            if (goodsTxt.length() > 0) {
                strIndex = 0;
                Wbill_one = GetValueByTagNameList(goodsTxt, "GOODS");
                while (Wbill_one.length() > 0) {
                    try {
                        // A goods entry whose ERROR is missing or does not parse throws before the
                        // append and is skipped.
                        error = new Integer(GetValueByTagName(Wbill_one, "ERROR"));
                        eMsg += "\n" + GetValueByTagName(Wbill_one, "W_NAME") + " " + MyGlobals.DB.get_err_txt(error);
                    } catch (Exception e) {
                    }
                    Wbill_one = GetValueByTagNameList(goodsTxt, "GOODS");
                }
            }
            MGS_Listener.onMGSReturn(mFuncID, requestId, eMsg, false);

        } else {

            ArrayList<GOODS> Gd_ar = new ArrayList<GOODS>();
            strIndex = 0;
            GOODS gd;
            // When the answer has no goods, goodsTxt is "" and the list stays empty.
            Wbill_one = GetValueByTagNameList(goodsTxt, "GOODS");
            while (Wbill_one.length() > 0) {
                gd = new GOODS();
                gd.setRsge_ID(new Long(GetValueByTagName(Wbill_one, "ID")));
                gd.setSTATUS(new Integer(GetValueByTagName(Wbill_one, "STATUS")));
                gd.setBAR_CODE(GetValueByTagName(Wbill_one, "BAR_CODE"));
                gd.setAMOUNT(new Double(GetValueByTagName(Wbill_one, "AMOUNT")));
                Gd_ar.add(gd);
                Wbill_one = GetValueByTagNameList(goodsTxt, "GOODS");
            }

            waybill.setGoods_list(Gd_ar);
            // ID is parsed without a guard; WAYBILL_NUMBER is optional.
            waybill.setRsge_ID(new Long(GetValueByTagName(Wb_txt, "ID")));
            try {
                waybill.setWAYBILL_NUMBER(GetValueByTagName(Wb_txt, "WAYBILL_NUMBER"));
            } catch (Exception e) {
            }

//=================================================================
            MGS_Listener.onMGSReturn(mFuncID, requestId, "", waybill);
        }
    }

    //==============db functions====================================================//
    ///==========save rs ge units==================================================================//
    private void db_sv_ert(String unitsTxt) {

        int ID;
        String unitName;
        String unitTxt;

        if (unitsTxt.length() > 0) {
            strIndex = 0;
            unitTxt = GetValueByTagNameList(unitsTxt, "WAYBILL_UNIT");
            while (unitTxt.length() > 0) {
                ID = new Integer(GetValueByTagName(unitTxt, "ID"));
                unitName = GetValueByTagName(unitTxt, "NAME");
                MyGlobals.DB.upd_ert(ID, unitName);
                unitTxt = GetValueByTagNameList(unitsTxt, "WAYBILL_UNIT");
            }
            MGS_Listener.onMGSReturn(mFuncID, 0, "", "ერთეულების სია განახლებულია");
        } else
            MGS_Listener.onMGSReturn(mFuncID, 0, "დაკავშირება ვერ შედგა", null);
    }

    ///==========save rs ge errors==================================================================//
    private void db_sv_errors(String ErTxt) {

        int id, ErType;
        String Err_txt;
        String errorTxt;

        strIndex = 0;
        errorTxt = GetValueByTagNameList(ErTxt, "ERROR_CODE");
        while (errorTxt.length() > 0) {
            id = 0;
            Err_txt = "";
            ErType = 0;

            // The three parses share one try, so a failure keeps the fields read before it: with
            // TYPE missing, id and text are kept and type stays 0.
            try {
                id = new Integer(GetValueByTagName(errorTxt, "ID"));
                Err_txt = GetValueByTagName(errorTxt, "TEXT");
                ErType = new Integer(GetValueByTagName(errorTxt, "TYPE"));
            } catch (Exception e) {
            }
            MyGlobals.DB.upd_err(id, Err_txt, ErType);
            errorTxt = GetValueByTagNameList(ErTxt, "ERROR_CODE");
        }
        MGS_Listener.onMGSReturn(mFuncID, 0, "", "შეცდომების სია განახლებულია");
    }

    /**
     * Finds the first exact "<tag>" and the first "</tag>" and returns the text between them;
     * "<a><ID>5</ID></a>" with ID gives "5". A tag with attributes does not match, and a missing
     * tag or a close before the open gives "".
     */
    private String GetValueByTagName(String input_txt, String tag_name) {

        try {
            String start_tag = "<" + tag_name + ">";
            String end_tag = "</" + tag_name + ">";
            int starts = input_txt.indexOf(start_tag);
            int ends = input_txt.indexOf(end_tag);
            if (starts > -1 && ends > -1) {
                starts = input_txt.indexOf('>', starts) + 1;
                ends = input_txt.lastIndexOf('<', ends);
                return input_txt.substring(starts, ends);
            } else return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Like GetValueByTagName but searches from strIndex. After a match it moves strIndex to the
     * closing tag's start plus the name length, which lies inside that tag: for GOODS closing at
     * 40, strIndex becomes 45, so the next call finds the following element.
     */
    private String GetValueByTagNameList(String input_txt, String tag_name) {

        try {
            String start_tag = "<" + tag_name + ">";
            String end_tag = "</" + tag_name + ">";
            int starts = input_txt.indexOf(start_tag, strIndex);
            int ends = input_txt.indexOf(end_tag, strIndex);
            if (starts > -1 && ends > -1) {
                strIndex = ends + tag_name.length();
                starts = input_txt.indexOf('>', starts) + 1;
                ends = input_txt.lastIndexOf('<', ends);
                return input_txt.substring(starts, ends);
            } else return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Searches backward from endIndex. After a match it sets endIndex to the start tag's position
     * minus the name length, so the next search ends before this element: for WAYBILL starting at
     * 100 it becomes 93. At 0 the clamp lets the start tag match again, but no closing tag lies at
     * or before 0, so the scan then returns "" and stops.
     */
    private String GetValueByTagNameListLast(String input_txt, String tag_name) {

        try {
            String start_tag = "<" + tag_name + ">";
            String end_tag = "</" + tag_name + ">";
            int starts = input_txt.lastIndexOf(start_tag, endIndex);
            int ends = input_txt.lastIndexOf(end_tag, endIndex);
            if (starts > -1 && ends > -1) {
                endIndex = starts - tag_name.length();
                if (endIndex < 0) endIndex = 0;
                starts = input_txt.indexOf('>', starts) + 1;
                ends = input_txt.lastIndexOf('<', ends);
                return input_txt.substring(starts, ends);
            } else return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The opening pattern has no ">", so it matches tags with attributes and also longer names
     * with the same prefix. Unlike the other finders it catches nothing, so a close before the
     * open throws.
     */
    private String GetValueByTagNameHeader(String input_txt, String tag_name) {
        String start_tag = "<" + tag_name;
        String end_tag = "</" + tag_name + ">";
        int starts = input_txt.indexOf(start_tag);
        int ends = input_txt.indexOf(end_tag);
        if (starts > -1 && ends > -1) {
            starts = input_txt.indexOf('>', starts) + 1;
            ends = input_txt.lastIndexOf('<', ends);
            return input_txt.substring(starts, ends);
        } else return "";
    }
}
