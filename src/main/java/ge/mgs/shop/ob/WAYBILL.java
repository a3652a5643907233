/*
 * Carries one waybill record, a set of ids, scalar fields and two child lists, through Android
 * Parcels so it can be passed between components. The no-arg constructor leaves the declared
 * defaults in place, while the protected Parcel constructor, reached through CREATOR, overwrites
 * every field from a parcel. writeToParcel and that constructor share one fixed field order,
 * ending with goods_list and then sub_waybills. Any field added, removed or reordered must change
 * both methods in the same way. Otherwise every later read takes bytes meant for another field.
 */
package ge.mgs.shop.ob;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WAYBILL  implements Parcelable {

	/**
	 * These four long ids start at 0 only for objects made with the no-arg constructor; the Parcel
	 * constructor replaces them, like every other field.
	 */
	private long ID = 0;
	private long rsge_ID = 0;
	private long srv_ID=0;
	private long PAR_ID = 0;
	private int TYPE ;
	private int STATUS;
	private String BEGIN_DATE;
	private String WAYBILL_NUMBER;
	private int SELER_UN_ID;
	private int S_USER_ID;
	private String START_ADDRESS;
	private String DRIVER_TIN;

	/**
	 * CHEK_DRIVER_TIN starts at 1 and TRAN_COST_PAYER at 2 only for a freshly built object, so
	 * code that reads them before any setter sees these values, not 0.
	 */
	private int CHEK_DRIVER_TIN=1;
	private String DRIVER_NAME;
	private int TRANS_ID=0;
	private String TRANS_TXT;
	private String CAR_NUMBER;
	private int TRAN_COST_PAYER=2;
	private double TRANSPORT_COAST=0.0;

	private String BUYER_TIN;
	private int CHEK_BUYER_TIN=1;
	private String BUYER_NAME;
	private String END_ADDRESS;
	private String COMMENT;
	private double FULL_AMOUNT;
	/**
	 * key_dg defaults to 1 while key_mk, flg_sh and id_sh default to 0, since unset int fields are
	 * zero.
	 */
	private int key_dg=1;
	private int key_mk;
	private int flg_sh;
	private int id_sh;
	private int Promo=0;

	/**
	 * Both lists are created up front, so the getters never return null on a new object and the
	 * Parcel constructor can read straight into them.
	 */
	private ArrayList<SUB_WAYBILLS> sub_waybills = new ArrayList<SUB_WAYBILLS>();
	private ArrayList<GOODS>goods_list = new ArrayList<GOODS>();


	public WAYBILL() {

	}

	/**
	 * Returns the live list, not a copy, so a caller that adds or removes entries changes what
	 * writeToParcel will later write.
	 */
	public ArrayList<SUB_WAYBILLS> getSub_waybills() {
		return sub_waybills;
	}

	/**
	 * Keeps the caller's list reference itself, so later edits the caller makes to that list show
	 * up here too.
	 */
	public void setSub_waybills(ArrayList<SUB_WAYBILLS> sub_waybills) {
		this.sub_waybills = sub_waybills;
	}

	public ArrayList<GOODS> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<GOODS> goods_list) {
		this.goods_list = goods_list;
	}

	public long getSrv_ID() {
		return srv_ID;
	}

	public void setSrv_ID(long srv_ID) {
		this.srv_ID = srv_ID;
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public int getPromo() {
		return Promo;
	}

	public void setPromo(int promo) {
		Promo = promo;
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

	public long getRsge_ID() {
		return rsge_ID;
	}

	public void setRsge_ID(long rsge_ID) {
		this.rsge_ID = rsge_ID;
	}

	public long getPAR_ID() {
		return PAR_ID;
	}

	public void setPAR_ID(long pAR_ID) {
		PAR_ID = pAR_ID;
	}

	public int getTYPE() {
		return TYPE;
	}

	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}

	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	public String getBEGIN_DATE() {
		return BEGIN_DATE;
	}

	public void setBEGIN_DATE(String bEGIN_DATE) {
		BEGIN_DATE = bEGIN_DATE;
	}
	
	public int getSELER_UN_ID() {
		return SELER_UN_ID;
	}

	public void setSELER_UN_ID(int sELER_UN_ID) {
		SELER_UN_ID = sELER_UN_ID;
	}

	public int getS_USER_ID() {
		return S_USER_ID;
	}

	public void setS_USER_ID(int s_USER_ID) {
		S_USER_ID = s_USER_ID;
	}

	public String getSTART_ADDRESS() {
		return START_ADDRESS;
	}

	public void setSTART_ADDRESS(String sTART_ADDRESS) {
		START_ADDRESS = sTART_ADDRESS;
	}

	public String getDRIVER_TIN() {
		return DRIVER_TIN;
	}

	public void setDRIVER_TIN(String dRIVER_TIN) {
		DRIVER_TIN = dRIVER_TIN;
	}

	public int getCHEK_DRIVER_TIN() {
		return CHEK_DRIVER_TIN;
	}

	public void setCHEK_DRIVER_TIN(int cHEK_DRIVER_TIN) {
		CHEK_DRIVER_TIN = cHEK_DRIVER_TIN;
	}

	public String getDRIVER_NAME() {
		return DRIVER_NAME;
	}

	public void setDRIVER_NAME(String dRIVER_NAME) {
		DRIVER_NAME = dRIVER_NAME;
	}

	public int getTRANS_ID() {
		return TRANS_ID;
	}

	public void setTRANS_ID(int tRANS_ID) {
		TRANS_ID = tRANS_ID;
	}

	public String getTRANS_TXT() {
		return TRANS_TXT;
	}

	public void setTRANS_TXT(String tRANS_TXT) {
		TRANS_TXT = tRANS_TXT;
	}

	public String getCAR_NUMBER() {
		return CAR_NUMBER;
	}

	public void setCAR_NUMBER(String cAR_NUMBER) {
		CAR_NUMBER = cAR_NUMBER;
	}

	public int getTRAN_COST_PAYER() {
		return TRAN_COST_PAYER;
	}

	public void setTRAN_COST_PAYER(int tRAN_COST_PAYER) {
		TRAN_COST_PAYER = tRAN_COST_PAYER;
	}

	public double getTRANSPORT_COAST() {
		return TRANSPORT_COAST;
	}

	public void setTRANSPORT_COAST(double tRANSPORT_COAST) {
		TRANSPORT_COAST = tRANSPORT_COAST;
	}

	public String getBUYER_TIN() {
		return BUYER_TIN;
	}

	public void setBUYER_TIN(String bUYER_TIN) {
		BUYER_TIN = bUYER_TIN;
	}

	public int getCHEK_BUYER_TIN() {
		return CHEK_BUYER_TIN;
	}

	public void setCHEK_BUYER_TIN(int cHEK_BUYER_TIN) {
		CHEK_BUYER_TIN = cHEK_BUYER_TIN;
	}

	public String getBUYER_NAME() {
		return BUYER_NAME;
	}

	public void setBUYER_NAME(String bUYER_NAME) {
		BUYER_NAME = bUYER_NAME;
	}

	public String getEND_ADDRESS() {
		return END_ADDRESS;
	}

	public void setEND_ADDRESS(String eND_ADDRESS) {
		END_ADDRESS = eND_ADDRESS;
	}

	public String getCOMMENT() {
		return COMMENT;
	}

	public void setCOMMENT(String cOMMENT) {
		COMMENT = cOMMENT;
	}

	public double getFULL_AMOUNT() {
		return FULL_AMOUNT;
	}

	public void setFULL_AMOUNT(double fULL_AMOUNT) {
		FULL_AMOUNT = fULL_AMOUNT;
	}

	public int getFlg_sh() {
		return flg_sh;
	}

	public void setFlg_sh(int flg_sh) {
		this.flg_sh = flg_sh;
	}

	public int getId_sh() {
		return id_sh;
	}

	public void setId_sh(int id_sh) {
		this.id_sh = id_sh;
	}

	public String getWAYBILL_NUMBER() {
		return WAYBILL_NUMBER;
	}

	public void setWAYBILL_NUMBER(String WAYBILL_NUMBER) {
		this.WAYBILL_NUMBER = WAYBILL_NUMBER;
	}

	/**
	 * The Parcelable framework looks up this static CREATOR to rebuild objects; createFromParcel
	 * hands the parcel to the protected constructor, and newArray only allocates a null-filled
	 * array.
	 */
	public static final Creator<WAYBILL> CREATOR = new Creator<WAYBILL>() {
		@Override
		public WAYBILL createFromParcel(Parcel in) {
			return new WAYBILL(in);
		}

		@Override
		public WAYBILL[] newArray(int size) {
			return new WAYBILL[size];
		}
	};


	/**
	 * Reads fields in exactly the order writeToParcel writes them: four longs, then ints, strings
	 * and doubles. For example, dropping the readLong of PAR_ID would make TYPE take the upper or
	 * lower half of that long and shift every field after it.
	 */
	protected WAYBILL(Parcel in) {
		ID = in.readLong();
		rsge_ID = in.readLong();
		srv_ID = in.readLong();
		PAR_ID = in.readLong();
		TYPE = in.readInt();
		STATUS = in.readInt();
		// key_mk is read before key_dg to mirror the write order, which differs from the
		// declaration order; changing only one side would swap the two values.
		key_mk = in.readInt();
		key_dg = in.readInt();
		Promo = in.readInt();
		BEGIN_DATE = in.readString();
		WAYBILL_NUMBER = in.readString();
		SELER_UN_ID = in.readInt();
		S_USER_ID = in.readInt();
		START_ADDRESS = in.readString();
		DRIVER_TIN = in.readString();
		CHEK_DRIVER_TIN = in.readInt();
		DRIVER_NAME = in.readString();
		TRANS_ID = in.readInt();
		TRANS_TXT = in.readString();
		CAR_NUMBER = in.readString();
		TRAN_COST_PAYER = in.readInt();
		TRANSPORT_COAST = in.readDouble();
		BUYER_TIN = in.readString();
		CHEK_BUYER_TIN = in.readInt();
		BUYER_NAME = in.readString();
		END_ADDRESS = in.readString();
		COMMENT = in.readString();
		FULL_AMOUNT = in.readDouble();
		flg_sh = in.readInt();
		id_sh = in.readInt();
		// Field initializers run before this body, so both lists already exist and readTypedList
		// fills them using each element type's CREATOR, goods first to match the write order.
		in.readTypedList(goods_list, GOODS.CREATOR);
		in.readTypedList(sub_waybills, SUB_WAYBILLS.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(ID);
		dest.writeLong(rsge_ID);
		dest.writeLong(srv_ID);
		dest.writeLong(PAR_ID);
		dest.writeInt(TYPE);
		dest.writeInt(STATUS);
		dest.writeInt(key_mk);
		dest.writeInt(key_dg);
		dest.writeInt(Promo);
		dest.writeString(BEGIN_DATE);
		dest.writeString(WAYBILL_NUMBER);
		dest.writeInt(SELER_UN_ID);
		dest.writeInt(S_USER_ID);
		dest.writeString(START_ADDRESS);
		dest.writeString(DRIVER_TIN);
		dest.writeInt(CHEK_DRIVER_TIN);
		dest.writeString(DRIVER_NAME);
		dest.writeInt(TRANS_ID);
		dest.writeString(TRANS_TXT);
		dest.writeString(CAR_NUMBER);
		dest.writeInt(TRAN_COST_PAYER);
		dest.writeDouble(TRANSPORT_COAST);
		dest.writeString(BUYER_TIN);
		dest.writeInt(CHEK_BUYER_TIN);
		dest.writeString(BUYER_NAME);
		dest.writeString(END_ADDRESS);
		dest.writeString(COMMENT);
		dest.writeDouble(FULL_AMOUNT);
		dest.writeInt(flg_sh);
		dest.writeInt(id_sh);
		// The lists go last, each element written through its own writeToParcel, so their length
		// never shifts the scalar fields written before them.
		dest.writeTypedList(goods_list);
		dest.writeTypedList(sub_waybills);
	}

	/**
	 * Returns 0 to signal that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	
}
