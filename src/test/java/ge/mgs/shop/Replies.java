package ge.mgs.shop;

import ge.mgs.shop.interf.MGS_Listener;

import java.util.ArrayList;
import java.util.List;

import static ge.mgs.shop.stubs.Host.await;

/** What the app hands its listener, in order: tag, code, error text, object. */
class Replies implements MGS_Listener {
    final List<Object[]> all = new ArrayList<>();

    @Override
    public void onMGSReturn(String tag, int resCode, String err, Object ob) {
        all.add(new Object[]{tag, resCode, err, ob});
    }

    /** Waits for the reply to the call just made. */
    Object[] next() throws InterruptedException {
        int seen = all.size();
        await(() -> all.size() > seen);
        return all.get(seen);
    }
}
