/*
 * Holds a record with a date string, an ID, four text fields, three double amounts and an int
 * flag. It transfers the record as a Parcelable and renders it for display through toString.
 * writeToParcel and the Parcel constructor share one fixed field order, and toString builds a
 * label from Name, SN and ID.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

public class List_mk_ob implements Parcelable {
    private String Date1;
    private long ID;
    private String SN,Name,Misam,Coment;
    private double Tanxit,Tanxa,Vali;
    /**
     * Enb1 starts at 1; every other field starts at 0 or null, including Name, which toString
     * needs to be non-null.
     */
    private int Enb1=1;

    public List_mk_ob() {

    }

    /**
     * Reads ID before Date1 even though Date1 is declared first; the sequence must mirror
     * writeToParcel, not the declarations.
     */
    protected List_mk_ob(Parcel in) {
        ID = in.readLong();
        Date1 = in.readString();
        SN = in.readString();
        Name = in.readString();
        Misam = in.readString();
        Coment = in.readString();
        Tanxit = in.readDouble();
        Tanxa = in.readDouble();
        Vali = in.readDouble();
        Enb1 = in.readInt();
    }

    public static final Creator<List_mk_ob> CREATOR = new Creator<List_mk_ob>() {
        @Override
        public List_mk_ob createFromParcel(Parcel in) {
            return new List_mk_ob(in);
        }

        @Override
        public List_mk_ob[] newArray(int size) {
            return new List_mk_ob[size];
        }
    };

    @Override
    public String toString() {
        // Name is trimmed outside any try, so a null Name throws here.
        String rez=Name.trim();
        // A null SN makes trim throw before the assignment happens, so the catch leaves rez
        // unchanged and the parentheses are skipped. Example: Name " Shop ", SN " 12 ", ID 5 gives
        // "Shop (12) - 5"; with SN null the result is "Shop - 5".
        try {rez+=" (" +SN.trim()+")"; }catch (Exception ex){}

        try {rez+=" - " +ID; }catch (Exception ex){}
        return rez;
    }

    public String getDate1() {
        return Date1;
    }

    public void setDate1(String date1) {
        Date1 = date1;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMisam() {
        return Misam;
    }

    public void setMisam(String misam) {
        Misam = misam;
    }

    public String getComent() {
        return Coment;
    }

    public void setComent(String coment) {
        Coment = coment;
    }

    public double getTanxit() {
        return Tanxit;
    }

    public void setTanxit(double tanxit) {
        Tanxit = tanxit;
    }

    public double getTanxa() {
        return Tanxa;
    }

    public void setTanxa(double tanxa) {
        Tanxa = tanxa;
    }

    public double getVali() {
        return Vali;
    }

    public void setVali(double vali) {
        Vali = vali;
    }

    public int getEnb1() {
        return Enb1;
    }

    public void setEnb1(int enb1) {
        Enb1 = enb1;
    }

    /**
     * Writes ID, Date1, SN, Name, Misam and Coment, then the three doubles and Enb1; null strings
     * pass through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(Date1);
        dest.writeString(SN);
        dest.writeString(Name);
        dest.writeString(Misam);
        dest.writeString(Coment);
        dest.writeDouble(Tanxit);
        dest.writeDouble(Tanxa);
        dest.writeDouble(Vali);
        dest.writeInt(Enb1);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
