/*
 * Picks an image from the gallery and decodes it to a bitmap. It shows the image, then runs a Play
 * Services BarcodeDetector limited to EAN-13 and EAN-8 on it. The raw value of the first code
 * found goes into the text field. Permissions are requested and the detector is built in onCreate,
 * before any image can be picked.
 */
package ge.mgs.shop;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

public class Temp_fnd_good extends FragmentActivity
        implements  View.OnClickListener
{

    Button scan;
    ImageView mImageView;
    TextView tv_1;
    BarcodeDetector mBarcodeDetector;
    private int PERMISSION_REQUEST_CODE;

    /**
     * Asks for all listed permissions in one request. Only permissions classed as dangerous
     * produce a prompt on runtime-permission API levels.
     */
    public void requestMultiplePermissions(){
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                PERMISSION_REQUEST_CODE);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_good);
        scan = (Button) findViewById(R.id.button);
        tv_1 = (TextView) findViewById(R.id.editText4);
        mImageView = (ImageView) findViewById(R.id.imageView);
        scan.setOnClickListener(this);
        requestMultiplePermissions();
        // The format flags are ORed, so only these two formats are detected. isOperational is
        // false while the detector is unavailable on the device, and a message is then shown in
        // the text field.
        mBarcodeDetector = new BarcodeDetector.Builder(getApplicationContext())
                .setBarcodeFormats(Barcode.EAN_13 | Barcode.EAN_8)
                .build();
        if(!mBarcodeDetector.isOperational()){
            tv_1.setText("სკანერის დაყენება ვერ მოხერხდა");
        }


    }

    static final String SCAN="com.google.zxing.client.android";

    @Override
    public void onClick(View v) {

        // Request code 1 is the one onActivityResult looks for.
        Intent select = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(select,1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with data proceeds; anything else leaves the screen unchanged.
        if(requestCode == 1) {
            if(resultCode == RESULT_OK) {
                if(data != null) {
                    Uri uri = data.getData();
                    // Resolves the content Uri to a file path through MediaStore's DATA column and
                    // decodes that file. decodeFile returns null when the file cannot be decoded.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    Bitmap mBitmap = BitmapFactory.decodeFile(picturePath);

                    mImageView.setImageBitmap(mBitmap);
                    processData(mBitmap);
                }
            }
        }
    }

    private void processData(Bitmap mBitmap) {

        // The detector works on a Frame, so the bitmap is wrapped first; only the first detected
        // code's raw value is shown, and nothing when none is found.
        Frame mFrame = new Frame.Builder().setBitmap(mBitmap).build();
        SparseArray<Barcode> mBarcode = mBarcodeDetector.detect(mFrame);
        // valueAt(0) takes the first entry by position, since the SparseArray is keyed by detector
        // ids.
        if (mBarcode.size() > 0) {
            Barcode firstCode = mBarcode.valueAt(0);
            tv_1.setText(firstCode.rawValue);
        } else tv_1.setText("");



    }


}
