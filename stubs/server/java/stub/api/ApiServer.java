// Stand-in for the app's backend API (the service behind the string resource url_Api): serves every
// call the app makes over HTTP on 127.0.0.1, computing replies from in-memory state loaded
// from stubs/server/data.json, and serves kept uploads and partner images under /files/.
package stub.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final Locale TH = new Locale("th", "TH");
    private static final String OK = "200", NOT_FOUND = "000", BAD_TOKEN = "-008", SIGNED_OUT = "-010";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Token> tokens = new HashMap<>();
    private final HttpServer server;
    private final Path files;
    private final String filesUrl;
    private final Data data;
    private int uploads;

    static class Data {
        Map<String, String> headers;
        List<Tech> technicians;
        List<Partner> partners;
        JsonArray image_tasks;
        List<Job> jobs;
    }

    static class Tech {
        String technicial_id, code, password, firstname, lastname;
        transient String pin, device_token;
    }

    static class Partner {
        String id, logo, banner;
    }

    static class Job {
        int job_id, created_days_ago, done_month, done_day, approve_status;
        double job_income;
        String job_title, job_detail, job_status, customer_contact, customer_telephone, customer_address,
                customer_latitude, customer_longitude, partner, technicial_id, payment_status;
        List<String> offered_to, photos;
        transient LocalDateTime created, done;
        transient String done_latitude, done_longitude, signature;
        transient List<String> files = new ArrayList<>();
        transient Map<String, String> declined = new HashMap<>();
    }

    static class Token {
        final Tech tech;
        final boolean storage;
        boolean revoked;

        Token(Tech tech, boolean storage) {
            this.tech = tech;
            this.storage = storage;
        }
    }

    static class Refuse extends RuntimeException {
        final String code;

        Refuse(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** Starts a server on 127.0.0.1:port with fresh state from the data file (system property stub.data overrides its path). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ApiServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("API stand-in at http://127.0.0.1:" + port + "/api/");
    }

    private ApiServer(int port) throws IOException {
        data = gson.fromJson(Files.readString(Path.of(System.getProperty("stub.data", "stubs/server/data.json"))), Data.class);
        files = Files.createTempDirectory("stub-api");
        for (Partner p : data.partners) {
            png(p.id + "_logo.png", p.logo, 96, 96);
            png(p.id + "_banner.png", p.banner, 640, 240);
        }
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        for (Job j : data.jobs) {
            if (j.done_month > 0) {
                j.done = LocalDateTime.of(now.getYear(), j.done_month, j.done_day, 15, 30);
                j.created = j.done.minusDays(1).withHour(9).withMinute(0);
            } else {
                j.created = now.minusDays(j.created_days_ago);
            }
            for (int i = 0; j.photos != null && i < j.photos.size(); i++) {
                j.files.add(png("job" + j.job_id + "_photo" + i + ".png", j.photos.get(i), 320, 240));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        filesUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
        try (Stream<Path> all = Files.walk(files)) {
            all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private String png(String name, String colour, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ImageIO.write(img, "png", files.resolve(name).toFile());
        return name;
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        Path p = files.resolve(name).normalize();
        if (!files.equals(p.getParent()) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(p));
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String fn = ex.getRequestURI().getPath().substring("/api/".length());
            if (fn.isEmpty()) {
                fn = String.valueOf(ex.getRequestHeaders().getFirst("function"));
            }
            for (Map.Entry<String, String> h : data.headers.entrySet()) {
                if (!h.getValue().equals(ex.getRequestHeaders().getFirst(h.getKey()))) {
                    throw new Refuse("-001", "ไม่มีสิทธิ์เข้าใช้งานระบบ");
                }
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            out = call(fn, type != null && type.startsWith("multipart/") ? multipart(body) : json(body));
        } catch (Refuse r) {
            out = reply(false, r.code, r.getMessage());
        } catch (RuntimeException e) {
            out = reply(false, "-004", "ข้อมูลไม่ถูกต้อง");
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, UTF_8));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Text fields become strings; each file is saved in the temp folder and its field holds the saved name. */
    private JsonObject multipart(byte[] body) throws IOException {
        JsonObject req = new JsonObject();
        String s = new String(body, ISO_8859_1);
        int eol = s.indexOf("\r\n");
        if (eol < 0) {
            return req;
        }
        for (String part : s.split(Pattern.quote(s.substring(0, eol)))) {
            int end = part.indexOf("\r\n\r\n");
            String name = end < 0 ? null : attr(part.substring(0, end), "name");
            if (name == null) {
                continue;
            }
            byte[] content = part.substring(end + 4, part.length() - 2).getBytes(ISO_8859_1);
            String filename = attr(part.substring(0, end), "filename");
            if (filename == null) {
                req.addProperty(name, new String(content, UTF_8));
            } else {
                int dot = filename.lastIndexOf('.');
                String saved = "upload" + (++uploads) + "_" + name.replaceAll("\\W", "")
                        + (dot < 0 ? "" : filename.substring(dot).toLowerCase(Locale.ROOT).replaceAll("[^.a-z0-9]", ""));
                Files.write(files.resolve(saved), content);
                req.addProperty(name, saved);
            }
        }
        return req;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
    }

    private static JsonObject reply(boolean status, String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("result_code", code);
        o.addProperty("result_desc", desc);
        return o;
    }

    private JsonObject call(String fn, JsonObject q) {
        JsonObject out = reply(true, OK, "สำเร็จ");
        Tech t;
        Job j;
        switch (fn) {
            case "TechnicialSignin":
                t = data.technicians.stream()
                        .filter(x -> x.code.equals(str(q, "technicial_code")) && x.password.equals(str(q, "password")))
                        .findFirst().orElseThrow(() -> new Refuse("-003", "รหัสช่างหรือรหัสผ่านไม่ถูกต้อง"));
                JsonObject d = new JsonObject();
                d.addProperty("technicial_id", t.technicial_id);
                d.addProperty("storage_token", issue(t, true));
                out.add("data", d);
                break;
            case "SetTechnicialPinCode":
            case "CheckTechnicialLoginByPinCode":
                t = auth(q, "storage_token");
                String pin = need(q, "pincode");
                if (fn.startsWith("Set")) {
                    t.pin = pin;
                } else if (!pin.equals(t.pin)) {
                    throw new Refuse("-005", "รหัส PIN ไม่ถูกต้อง");
                }
                out.addProperty("token", issue(t, false));
                break;
            case "SetTechnicialDeviceToken":
                auth(q, "token").device_token = str(q, "device_token");
                break;
            case "GetTechnicialJobList":
                t = auth(q, "token");
                String status = need(q, "status");
                Tech me = t;
                out.add("JobList", rows(data.jobs.stream().filter(x -> status.equals("available") ? offered(x, me)
                        : status.equals("unsuccess") && mine(x, me) && x.done == null)
                        .sorted(Comparator.comparing((Job x) -> x.created).reversed())));
                break;
            case "GetTechnicialJobDetail":
                auth(q, "token");
                out.add("JobDetail", detail(job(q)));
                break;
            case "SetJobReceived":
                t = auth(q, "token");
                j = job(q);
                if (!offered(j, t)) {
                    throw new Refuse("-007", "งานนี้มีช่างรับไปแล้ว");
                }
                j.technicial_id = t.technicial_id;
                j.job_status = "received";
                break;
            case "SetJobCancel":
                t = auth(q, "token");
                j = job(q);
                String reason = need(q, "reason");
                if (!offered(j, t) && !(mine(j, t) && j.done == null)) {
                    throw new Refuse("-007", "ไม่สามารถยกเลิกงานนี้ได้");
                }
                j.declined.put(t.technicial_id, reason);
                j.technicial_id = null;
                j.job_status = "available";
                break;
            case "SetJobStartWork":
                j = myJob(q, "received", "working");
                j.job_status = "working";
                break;
            case "GetJobImageTask":
                myJob(q, "received", "working");
                out.add("ImageTask", data.image_tasks);
                break;
            case "UploadImageJobTemporary":
                j = job(q);
                String kept = null;
                for (JsonElement task : data.image_tasks) {
                    String field = task.getAsJsonObject().get("prefix").getAsString() + "[0]";
                    kept = kept != null ? kept : str(q, field);
                }
                if (kept == null) {
                    throw new Refuse("-004", "ไม่พบไฟล์รูปภาพ");
                }
                j.files.add(kept);
                break;
            case "UploadCustomerSignature":
                j = job(q);
                j.signature = need(q, "customer_signature");
                break;
            case "GetJobSummaryPage":
                j = myJob(q, "received", "working");
                JsonObject s = new JsonObject();
                s.addProperty("job_title", j.job_title);
                s.addProperty("customer_contact", j.customer_contact);
                s.addProperty("customer_address", j.customer_address);
                s.addProperty("job_income", money(j.job_income));
                s.addProperty("image_count", j.files.size());
                out.add("JobSummary", s);
                break;
            case "SetJobDone":
                j = myJob(q, "working");
                j.job_status = "done";
                j.done = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
                j.payment_status = "unpaid";
                j.approve_status = 0;
                j.done_latitude = str(q, "latitude");
                j.done_longitude = str(q, "longitude");
                break;
            case "GetTechnicialData":
                t = auth(q, "token");
                JsonObject td = new JsonObject();
                td.addProperty("code", t.code);
                td.addProperty("firstname", t.firstname);
                td.addProperty("lastname", t.lastname);
                for (String state : new String[]{"received", "working", "done"}) {
                    Tech tt = t;
                    td.addProperty("job_" + state, data.jobs.stream().filter(x -> mine(x, tt) && state.equals(x.job_status)).count());
                }
                out.add("TechnicialData", td);
                break;
            case "GetJobHistorySummary":
                t = auth(q, "token");
                int year = num(q, "year");
                JsonArray months = new JsonArray();
                for (int m = 1; m <= 12; m++) {
                    List<Job> done = doneIn(t, year, m).collect(Collectors.toList());
                    JsonObject row = new JsonObject();
                    row.addProperty("month", String.valueOf(m));
                    row.addProperty("month_name", Month.of(m).getDisplayName(TextStyle.FULL, TH));
                    row.addProperty("total_job", done.size());
                    row.addProperty("total_income", money(done.stream().mapToDouble(x -> x.job_income).sum()));
                    months.add(row);
                }
                out.add("HistorySummary", months);
                break;
            case "GetJobHistoryListByMonthAndYear":
                t = auth(q, "token");
                String payment = need(q, "payment_status");
                int approve = num(q, "approve_status");
                List<Job> inMonth = doneIn(t, num(q, "year"), num(q, "month")).collect(Collectors.toList());
                if (inMonth.isEmpty()) {
                    throw new Refuse(NOT_FOUND, "ไม่พบข้อมูล");
                }
                out.add("JobList", list(inMonth.stream().filter(x -> payment.equals(x.payment_status) && x.approve_status == approve)));
                break;
            case "GetJobHistoryDetail":
                j = myJob(q, "done");
                JsonObject hd = detail(j);
                JsonArray images = new JsonArray();
                j.files.forEach(f -> images.add(filesUrl + f));
                if (j.signature != null) {
                    images.add(filesUrl + j.signature);
                }
                out.add("images", images);
                out.add("JobDetail", hd);
                break;
            case "TechnicialSignout":
                t = auth(q, "token");
                for (Token k : tokens.values()) {
                    k.revoked |= k.tech == t;
                }
                break;
            default:
                throw new Refuse("-002", "ไม่พบบริการ " + fn);
        }
        return out;
    }

    private String issue(Tech t, boolean storage) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Token(t, storage));
        return token;
    }

    /** The technician whose token (session "token", or "storage_token") the request carries. */
    private Tech auth(JsonObject q, String field) {
        Token k = tokens.get(str(q, field));
        if (k == null || k.storage != field.equals("storage_token")) {
            throw new Refuse(BAD_TOKEN, "กรุณาเข้าสู่ระบบด้วยรหัส PIN อีกครั้ง");
        }
        if (k.revoked) {
            throw new Refuse(SIGNED_OUT, "ออกจากระบบแล้ว กรุณาเข้าสู่ระบบใหม่");
        }
        String id = str(q, "technicial_id");
        if (id != null && !id.equals(k.tech.technicial_id)) {
            throw new Refuse(BAD_TOKEN, "กรุณาเข้าสู่ระบบด้วยรหัส PIN อีกครั้ง");
        }
        return k.tech;
    }

    private Job job(JsonObject q) {
        int id = num(q, "job_id");
        return data.jobs.stream().filter(x -> x.job_id == id).findFirst()
                .orElseThrow(() -> new Refuse("-006", "ไม่พบงานที่ระบุ"));
    }

    /** The caller's job, in one of the given states. */
    private Job myJob(JsonObject q, String... states) {
        Tech t = auth(q, "token");
        Job j = job(q);
        if (!mine(j, t) || !List.of(states).contains(j.job_status)) {
            throw new Refuse("-007", "สถานะงานไม่ถูกต้อง");
        }
        return j;
    }

    private static boolean mine(Job j, Tech t) {
        return t.technicial_id.equals(j.technicial_id);
    }

    private static boolean offered(Job j, Tech t) {
        return "available".equals(j.job_status) && !j.declined.containsKey(t.technicial_id)
                && (j.offered_to == null || j.offered_to.contains(t.technicial_id));
    }

    private Stream<Job> doneIn(Tech t, int year, int month) {
        return data.jobs.stream().filter(x -> mine(x, t) && x.done != null
                && x.done.getYear() == year && x.done.getMonthValue() == month)
                .sorted(Comparator.comparing((Job x) -> x.done).reversed());
    }

    private JsonArray rows(Stream<Job> jobs) {
        JsonArray list = list(jobs);
        if (list.isEmpty()) {
            throw new Refuse(NOT_FOUND, "ไม่พบข้อมูล");
        }
        return list;
    }

    private JsonArray list(Stream<Job> jobs) {
        JsonArray list = new JsonArray();
        jobs.forEach(x -> list.add(row(x)));
        return list;
    }

    private JsonObject row(Job j) {
        JsonObject o = new JsonObject();
        o.addProperty("job_id", j.job_id);
        o.addProperty("job_title", j.job_title);
        o.addProperty("job_income", money(j.job_income));
        o.addProperty("job_created", CREATED.format(j.created));
        o.addProperty("job_status", j.job_status);
        o.addProperty("customer_contact", j.customer_contact);
        o.addProperty("customer_telephone", j.customer_telephone);
        o.addProperty("customer_address", j.customer_address);
        o.addProperty("partner_logo", filesUrl + j.partner + "_logo.png");
        return o;
    }

    private JsonObject detail(Job j) {
        JsonObject o = row(j);
        o.addProperty("job_detail", j.job_detail);
        o.addProperty("customer_latitude", j.customer_latitude);
        o.addProperty("customer_longitude", j.customer_longitude);
        o.addProperty("partner_banner", filesUrl + j.partner + "_banner.png");
        return o;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%,.2f", v);
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject q, String key) {
        String v = str(q, key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refuse("-004", "ข้อมูลไม่ครบถ้วน: " + key);
        }
        return v;
    }

    private static int num(JsonObject q, String key) {
        try {
            return Integer.parseInt(need(q, key).trim());
        } catch (NumberFormatException e) {
            throw new Refuse("-004", "ข้อมูลไม่ถูกต้อง: " + key);
        }
    }
}
