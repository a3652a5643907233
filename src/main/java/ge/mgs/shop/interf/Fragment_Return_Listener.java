/*
 * Callback through which a fragment reports a tag, codes, position and data.
 */
package ge.mgs.shop.interf;

public interface Fragment_Return_Listener {

    public void onFragmReturn(String tag,int res_code, int res_mode, int posic, Object data);

}
