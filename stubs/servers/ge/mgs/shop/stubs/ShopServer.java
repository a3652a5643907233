/*
 * Stand-in for the shop's own server (SOAP 1.2, /MGSService/MyData.asmx): it answers each
 * operation MGS_WS sends, running the app's FoxPro-style SQL on an embedded SQLite database that
 * is seeded from stubs/shop-data.sql.
 */
package ge.mgs.shop.stubs;

import org.sqlite.Function;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer extends SoapServer {
    private static final Pattern TOP = Pattern.compile("(?i)SELECT\\s+TOP\\s+(\\d+)\\s");
    private final Connection db;

    public ShopServer(int port) throws IOException, SQLException {
        super(port, "/MGSService/MyData.asmx");
        // An in-memory SQLite database, seeded anew from stubs/shop-data.sql at each construction,
        // so nothing saved survives the server object, unlike the shop server's own database.
        db = DriverManager.getConnection("jdbc:sqlite::memory:");
        Function.create(db, "ALLTRIM", new Function() {
            protected void xFunc() throws SQLException {
                String s = value_text(0);
                result(s == null ? null : s.trim());
            }
        });
        // This NVL works on text and gives text back even for numbers, where FoxPro's NVL keeps
        // the type of the value it returns.
        Function.create(db, "NVL", new Function() {
            protected void xFunc() throws SQLException {
                result(value_text(0) != null ? value_text(0) : value_text(1));
            }
        });
        Function.create(db, "INLIST", new Function() {
            protected void xFunc() throws SQLException {
                int found = 0;
                for (int i = 1; i < args(); i++) if (value_text(0).equals(value_text(i))) found = 1;
                result(found);
            }
        });
        // FoxPro's LIKE(pattern, text): * and ? are the wildcards and the text's trailing blanks
        // do not count
        Function.create(db, "LIKE", new Function() {
            protected void xFunc() throws SQLException {
                String text = value_text(1) == null ? "" : value_text(1).replaceAll("\\s+$", "");
                String regex = Pattern.quote(value_text(0)).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
                result(text.matches(regex) ? 1 : 0);
            }
        });
        try (Statement st = db.createStatement()) {
            for (String sql : new String(Files.readAllBytes(Paths.get("stubs", "shop-data.sql")), "UTF-8")
                    .replaceAll("(?m)^--.*$", "").split(";"))
                if (sql.trim().length() > 0) st.executeUpdate(sql);
        }
    }

    /** SELECT TOP n ... becomes SELECT ... LIMIT n, the LIMIT closing that same SELECT. */
    static String toSqlite(String sql) {
        Matcher m = TOP.matcher(sql);
        while (m.find()) {
            int depth = 0, end = m.end();
            for (; end < sql.length() && depth >= 0; end++) {
                if (sql.charAt(end) == '(') depth++;
                if (sql.charAt(end) == ')') depth--;
            }
            if (depth < 0) end--;
            sql = sql.substring(0, m.start()) + "SELECT " + sql.substring(m.end(), end)
                    + " LIMIT " + m.group(1) + sql.substring(end);
            m = TOP.matcher(sql);
        }
        return sql;
    }

    private String rows(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        StringBuilder out = new StringBuilder();
        while (rs.next()) {
            out.append("<Object>");
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String v = rs.getString(i);
                if ("BOOLEAN".equalsIgnoreCase(md.getColumnTypeName(i))) v = String.valueOf(rs.getInt(i) != 0);
                out.append(el(md.getColumnLabel(i), v == null ? "" : v));
            }
            out.append("</Object>");
        }
        return el("Objects", out);
    }

    /** The statement's rows, or empty Objects for a statement that gives none. */
    private String run(String sql) throws SQLException {
        try (Statement st = db.createStatement()) {
            return st.execute(toSqlite(sql)) ? rows(st.getResultSet()) : el("Objects", "");
        }
    }

    private static String failed(Exception e) {
        return el("Status", -1) + el("Err_msg", e.getMessage());
    }

    @Override
    protected synchronized String answer(String op, String body) throws Exception {
        switch (op) {
            case "get_Time":
                return el("get_TimeResult", LocalDateTime.now().withNano(0));
            case "Get_SQL":
                // Only TOP and the four functions defined above are translated or added; any other
                // FoxPro-only syntax in the app's SQL fails in SQLite and is answered with Status
                // -1, where the shop server would run it.
                try {
                    return el("Get_SQLResult", el("Status", 1) + el("Err_msg", "") + run(value(body, "Sql_txt")));
                } catch (SQLException e) {
                    return el("Get_SQLResult", failed(e));
                }
            case "Save_SQL":
                try {
                    return el("Save_SQLResult", el("Status", 1) + el("Err_msg", "") + el("rt_Objects", run(value(body, "txt_in_sql"))));
                } catch (SQLException e) {
                    return el("Save_SQLResult", failed(e));
                }
            case "set_Goods":
                return el("set_GoodsResult", setGoods(value(body, "GOODS")));
            case "Save_Afaseba":
                return el("Save_AfasebaResult", saveAfaseba(value(body, "data_in")));
            case "Get_Debt":
                return el("Get_DebtResult", el("rt_Objects", debts(value(body, "sn"))));
            case "Get_Brunva":
                return el("Get_BrunvaResult", el("BRUNVA", turnover(Long.parseLong(value(body, "ID")), "key_gm")));
            case "Get_Brunva_mk":
                return el("Get_Brunva_mkResult", el("BRUNVA", turnover(Long.parseLong(value(body, "ID")), "key_mk")));
            default:
                throw new IllegalArgumentException("unknown operation " + op);
        }
    }

    /** Stores the goods: an update of its key_p, or a new product when that key is not there. */
    private String setGoods(String g) {
        int unit = Integer.parseInt(value(g, "UNIT_ID"));
        try (PreparedStatement st = db.prepareStatement("INSERT INTO produqti (key_p,bar_kod,name,key_pj,ert,ert_kd,prise1,prise2,dgg,enb1)"
                + " VALUES (NULLIF(?,0),?,?,?,?,?,?,?,?,?) ON CONFLICT(key_p) DO UPDATE SET bar_kod=excluded.bar_kod,"
                + "name=excluded.name,key_pj=excluded.key_pj,ert=excluded.ert,ert_kd=excluded.ert_kd,prise1=excluded.prise1,"
                + "prise2=excluded.prise2,dgg=excluded.dgg,enb1=excluded.enb1")) {
            st.setInt(1, Integer.parseInt(value(g, "Key_p")));
            st.setString(2, value(g, "BAR_CODE"));
            st.setString(3, value(g, "W_NAME"));
            st.setInt(4, Integer.parseInt(value(g, "Key_pj")));
            st.setString(5, unit == 99 ? value(g, "UNIT_TXT") : "");
            st.setInt(6, unit);
            st.setDouble(7, Double.parseDouble(value(g, "Price1")));
            st.setDouble(8, Double.parseDouble(value(g, "Price2")));
            st.setInt(9, "0".equals(value(g, "VAT_TYPE")) ? 1 : 0);
            st.setInt(10, Integer.parseInt(value(g, "Enb1")));
            st.executeUpdate();
            return "საქონელი შენახულია: " + value(g, "W_NAME");
        } catch (SQLException | NumberFormatException e) {
            return failed(e);
        }
    }

    private String saveAfaseba(String d) {
        try (PreparedStatement st = db.prepareStatement(
                "INSERT INTO afaseba (key_sq,key_sk,key_p,prc_old,prc_new,rd_af1,date) VALUES (?,?,?,?,?,?,?)")) {
            st.setLong(1, Long.parseLong(value(d, "key_sq")));
            st.setInt(2, Integer.parseInt(value(d, "key_sk")));
            st.setInt(3, Integer.parseInt(value(d, "key_p")));
            st.setDouble(4, Double.parseDouble(value(d, "prc_old")));
            st.setDouble(5, Double.parseDouble(value(d, "prc_new")));
            st.setDouble(6, Double.parseDouble(value(d, "rd_af1")));
            st.setString(7, LocalDate.now().toString());
            st.executeUpdate();
            return el("Status", 1) + el("Err_msg", "");
        } catch (SQLException | NumberFormatException e) {
            return failed(e);
        }
    }

    /** Each counterpart whose code or name holds the text, with what it still owes. */
    private String debts(String sn) throws SQLException {
        try (PreparedStatement st = db.prepareStatement("SELECT m.key_m, m.name, IFNULL(SUM(z.tanxa - z.gadax), 0) FROM momcod m"
                + " LEFT JOIN zedd z ON z.key_gm = m.key_m WHERE m.kat1 <> 5 AND (instr(m.sn, ?) > 0 OR instr(m.name, ?) > 0)"
                + " GROUP BY m.key_m, m.name ORDER BY m.name")) {
            st.setString(1, sn);
            st.setString(2, sn);
            StringBuilder out = new StringBuilder();
            ResultSet rs = st.executeQuery();
            while (rs.next())
                out.append(el("Object", el("ID", rs.getLong(1)) + el("Name", rs.getString(2)) + el("Debt", rs.getDouble(3))));
            return el("Status", 1) + el("Err_msg", "") + el("Objects", out);
        }
    }

    /** The documents of a counterpart (key_gm) or of a section (key_mk), with the running debt. */
    private String turnover(long id, String column) throws SQLException {
        try (PreparedStatement head = db.prepareStatement("SELECT sn, name FROM momcod WHERE key_m = ?");
             PreparedStatement docs = db.prepareStatement("SELECT date, tanxa, gadax FROM zedd WHERE " + column + " = ? ORDER BY date, key_zd")) {
            head.setLong(1, id);
            ResultSet h = head.executeQuery();
            if (!h.next()) return el("STATUS", -1) + el("Err_msg", "ობიექტი ვერ მოიძებნა: " + id) + el("SIA", "");
            docs.setLong(1, id);
            ResultSet rs = docs.executeQuery();
            StringBuilder sia = new StringBuilder();
            double debt = 0;
            while (rs.next()) {
                debt += rs.getDouble(2) - rs.getDouble(3);
                sia.append(el("MIMD", el("DATE", rs.getString(1)) + el("TANXA1", rs.getDouble(2))
                        + el("TANXA", rs.getDouble(3)) + el("VALI", debt)));
            }
            return el("STATUS", 1) + el("ID", id) + el("SN", h.getString(1)) + el("NAME", h.getString(2)) + el("SIA", sia);
        }
    }

    /** The re-pricings recorded so far, oldest first: section, product, old and new price, amount. */
    public synchronized String repricings() throws SQLException {
        StringBuilder out = new StringBuilder();
        try (Statement st = db.createStatement();
             ResultSet rs = st.executeQuery("SELECT key_sq, key_p, prc_old, prc_new, rd_af1 FROM afaseba ORDER BY key_af")) {
            while (rs.next())
                out.append(rs.getLong(1)).append(' ').append(rs.getInt(2)).append(' ').append(rs.getDouble(3))
                        .append(' ').append(rs.getDouble(4)).append(' ').append(rs.getDouble(5)).append('\n');
        }
        return out.toString();
    }
}
