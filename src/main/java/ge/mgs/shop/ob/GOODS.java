/*
 * Holds one goods record as plain fields: three long IDs, barcode, name, unit, quantity, price and
 * amount values, status, VAT type and several int flags. It moves across Android component
 * boundaries as a Parcelable. The Parcel constructor and writeToParcel must handle the same
 * fields, in the same order and with the same types, and CREATOR is what the platform calls to
 * rebuild instances. No method computes one field from another, so AMOUNT holds only what a setter
 * or a parcel put there.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

public class GOODS implements Parcelable {

    /**
     * IDs start at 0 on a new instance and travel through writeLong and readLong.
     */
    private long ID=0, rsge_ID=0, srv_ID=0;
    private int ERROR;
    private int key_p=0;
    private String BAR_CODE;
    private String W_NAME;
    /**
     * These defaults are not zero: UNIT_ID starts at 1 and UNIT_TXT as an empty string. BAR_CODE
     * and W_NAME start null and pass through the parcel as null.
     */
    private int UNIT_ID = 1;
    private String UNIT_TXT = "";
    private double cona = 0;
    private double QUANTITY,
            QUANTITY_EXT, nashti,
            price1, price2, k_price,
             kuti, PRICE, AMOUNT;
    private int STATUS;
    private int VAT_TYPE=0;
    /**
     * enb1, monishvna and key_pj default to 1, and A_ID and W_ID default to 0; the no-arg
     * constructor keeps all of these defaults.
     */
    private int A_ID=0, W_ID=0, enb1=1,monishvna=1,key_pj=1;

    public GOODS() {
    }


    /**
     * Reads in exactly the sequence writeToParcel writes: 3 longs, 2 ints, 2 strings, 1 int, 1
     * string, 10 doubles, 7 ints. A field added on one side only shifts every later read. For
     * example, an extra double written after cona would come back as QUANTITY, and each following
     * value would land one slot off.
     */
    protected GOODS(Parcel in) {
        ID = in.readLong();
        rsge_ID = in.readLong();
        srv_ID = in.readLong();
        ERROR = in.readInt();
        key_p = in.readInt();
        BAR_CODE = in.readString();
        W_NAME = in.readString();
        UNIT_ID = in.readInt();
        UNIT_TXT = in.readString();
        cona = in.readDouble();
        QUANTITY = in.readDouble();
        QUANTITY_EXT = in.readDouble();
        nashti = in.readDouble();
        price1 = in.readDouble();
        price2 = in.readDouble();
        k_price = in.readDouble();
        kuti = in.readDouble();
        PRICE = in.readDouble();
        AMOUNT = in.readDouble();
        STATUS = in.readInt();
        VAT_TYPE = in.readInt();
        A_ID = in.readInt();
        W_ID = in.readInt();
        enb1 = in.readInt();
        monishvna = in.readInt();
        key_pj = in.readInt();
    }

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeLong(rsge_ID);
        dest.writeLong(srv_ID);
        dest.writeInt(ERROR);
        dest.writeInt(key_p);
        dest.writeString(BAR_CODE);
        dest.writeString(W_NAME);
        dest.writeInt(UNIT_ID);
        dest.writeString(UNIT_TXT);
        dest.writeDouble(cona);
        dest.writeDouble(QUANTITY);
        dest.writeDouble(QUANTITY_EXT);
        dest.writeDouble(nashti);
        dest.writeDouble(price1);
        dest.writeDouble(price2);
        dest.writeDouble(k_price);
        dest.writeDouble(kuti);
        dest.writeDouble(PRICE);
        dest.writeDouble(AMOUNT);
        dest.writeInt(STATUS);
        dest.writeInt(VAT_TYPE);
        dest.writeInt(A_ID);
        dest.writeInt(W_ID);
        dest.writeInt(enb1);
        dest.writeInt(monishvna);
        dest.writeInt(key_pj);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: createFromParcel hands off to the Parcel constructor,
     * and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<GOODS> CREATOR = new Creator<GOODS>() {
        @Override
        public GOODS createFromParcel(Parcel in) {
            return new GOODS(in);
        }

        @Override
        public GOODS[] newArray(int size) {
            return new GOODS[size];
        }
    };


    public int getKey_pj() {
        return key_pj;
    }

    public void setKey_pj(int key_pj) {
        this.key_pj = key_pj;
    }

    /**
     * The getters and setters below store and return values unchanged, with no range or null
     * checks.
     */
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

    public int getERROR() {
        return ERROR;
    }

    public void setERROR(int ERROR) {
        this.ERROR = ERROR;
    }

    public int getKey_p() {
        return key_p;
    }

    public void setKey_p(int key_p) {
        this.key_p = key_p;
    }

    public String getBAR_CODE() {
        return BAR_CODE;
    }

    public void setBAR_CODE(String BAR_CODE) {
        this.BAR_CODE = BAR_CODE;
    }

    public String getW_NAME() {
        return W_NAME;
    }

    public void setW_NAME(String w_name) {
        this.W_NAME = w_name;
    }

    public int getUNIT_ID() {
        return UNIT_ID;
    }

    public void setUNIT_ID(int UNIT_ID) {
        this.UNIT_ID = UNIT_ID;
    }

    public String getUNIT_TXT() {
        return UNIT_TXT;
    }

    public void setUNIT_TXT(String UNIT_TXT) {
        this.UNIT_TXT = UNIT_TXT;
    }

    public double getCona() {
        return cona;
    }

    public void setCona(double cona) {
        this.cona = cona;
    }

    public double getQUANTITY() {
        return QUANTITY;
    }

    public void setQUANTITY(double QUANTITY) {
        this.QUANTITY = QUANTITY;
    }

    public double getQUANTITY_EXT() {
        return QUANTITY_EXT;
    }

    public void setQUANTITY_EXT(double QUANTITY_EXT) {
        this.QUANTITY_EXT = QUANTITY_EXT;
    }

    public double getNashti() {
        return nashti;
    }

    public void setNashti(double nashti) {
        this.nashti = nashti;
    }

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        this.price1 = price1;
    }

    public double getPrice2() {
        return price2;
    }

    public void setPrice2(double price2) {
        this.price2 = price2;
    }

    public double getK_price() {
        return k_price;
    }

    public void setK_price(double k_price) {
        this.k_price = k_price;
    }

    public double getKuti() {
        return kuti;
    }

    public void setKuti(double kuti) {
        this.kuti = kuti;
    }

    public double getPRICE() {
        return PRICE;
    }

    public void setPRICE(double PRICE) {
        this.PRICE = PRICE;
    }

    public double getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(double AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public int getVAT_TYPE() {
        return VAT_TYPE;
    }

    public void setVAT_TYPE(int VAT_TYPE) {
        this.VAT_TYPE = VAT_TYPE;
    }

    public int getA_ID() {
        return A_ID;
    }

    public void setA_ID(int a_ID) {
        A_ID = a_ID;
    }

    public int getW_ID() {
        return W_ID;
    }

    public void setW_ID(int w_ID) {
        W_ID = w_ID;
    }

    public int getEnb1() {
        return enb1;
    }

    public void setEnb1(int enb1) {
        this.enb1 = enb1;
    }

    public int getMonishvna() {
        return monishvna;
    }

    public void setMonishvna(int monishvna) {
        this.monishvna = monishvna;
    }
}
