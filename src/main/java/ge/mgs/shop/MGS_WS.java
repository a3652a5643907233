/*
 * Builds SOAP 1.2 requests for a set of web service operations, posts them on a background task to
 * the server named in MyGlobals, and turns the XML reply into objects handed to a single listener.
 * Each public request method stores the operation name in mFuncID, and some also store a
 * requestType, before starting MGS_Async. onPostExecute reads those same fields to choose a
 * parser, so a second request started before the first reply arrives overwrites them. Replies are
 * read with plain string searches for tags rather than an XML parser. List parsing walks the text
 * with the cursor fields str_index1 and end_index1, which are shared across calls.
 */
package ge.mgs.shop;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import ge.mgs.shop.interf.MGS_Listener;
import ge.mgs.shop.ob.GOODS;
import ge.mgs.shop.ob.Goods_ob;
import ge.mgs.shop.ob.List_1_ob;
import ge.mgs.shop.ob.List_mk_ob;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * One instance tracks one pending request through its fields. setReturn must be called before a
 * reply arrives, because every reporting path calls the listener directly.
 */
public class MGS_WS {
    private Context mContext;
    /**
     * str_index1 is the forward search position used by GetValueByTagNameList. end_index1 is the
     * backward search limit used by GetValueByTagNameListLast. Each list parse resets the cursor
     * it uses before its first search.
     */
    private int str_index1,end_index1;
    private MGS_Listener mMGS_Listener;
    /**
     * Chosen by the caller and set only by Get_SQL, Save_SQL and Save_Afaseba; the other requests
     * leave the previous value in place. It selects the reply shape in get_sql_ret and is echoed
     * back in most listener calls.
     */
    private int requestType;
    private static String SendError = "";
    /**
     * The operation name serves as the SOAPAction suffix when sending and as the routing key in
     * onPostExecute.
     */
    private String mFuncID;

    public void setReturn(MGS_Listener mMGS_Listener) {
        this.mMGS_Listener = mMGS_Listener;
    }

    public MGS_WS(Context context) {
        this.mContext = context;

    }

    /**
     * mFuncID is assigned before execute so that doInBackground, running later on a worker thread,
     * reads the right SOAPAction value.
     */
    private void SendXML(String xml_data, String res_ID) {
        mFuncID = res_ID;
        new MGS_Async().execute(xml_data);
    }

    //Get_Debt
    public void get_Debt(String SearchText) {

        // The search text is HTML-encoded so characters such as < or & in user input cannot break
        // the envelope structure.
        String stm = XMLHEAD
                + "<Get_Debt xmlns=\"http://tempuri.org/\">"
                + "<rs_us>" + MyGlobals.rs_us + "</rs_us>"
                + "<rs_ps>" + MyGlobals.rs_ps + "</rs_ps>"
                + "<sn>" + TextUtils.htmlEncode(SearchText) + "</sn>"
                + "</Get_Debt>"
                + XMLFOOT;
        SendXML(stm, "Get_Debt");
    }

    //Get_Brunva
    public void Get_Brunva(long k_mk) {

        // The numeric id is written as decimal digits, so it needs no escaping. The reply is
        // parsed by get_Brunva_ret.
        String stm = XMLHEAD
                + "<Get_Brunva xmlns=\"http://tempuri.org/\">"
                + "<rs_us>" + MyGlobals.rs_us + "</rs_us>"
                + "<rs_ps>" + MyGlobals.rs_ps + "</rs_ps>"
                + "<ID>" + k_mk + "</ID>"
                + "</Get_Brunva>"
                + XMLFOOT;
        SendXML(stm, "Get_Brunva");
    }

    //Get_Brunva_mk
    public void Get_Brunva_mk(long k_mk) {

        // Same envelope shape as Get_Brunva under a different operation name. onPostExecute sends
        // both replies to the same parser.
        String stm = XMLHEAD
                + "<Get_Brunva_mk xmlns=\"http://tempuri.org/\">"
                + "<rs_us>" + MyGlobals.rs_us + "</rs_us>"
                + "<rs_ps>" + MyGlobals.rs_ps + "</rs_ps>"
                + "<ID>" + k_mk + "</ID>"
                + "</Get_Brunva_mk>"
                + XMLFOOT;
        SendXML(stm, "Get_Brunva_mk");
    }

    //Get_SQL
    public void Get_SQL(int request_Type, String sql_txt) {
        // get_sql_ret reads this value to pick the reply shape: 1 and 3 give one List_mk_ob, 0
        // gives one GOODS, -1 gives a list of Goods_ob, 5 gives a list of List_1_ob, and any other
        // value gives a record holding only a date and amount.
        this.requestType = request_Type;

        // This operation names its credential elements su and sp, while the debt and turnover
        // operations use rs_us and rs_ps.
        String stm = XMLHEAD
                + "<Get_SQL xmlns=\"http://tempuri.org/\">"
                + "<su>" + MyGlobals.rs_us + "</su>"
                + "<sp>" + MyGlobals.rs_ps + "</sp>"
                + "<Sql_txt>" + TextUtils.htmlEncode(sql_txt) + "</Sql_txt>"
                + "</Get_SQL>"
                + XMLFOOT;
        SendXML(stm, "Get_SQL");
    }

    //Save_SQL
    public void Save_SQL(int request_Type, String sql_txt) {
        // The reply is handled by Save_SQL_ret, which calls the listener only when requestType is
        // 1.
        this.requestType = request_Type;

        // The rt_values and svl_knt elements are sent empty.
        String stm = XMLHEAD
                + "<Save_SQL xmlns=\"http://tempuri.org/\">"
                + "<su>" + MyGlobals.rs_us + "</su>"
                + "<sp>" + MyGlobals.rs_ps + "</sp>"
                + "<txt_in_sql>" + TextUtils.htmlEncode(sql_txt) + "</txt_in_sql>"
                + "<rt_values></rt_values><svl_knt></svl_knt></Save_SQL>"
                + XMLFOOT;
        SendXML(stm, "Save_SQL");
    }

    /**
     * The goods string is placed in the Goods element without encoding, so the caller must pass
     * text that is already valid XML content. The reply comes back to the listener as the raw SOAP
     * text with request type 0.
     */
    public void set_Goods(String goods) {
        String stm = XMLHEAD
                + "<set_Goods xmlns=\"http://tempuri.org/\">"
                + "<su>" + MyGlobals.rs_us + "</su>"
                + "<sp>" + MyGlobals.rs_ps + "</sp>"
                + "<Goods>" + goods + "</Goods>"
                + "</set_Goods>"
                + XMLFOOT;
        SendXML(stm, "set_Goods");
    }

    //get_Time
    public void get_Time() {

        // The operation element carries no parameters. The reply value is taken from
        // get_TimeResult and reported with whatever requestType is currently stored.
        String stm = XMLHEAD
                + "<get_Time xmlns=\"http://tempuri.org/\"></get_Time>"
                + XMLFOOT;
        SendXML(stm, "get_Time");
    }

    //Save_Afaseba
    public void Save_Afaseba(int request_Type, GOODS mGoods) {
        // Each GOODS field is converted with String.valueOf and wrapped by XML_add_el. key_sk is
        // always sent as the fixed text 100.
        this.requestType = request_Type;

        String xml = "";
        xml += XML_add_el("key_sq", String.valueOf(mGoods.getRsge_ID()));
        xml += XML_add_el("key_sk", "100");
        xml += XML_add_el("prc_old", String.valueOf(mGoods.getPrice2()));
        xml += XML_add_el("prc_new", String.valueOf(mGoods.getPRICE()));
        xml += XML_add_el("rd_af1", String.valueOf(mGoods.getAMOUNT()));
        xml += XML_add_el("key_p", String.valueOf(mGoods.getKey_p()));
        // The fields are wrapped in a data_in element here, and the envelope below wraps the
        // result in data_in again. The service therefore receives data_in nested inside data_in.
        xml = XML_add_el("data_in", xml);

        String stm = XMLHEAD
                + "<Save_Afaseba xmlns=\"http://tempuri.org/\">"
                + "<su>" + MyGlobals.rs_us + "</su>"
                + "<sp>" + MyGlobals.rs_ps + "</sp>"
                + "<data_in>" + xml + "</data_in>"
                + "</Save_Afaseba>"
                + XMLFOOT;
        SendXML(stm, "Save_Afaseba");
    }

    /**
     * Wraps obj in an opening and closing tag without escaping it. For example, ("key_sk", "100")
     * gives "<key_sk>100</key_sk>".
     */
    private String XML_add_el(String tag, String obj) {
        return "<" + tag + ">" + obj + "</" + tag + ">";
    }

    /**
     * Every request is this header, then one operation element, then XMLFOOT, which together form
     * a complete SOAP 1.2 envelope.
     */
    private static final String XMLHEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
            " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" +
            " xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">" +
            "<soap12:Body>";
    private static final String XMLFOOT = "</soap12:Body>" +
            "</soap12:Envelope>";
/////////////////////////////
    public class MGS_Async extends AsyncTask<String, Integer, String> {
        /**
         * Runs off the UI thread. It posts the envelope and reads the whole reply into one string.
         * On an IOException while connecting or reading, it returns whatever was read so far,
         * usually "", and onPostExecute treats a short result as a connection error.
         */
        @Override
        protected String doInBackground(String... xml) {
            String ret = "";
            String urlParameters = xml[0];
            try {
                // The host and port are read from MyGlobals each time a request runs, so changes
                // to them apply to the next request. The service path is fixed.
                URL url = new URL("http://" + MyGlobals.srv_ip + ":" + MyGlobals.srv_ws_port + "/MGSService/MyData.asmx");
                URLConnection connection = url.openConnection();

                // Only a read timeout of 30 seconds is set. Connecting falls back to the
                // URLConnection default.
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                // The body is encoded to UTF-8 before Content-Length is set, so the header counts
                // bytes, not characters. A Georgian letter, for example, takes three bytes in
                // UTF-8.
                byte[] buffer = urlParameters.getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                connection.setRequestProperty("Content-Length", String.valueOf(buffer.length));
                connection.setRequestProperty("Host", MyGlobals.srv_ip);
                // The SOAPAction header names the operation taken from mFuncID, matching the
                // operation element inside the body.
                connection.setRequestProperty("SOAPAction", "http://tempuri.org/" + mFuncID);
                OutputStream out = null;
                // A write failure is caught here rather than by the outer catch, so execution
                // still reaches the read below. A failure during that read lands in the outer
                // catch and leaves ret empty.
                try {
                    out = connection.getOutputStream();
                    out.write(buffer);
                } catch (IOException exception) {
                    SendError = exception.getMessage();
                } finally {

                    if (null != out) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                connection.getDoInput();

                // For an http URL the connection is an HttpURLConnection, whose getInputStream
                // throws IOException on an error status of 400 or above. In that case the body is
                // not read and the result stays "".
                InputStream input = connection.getInputStream();
                // Scanner strips line terminators, so the reply lines are joined with no separator
                // between them.
                Scanner inStream = new Scanner(input);

                //Generate Output
                while (inStream.hasNextLine())
                    ret += (inStream.nextLine());
                // Closing the Scanner also closes the underlying input stream.
                inStream.close();
            } catch (IOException e) {
                SendError = "-2";
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Runs on the UI thread, so every listener callback made from here runs there too. A reply
         * under 3 characters after trimming, including the empty result of a failed connection, is
         * reported as a connection error with request type 0 and a null object.
         */
        @Override
        protected void onPostExecute(String result) {

            //შეცდომა
            if (result.trim().length() < 3) {
                mMGS_Listener.onMGSReturn(mFuncID, 0, "შეცდომა დაკავშირებისას", null);
                return;
            }

            // Holds the service's Err_msg text, which the error branch below uses as the message.
            String ret = "";
            int intStatus = 0;
            if (result.length() > 0) {
                try {
                    // The header helper matches a tag prefix, so the opening tag may carry
                    // attributes. A missing Status tag yields "", new Integer("") throws
                    // NumberFormatException, and the status falls back to 0, which the check below
                    // treats as success.
                    intStatus = new Integer(GetValueByTagNameHeader(result, "Status"));
                    ret = GetValueByTagNameHeader(result, "Err_msg");
                } catch (Exception e) {
                    intStatus = 0;
                }

                // A status of zero or above counts as success. A negative status reports Err_msg,
                // or a fixed message when Err_msg is empty.
                if (intStatus >= 0) {
                    int id_method = -1;
                    // Maps the operation name to an internal number, which the second switch uses
                    // to dispatch. Any number that has no case in the second switch, including the
                    // default -1, results in no listener call.
                    switch (mFuncID) {
                        case "Get_Debt":
                            id_method = 0;
                            break;
                        case "Save_SQL":
                            id_method = 1;
                            break;
                        case "Get_SQL":
                            id_method = 5;
                            break;
                        case "Save_Afaseba":
                            id_method = 2;
                            break;
                        case "Get_Brunva":
                            id_method = 3;
                            break;
                        case "Get_Brunva_mk":
                            id_method = 4;
                            break;
                        case "set_Goods":
                            id_method = 7;
                            break;
                        case "get_Time":
                            id_method = 8;
                            break;
                        case "save_waybill":
                            id_method = 6;
                            break;
                    }

                    switch (id_method) {
                        case 0:
                            // Passes the content of rt_Objects. get_Debt_ret then checks its own
                            // Status inside that content.
                            get_Debt_ret(GetValueByTagNameHeader(result, "rt_Objects"));
                            break;
                        case 1:
                            Save_SQL_ret(GetValueByTagNameHeader(result, "rt_Objects"));
                            break;
                        case 5:
                            // For Get_SQL the records sit inside the first Objects element, not
                            // inside rt_Objects.
                            get_sql_ret(GetValueByTagNameHeader(result, "Objects"));
                            break;
                        case 2:
                            // The reply content is not parsed. Success is reported with an empty
                            // message and a fixed text in the object slot.
                            mMGS_Listener.onMGSReturn(mFuncID, requestType, "", "მონაცემები წარმატებით შეინახა");
                            break;
                        case 3:
                            // Get_Brunva and Get_Brunva_mk replies both carry a BRUNVA element and
                            // share one parser.
                            get_Brunva_ret(GetValueByTagNameHeader(result, "BRUNVA"));
                            break;
                        case 4:
                            get_Brunva_ret(GetValueByTagNameHeader(result, "BRUNVA"));
                            break;
                        case 7:
                            // The whole raw SOAP reply string is passed as the object, with
                            // request type 0.
                            mMGS_Listener.onMGSReturn(mFuncID, 0, "", result);
                            break;
                        case 8:
                            // An exact tag search extracts get_TimeResult. An absent tag gives ""
                            // rather than an error.
                            mMGS_Listener.onMGSReturn(mFuncID, requestType, "", GetValueByTagName(result, "get_TimeResult"));
                            break;
                    }
                } else {
                    //შეცდომა
                    if (ret.length() > 0) {
                        // A non-empty ret means the service sent its own Err_msg, which is passed
                        // through as the message.
                        mMGS_Listener.onMGSReturn(mFuncID, requestType, ret, null);
                    } else {
                        mMGS_Listener.onMGSReturn(mFuncID, requestType, "აღმოჩენილია შეცდომა", null);
                    }
                }//if
            }//if
        }

        @Override
        protected void onPreExecute() {

        }
    }

    //////////////////////////////SQL///////////////////////////////////////////////
    private void get_sql_ret(String ret_Object) {
        // The branch follows the requestType stored by Get_SQL. In the single-record branches, a
        // missing tag yields "" and the number constructors then throw, so a partial record
        // becomes a not-found message instead of a half-filled object.
        if (requestType == 1) {
            try {
                List_mk_ob mZeni = new List_mk_ob();
                // For example, "<key_mk>12</key_mk>" gives 12. A missing key_mk gives "", then
                // NumberFormatException, then the catch below.
                mZeni.setID(new Integer(GetValueByTagName(ret_Object, "key_mk")));
                mZeni.setEnb1(new Integer(GetValueByTagName(ret_Object, "key_p")));
                mZeni.setDate1(GetValueByTagName(ret_Object, "date"));


                mZeni.setTanxa(new Double(GetValueByTagName(ret_Object, "prise2")));
                mZeni.setName(MyGlobals.str_conv(GetValueByTagName(ret_Object, "name")));
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "", mZeni);
            } catch (Exception e) {
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "საქონელი ვერ მოინახა", null);
            }
        } else if (requestType == 0) {
            try {
                GOODS ret_goods = new GOODS();
                ret_goods.setKey_p(new Integer(GetValueByTagName(ret_Object, "key_p")));
                ret_goods.setKey_pj(new Integer(GetValueByTagName(ret_Object, "key_pj")));
                ret_goods.setUNIT_ID(new Integer(GetValueByTagName(ret_Object, "ert_kd")));
                ret_goods.setBAR_CODE(GetValueByTagName(ret_Object, "bar_kod"));
                ret_goods.setW_NAME(MyGlobals.str_conv(GetValueByTagName(ret_Object, "name")));
                // The unit text is read only when the unit id is 99. For any other id, UNIT_TXT
                // keeps whatever value a new GOODS holds.
                if (ret_goods.getUNIT_ID() == 99) {
                    ret_goods.setUNIT_TXT(MyGlobals.str_conv(GetValueByTagName(ret_Object, "ert")));
                }
                ret_goods.setPrice1(new Double(GetValueByTagName(ret_Object, "prise1")));
                ret_goods.setPrice2(new Double(GetValueByTagName(ret_Object, "prise2")));
                //დღგ
                ret_goods.setVAT_TYPE(new Boolean(GetValueByTagName(ret_Object, "dgg")) ? 0 : 2);
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "", ret_goods);
            } catch (Exception e) {
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "საქონელი ვერ მოინახა", null);
            }
            //spisok SQL
        } else if (requestType == -1) {
            try {
                // Object elements are collected by walking backward from the end of the text, so
                // the list comes out in reverse of reply order.
                ArrayList<Object> list = new ArrayList<Object>();
                String itemTxt;
                // Setting end_index1 to the full length lets the first backward search start at
                // the last Object. Each later call moves the limit left.
                end_index1 = ret_Object.length();
                str_index1 = 0;
                if (ret_Object.length() > 0) {
                    itemTxt = GetValueByTagNameListLast(ret_Object, "Object");

                    // The loop ends when the helper returns "". An empty <Object></Object> element
                    // also ends it early, and any records before it are then not read.
                    while (itemTxt.length() > 0) {
                        Goods_ob item = new Goods_ob();
                        // A record that fails to parse is skipped silently, and the walk continues
                        // with the previous element.
                        try {
                            item.setID(new Integer(GetValueByTagName(itemTxt, "key_p")));
                            item.setName(MyGlobals.str_conv(GetValueByTagName(itemTxt, "name")));
                            item.setBar_code(MyGlobals.str_conv(GetValueByTagName(itemTxt, "bar_kod")));
                            item.setPrice2(new Double(GetValueByTagName(itemTxt, "prise2")));
                            item.setErt(MyGlobals.str_conv(GetValueByTagName(itemTxt, "ert")));
                            list.add(item);
                        } catch (Exception e) {
                        }
                        itemTxt = GetValueByTagNameListLast(ret_Object, "Object");
                    }
                    // If every record failed or none was found, a not-found message with a null
                    // object is reported instead of an empty list.
                    if (list.size() > 0) {
                        mMGS_Listener.onMGSReturn(mFuncID, requestType, "", list);
                    } else {
                        mMGS_Listener.onMGSReturn(mFuncID, requestType, "ჩანაწერი ვერ მოიძებნა", null);
                    }
                } else {
                    mMGS_Listener.onMGSReturn(mFuncID, requestType, "ჩანაწერი ვერ მოიძებნა", null);
                }
            } catch (Exception e) {
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "საქონელი ვერ მოინახა", null);
            }
        //shemosavali 3
        } else if (requestType == 3) {
            // Reads the same fields as request type 1 but reports a different failure message.
            try {
                List_mk_ob mZeni = new List_mk_ob();
                mZeni.setID(new Integer(GetValueByTagName(ret_Object, "key_mk")));
                mZeni.setEnb1(new Integer(GetValueByTagName(ret_Object, "key_p")));
                mZeni.setDate1(GetValueByTagName(ret_Object, "date"));


                mZeni.setTanxa(new Double(GetValueByTagName(ret_Object, "prise2")));
                mZeni.setName(MyGlobals.str_conv(GetValueByTagName(ret_Object, "name")));
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "", mZeni);
            } catch (Exception e) {
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "შემოსავალი ვერ მოინახა", null);
            }
            //spisok 5
        } else if (requestType == 5) {
            // Reads only id and name into List_1_ob items, using the same backward walk and the
            // same reverse order as type -1.
            try {
                ArrayList<Object> list = new ArrayList<Object>();
                String itemTxt;
                end_index1 = ret_Object.length();
                str_index1 = 0;
                if (ret_Object.length() > 0) {
                    itemTxt = GetValueByTagNameListLast(ret_Object, "Object");

                    while (itemTxt.length() > 0) {
                        List_1_ob item = new List_1_ob();
                        try {
                            item.setID(new Integer(GetValueByTagName(itemTxt, "id")));
                            item.setName(MyGlobals.str_conv(GetValueByTagName(itemTxt, "name")));
                            list.add(item);
                        } catch (Exception e) {
                        }
                        itemTxt = GetValueByTagNameListLast(ret_Object, "Object");
                    }

                    if (list.size() > 0) {
                        mMGS_Listener.onMGSReturn(mFuncID, requestType, "", list);
                    } else {
                        mMGS_Listener.onMGSReturn(mFuncID, requestType, "ჩანაწერი ვერ მოიძებნა", null);
                    }
                } else {
                    mMGS_Listener.onMGSReturn(mFuncID, requestType, "ჩანაწერი ვერ მოიძებნა", null);
                }
            } catch (Exception e) {
                // A failure outside the per-item catch reports the exception's own message, which
                // getMessage may return as null.
                mMGS_Listener.onMGSReturn(mFuncID, requestType, e.getMessage(), null);
            }

        } else {
            // The fallback for any other request type keeps only the date and the prise2 amount.
            try {
                List_mk_ob mZeni = new List_mk_ob();
                mZeni.setDate1(GetValueByTagName(ret_Object, "date"));


                mZeni.setTanxa(new Double(GetValueByTagName(ret_Object, "prise2")));
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "", mZeni);

            } catch (Exception e) {
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "აღწერა ვერ მოინახა", null);
            }
        }
    }

    /////////Save_SQL
    private void Save_SQL_ret(String txt) {
        String rt_objects = GetValueByTagName(txt, "Objects");
        txt_sub1(txt);

        // Only request type 1 produces a listener call. For any other type, a Save_SQL reply is
        // parsed for nothing and the listener is not called. The fields are read from the whole
        // rt_Objects text.
        if (requestType == 1) {
            try {
                List_mk_ob mZeni = new List_mk_ob();
                mZeni.setID(new Integer(GetValueByTagName(txt, "key_mk")));
                mZeni.setEnb1(new Integer(GetValueByTagName(txt, "key_p")));
                mZeni.setDate1(GetValueByTagName(txt, "date"));
                mZeni.setTanxa(new Double(GetValueByTagName(txt, "prise2")));
                mZeni.setName(MyGlobals.str_conv(GetValueByTagName(txt, "name")));
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "", mZeni);
            } catch (Exception e) {
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "საქონელი ვერ მოინახა", null);
            }
        }
    }

    /////////Save_Afaseba
    private void Save_Afaseba_ret(String txt) {
        String rt_objects = GetValueByTagName(txt, "Objects");
        txt_sub1(txt);

        if (requestType == 1) {
            try {
                List_mk_ob mZeni = new List_mk_ob();
                mZeni.setID(new Integer(GetValueByTagName(txt, "key_mk")));
                mZeni.setEnb1(new Integer(GetValueByTagName(txt, "key_p")));
                mZeni.setDate1(GetValueByTagName(txt, "date"));
                mZeni.setTanxa(new Double(GetValueByTagName(txt, "prise2")));
                mZeni.setName(MyGlobals.str_conv(GetValueByTagName(txt, "name")));
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "", mZeni);
            } catch (Exception e) {
                mMGS_Listener.onMGSReturn(mFuncID, requestType, "საქონელი ვერ მოინახა", null);
            }
        }
    }

    /**
     * Splits the rt_Objects content into a header, which is the text before <Objects>, and the
     * Objects body. It requires the header Status to be strictly above 0, which is stricter than
     * the check in onPostExecute. It then walks the Object elements forward, so the list keeps
     * reply order.
     */
    private void get_Debt_ret(String ret_Object) {
        ArrayList<Object> list = new ArrayList<Object>();
        // Only the first <Objects> and the first </Objects> count. Inner <Object> tags do not
        // match, because the next character after "Object" must be '>'.
        String RT_OBJ = GetValueByTagName(ret_Object, "Objects");
        // Status and Err_msg are looked up only in the header text, so tags of the same name
        // inside the items cannot be picked up.
        String txt = txt_sub1(ret_Object);
        int intStatus = 0;
        try {
            // A missing or non-numeric Status leaves intStatus at 0, which leads to the error
            // branch with whatever Err_msg holds, possibly empty.
            intStatus = new Integer(GetValueByTagName(txt, "Status"));
        } catch (Exception e) {
        }

        if (intStatus > 0) {

            // Only the forward cursor is reset, because this walk never reads end_index1.
            str_index1 = 0;
            if (RT_OBJ.length() > 0) {
                // Each call moves str_index1 past the opening part of the matched closing tag. For
                // an "</Object>" found at 40, the cursor becomes 46, so the next search skips this
                // item and finds the next one.
                String itemTxt = GetValueByTagNameList(RT_OBJ, "Object");

                while (itemTxt.length() > 0) {
                    List_mk_ob item = new List_mk_ob();

                    try {
                        // ID is parsed as a Long and Debt as a Double. Name is used as sent,
                        // without str_conv.
                        item.setID(new Long(GetValueByTagName(itemTxt, "ID")));
                        item.setName(GetValueByTagName(itemTxt, "Name"));
                        item.setVali(new Double(GetValueByTagName(itemTxt, "Debt")));
                        list.add(item);
                    } catch (Exception e) {
                    }

                    itemTxt = GetValueByTagNameList(RT_OBJ, "Object");
                }

                if (list.size() > 0) {
                    // Request type 0 is always reported here, regardless of the stored
                    // requestType.
                    mMGS_Listener.onMGSReturn(mFuncID, 0, "", list);
                } else {
                    mMGS_Listener.onMGSReturn(mFuncID, 0, "ჩანაწერი ვერ მოიძებნა", null);
                }
            } else {
                mMGS_Listener.onMGSReturn(mFuncID, 0, "ჩანაწერი ვერ მოიძებნა", null);
            }
        } else {
            String Err_Msg = GetValueByTagName(txt, "Err_msg");
            mMGS_Listener.onMGSReturn(mFuncID, 0, "შეცდომა: " + Err_Msg, null);
        }
    }

    //3 ბრუნვა
    private void get_Brunva_ret(String ret_Object) {
        // The BRUNVA content holds header fields (STATUS, ID, SN, NAME) before <SIA>, and the SIA
        // element holds MIMD entries. Each entry becomes a List_mk_ob that carries copies of the
        // header's ID, NAME and SN.
        ArrayList<Object> list = new ArrayList<Object>();
        String SIA = GetValueByTagName(ret_Object, "SIA");
        // Cutting the text at <SIA> means ID, SN and NAME are read only from the header, never
        // from inside a MIMD entry. These tags are uppercase, including STATUS, unlike the Status
        // used elsewhere.
        String txt = txt_sub2(ret_Object);
        int intStatus = 0;
        try {
            intStatus = new Integer(GetValueByTagName(txt, "STATUS"));
        } catch (Exception e) {
        }

        if (intStatus > 0) {
            // The header values are read once and copied into every list item below.
            long key_mk = new Long(GetValueByTagName(txt, "ID"));
            String SN = GetValueByTagName(txt, "SN");
            String NAME = GetValueByTagName(txt, "NAME");
            str_index1 = 0;
            if (SIA.length() > 0) {

                // The backward cursor is set to the end of SIA, so entries are collected
                // last-first, in reverse of reply order.
                end_index1 = SIA.length();
                str_index1 = 0;
                String itemTxt = GetValueByTagNameListLast(SIA, "MIMD");

                while (itemTxt.length() > 0) {
                    List_mk_ob item = new List_mk_ob();

                    try {
                        item.setID(key_mk);
                        item.setName(NAME);
                        item.setSN(SN);

                        // TANXA1 fills the tanxit field and TANXA fills the tanxa field. VALI and
                        // DATE are read from the same entry.
                        item.setTanxit(new Double(GetValueByTagName(itemTxt, "TANXA1")));
                        item.setTanxa(new Double(GetValueByTagName(itemTxt, "TANXA")));
                        item.setVali(new Double(GetValueByTagName(itemTxt, "VALI")));
                        item.setDate1(GetValueByTagName(itemTxt, "DATE"));

                        list.add(item);
                    } catch (Exception e) {
                    }

                    itemTxt = GetValueByTagNameListLast(SIA, "MIMD");
                }

                if (list.size() > 0) {
                    mMGS_Listener.onMGSReturn(mFuncID, 0, "", list);
                } else {
                    mMGS_Listener.onMGSReturn(mFuncID, 0, "ჩანაწერი ვერ მოიძებნა", null);
                }
            } else {
                mMGS_Listener.onMGSReturn(mFuncID, 0, "ჩანაწერი ვერ მოიძებნა", null);
            }
        } else {
            // The error text is looked up under Err_msg in the header, with exact case.
            String Err_Msg = GetValueByTagName(txt, "Err_msg");
            mMGS_Listener.onMGSReturn(mFuncID, 0, "შეცდომა: " + Err_Msg, null);
        }
    }


    /**
     * Finds the last opening and closing tags at or before end_index1 and returns the text between
     * them. It then moves end_index1 to the opening tag minus the tag name length, clamped at 0.
     * Example: for "<a>1</a><a>2</a>", TagName "a" and end_index1 16, it returns "2" and sets the
     * limit to 7, then returns "1" and sets it to 0, then finds no "</a>" and returns "".
     */
    private String GetValueByTagNameListLast(String Contents, String TagName) {
        String ret_txt = "";
        try {
            int istart = Contents.lastIndexOf("<" + TagName + ">", end_index1);
            int iend = Contents.lastIndexOf("</" + TagName + ">", end_index1);

            if (istart > -1 && iend > -1) {
                int ii = TagName.length();
                end_index1 = istart - ii;
                if (end_index1 < 0) {
                    end_index1 = 0;
                }
                istart = Contents.indexOf('>', istart) + 1;
                iend = Contents.lastIndexOf('<', iend);
                ret_txt = Contents.substring(istart, iend);
            }
        } catch (Exception e) {
        }
        return ret_txt;
    }

    /**
     * Matches "<" plus the name without requiring '>', so attributes such as xmlns are allowed and
     * skipped up to the '>'. This also means "<Status" matches "<StatusCode". It has no catch, so
     * a closing tag found before the opening tag makes substring throw to the caller.
     */
    private String GetValueByTagNameHeader(String Contents, String TagName) {
        String ret_txt = "";
        int istart = Contents.indexOf("<" + TagName);
        int iend = Contents.indexOf("</" + TagName + ">");

        if (istart > -1 && iend > -1) {
            istart = Contents.indexOf('>', istart) + 1;
            iend = Contents.lastIndexOf('<', iend);
            ret_txt = Contents.substring(istart, iend);
        }

        return ret_txt;
    }

    /**
     * Uses exact tags and the first occurrence of each. It returns "" when either tag is missing
     * or on any exception. For example, "<x><id>7</id></x>" with "id" gives "7".
     */
    private String GetValueByTagName(String Contents, String TagName) {
        String ret_txt = "";
        try {
            int istart = Contents.indexOf("<" + TagName + ">");
            int iend = Contents.indexOf("</" + TagName + ">");

            if (istart > -1 && iend > -1) {
                istart = Contents.indexOf('>', istart) + 1;
                iend = Contents.lastIndexOf('<', iend);
                ret_txt = Contents.substring(istart, iend);
            }
        } catch (Exception e) {
        }
        return ret_txt;
    }

    /**
     * The forward counterpart of GetValueByTagNameListLast. It searches from str_index1 and moves
     * the cursor to the closing tag position plus the tag name length, so repeated calls return
     * the elements in reply order.
     */
    private String GetValueByTagNameList(String Contents, String TagName) {
        String ret_txt = "";
        try {
            int istart = Contents.indexOf("<" + TagName + ">", str_index1);
            int iend = Contents.indexOf("</" + TagName + ">", str_index1);

            if (istart > -1 && iend > -1) {
                int ii = TagName.length();
                str_index1 = iend + ii;
                istart = Contents.indexOf('>', istart) + 1;
                iend = Contents.lastIndexOf('<', iend);
                ret_txt = Contents.substring(istart, iend);
            }
        } catch (Exception e) {
        }
        return ret_txt;
    }

    /**
     * Returns the text before the first <Objects>, or the whole string when the tag is absent.
     */
    private String txt_sub1(String Contents) {
        int i = Contents.indexOf("<Objects>");
        return i < 0 ? Contents : Contents.substring(0, i);
    }

    /**
     * Returns the text before the first <SIA>, or the whole string when the tag is absent.
     */
    private String txt_sub2(String Contents) {
        int i = Contents.indexOf("<SIA>");
        return i < 0 ? Contents : Contents.substring(0, i);
    }
}
