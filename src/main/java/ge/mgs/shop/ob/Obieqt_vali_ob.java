/*
 * Represents an item with an int ID, the strings sn, name and dateG, and three doubles. It is
 * carried between components as a Parcelable and shown as a one-line label by toString. The list
 * fragment stores its ID when the item is clicked.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

public class Obieqt_vali_ob implements Parcelable {
    private int  ID=0;//ობიექტის ID
    /**
     * The strings default to empty rather than null, so toString works on a freshly constructed
     * object and gives " -  (0)".
     */
    private String sn="";
    private String name="";
    private String dateG="";
    private double vali=0,mmTanxit=0,mmGadaxda=0;
    public Obieqt_vali_ob() {

    }

    /**
     * Uses readInt for ID because the field is an int, unlike the long IDs in the other records;
     * the read order must match writeToParcel.
     */
    protected Obieqt_vali_ob(Parcel in) {
        ID = in.readInt();
        sn = in.readString();
        name = in.readString();
        dateG = in.readString();
        vali = in.readDouble();
        mmTanxit = in.readDouble();
        mmGadaxda = in.readDouble();
    }

    @Override
    public String toString(){
        return sn.trim()+" - "+name.trim()+" ("+ID+")";
    }
    public static final Creator<Obieqt_vali_ob> CREATOR = new Creator<Obieqt_vali_ob>() {
        @Override
        public Obieqt_vali_ob createFromParcel(Parcel in) {
            return new Obieqt_vali_ob(in);
        }

        @Override
        public Obieqt_vali_ob[] newArray(int size) {
            return new Obieqt_vali_ob[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(sn);
        dest.writeString(name);
        dest.writeString(dateG);
        dest.writeDouble(vali);
        dest.writeDouble(mmTanxit);
        dest.writeDouble(mmGadaxda);
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateG() {
        return dateG;
    }

    public void setDateG(String dateG) {
        this.dateG = dateG;
    }

    public double getVali() {
        return vali;
    }

    public void setVali(double vali) {
        this.vali = vali;
    }

    public double getMmTanxit() {
        return mmTanxit;
    }

    public void setMmTanxit(double mmTanxit) {
        this.mmTanxit = mmTanxit;
    }

    public double getMmGadaxda() {
        return mmGadaxda;
    }

    public void setMmGadaxda(double mmGadaxda) {
        this.mmGadaxda = mmGadaxda;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
