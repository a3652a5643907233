/*
 * Holds the summary of one waybill: its ID, type and status codes, full amount, total quantity,
 * waybill number, and the buyer's TIN and name. It moves between Android components as a
 * Parcelable, with the Parcel constructor and writeToParcel sharing one field order. Its accessors
 * store and return values without checks.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

public class SUB_WAYBILLS implements Parcelable{

    /**
     * Numeric fields start at 0 and the three strings at null on a new instance; null strings
     * survive the parcel round trip as null.
     */
    private long ID;
    private int TYPE;
    private int STATUS;
    private double FULL_AMOUNT;
    private double TOTAL_QUANTITY;
    private String WAYBILL_NUMBER;
    private String BUYER_TIN;
    private String BUYER_NAME;

    public SUB_WAYBILLS() {
    }

    /**
     * Reads long, int, int, double, double and then three strings, the order writeToParcel writes.
     * Swapping TYPE and STATUS on one side only would silently exchange their values.
     */
    protected SUB_WAYBILLS(Parcel in) {
        ID = in.readLong();
        TYPE = in.readInt();
        STATUS = in.readInt();
        FULL_AMOUNT = in.readDouble();
        TOTAL_QUANTITY = in.readDouble();
        WAYBILL_NUMBER = in.readString();
        BUYER_TIN = in.readString();
        BUYER_NAME = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeInt(TYPE);
        dest.writeInt(STATUS);
        dest.writeDouble(FULL_AMOUNT);
        dest.writeDouble(TOTAL_QUANTITY);
        dest.writeString(WAYBILL_NUMBER);
        dest.writeString(BUYER_TIN);
        dest.writeString(BUYER_NAME);
    }

    /**
     * Android uses this to rebuild instances and arrays; each createFromParcel call builds a new
     * object from the parcel.
     */
    public static final Creator<SUB_WAYBILLS> CREATOR = new Creator<SUB_WAYBILLS>() {
        @Override
        public SUB_WAYBILLS createFromParcel(Parcel in) {
            return new SUB_WAYBILLS(in);
        }

        @Override
        public SUB_WAYBILLS[] newArray(int size) {
            return new SUB_WAYBILLS[size];
        }
    };

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public double getFULL_AMOUNT() {
        return FULL_AMOUNT;
    }

    public void setFULL_AMOUNT(double FULL_AMOUNT) {
        this.FULL_AMOUNT = FULL_AMOUNT;
    }

    public double getTOTAL_QUANTITY() {
        return TOTAL_QUANTITY;
    }

    public void setTOTAL_QUANTITY(double TOTAL_QUANTITY) {
        this.TOTAL_QUANTITY = TOTAL_QUANTITY;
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

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
