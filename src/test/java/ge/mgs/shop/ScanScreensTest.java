/*
 * Opens Temp and Temp_fnd_good directly with an explicit Intent and drives them through their
 * buttons. For Temp, a scanner is installed through Host, scan_button is clicked and a result is
 * fed in. For Temp_fnd_good, ZXing draws an EAN-13 code into a PNG, and an anonymous BaseCursor
 * serves the PNG's path for a content URI. That URI is then returned as the result of the gallery
 * pick.
 */
package ge.mgs.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import ge.mgs.shop.stubs.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: the scan test screen and the barcode-from-image screen, opened by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static <T extends Activity> T open(Class<T> screen) {
        // The intent names the activity's own class, and setup() runs it through create, start and
        // resume before it is returned.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void scanTestShowsFormatAndContent() throws Exception {
        Host.installScanner();
        Temp temp = open(Temp.class);
        temp.findViewById(R.id.scan_button).performClick();
        Host.scanned(temp, "4860001234567", "EAN_13");
        assertEquals("FORMAT: EAN_13", ((TextView) temp.findViewById(R.id.scan_format)).getText().toString());
        assertEquals("CONTENT: 4860001234567", ((TextView) temp.findViewById(R.id.scan_content)).getText().toString());

        // An unrecognised request code, 7, with an empty intent yields the no-data toast.
        temp.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals("No scan data received!", ShadowToast.getTextOfLatestToast());
    }

    /** The gallery's and the media store's part: the picked image is a PNG holding an EAN-13 code, or none for "". */
    private void pick(Temp_fnd_good screen, String code) throws Exception {
        // An empty code gives a blank 380 by 120 matrix, so the image holds no barcode; otherwise
        // EAN13Writer draws the code at that size.
        BitMatrix bars = code.isEmpty() ? new BitMatrix(380, 120) : new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 380, 120);
        BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bars.getWidth(); x++)
            for (int y = 0; y < bars.getHeight(); y++) image.setRGB(x, y, bars.get(x, y) ? 0x000000 : 0xffffff);
        // The file is named after the code, so each pick in a test writes its own file; the empty
        // code gives ".png".
        File png = folder.newFile(code + ".png");
        ImageIO.write(image, "png", png);

        Uri uri = Uri.parse("content://gallery.example/images/" + code);
        // The cursor reports only the DATA column, at index 0, and getString returns the PNG's
        // path for any column, so the screen reads the image from disk.
        shadowOf(screen.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return column.equals(MediaStore.Images.Media.DATA) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return png.getPath();
            }

            @Override
            public void close() {
            }
        });

        screen.findViewById(R.id.button).performClick();
        // The button must start an ACTION_PICK activity for result, and that same intent is
        // answered with RESULT_OK and the URI.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void imagesShowTheirOwnCodes() throws Exception {
        Temp_fnd_good screen = open(Temp_fnd_good.class);
        pick(screen, "4006381333931");
        // Each pick replaces the previous text, and the image without a code clears it to empty.
        assertEquals("4006381333931", ((TextView) screen.findViewById(R.id.editText4)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.imageView)).getDrawable());
        pick(screen, "5901234123457");
        assertEquals("5901234123457", ((TextView) screen.findViewById(R.id.editText4)).getText().toString());
        pick(screen, "");
        assertEquals("", ((TextView) screen.findViewById(R.id.editText4)).getText().toString());
    }
}
