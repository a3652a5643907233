/*
 * Runs RsGe_my calls in the order a caller would and reads each reply through Replies as tag,
 * code, error text and object. Each test starts with a new Host and MainActivity and clears two
 * MyGlobals flags. It then awaits chek_service_user and get_error_codes before its own calls.
 * Helpers build a WAYBILL with fixed addresses and one goods line per name, save it and return its
 * ID, and list today's waybills.
 */
package ge.mgs.shop;

import android.os.Parcel;

import ge.mgs.shop.ob.GOODS;
import ge.mgs.shop.ob.WAYBILL;
import ge.mgs.shop.ob.WAYBILL_RS;
import ge.mgs.shop.stubs.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: RsGe_my's calls, as a caller runs them, against the rs.ge stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RsGeTest {
    /**
     * Used as both ends of every date range, so listings cover only waybills from today.
     */
    private static final String TODAY = MyGlobals.mCurDateBr();
    private Host host;
    private RsGe_my rs;
    private final Replies replies = new Replies();

    @Before
    public void start() throws Exception {
        host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rs = new RsGe_my(main);
        rs.setReturn(replies);
        // Both flags start false; the first test shows that turning flg_gauqm_st on adds a waybill
        // with status -1 to the listing.
        MyGlobals.flg_gauqm_st = false;
        MyGlobals.flg_shenax_st = false;
        // Each setup call's reply is awaited so the next call starts after it; these replies are
        // not checked.
        rs.chek_service_user();
        reply();
        rs.get_error_codes();
        reply();
    }

    @After
    public void stop() {
        host.stop();
    }

    private Object[] reply() throws InterruptedException {
        return replies.next();
    }

    /**
     * Each goods line gets the same barcode, quantity 10, price 2.5 and amount 25.
     */
    private static WAYBILL waybill(int type, String buyer, String... names) {
        WAYBILL wb = new WAYBILL();
        wb.setTYPE(type);
        wb.setBUYER_TIN(buyer);
        wb.setS_USER_ID(731937);
        wb.setKey_mk(1);
        wb.setSTART_ADDRESS("თბილისი, ვაჟა-ფშაველას 1");
        wb.setEND_ADDRESS("რუსთავი, მშვიდობის 5");
        ArrayList<GOODS> goods = new ArrayList<>();
        for (String name : names) {
            GOODS g = new GOODS();
            g.setW_NAME(name);
            g.setBAR_CODE("4860001234567");
            g.setQUANTITY(10);
            g.setPRICE(2.5);
            g.setAMOUNT(25);
            goods.add(g);
        }
        wb.setGoods_list(goods);
        return wb;
    }

    /**
     * Fails unless the save returned empty error text, then returns the ID carried in the reply.
     */
    private long save(WAYBILL wb) throws InterruptedException {
        rs.save_waybill(wb, 0);
        Object[] saved = reply();
        assertEquals("", saved[2]);
        return ((WAYBILL) saved[3]).getRsge_ID();
    }

    @SuppressWarnings("unchecked")
    private List<WAYBILL_RS> waybills() throws InterruptedException {
        rs.get_waybills(0, "", "", "", TODAY, TODAY, "");
        return (List<WAYBILL_RS>) reply()[3];
    }

    @Test
    public void waybillSavedReadSentClosedAndAnotherDeleted() throws Exception {
        rs.save_waybill(waybill(2, "206322102", "რძე", "პური & ფუნთუშა"), 0);
        WAYBILL saved = (WAYBILL) reply()[3];
        long id = saved.getRsge_ID();
        rs.get_waybill(3, id);
        WAYBILL read = (WAYBILL) reply()[3];
        assertEquals(2, read.getGoods_list().size());
        // A goods line read back keeps the ID that the save gave it, shown here for the second
        // line.
        assertEquals(read.getGoods_list().get(1).getRsge_ID(), saved.getGoods_list().get(1).getRsge_ID());
        rs.get_bar_codes();
        assertTrue(((String) reply()[3]).contains("<BAR_CODE>4860001234567</BAR_CODE>"));
        assertEquals("პური & ფუნთუშა", read.getGoods_list().get(1).getW_NAME());
        assertEquals("შპს სატესტო", read.getBUYER_NAME());
        assertEquals(1, read.getSTATUS());

        rs.send_waybill(id);
        // send_waybill replies with the number that get_waybill reported.
        assertEquals(read.getWAYBILL_NUMBER(), reply()[3]);
        rs.close_waybill(id);
        assertEquals("ზედნადები დაიხურა", reply()[3]);

        // A deleted waybill can no longer be closed, and the error text joins two messages with a
        // newline.
        long second = save(waybill(2, "206322102", "ყველი"));
        rs.del_waybill(second);
        assertEquals("ზედნადები წაიშალა", reply()[3]);
        rs.close_waybill(second);
        assertEquals("ზედნადების დასრულება ვერ მოხერხდა\nზედნადების ამ სტატუსში ოპერაცია დაუშვებელია", reply()[2]);

        // By default only the closed waybill is listed. With flg_gauqm_st true the deleted one is
        // added, with status -1 listed before status 2.
        assertEquals(1, waybills().size());
        MyGlobals.flg_gauqm_st = true;
        List<WAYBILL_RS> all = waybills();
        assertEquals(2, all.size());
        assertEquals(-1, all.get(0).getSTATUS());
        assertEquals(2, all.get(1).getSTATUS());

        // After host.rsge is stopped, a call ends in connection-error text at index 2.
        host.rsge.stop();
        rs.del_waybill(id);
        assertEquals("დაკავშირება ვერ შედგა", reply()[2]);
    }

    @Test
    public void refusedSavesExplainedFromTheLocalErrors() throws Exception {
        WAYBILL bad = waybill(2, "206322102", "რძე", "");
        rs.save_waybill(bad, 0);
        // An empty goods name is refused with text that joins a list-level message and its detail
        // on a second line.
        assertEquals("საქონლის ჩამონათვალში შეცდომაა\n საქონლის დასახელება ცარიელია", reply()[2]);

        WAYBILL test = waybill(2, "12345678910", "რძე");
        // User ID 1 with buyer TIN 12345678910 is refused. This reply is taken from the end of
        // replies.all without waiting, so it must already be there when save_waybill returns.
        test.setS_USER_ID(1);
        rs.save_waybill(test, 0);
        assertEquals("სატესტოზე ატვირთვა დასაშვებია მხოლოდ სატესტოდან!", replies.all.get(replies.all.size() - 1)[2]);

        rs.save_waybill(waybill(2, "999999999", "რძე"), 0);
        // A buyer TIN that does not exist gives its own message.
        assertEquals("მყიდველის საიდენტიფიკაციო ნომერი არ არსებობს", reply()[2]);
    }

    @Test
    public void distributionWithItsSubWaybill() throws Exception {
        // A type 4 waybill with no buyer is saved first; a type 6 waybill then names it through
        // setPAR_ID.
        long parent = save(waybill(4, "", "რძე"));
        WAYBILL sub = waybill(6, "206322102", "რძე");
        sub.setPAR_ID(parent);
        long child = save(sub);
        rs.get_waybill(0, parent);
        WAYBILL read = (WAYBILL) reply()[3];
        assertEquals(1, read.getSub_waybills().size());
        assertEquals(child, read.getSub_waybills().get(0).getID());
        assertEquals("შპს სატესტო", read.getSub_waybills().get(0).getBUYER_NAME());
        // Writing to a Parcel, rewinding to position 0 and rebuilding through CREATOR must keep
        // both the sub-waybill and the goods list.
        Parcel parcel = Parcel.obtain();
        read.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WAYBILL handed = WAYBILL.CREATOR.createFromParcel(parcel);
        assertEquals(child, handed.getSub_waybills().get(0).getID());
        assertEquals("რძე", handed.getGoods_list().get(0).getW_NAME());

        // The goods listing for type "4" today returns the single line, with amount 25.
        rs.get_waybill_goods_list(0, "4", "", "", TODAY, TODAY, "");
        @SuppressWarnings("unchecked")
        List<GOODS> goods = (List<GOODS>) reply()[3];
        assertEquals(1, goods.size());
        assertEquals(25.0, goods.get(0).getAMOUNT(), 0);
    }

    @Test
    public void buyerSeesConfirmsAndRejects() throws Exception {
        rs.get_name_from_tin("404040404");
        assertEquals("შპს მაღაზია", reply()[3]);
        long first = save(waybill(2, "404040404", "რძე"));
        long second = save(waybill(2, "404040404", "პური"));
        // Under the default login the reject fails. After MyGlobals.rs_us and rs_ps are set for
        // the buyer's TIN, confirm and reject both succeed.
        rs.reject_waybill(first);
        assertEquals("ზედნადების უარყოფა ვერ მოხერხდა", reply()[2]);

        MyGlobals.rs_us = "mgs:404040404";
        MyGlobals.rs_ps = "shop2026";
        rs.confirm_waybill(first);
        assertEquals("ზედნადები დადასტურდა", reply()[3]);
        rs.reject_waybill(second);
        assertEquals("ზედნადები უარყოფილია", reply()[3]);

        // Both waybills sent to 404040404 are listed, the first showing 12345678910 from
        // getBUYER_TIN.
        rs.get_buyer_waybills(10, "", "", TODAY, TODAY, "", false, false);
        @SuppressWarnings("unchecked")
        List<WAYBILL_RS> bought = (List<WAYBILL_RS>) reply()[3];
        assertEquals(2, bought.size());
        assertEquals("12345678910", bought.get(0).getBUYER_TIN());
        // Passing 1 to get_buyer_waybills_ex narrows the list to the confirmed waybill, identified
        // by its ID.
        rs.get_buyer_waybills_ex(10, "", "", 1, TODAY, TODAY, "");
        @SuppressWarnings("unchecked")
        List<WAYBILL_RS> confirmed = (List<WAYBILL_RS>) reply()[3];
        assertEquals(1, confirmed.size());
        assertEquals(first, confirmed.get(0).getRsge_ID());
        assertTrue(confirmed.get(0).getIS_CONFIRMED() == 1);
    }
}
