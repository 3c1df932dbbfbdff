/*
 * Stand-in for the lottery back end, which can't be had here: a small working replacement that
 * routes by path whatever the host, and computes every answer from the draws in draws.txt, the
 * opinions in opinions.txt and what the app posts; /images/ serves the pictures in images/, as a
 * web image search would. Start it alone with
 *   java stubs/server/stubserver/LottoServer.java [port] [data folder]
 * (port 80 and the folder stubs by default); the app reaches it through stubs/hosts.
 * The system property lotto.stub.today (yyyy-MM-dd) stands for today's date, for the draw-day alert.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LottoServer {

	static class Draw {
		String date, first, back2;
		List<String> second, front3, back3;
	}

	static class Opinion {
		String fbID, timestamp, trend, comment;
		int likes;
	}

	private static final List<Draw> draws = new ArrayList<>();
	private static final List<Opinion> opinions = new ArrayList<>();
	private static final List<String> feedback = new ArrayList<>();
	private static HttpServer server;
	private static Path images;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80, Paths.get(args.length > 1 ? args[1] : "stubs"));
		System.out.println("Lottery stub server on port " + server.getAddress().getPort());
	}

	/**
	 * Starts the server once; false when the port is already taken, by a server started before.
	 */
	public static synchronized boolean start(int port, Path dataFolder) throws IOException {
		if (server != null)
			return true;
		images = dataFolder.resolve("images");
		for (String line : lines(dataFolder.resolve("draws.txt"))) {
			String[] f = line.split("\\|");
			Draw d = new Draw();
			d.date = f[0];
			d.first = f[1];
			d.second = Arrays.asList(f[2].split(","));
			d.front3 = Arrays.asList(f[3].split(","));
			d.back3 = Arrays.asList(f[4].split(","));
			d.back2 = f[5];
			draws.add(d);
		}
		draws.sort((a, b) -> b.date.compareTo(a.date));
		for (String line : lines(dataFolder.resolve("opinions.txt"))) {
			String[] f = line.split("\\|", 5);
			opinions.add(0, opinion(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4]));
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		} catch (BindException e) {
			return false;
		}
		server.createContext("/", LottoServer::handle);
		server.start();
		return true;
	}

	private static List<String> lines(Path file) throws IOException {
		List<String> kept = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
			if (!line.isBlank() && !line.startsWith("#"))
				kept.add(line.trim());
		return kept;
	}

	private static Opinion opinion(String fbID, String timestamp, String trend, int likes, String comment) {
		Opinion o = new Opinion();
		o.fbID = fbID;
		o.timestamp = timestamp;
		o.trend = trend;
		o.likes = likes;
		o.comment = comment;
		return o;
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equals(ex.getRequestMethod()))
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			Path image = images.resolve(path.substring("/images/".length())).normalize();
			boolean found = image.startsWith(images) && Files.isRegularFile(image);
			byte[] body = found ? Files.readAllBytes(image) : new byte[0];
			ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			ex.getResponseBody().write(body);
			ex.close();
			return;
		}
		String reply;
		int status = 200;
		synchronized (LottoServer.class) {
			if (path.endsWith("/lotto/getStartDay.php"))
				reply = draws.get(0).date;
			else if (path.endsWith("/lotto/getdate"))
				reply = dateList();
			else if (path.endsWith("/lotto/android/getlottoweb"))
				reply = resultPage(find(p.get("date")));
			else if (path.endsWith("/lotto/checklotto"))
				reply = check(find(p.get("date")), p.getOrDefault("number", "").trim());
			else if (path.endsWith("/lotto/showDataStatisticsWeb.php") && has(p, "LottoCode"))
				reply = statistics();
			else if (path.endsWith("/backEnd/opinionFeed.php") && has(p, "token"))
				reply = opinionFeed(p.getOrDefault("trend", "all"));
			else if (path.endsWith("/backEnd/opinionPreFeed.php") && has(p, "token"))
				reply = "{\"count_up\":\"" + count("up") + "\",\"count_down\":\"" + count("down") + "\",\"count_neutral\":\""
						+ count("neutral") + "\"}";
			else if (path.endsWith("/backEnd/submit_house_opinion.php") && has(p, "token") && has(p, "fb_id"))
				reply = submitOpinion(p);
			else if (path.endsWith("/backEnd/submit_house_opinion_like.php") && has(p, "token") && has(p, "fb_id"))
				reply = like(p.get("fb_id"), p.getOrDefault("trend", ""));
			else if (path.endsWith("/notification.php"))
				reply = notification();
			else if (path.endsWith("/send_mail_iphone_allapp_feedback.php") && has(p, "creden") && has(p, "feedback")) {
				feedback.add(p.get("udid") + ": " + p.get("feedback"));
				reply = "Thank you, feedback " + feedback.size() + " was received";
			} else {
				status = path.endsWith(".php") || path.startsWith("/lotto/") ? 403 : 404;
				reply = status == 403 ? "missing or empty fields" : "not found";
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static boolean has(Map<String, String> p, String key) {
		return p.get(key) != null && !p.get(key).trim().isEmpty();
	}

	private static Draw find(String date) {
		for (Draw d : draws)
			if (d.date.equals(date == null ? "" : date.trim()))
				return d;
		return null;
	}

	private static String dateList() {
		StringBuilder sb = new StringBuilder("dates|" + draws.size());
		for (Draw d : draws)
			sb.append('|').append(d.date);
		return sb.toString();
	}

	private static String resultPage(Draw d) {
		if (d == null)
			return "";
		return "<html><body><h2>Draw of " + d.date + "</h2><table>" + row("First prize", d.first)
				+ row("Next to the first prize", String.join(" ", nearFirst(d))) + row("Front three digits", String.join(" ", d.front3))
				+ row("Back three digits", String.join(" ", d.back3)) + row("Back two digits", d.back2)
				+ row("Second prize", String.join(" ", d.second)) + "</table></body></html>";
	}

	private static String row(String name, String value) {
		return "<tr><td>" + name + "</td><td>" + value + "</td></tr>";
	}

	private static List<String> nearFirst(Draw d) {
		int first = Integer.parseInt(d.first);
		return Arrays.asList(String.format("%06d", (first + 999999) % 1000000), String.format("%06d", (first + 1) % 1000000));
	}

	/**
	 * Every prize the number wins in the draw; the rewards add up.
	 */
	private static String check(Draw d, String number) {
		if (d == null || !number.matches("\\d{6}"))
			return "[]";
		Map<String, Integer> won = new LinkedHashMap<>();
		if (number.equals(d.first))
			won.put("First prize", 6000000);
		if (nearFirst(d).contains(number))
			won.put("Next to the first prize", 100000);
		if (d.second.contains(number))
			won.put("Second prize", 200000);
		if (d.front3.contains(number.substring(0, 3)))
			won.put("Front three digits", 4000);
		if (d.back3.contains(number.substring(3)))
			won.put("Back three digits", 4000);
		if (number.substring(4).equals(d.back2))
			won.put("Back two digits", 2000);
		int reward = won.values().stream().mapToInt(Integer::intValue).sum();
		return "[{\"number\":\"" + number + "\",\"result\":\"" + (won.isEmpty() ? "incorrect" : "correct") + "\",\"price\":\""
				+ String.join(", ", won.keySet()) + "\",\"reward\":\"" + new DecimalFormat("#,##0").format(reward)
				+ "\",\"first_prize\":\"" + d.first + "\"}]";
	}

	/**
	 * How often each digit stands in the first prizes, and the back two digits of each draw.
	 */
	private static String statistics() {
		int[] digits = new int[10];
		StringBuilder back2 = new StringBuilder();
		for (Draw d : draws) {
			for (char c : d.first.toCharArray())
				digits[c - '0']++;
			back2.append(row(d.date, d.back2));
		}
		StringBuilder sb = new StringBuilder("<html><body><h2>First prize digits in " + draws.size() + " draws</h2><table>");
		for (int i = 0; i < 10; i++)
			sb.append(row(String.valueOf(i), String.valueOf(digits[i])));
		return sb.append("</table><h2>Back two digits</h2><table>").append(back2)
				.append("</table><a href=\"http://www.lotto-stats.example/lotto/more.php?only_upgrade=1\">More statistics</a></body></html>")
				.toString();
	}

	private static String opinionFeed(String trend) {
		StringBuilder sb = new StringBuilder("[");
		for (Opinion o : opinions) {
			if (!trend.equals("all") && !trend.equals(o.trend))
				continue;
			if (sb.length() > 1)
				sb.append(',');
			sb.append("{\"fbID\":\"").append(json(o.fbID)).append("\",\"timestamp\":\"").append(o.timestamp).append("\",\"comment\":\"")
					.append(json(o.comment)).append("\",\"trend\":\"").append(json(o.trend)).append("\",\"likes\":\"").append(o.likes)
					.append("\"}");
		}
		return sb.append(']').toString();
	}

	private static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	private static int count(String trend) {
		int n = 0;
		for (Opinion o : opinions)
			if (o.trend.equals(trend))
				n++;
		return n;
	}

	private static String submitOpinion(Map<String, String> p) {
		String trend = p.getOrDefault("trend", "general");
		opinions.add(0, opinion(p.get("fb_id"), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
				trend == null || trend.isEmpty() || trend.equals("null") ? "general" : trend, 0, p.getOrDefault("comment", "")));
		return "Thank you " + p.getOrDefault("fb_name", "") + ", your opinion was posted";
	}

	/**
	 * Adds a like to the author's newest opinion with the posted trend.
	 */
	private static String like(String fbID, String trend) {
		for (Opinion o : opinions)
			if (o.fbID.equals(fbID) && o.trend.equals(trend)) {
				o.likes++;
				return "liked";
			}
		return "no " + trend + " opinion of " + fbID;
	}

	private static String notification() {
		String today = System.getProperty("lotto.stub.today", LocalDate.now().toString());
		Draw d = find(today);
		if (d == null)
			return "{\"alert\":\"no\",\"message_morning\":\"\",\"message_evening\":\"\"}";
		return "{\"alert\":\"yes\",\"message_morning\":\"The draw of " + d.date + " is today\",\"message_evening\":\"Draw of " + d.date
				+ ": first prize " + d.first + "\"}";
	}
}
