/*
 * Callback that returns a tag, result code, string and object payload.
 */
package ge.mgs.shop.interf;

public interface MGS_Listener {

    public void onMGSReturn(String tag,int resCode,String data1,Object data_ob);

}
