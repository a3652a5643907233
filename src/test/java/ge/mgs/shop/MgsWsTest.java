/*
 * Calls MGS_WS directly with a Replies listener attached, reading each reply as tag, result code,
 * error text and object. Each reply is awaited after the call that causes it. rows() asserts an
 * empty error text before casting the object to a List_mk_ob list. One test points
 * MyGlobals.srv_ws_port at a SoapServer that answers with a fixed string, to show how replies
 * lacking elements are reported.
 */
package ge.mgs.shop;

import ge.mgs.shop.ob.List_mk_ob;
import ge.mgs.shop.stubs.Host;
import ge.mgs.shop.stubs.SoapServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import static ge.mgs.shop.stubs.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2, the connection check, and job 10, the shop server's calls with no screen, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MgsWsTest {
    private Host host;
    private MainActivity main;
    private MGS_WS ws;
    /**
     * Its next() counts the replies at the moment it is called and returns the first one added
     * after that.
     */
    private final Replies replies = new Replies();

    @Before
    public void start() throws Exception {
        host = new Host();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ws = new MGS_WS(main);
        ws.setReturn(replies);
    }

    @After
    public void stop() {
        host.stop();
    }

    private Object[] reply() throws InterruptedException {
        return replies.next();
    }

    @SuppressWarnings("unchecked")
    private static List<List_mk_ob> rows(Object[] reply) {
        assertEquals("", reply[2]);
        return (List<List_mk_ob>) reply[3];
    }

    @Test
    public void connectionCheckShowsServerTime() throws Exception {
        main.findViewById(R.id.bt_conn_check).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the prefix is checked, today's date followed by "T", because the time of day
        // varies.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(LocalDate.now() + "T"));
    }

    @Test
    public void debtsAndTurnovers() throws Exception {
        ws.get_Debt("შპს");
        List<List_mk_ob> debts = rows(reply());
        assertEquals("შპს რძის ქარხანა - 10", debts.get(0).toString());
        assertEquals(230.0, debts.get(0).getVali(), 0);
        assertEquals(90.0, debts.get(1).getVali(), 0);

        ws.Get_Brunva(10);
        List<List_mk_ob> docs = rows(reply());
        // Get_Brunva(10) yields three documents; the first one's date and two amounts, and the
        // third one's SN, are checked.
        assertEquals(3, docs.size());
        assertEquals("2026-12-08", docs.get(0).getDate1());
        assertEquals(230.0, docs.get(0).getVali(), 0);
        assertEquals(120.0, docs.get(0).getTanxit(), 0);
        assertEquals("204567890", docs.get(2).getSN());

        ws.Get_Brunva_mk(2);
        docs = rows(reply());
        assertEquals(2, docs.size());
        assertEquals(210.0, docs.get(0).getVali(), 0);

        ws.Get_Brunva(99);
        // An unknown id, 99, comes back as error text that names the id.
        assertEquals("შეცდომა: ობიექტი ვერ მოიძებნა: 99", reply()[2]);
    }

    @Test
    public void saveSqlKeepsItsRequestType() throws Exception {
        ws.Get_SQL(5, "SELECT ert_kd id,ert name FROM erteuli");
        reply();
        // Save_SQL is made with request type 1 right after a Get_SQL with type 5, and the reply
        // still carries 1 at index 1. The literal name in RETURNING comes back in the converted
        // form that MyGlobalsTest checks.
        ws.Save_SQL(1, "INSERT INTO zedd (key_mk,key_gm,oper,date,tanxa,gadax) VALUES (2,11,3,'2026-12-16',40,0)"
                + " RETURNING key_mk,key_zd key_p,date,tanxa prise2,'ТЮД' name");
        Object[] saved = reply();
        assertEquals(1, saved[1]);
        List_mk_ob doc = (List_mk_ob) saved[3];
        assertEquals("რძე", doc.getName());
        assertEquals(5, doc.getEnb1());
        assertEquals(40.0, doc.getTanxa(), 0);

        ws.Get_Brunva_mk(2);
        // Object 2 lists two documents in debtsAndTurnovers; here the INSERT makes it three.
        assertEquals(3, rows(reply()).size());
    }

    @Test
    public void repliesMissingTheirPartsEndInAMessage() throws Exception {
        String[] given = new String[1];
        // This server answers every request with whatever given[0] holds at that moment, so each
        // case below just swaps the string before its call.
        SoapServer bare = new SoapServer(0, "/MGSService/MyData.asmx") {
            @Override
            protected String answer(String op, String body) {
                return given[0];
            }
        };
        MyGlobals.srv_ws_port = bare.port();
        // One reply has a status but no Objects element, one has an empty Objects element and no
        // status, and one is a BRUNVA with no rows. Each is reported only through the error text.
        given[0] = "<rt_Objects><Status>1</Status><Err_msg></Err_msg></rt_Objects>";
        ws.get_Debt("შპს");
        assertEquals("ჩანაწერი ვერ მოიძებნა", reply()[2]);
        given[0] = "<rt_Objects><Objects></Objects></rt_Objects>";
        ws.get_Debt("შპს");
        assertEquals("შეცდომა: ", reply()[2]);
        given[0] = "<BRUNVA><STATUS>1</STATUS><ID>10</ID></BRUNVA>";
        ws.Get_Brunva(10);
        assertEquals("ჩანაწერი ვერ მოიძებნა", reply()[2]);
        bare.stop();
    }

    @Test
    public void errorsHandOnTheirText() throws Exception {
        ws.Get_SQL(0, "SELECT key_p,bar_kod,name,key_pj,ert,ert_kd,prise1,prise2,dgg FROM produqti WHERE ALLTRIM(bar_kod)==ALLTRIM('123')");
        assertEquals("საქონელი ვერ მოინახა", reply()[2]);

        ws.Save_SQL(1, "UPDATE nowhere SET x=1");
        Object[] failed = reply();
        assertTrue((String) failed[2], ((String) failed[2]).contains("no such table: nowhere"));
        // A failed save hands on the database message and no object.
        assertNull(failed[3]);

        // Once the shop is stopped, even get_Time ends in the connection-error text.
        host.shop.stop();
        ws.get_Time();
        assertEquals("შეცდომა დაკავშირებისას", reply()[2]);
    }
}
