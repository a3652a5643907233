/*
 * Holds an ID, two double values and an int flag, and moves them between components as a
 * Parcelable; accessors store values unchanged.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

public class List_2_ob implements Parcelable {
    private long ID;
    private double Vl1,Vl2;
    /**
     * Enb1 is 1 on every new instance, while ID, Vl1 and Vl2 start at 0.
     */
    private int Enb1=1;

    public List_2_ob() {

    }

    /**
     * Reads long, double, double, int, the same order writeToParcel uses; a change to one method
     * needs the same change in the other.
     */
    protected List_2_ob(Parcel in) {
        ID = in.readLong();
        Vl1 = in.readDouble();
        Vl2 = in.readDouble();
        Enb1 = in.readInt();
    }

    public static final Creator<List_2_ob> CREATOR = new Creator<List_2_ob>() {
        @Override
        public List_2_ob createFromParcel(Parcel in) {
            return new List_2_ob(in);
        }

        @Override
        public List_2_ob[] newArray(int size) {
            return new List_2_ob[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeDouble(Vl1);
        dest.writeDouble(Vl2);
        dest.writeInt(Enb1);
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public double getVl1() {
        return Vl1;
    }

    public void setVl1(double vl1) {
        Vl1 = vl1;
    }

    public double getVl2() {
        return Vl2;
    }

    public void setVl2(double vl2) {
        Vl2 = vl2;
    }

    public int getEnb1() {
        return Enb1;
    }

    public void setEnb1(int enb1) {
        Enb1 = enb1;
    }

    /**
     * Returns 0 because nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
