/*
 * Pairs a long ID with a display name and makes the pair Parcelable.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

public class List_1_ob implements Parcelable {

    /**
     * Both fields have package access, so classes in this package can change them without going
     * through the accessors.
     */
    long ID;

    String name;


    public List_1_ob() {
    }

    protected List_1_ob(Parcel in) {
        ID = in.readLong();
        name = in.readString();
    }

    public static final Creator<List_1_ob> CREATOR = new Creator<List_1_ob>() {
        @Override
        public List_1_ob createFromParcel(Parcel in) {
            return new List_1_ob(in);
        }

        @Override
        public List_1_ob[] newArray(int size) {
            return new List_1_ob[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(name);
    }

    public long getID() {
        return ID;
    }

    /**
     * The int argument is widened to the long field, so an ID beyond int range can arrive only
     * through the parcel.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the bare name, so a widget that relies on toString shows only the name; the result
     * is null when no name was set.
     */
    @Override
    public String toString() {
        return name;
    }
}
