/*
 * Stand-in for the rs.ge WayBillService (SOAP): it keeps the service accounts, waybill units, error
 * codes and taxpayer names read from stubs/rsge-data.txt, and the waybills saved to it, and answers
 * each operation RsGe_my sends.
 * Waybill statuses: 0 saved, 1 active, 2 closed, -1 deleted, -2 cancelled.
 */
package ge.mgs.shop.stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RsGeServer extends SoapServer {
    private static final List<String> HEADER = Arrays.asList("TYPE", "STATUS", "PAR_ID", "BEGIN_DATE", "BUYER_TIN",
            "CHEK_BUYER_TIN", "START_ADDRESS", "END_ADDRESS", "TRANS_ID", "DRIVER_TIN", "CAR_NUMBER", "COMMENT");
    private static final List<String> GOODS = Arrays.asList("ID", "W_NAME", "UNIT_ID", "UNIT_TXT", "QUANTITY", "PRICE",
            "AMOUNT", "BAR_CODE", "VAT_TYPE");

    private static final List<String> EDITABLE = Arrays.asList("0", "1");

    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String> units = new LinkedHashMap<>();
    private final List<String[]> errors = new ArrayList<>();
    private final Map<String, String> names = new HashMap<>();
    /**
     * Saved waybills and their goods live only in these maps and vanish with the server object,
     * unlike rs.ge, which keeps them; a new instance also numbers ids, goods ids and waybill
     * numbers again from 9001, 70001 and 101.
     */
    private final Map<Long, Map<String, String>> waybills = new LinkedHashMap<>();
    private final Map<Long, List<Map<String, String>>> goods = new HashMap<>();
    private long lastId = 9000, lastGoodsId = 70000, lastNumber = 100;

    public RsGeServer(int port) throws IOException {
        super(port, "/WayBillService/WayBillService.asmx");
        // Accounts, units, error codes and taxpayer names are only those listed in
        // stubs/rsge-data.txt, not rs.ge's own records, so get_name_from_tin finds only the TINs
        // named there.
        for (String line : Files.readAllLines(Paths.get("stubs", "rsge-data.txt"))) {
            String[] f = line.split(" ", 4);
            if (f[0].equals("account")) accounts.put(f[1], new String[]{f[2], f[3].split(" ")[0], f[3].split(" ")[1]});
            if (f[0].equals("unit")) units.put(f[1], line.split(" ", 3)[2]);
            if (f[0].equals("error")) errors.add(new String[]{f[1], f[2], f[3]});
            if (f[0].equals("tin")) names.put(f[1], line.split(" ", 3)[2]);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/WayBillService/WayBillService.asmx";
    }

    @Override
    protected synchronized String answer(String op, String body) {
        String[] account = accounts.get(value(body, "su"));
        String[] user = account != null && account[0].equals(value(body, "sp")) ? account : null;
        String result;
        switch (op) {
            case "chek_service_user":
                return el("chek_service_userResult", user != null) + (user != null ? el("s_user_id", user[1]) : "");
            case "get_waybill_units":
                StringBuilder u = new StringBuilder();
                if (user != null) units.forEach((id, name) -> u.append(el("WAYBILL_UNIT", el("ID", id) + el("NAME", name))));
                return el("get_waybill_unitsResult", el("WAYBILL_UNITS", u));
            case "get_error_codes":
                StringBuilder e = new StringBuilder();
                if (user != null) for (String[] er : errors) e.append(el("ERROR_CODE", el("ID", er[0]) + el("TEXT", er[2]) + el("TYPE", er[1])));
                return el("get_error_codesResult", el("ERROR_CODES", e));
            case "get_name_from_tin":
                return el("get_name_from_tinResult", user == null ? "" : names.getOrDefault(value(body, "tin"), ""));
            case "get_waybills":
            case "get_buyer_waybills":
            case "get_buyer_waybills_ex":
            case "get_waybill_goods_list":
                return el(op + "Result", el("WAYBILL_LIST", list(op, body, user)));
            case "get_waybill":
                Map<String, String> w = waybills.get(Long.parseLong(value(body, "waybill_id")));
                return el("get_waybillResult", user == null || w == null || !(user[2].equals(w.get("SELLER_TIN"))
                        || user[2].equals(w.get("BUYER_TIN"))) ? "" : el("WAYBILL", full(w)));
            case "save_waybill":
                return el("save_waybillResult", el("RESULT", user == null ? el("STATUS", -100) : save(value(body, "WAYBILL"), user)));
            case "send_waybill":
                result = move(body, user, 0, 1, 1);
                return el("send_waybillResult", result.equals("1") ? waybills.get(Long.parseLong(value(body, "waybill_id"))).get("WAYBILL_NUMBER") : result);
            case "close_waybill":
                return el("close_waybillResult", move(body, user, 1, 1, 2));
            case "ref_waybill":
                return el("ref_waybillResult", move(body, user, 1, 2, -2));
            case "del_waybill":
                return el("del_waybillResult", move(body, user, 0, 1, -1));
            case "confirm_waybill":
            case "reject_waybill":
                w = waybills.get(Long.parseLong(value(body, "waybill_id")));
                boolean ok = user != null && w != null && user[2].equals(w.get("BUYER_TIN")) && Integer.parseInt(w.get("STATUS")) > 0;
                if (ok) w.put("IS_CONFIRMED", op.startsWith("confirm") ? "1" : "-1");
                return el(op + "Result", ok);
            case "get_bar_codes":
                StringBuilder b = new StringBuilder();
                Map<String, String> seen = new LinkedHashMap<>();
                waybills.forEach((id, wb) -> {
                    if (user != null && user[2].equals(wb.get("SELLER_TIN")))
                        for (Map<String, String> g : goods.get(id))
                            if (g.get("BAR_CODE").startsWith(value(body, "bar_code"))) seen.put(g.get("BAR_CODE"), el("BAR_CODE", g.get("BAR_CODE"))
                                    + el("GOODS_NAME", g.get("W_NAME")) + el("UNIT_ID", g.get("UNIT_ID")));
                });
                seen.values().forEach(v -> b.append(el("BAR_CODE_ITEM", v)));
                return el("get_bar_codesResult", el("BAR_CODES", b));
            // Operations not in this switch throw, where rs.ge's service answers further ones.
            default:
                throw new IllegalArgumentException("unknown operation " + op);
        }
    }

    /** A status move of the user's own waybill: 1, or the error code when it is not allowed. */
    private String move(String body, String[] user, int from1, int from2, int to) {
        if (user == null) return "-100";
        Map<String, String> w = waybills.get(Long.parseLong(value(body, "waybill_id")));
        if (w == null || !user[2].equals(w.get("SELLER_TIN"))) return "-1006";
        int status = Integer.parseInt(w.get("STATUS"));
        if (status != from1 && status != from2) return "-1007";
        w.put("STATUS", String.valueOf(to));
        if (to == 1 && w.get("WAYBILL_NUMBER").isEmpty()) w.put("WAYBILL_NUMBER", String.valueOf(++lastNumber));
        return "1";
    }

    private String save(String wb, String[] user) {
        String goodsTxt = value(wb, "GOODS_LIST");
        String headTxt = wb.replace(el("GOODS_LIST", goodsTxt), "");
        Map<String, String> h = new HashMap<>();
        for (String tag : HEADER) h.put(tag, value(headTxt, tag));
        int type = Integer.parseInt(h.get("TYPE"));
        long id = Long.parseLong(value(headTxt, "ID"));
        Map<String, String> old = waybills.get(id);
        int error = 0;
        if (!value(headTxt, "SELER_UN_ID").equals(user[1])) error = -1008;
        else if (id > 0 && (old == null || !user[2].equals(old.get("SELLER_TIN")))) error = -1006;
        else if (old != null && !EDITABLE.contains(old.get("STATUS")) || !EDITABLE.contains(h.get("STATUS"))) error = -1007;
        else if (h.get("CHEK_BUYER_TIN").equals("1") && !names.containsKey(h.get("BUYER_TIN"))) error = -1001;
        else if (Arrays.asList(1, 2, 4, 5).contains(type) && h.get("START_ADDRESS").trim().isEmpty()) error = -1002;
        else if (type != 3 && type != 4 && h.get("END_ADDRESS").trim().isEmpty()) error = -1003;
        else if (h.get("TRANS_ID").equals("1") && (h.get("DRIVER_TIN").trim().isEmpty() || h.get("CAR_NUMBER").trim().isEmpty())) error = -1004;

        List<Map<String, String>> lines = new ArrayList<>();
        StringBuilder reply = new StringBuilder();
        boolean goodsError = false;
        for (String g : goodsTxt.split("</GOODS>")) {
            if (!g.contains("<GOODS>")) continue;
            g = g + "</GOODS>";
            Map<String, String> line = new HashMap<>();
            for (String tag : GOODS) line.put(tag, value(g, tag));
            int gError = 0;
            if (line.get("W_NAME").trim().isEmpty()) gError = -2001;
            else if (Double.parseDouble(line.get("QUANTITY")) <= 0) gError = -2002;
            else if (!units.containsKey(line.get("UNIT_ID")) || line.get("UNIT_ID").equals("99") && line.get("UNIT_TXT").trim().isEmpty()) gError = -2003;
            else if (Double.parseDouble(line.get("PRICE")) < 0) gError = -2004;
            if (gError != 0) reply.append(el("GOODS", el("ERROR", gError) + el("W_NAME", line.get("W_NAME"))));
            goodsError |= gError != 0;
            lines.add(line);
        }
        if (error == 0 && lines.isEmpty()) error = -1005;
        if (error == 0 && goodsError) error = -2000;
        if (error != 0) return el("STATUS", error) + el("GOODS_LIST", reply);

        if (old == null) {
            id = ++lastId;
            old = new HashMap<>();
            old.put("WAYBILL_NUMBER", "");
            old.put("IS_CONFIRMED", "0");
            old.put("IS_CORRECTED", "0");
            old.put("BEGIN_DATE", LocalDateTime.now().withNano(0).toString());
            waybills.put(id, old);
        } else if (old.get("STATUS").equals("1")) {
            old.put("IS_CORRECTED", "1");
        }
        String begin = h.remove("BEGIN_DATE");
        old.putAll(h);
        if (!begin.isEmpty()) old.put("BEGIN_DATE", begin);
        old.put("ID", String.valueOf(id));
        old.put("SELLER_TIN", user[2]);
        if (h.get("STATUS").equals("1") && old.get("WAYBILL_NUMBER").isEmpty()) old.put("WAYBILL_NUMBER", String.valueOf(++lastNumber));
        double full = 0;
        for (Map<String, String> line : lines) {
            if (line.get("ID").isEmpty() || line.get("ID").equals("0")) line.put("ID", String.valueOf(++lastGoodsId));
            full += Double.parseDouble(line.get("AMOUNT"));
            reply.append(el("GOODS", el("ID", line.get("ID")) + el("STATUS", 1) + el("BAR_CODE", line.get("BAR_CODE")) + el("AMOUNT", line.get("AMOUNT"))));
        }
        old.put("FULL_AMOUNT", String.valueOf(full));
        goods.put(id, lines);
        return el("STATUS", 0) + el("ID", id) + el("WAYBILL_NUMBER", old.get("WAYBILL_NUMBER")) + el("GOODS_LIST", reply);
    }

    private String head(Map<String, String> w) {
        StringBuilder out = new StringBuilder();
        for (String tag : Arrays.asList("ID", "TYPE", "STATUS", "WAYBILL_NUMBER", "BUYER_TIN", "SELLER_TIN", "START_ADDRESS",
                "END_ADDRESS", "DRIVER_TIN", "CAR_NUMBER", "FULL_AMOUNT", "BEGIN_DATE", "IS_CONFIRMED", "IS_CORRECTED", "COMMENT"))
            out.append(el(tag, w.get(tag)));
        return out + el("BUYER_NAME", names.getOrDefault(w.get("BUYER_TIN"), "")) + el("SELLER_NAME", names.getOrDefault(w.get("SELLER_TIN"), ""))
                + el("DRIVER_NAME", names.getOrDefault(w.get("DRIVER_TIN"), ""));
    }

    private String full(Map<String, String> w) {
        StringBuilder g = new StringBuilder();
        for (Map<String, String> line : goods.get(Long.parseLong(w.get("ID")))) {
            StringBuilder one = new StringBuilder();
            for (String tag : GOODS) one.append(el(tag, line.get(tag)));
            g.append(el("GOODS", one));
        }
        String sub = "";
        if (w.get("TYPE").equals("4")) {
            StringBuilder s = new StringBuilder();
            waybills.forEach((id, c) -> {
                if (w.get("ID").equals(c.get("PAR_ID"))) {
                    double quantity = 0;
                    for (Map<String, String> line : goods.get(id)) quantity += Double.parseDouble(line.get("QUANTITY"));
                    s.append(el("SUB_WAYBILL", el("ID", id) + el("TYPE", c.get("TYPE")) + el("STATUS", c.get("STATUS"))
                            + el("FULL_AMOUNT", c.get("FULL_AMOUNT")) + el("TOTAL_QUANTITY", quantity) + el("WAYBILL_NUMBER", c.get("WAYBILL_NUMBER"))
                            + el("BUYER_TIN", c.get("BUYER_TIN")) + el("BUYER_NAME", names.getOrDefault(c.get("BUYER_TIN"), ""))));
                }
            });
            sub = el("SUB_WAYBILLS", s);
        }
        return el("GOODS_LIST", g) + sub + head(w);
    }

    /** The user's waybills as seller (get_waybills, goods list) or as buyer, by the request's filters. */
    private String list(String op, String body, String[] user) {
        StringBuilder out = new StringBuilder();
        if (user == null) return "";
        boolean buyer = op.startsWith("get_buyer");
        List<String> types = Arrays.asList(value(body, "itypes").split("\\D+"));
        for (Map.Entry<Long, Map<String, String>> entry : waybills.entrySet()) {
            Map<String, String> w = entry.getValue();
            if (!user[2].equals(w.get(buyer ? "BUYER_TIN" : "SELLER_TIN"))) continue;
            if (!value(body, "itypes").isEmpty() && !types.contains(w.get("TYPE"))) continue;
            if (!value(body, "buyer_tin").isEmpty() && !value(body, "buyer_tin").equals(w.get(buyer ? "SELLER_TIN" : "BUYER_TIN"))) continue;
            if (!value(body, "car_number").isEmpty() && !value(body, "car_number").equals(w.get("CAR_NUMBER"))) continue;
            if (!value(body, "driver_tin").isEmpty() && !value(body, "driver_tin").equals(w.get("DRIVER_TIN"))) continue;
            if (w.get("BEGIN_DATE").compareTo(value(body, "begin_date_s")) < 0 || w.get("BEGIN_DATE").compareTo(value(body, "begin_date_e")) > 0) continue;
            if (op.endsWith("_ex") && !value(body, "is_confirmed").equals(w.get("IS_CONFIRMED"))) continue;
            if (!op.equals("get_waybill_goods_list")) out.append(el("WAYBILL", head(w)));
            else for (Map<String, String> line : goods.get(entry.getKey())) {
                StringBuilder one = new StringBuilder(el("TYPE", w.get("TYPE")) + el("STATUS", w.get("STATUS")) + el("BEGIN_DATE", w.get("BEGIN_DATE")));
                for (String tag : GOODS) if (!tag.equals("ID")) one.append(el(tag, line.get(tag)));
                out.append(el("WAYBILL", one));
            }
        }
        return out.toString();
    }
}
