/*
 * Carries a small goods record (ID, barcode, name, price2 and an ert string) between Android
 * components as a Parcelable, with accessors that store values unchanged.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods_ob implements Parcelable {
    /**
     * ID starts at 0; the three strings start null and are written to the parcel as null.
     */
    private long ID = 0;

    private String bar_code,name,ert;
    private double price2;

    public Goods_ob() {
    }

    /**
     * Reads ert last, which matches writeToParcel rather than the order the fields are declared
     * in. Both methods must change together or later fields are misread.
     */
    protected Goods_ob(Parcel in) {
        ID = in.readLong();
        bar_code = in.readString();
        name = in.readString();
        price2 = in.readDouble();
        ert = in.readString();
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice2() {
        return price2;
    }

    public void setPrice2(double price2) {
        this.price2 = price2;
    }

    public String getErt() {
        return ert;
    }

    public void setErt(String ert) {
        this.ert = ert;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(bar_code);
        dest.writeString(name);
        dest.writeDouble(price2);
        dest.writeString(ert);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Platform entry point for rebuilding instances; it simply calls the Parcel constructor.
     */
    public static final Creator<Goods_ob> CREATOR = new Creator<Goods_ob>() {
        @Override
        public Goods_ob createFromParcel(Parcel in) {
            return new Goods_ob(in);
        }

        @Override
        public Goods_ob[] newArray(int size) {
            return new Goods_ob[size];
        }
    };
}
