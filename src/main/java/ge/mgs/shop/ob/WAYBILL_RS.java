/*
 * Holds a lighter waybill record with ids, parties, transport details, an amount and three int
 * status fields, and moves it across Android Parcels. There are no child lists, so the whole
 * object is a flat sequence of longs, ints, strings and one double. writeToParcel and the
 * protected Parcel constructor must keep the same order; CREATOR links the framework to that
 * constructor. The parcel layout differs from WAYBILL's, so a parcel written by one class cannot
 * be read back through the other's CREATOR.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

public class WAYBILL_RS implements Parcelable {



    private long ID;
    private long rsge_ID;
    private long srv_ID;
    private int TYPE;
    private String BEGIN_DATE;
    private int STATUS;
    /**
     * Only WAYBILL_NUMBER has a non-null String default; the other String fields stay null until
     * set. A parcel round trip can still make it null if a caller stored null, since writeString
     * and readString carry null through.
     */
    private String WAYBILL_NUMBER="";
    private String BUYER_TIN;

    private String BUYER_NAME;

    private String START_ADDRESS;
    private String END_ADDRESS;


    private String CAR_NUMBER;


    private String DRIVER_TIN;

    private String DRIVER_NAME;
    private double FULL_AMOUNT;
    private int key_dg;

    private int key_mk;
    /**
     * These three ints default to 0 on a new object; the Parcel constructor overwrites them with
     * whatever was written.
     */
    private int IS_CORRECTED=0;
    private int IS_CONFIRMED=0;
    private int BUYER_ST=0;
    private String WAYBILL_COMMENT;





    public WAYBILL_RS() {

    }


    /**
     * Called by the framework when unparcelling; createFromParcel delegates to the protected
     * constructor below, and newArray only sizes an empty array.
     */
    public static final Creator<WAYBILL_RS> CREATOR = new Creator<WAYBILL_RS>() {
        @Override
        public WAYBILL_RS createFromParcel(Parcel in) {
            return new WAYBILL_RS(in);
        }

        @Override
        public WAYBILL_RS[] newArray(int size) {
            return new WAYBILL_RS[size];
        }
    };


    /**
     * Each read must match the type and position of the matching write. For example, reading
     * BEGIN_DATE before TYPE would misread the int as the start of a string and corrupt every
     * following field.
     */
    protected WAYBILL_RS(Parcel in) {
        ID = in.readLong();
        rsge_ID = in.readLong();
        srv_ID = in.readLong();

        TYPE = in.readInt();
        BEGIN_DATE  = in.readString();
        STATUS = in.readInt();
        WAYBILL_NUMBER = in.readString();
        BUYER_TIN  = in.readString();
        BUYER_NAME  = in.readString();
        START_ADDRESS  = in.readString();
        END_ADDRESS  = in.readString();
        CAR_NUMBER  = in.readString();
        DRIVER_TIN  = in.readString();
        DRIVER_NAME  = in.readString();
        FULL_AMOUNT = in.readDouble();
        // Here key_dg comes before key_mk, the reverse of WAYBILL's parcel order, so code shared
        // between the two classes must not assume one layout.
        key_dg = in.readInt();
        key_mk = in.readInt();
        IS_CORRECTED = in.readInt();
        IS_CONFIRMED = in.readInt();
        BUYER_ST = in.readInt();
        WAYBILL_COMMENT = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


        dest.writeLong(ID);
        dest.writeLong(rsge_ID);
        dest.writeLong(srv_ID );

        dest.writeInt(TYPE);
        dest.writeString(BEGIN_DATE);
        dest.writeInt( STATUS );
        dest.writeString(WAYBILL_NUMBER);
        dest.writeString(BUYER_TIN);
        dest.writeString(BUYER_NAME);
        dest.writeString(START_ADDRESS);
        dest.writeString(END_ADDRESS);
        dest.writeString(CAR_NUMBER);
        dest.writeString(DRIVER_TIN);
        dest.writeString(DRIVER_NAME);
        // FULL_AMOUNT is the only double in the layout; its position between DRIVER_NAME and
        // key_dg must match the readDouble in the constructor.
        dest.writeDouble(FULL_AMOUNT);
        dest.writeInt(key_dg);
        dest.writeInt(key_mk);
        dest.writeInt(IS_CORRECTED);
        dest.writeInt(IS_CONFIRMED);
        dest.writeInt(BUYER_ST);
        // WAYBILL_COMMENT is written last, so a new field can be appended after it, provided the
        // constructor reads it at the same point.
        dest.writeString(WAYBILL_COMMENT);


    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getRsge_ID() {
        return rsge_ID;
    }

    public void setRsge_ID(long rsge_ID) {
        this.rsge_ID = rsge_ID;
    }

    public long getSrv_ID() {
        return srv_ID;
    }

    public void setSrv_ID(long srv_ID) {
        this.srv_ID = srv_ID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public String getBEGIN_DATE() {
        return BEGIN_DATE;
    }

    public void setBEGIN_DATE(String BEGIN_DATE) {
        this.BEGIN_DATE = BEGIN_DATE;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getWAYBILL_NUMBER() {
        return WAYBILL_NUMBER;
    }

    public void setWAYBILL_NUMBER(String WAYBILL_NUMBER) {
        this.WAYBILL_NUMBER = WAYBILL_NUMBER;
    }

    public String getBUYER_TIN() {
        return BUYER_TIN;
    }

    public void setBUYER_TIN(String BUYER_TIN) {
        this.BUYER_TIN = BUYER_TIN;
    }

    public String getBUYER_NAME() {
        return BUYER_NAME;
    }

    public void setBUYER_NAME(String BUYER_NAME) {
        this.BUYER_NAME = BUYER_NAME;
    }

    public String getSTART_ADDRESS() {
        return START_ADDRESS;
    }

    public void setSTART_ADDRESS(String START_ADDRESS) {
        this.START_ADDRESS = START_ADDRESS;
    }

    public String getEND_ADDRESS() {
        return END_ADDRESS;
    }

    public void setEND_ADDRESS(String END_ADDRESS) {
        this.END_ADDRESS = END_ADDRESS;
    }

    public String getCAR_NUMBER() {
        return CAR_NUMBER;
    }

    public void setCAR_NUMBER(String CAR_NUMBER) {
        this.CAR_NUMBER = CAR_NUMBER;
    }

    public String getDRIVER_TIN() {
        return DRIVER_TIN;
    }

    public void setDRIVER_TIN(String DRIVER_TIN) {
        this.DRIVER_TIN = DRIVER_TIN;
    }

    public String getDRIVER_NAME() {
        return DRIVER_NAME;
    }

    public void setDRIVER_NAME(String DRIVER_NAME) {
        this.DRIVER_NAME = DRIVER_NAME;
    }

    public double getFULL_AMOUNT() {
        return FULL_AMOUNT;
    }

    public void setFULL_AMOUNT(double FULL_AMOUNT) {
        this.FULL_AMOUNT = FULL_AMOUNT;
    }

    public int getKey_dg() {
        return key_dg;
    }

    public void setKey_dg(int key_dg) {
        this.key_dg = key_dg;
    }

    public int getKey_mk() {
        return key_mk;
    }

    public void setKey_mk(int key_mk) {
        this.key_mk = key_mk;
    }

    public int getIS_CORRECTED() {
        return IS_CORRECTED;
    }

    public void setIS_CORRECTED(int IS_CORRECTED) {
        this.IS_CORRECTED = IS_CORRECTED;
    }

    public int getIS_CONFIRMED() {
        return IS_CONFIRMED;
    }

    public void setIS_CONFIRMED(int IS_CONFIRMED) {
        this.IS_CONFIRMED = IS_CONFIRMED;
    }

    public int getBUYER_ST() {
        return BUYER_ST;
    }

    public void setBUYER_ST(int BUYER_ST) {
        this.BUYER_ST = BUYER_ST;
    }

    public String getWAYBILL_COMMENT() {
        return WAYBILL_COMMENT;
    }

    public void setWAYBILL_COMMENT(String WAYBILL_COMMENT) {
        this.WAYBILL_COMMENT = WAYBILL_COMMENT;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
