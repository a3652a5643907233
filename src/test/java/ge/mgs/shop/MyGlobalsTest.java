/*
 * Checks MyGlobals helpers on fixed inputs: str_conv, the XML element writer and reader, the two
 * date parsers, and the error and unit tables kept through MyGlobals.DB.
 */
package ge.mgs.shop;

import android.database.Cursor;

import ge.mgs.shop.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** Job 13: the MyGlobals rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyGlobalsTest {
    @Test
    public void legacyNamesBecomeGeorgian() {
        // Leading and trailing spaces are dropped, Latin text passes unchanged, and null gives an
        // empty string.
        assertEquals("რძე 1 ლიტრი", MyGlobals.str_conv(" ТЮД 1 ЛЙФТЙ "));
        assertEquals("Coca-Cola ყველი", MyGlobals.str_conv("Coca-Cola ЪЕДЛЙ"));
        assertEquals("", MyGlobals.str_conv(null));
    }

    @Test
    public void xmlElementsBuiltAndRead() {
        assertEquals("<Key_p>5</Key_p>", MyGlobals.getXmlElement("Key_p", 5));
        assertEquals("x", MyGlobals.getNodeValue("<a><b>x</b></a>", "b"));
        assertEquals("", MyGlobals.getNodeValue("<a><b>x</b></a>", "c"));
        // Text whose closing tag comes before its opening tag reads as empty, the same as a
        // missing tag.
        assertEquals("", MyGlobals.getNodeValue("</b><b>", "b"));
    }

    @Test
    public void datesParsed() throws Exception {
        // Anything after the date part is ignored, so both strings give the same value. A string
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        assertEquals(MyGlobals.SDtToL("2026-12-17"), MyGlobals.SDtToL("2026-12-17T10:11:12"));
        try {
            MyGlobals.SDtToL("2026-12");
            fail("a date shorter than yyyy-MM-dd is refused");
        } catch (StringIndexOutOfBoundsException expected) {
        }
        assertNotNull(MyGlobals.SEToD("2026-12-17T10:11:12"));
        // A day-first date gives null rather than an exception.
        assertNull(MyGlobals.SEToD("17.12.2026"));
    }

    @Test
    public void localTablesUpdatedOrFilled() {
        // Host.freshProcess runs before MainActivity is built, and only after both is MyGlobals.DB
        // used.
        Host.freshProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        // upd_err returns the given code when it adds a row and 1 when it updates an existing one,
        // so -5 yields -5 and then 1.
        assertEquals(-5, MyGlobals.DB.upd_err(-5, "ძველი", 1));
        assertEquals(1, MyGlobals.DB.upd_err(-5, "ახალი", 2));
        assertEquals("ახალი", MyGlobals.DB.get_err_txt(-5));
        // A blank text stored for -7 reads back as a generated message that holds the code.
        MyGlobals.DB.upd_err(-7, " ", 1);
        assertEquals("შეცდომა №-7", MyGlobals.DB.get_err_txt(-7));

        // upd_ert follows the same pattern, and the update leaves one row holding the new name
        // with enb1 set to 1.
        assertEquals(3, MyGlobals.DB.upd_ert(3, "ლიტრი"));
        assertEquals(1, MyGlobals.DB.upd_ert(3, "ლ"));
        try (Cursor c = MyGlobals.DB.getInstance(null).getReadableDatabase().rawQuery("SELECT NAME, enb1 FROM ert_txts", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("ლ", c.getString(0));
            assertEquals(1, c.getInt(1));
        }
    }
}
