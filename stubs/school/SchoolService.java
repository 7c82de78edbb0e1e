// Stand-in for the school's web service and its file store, which can't be had here. It runs on
// its own, on this machine only:  java stubs/school/SchoolService.java PORT FOLDER
//   GET  /store/PATH                      the file FOLDER/PATH (a teacher's files are put there by hand), 404 when absent
//   POST /service/submitAssignment?user_id=&school_id=&assignment_id=&file_name=   body: the file's bytes;
//        saved under FOLDER/submitted/USER-ASSIGNMENT/ and recorded in FOLDER/records.tsv; replies "Success"
//   POST /service/getSubmitAssign         form user_id, school_id, assignment_id; replies from records.tsv
//        {"assignment":[{"assignment_id":..,"file_name":URL,"remarks":..},..]}
// records.tsv has one line a submitted file: user, school, assignment, file URL and remark, split by tabs;
// a teacher's remark may be written at the end of a line by hand.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class SchoolService {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
        Path records = folder.resolve("records.tsv");
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);

        server.createContext("/store/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/store/".length())).normalize();
            if (file.startsWith(folder) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });

        server.createContext("/service/submitAssignment", exchange -> {
            Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
            String user = form.getOrDefault("user_id", ""), assignment = form.getOrDefault("assignment_id", "");
            String name = new File(form.getOrDefault("file_name", "")).getName().replaceAll("[^\\w.-]", "_");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!user.matches("[\\w-]+") || !assignment.matches("[\\w-]+") || name.matches("\\.*") || body.length == 0) {
                send(exchange, 400, "A user, an assignment and a file are needed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String stored = "submitted/" + user + "-" + assignment + "/" + name;
            Files.createDirectories(folder.resolve(stored).getParent());
            Files.write(folder.resolve(stored), body);
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/store/" + stored;
            String record = String.join("\t", user, form.getOrDefault("school_id", ""), assignment, url, "") + "\n";
            Files.write(records, record.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            send(exchange, 200, "Success".getBytes(StandardCharsets.UTF_8));
        });

        server.createContext("/service/getSubmitAssign", exchange -> {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            StringBuilder json = new StringBuilder("{\"assignment\":[");
            for (String line : Files.exists(records) ? Files.readAllLines(records) : java.util.List.<String>of()) {
                String[] field = line.split("\t", -1);
                if (field.length >= 4 && field[0].equals(form.get("user_id")) && field[1].equals(form.get("school_id"))
                        && field[2].equals(form.get("assignment_id"))) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"assignment_id\":").append(quote(field[2]))
                            .append(",\"file_name\":").append(quote(field[3]))
                            .append(",\"remarks\":").append(quote(field.length > 4 ? field[4] : "")).append('}');
                }
            }
            send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });

        server.start();
        System.out.println("School web service stand-in on http://localhost:" + args[0] + "/ serving " + folder);
    }

    static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
