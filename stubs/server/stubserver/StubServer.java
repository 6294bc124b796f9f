/*
 * Stand-in for the servers that the app reaches by fixed host names (portal.example and
 * account.example), which can't be had here. One program on a plain JDK socket (the JDK's
 * HttpServer would send the header "Set-cookie", and the app reads the cookie only under
 * "Set-Cookie"):
 *
 *   java stubs/server/stubserver/StubServer.java PORT FOLDER [ACCOUNTS]
 *
 * GET /app/PATH answers the file FOLDER/PATH, 404 when there is none. With an accounts file
 * (lines "name password [days]", days being how many days in a row up to yesterday the account
 * has signed in), it also stands in for the sign-in service and the game's sign-in record:
 * /login, /logout, /get_mark_info and /user_mark, with the codes of Contants.Json.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class StubServer {
	private final File folder;
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, TreeSet<LocalDate>> signedDays = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();

	private StubServer(File folder, File accounts) throws IOException {
		this.folder = folder;
		List<String> lines = accounts == null ? List.of() : Files.readAllLines(accounts.toPath());
		for (String line : lines) {
			String[] f = line.trim().split("\\s+");
			if (f.length < 2 || f[0].startsWith("#")) {
				continue;
			}
			passwords.put(f[0], f[1]);
			TreeSet<LocalDate> days = new TreeSet<>();
			for (int i = 1; f.length > 2 && i <= Integer.parseInt(f[2]); i++) {
				days.add(LocalDate.now().minusDays(i));
			}
			signedDays.put(f[0], days);
		}
	}

	/** Starts the server at the port; one thread answers the requests, one connection at a time. */
	public static ServerSocket start(int port, File folder, File accounts) throws IOException {
		StubServer stub = new StubServer(folder, accounts);
		ServerSocket server = new ServerSocket(port);
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					stub.handle(socket);
				} catch (IOException e) {
					System.err.println("stand-in server: " + e);
				}
			}
		}, "stand-in server").start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? new File(args[2]) : null);
		System.out.println("stand-in server on port " + args[0] + ", serving " + args[1]);
	}

	private void handle(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		String request = in.readLine();
		String cookieHeader = null;
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			if (line.regionMatches(true, 0, "Cookie:", 0, 7)) {
				cookieHeader = line.substring(7);
			}
		}
		if (request == null) {
			return;
		}
		URI uri = URI.create(request.split(" ")[1]);
		String path = uri.getPath();
		Map<String, String> query = parseQuery(uri.getRawQuery());
		String account = sessions.get(cookie(cookieHeader));
		OutputStream out = socket.getOutputStream();
		if (path.startsWith("/app/")) {
			File file = new File(folder, path.substring("/app/".length()));
			if (!file.isFile()) {
				send(out, 404, "", "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(out, 200, "", contentType(file.getName()), Files.readAllBytes(file.toPath()));
			}
		} else if (path.equals("/login")) {
			String name = query.get("user_name");
			String password = passwords.get(name);
			if (password == null) {
				json(out, "", 500, "\"账号不存在\"");
			} else if (!md5(password).equalsIgnoreCase(query.get("passwd"))) {
				json(out, "", 500, "\"密码错误\"");
			} else {
				String session = UUID.randomUUID().toString().replace("-", "");
				sessions.put(session, name);
				json(out, "Set-Cookie: SESSION=" + session + "\r\n", 200,
						"{\"serial\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
			}
		} else if (path.equals("/logout")) {
			json(out, "", 200, "\"已注销\"");
		} else if (path.equals("/get_mark_info") || path.equals("/user_mark")) {
			if (account == null) {
				json(out, "", 502, "\"未登录\"");
			} else if (path.equals("/get_mark_info")) {
				json(out, "", 200, markInfo(signedDays.get(account)));
			} else if (!signedDays.get(account).add(LocalDate.now())) {
				json(out, "", 500, "\"今天已经签到\"");
			} else {
				json(out, "", 503, "\"签到成功\"");
			}
		} else {
			send(out, 404, "", "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The sign-in record worked out from the signed days: the rows are a day's sign-in, 7 days
	 * and 14 days in a row; "total" counts all runs of signed days, "available" the current run.
	 */
	static String markInfo(TreeSet<LocalDate> days) {
		LocalDate today = LocalDate.now();
		int[] total = new int[3];
		int run = 0, max = 0;
		LocalDate previous = null;
		for (LocalDate day : days) {
			run = previous != null && previous.plusDays(1).equals(day) ? run + 1 : 1;
			previous = day;
			max = Math.max(max, run);
			total[0]++;
			total[1] += run % 7 == 0 ? 1 : 0;
			total[2] += run % 14 == 0 ? 1 : 0;
		}
		int consecutive = previous != null && !previous.isBefore(today.minusDays(1)) ? run : 0;
		return "{\"check_in_status\":" + (days.contains(today) ? 2 : 1)
				+ ",\"day1_total\":" + total[0] + ",\"day1_available\":" + consecutive
				+ ",\"day2_total\":" + total[1] + ",\"day2_available\":" + consecutive / 7
				+ ",\"day3_total\":" + total[2] + ",\"day3_available\":" + consecutive / 14
				+ ",\"consecutive\":" + consecutive + ",\"max_consecutive\":" + max
				+ ",\"last_date\":\"" + (previous == null ? "" : previous) + "\""
				+ ",\"server_date\":\"" + today + "\"}";
	}

	private static String cookie(String header) {
		if (header != null) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith("SESSION=")) {
					return part.trim().substring("SESSION=".length());
				}
			}
		}
		return null;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".jpg")) {
			return "image/jpeg";
		} else if (name.endsWith(".html")) {
			return "text/html; charset=UTF-8";
		}
		return "text/xml; charset=UTF-8";
	}

	private static void json(OutputStream out, String header, int status, String info) throws IOException {
		String body = "{\"status\":" + status + ",\"info\":" + info + "}";
		send(out, 200, header, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(OutputStream out, int code, String header, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n" + header
				+ "Content-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}
}
