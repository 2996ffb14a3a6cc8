package nortetro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.*;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's PHP server, which can't be had (see SERVER.md). Each endpoint
 * "<name>.php" is one SQL statement (a few for writes) over an in-memory H2 database loaded at
 * start from the seed file nortetro.sql, its `?` bound from the posted form fields. A query's rows
 * are answered as a JSON array of objects (values all strings, keys the column labels); a query
 * whose one column is labelled "word" answers that plain word; one labelled "sms" prints its rows:
 * the verification codes, which would reach the member by SMS, appear on this server's output.
 */
public final class NorteTroServer {

    /** Rows per page of the news and classifieds lists. */
    public static final int PAGE_SIZE = 4;

    private static final AtomicInteger DATABASES = new AtomicInteger();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** endpoint -> its statements, each SQL then the posted fields bound to its `?` (space separated). */
    private static final Map<String, String[]> ENDPOINTS = new HashMap<>();

    private static void on(String endpoint, String... sqlAndFields) {
        ENDPOINTS.put(endpoint, sqlAndFields);
    }

    /** A pick list: the prompts the screen compares against, then the distinct `values` (column FROM ...). */
    private static String pick(String label, String values, String... prompts) {
        String union = "";
        for (int i = 0; i < prompts.length; i++) union += "SELECT " + i + " o, '" + prompts[i] + "' v UNION ";
        return "SELECT v AS " + label + " FROM (" + union + "SELECT 9, " + values + ") ORDER BY o, v";
    }

    /** The rows below last_id, newest first (from the newest when last_id is missing or empty). */
    private static final String PAGE =
            " AND id < COALESCE(CAST(NULLIF(?, '') AS INT), 2147483647) ORDER BY id DESC LIMIT " + PAGE_SIZE;

    /** Classifieds of a category in the posted mode `name`: mode, name (or none) = all; *sale*; wanted. */
    private static final String CLASSIFIED = "SELECT id, title, location, date, photo, book_mark, description, no,"
            + " email, price, panchayath FROM classified WHERE (LOWER(?) IN ('mode', 'name', '')"
            + " OR LOWER(?) LIKE '%' || mode || '%') AND category LIKE ";

    static {
        // "first page, next page, category"
        for (String news : new String[] {"news_all news_all_update %", "news1 news_update Kannur",
                "film_news filmnews_update Movie", "technical_news technical_update Technical",
                "vehicle_news vehicle_update Vehicle", "university_news university_update University"}) {
            String[] n = news.split(" ");
            String sql = "SELECT id, image, category, title, description, date FROM news WHERE category LIKE '"
                    + n[2] + "'" + PAGE;
            on(n[0] + ".php", sql, "last_id");
            on(n[1] + ".php", sql, "last_id");
        }
        for (String list : new String[] {"classified_all classified_all_update %",
                "classified_mobile_and_tab classified_mobile_and_tab_update mobile",
                "Electronics_Computer update_Electronics_Computer electronics",
                "vehicle_classified vehicle_classified_update vehicle",
                "classified_real_estate classified_real_estate_update real_estate",
                "classified_furniture classified_furniture_update furniture"}) {
            String[] c = list.split(" ");
            on(c[0] + ".php", CLASSIFIED + "'" + c[2] + "'" + PAGE, "name name last_id");
            on(c[1] + ".php", CLASSIFIED + "'" + c[2] + "'" + PAGE, "name name last_id");
        }
        // "endpoint category" / "endpoint list"
        for (String list : new String[] {"classified_jobs jobs", "classified_service service",
                "classified_other_listing other"}) {
            String[] c = list.split(" ");
            on(c[0] + ".php", CLASSIFIED + "'" + c[1] + "' ORDER BY id DESC", "name name");
        }
        for (String list : new String[] {"general_helpline helpline", "media media", "kannur_railway railway",
                "kannur_treasury treasury", "business_directory business"}) {
            String[] c = list.split(" ");
            on(c[0] + ".php", "SELECT name, telephone FROM contact WHERE list = '" + c[1] + "' ORDER BY name", "");
        }
        on("pick_panchayath_ph_no.php",
                pick("category", "category FROM contact WHERE list = 'panchayath'", "Choose category"), "");
        on("kannur_panchayath_no.php", "SELECT name, telephone FROM contact WHERE list = 'panchayath'"
                + " AND category = ? ORDER BY name", "category");
        on("hospital_details.php", "SELECT name, address, telephone1, telephone2 FROM hospital ORDER BY name", "");
        on("pick_ambulance_panchayath.php",
                pick("panchayath", "panchayath FROM ambulance", "Choose Panchayath", "All"), "");
        on("all_ambulance_panchayath.php", "SELECT name, panchayath, telephone FROM ambulance"
                + " WHERE ? IN ('All', panchayath) ORDER BY panchayath, name", "panchayath");
        on("pick_kseb_category.php", pick("category", "category FROM kseb", "Choose category"), "");
        on("show_kseb_details.php", "SELECT name, category, telephone, division FROM kseb"
                + " WHERE category = ? ORDER BY name", "category");
        on("pick_police_category.php", pick("category", "category FROM police", "Choose category"), "");
        on("show_police_details.php", "SELECT designation, category, phone, mobile FROM police"
                + " WHERE category = ? ORDER BY designation", "category");
        on("kannur_village.php", "SELECT village, taluk, telephone FROM village ORDER BY taluk, village", "");
        on("kannur_market.php", "SELECT item, quantity, price, date FROM market ORDER BY item", "");
        on("train_details.php", "SELECT number, train, time, days FROM train"
                + " WHERE station = ? AND towards = ? ORDER BY time", "from towards");
        on("pick_fim.php", pick("film", "film FROM showtime", "select film"), "");
        on("get_theatre.php", "SELECT theatre AS name, time FROM showtime WHERE film = ? ORDER BY name", "theatre");
        on("pick_theatre.php", pick("name", "theatre FROM showtime", "select Theatre"), "");
        on("get_film.php", "SELECT image, film, time FROM showtime WHERE theatre = ? ORDER BY film", "theatre");
        for (String[] lang : new String[][] {{"english", "en"}, {"malayalam", "ml"}}) {
            on("tourism_" + lang[0] + ".php", "SELECT image, title, date, description, longitude, latitude"
                    + " FROM tourism WHERE lang = '" + lang[1] + "' ORDER BY date DESC", "");
        }
        on("university_course.php", pick("course", "course FROM college", "Select Your Course"), "");
        on("university_college_list.php", "SELECT college, subject, course, category, mode, address, established,"
                + " phone, seats FROM college WHERE course = ? AND category = ? ORDER BY college", "course aid");
        on("pick_blood_type.php", pick("bloodtype", "bloodtype FROM donor", "Choose Blood Group"), "");
        on("pick_panchayath.php", pick("panchayath", "panchayath FROM donor WHERE bloodtype = ?",
                "Choose Panchayath", "All"), "blood");
        on("blood_list.php", "SELECT name, email, telephone1 FROM donor WHERE bloodtype = ?"
                + " AND ? IN ('', 'All', panchayath) ORDER BY name", "blood panchayath");
        on("message.php", "SELECT subject, msg, date FROM message ORDER BY date DESC", "");
        on("send_feedback.php", "INSERT INTO feedback(name, email, message) VALUES (?, ?, ?)",
                "name email message", "SELECT 'ok' AS word", "");
        on("register.php", "MERGE INTO device(imei, regid) KEY(imei) VALUES (?, ?)", "imei regid",
                "SELECT 'ok' AS word", "");

        // Kannur Talk; `code` is a fresh verification code made for each request
        String sms = "SELECT 'SMS to ' || mobile || ': your NorteTro verification code is ' || v_code AS sms"
                + " FROM member WHERE mobile = ?";
        on("registermob_num.php", "UPDATE member SET v_code = ? WHERE mobile = ?", "code mob_num", sms, "mob_num",
                "SELECT CASE WHEN COUNT(*) > 0 THEN 'Registered' ELSE 'NotRegistered' END AS word"
                + " FROM member WHERE mobile = ?", "mob_num");
        on("new_user.php", "MERGE INTO member(name, mobile, imei, v_code) KEY(mobile) VALUES (?, ?, ?, ?)",
                "name mob_num imei code", sms, "mob_num", "SELECT 'Registered' AS word", "");
        on("check_vcode.php", "UPDATE member SET imei = ? WHERE mobile = ? AND v_code = ? AND v_code <> ''",
                "imei mob_number v_code",
                "SELECT CASE WHEN COUNT(*) > 0 THEN 'registered' ELSE 'wrong' END AS word FROM member"
                + " WHERE mobile = ? AND v_code = ? AND v_code <> ''", "mob_number v_code");
        on("profile_loading.php", "SELECT image FROM member WHERE mobile = ? AND imei = ?", "mobile imei");
        on("topic_listing.php", "SELECT t.id, t.topic, t.question, m.name, (SELECT COUNT(*) FROM reply r"
                + " WHERE r.topic_id = t.id) AS count, t.imei, t.posted_date, m.image, t.mobile"
                + " FROM topic t LEFT JOIN member m ON m.mobile = t.mobile ORDER BY t.id DESC", "");
        on("topic_adding.php", "INSERT INTO topic(topic, question, imei, mobile)"
                + " SELECT ?, ?, ?, mobile FROM member WHERE mobile = ?", "topic question imei mobile",
                "SELECT CASE WHEN COUNT(*) > 0 THEN 'Topic added' ELSE 'Not a member' END AS word"
                + " FROM member WHERE mobile = ?", "mobile");
        // edits and deletes only the author's own: the topic's or reply's imei and mobile are the poster's
        String author = " AND imei = ? AND mobile = ?";
        on("topic_save.php", "UPDATE topic SET topic = ?, question = ? WHERE id = ? AND ? = 'save'" + author,
                "topic question id function imei mobile",
                "DELETE FROM reply WHERE topic_id = (SELECT id FROM topic WHERE id = ?" + author + ") AND ? = 'delete'",
                "id imei mobile function",
                "DELETE FROM topic WHERE id = ? AND ? = 'delete'" + author, "id function imei mobile",
                "SELECT CASE ? WHEN 'save' THEN 'Topic saved' WHEN 'delete' THEN 'Topic deleted'"
                + " ELSE 'Nothing done' END AS word", "function");
        on("replay_list.php", "SELECT r.id, m.name, r.reply, r.imei, r.posted_date, m.image, r.mobile FROM reply r"
                + " LEFT JOIN member m ON m.mobile = r.mobile WHERE r.topic_id = ? ORDER BY r.id", "id");
        on("topic_replay.php", "INSERT INTO reply(topic_id, reply, imei, mobile) SELECT t.id, ?, ?, m.mobile"
                + " FROM topic t, member m WHERE t.id = ? AND m.mobile = ?", "replay imei id mobile",
                "SELECT CASE WHEN COUNT(*) > 0 THEN 'Reply added' ELSE 'Reply not added' END AS word"
                + " FROM topic t, member m WHERE t.id = ? AND m.mobile = ?", "id mobile");
        on("topic_replay_save.php", "UPDATE reply SET reply = ? WHERE id = ? AND ? = 'save'" + author,
                "replay id function imei mobile",
                "DELETE FROM reply WHERE id = ? AND ? = 'delete'" + author, "id function imei mobile",
                "SELECT CASE ? WHEN 'save' THEN 'Reply saved' WHEN 'delete' THEN 'Reply deleted'"
                + " ELSE 'Nothing done' END AS word", "function");
    }

    private final String jdbcUrl;
    private final Connection db;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private NorteTroServer(String jdbcUrl) throws Exception {
        this.jdbcUrl = jdbcUrl;
        db = DriverManager.getConnection(jdbcUrl); // kept open: the database lives as long as it
        try (Statement load = db.createStatement()) {
            load.execute("RUNSCRIPT FROM 'classpath:/nortetro.sql' CHARSET 'UTF-8'");
        } catch (SQLException e) {
            db.close();
            throw e;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** A server over a fresh database of its own, on a free port of 127.0.0.1. */
    public static NorteTroServer start() throws Exception {
        return new NorteTroServer("jdbc:h2:mem:nortetro" + DATABASES.incrementAndGet() + ";DATABASE_TO_LOWER=TRUE");
    }

    /** The base address, "http://127.0.0.1:PORT/", that the app appends "news1.php" etc. to. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The connection to this server's database. */
    public Connection db() {
        return db;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            db.close(); // the database goes with its last connection
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String body;
        if (!ENDPOINTS.containsKey(endpoint)) {
            status = 404;
            body = "No such endpoint: " + endpoint;
        } else {
            Map<String, String> fields = new HashMap<>();
            decode(exchange.getRequestURI().getRawQuery(), fields);
            decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            fields.put("code", String.valueOf(1000 + RANDOM.nextInt(999000)));
            try {
                body = answer(endpoint, fields);
            } catch (SQLException e) {
                status = 500;
                body = "Error: " + e.getMessage();
                System.err.println(endpoint + ": " + e);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (body.startsWith("[") ? "application/json" : "text/plain") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void decode(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Runs the endpoint's statements in one transaction; the answer of its last query. */
    private String answer(String endpoint, Map<String, String> fields) throws SQLException {
        String[] statements = ENDPOINTS.get(endpoint);
        String answer = "";
        try (Connection c = DriverManager.getConnection(jdbcUrl)) {
            c.setAutoCommit(false);
            for (int i = 0; i < statements.length; i += 2) {
                try (PreparedStatement ps = c.prepareStatement(statements[i])) {
                    String[] names = statements[i + 1].isEmpty() ? new String[0] : statements[i + 1].split(" ");
                    for (int k = 0; k < names.length; k++) ps.setString(k + 1, fields.getOrDefault(names[k], ""));
                    if (ps.execute()) answer = rows(ps.getResultSet(), answer);
                }
            }
            c.commit();
        }
        return endpoint.equals("university_college_list.php") && answer.equals("[]") ? "Noresult" : answer;
    }

    /** The rows as a JSON array of objects; a "word" column's first value; "sms" rows are printed. */
    private static String rows(ResultSet rs, String answer) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        String label = meta.getColumnCount() == 1 ? meta.getColumnLabel(1) : "";
        if (label.equals("sms")) {
            while (rs.next()) System.out.println(rs.getString(1));
            return answer;
        }
        if (label.equals("word")) return rs.next() ? rs.getString(1) : "";
        StringBuilder json = new StringBuilder("[");
        while (rs.next()) {
            json.append(json.length() > 1 ? ",{" : "{");
            for (int k = 1; k <= meta.getColumnCount(); k++) {
                string(json.append(k > 1 ? "," : ""), meta.getColumnLabel(k)).append(':');
                string(json, rs.getString(k) == null ? "" : rs.getString(k));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static StringBuilder string(StringBuilder json, String s) {
        json.append('"');
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') json.append('\\').append(ch);
            else if (ch < 0x20) json.append(String.format("\\u%04x", (int) ch));
            else json.append(ch);
        }
        return json.append('"');
    }
}
