/*
 * STAND-IN, not part of the product: stands in for the web server of a Saia PCD controller (its CGIs and its files),
 * which does not exist here. It serves a project folder on 127.0.0.1 and answers the CGIs from its own in-memory
 * state. The alarm/event CGIs are answered by StandInAlarms, trend.exe by StandInTrends.
 *
 * Seed file <project folder>/standin.txt, one entry a line ('#' comments and blank lines are skipped):
 *   var <name>=<value>           a variable (PPO) and its text value
 *   text <n>=<text>              text n (readVal.exe?PDP,,TEXT<n>,s)
 *   db <n>=<v0>,<v1>,...         DB n with its int elements (readVal.exe?PDP,,DB<n>.<i>/<k>,D)
 * every other line goes to alarms.seed(line), then to trends.seed(line).
 * A CGI whose name is in 'missingCgis' answers 404, as on a controller without it (a test adds and removes names).
 * Each request is added to 'log' as received ("GET /path?query", "POST /path") and printed as "STANDIN <entry>".
 * Names and values are Base64 (Base64Codec's alphabet) once a page with the applet parameter Encode=on was served.
 * HTTP is read from a plain ServerSocket (one thread a connection, one request a connection): a real controller takes
 * a request line with a raw '<' or '>' (alarm2.exe group/prio filters), which com.sun.net.httpserver refuses with 400.
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

public class StandInController {
	public Hashtable vars = new Hashtable();
	public Hashtable dbs = new Hashtable();
	public Hashtable texts = new Hashtable();
	public Vector log = new Vector();
	public Vector missingCgis = new Vector();
	public StandInAlarms alarms;
	public StandInTrends trends;

	File projectDir;
	ServerSocket server;
	/** order file name as sent (<F> or <F>_<n>) -> Vector of the names of that part, as sent */
	Hashtable orders = new Hashtable();
	/** Base64 names and values; like the client's static ServerFileClient.encodeEnabled it is never switched off */
	boolean encode = false;

	static final String NL = "\r\n";
	static final String SERVER_INFO = "Server:SaiaStandIn" + NL + "LSWEBSERVER=0" + NL + "CGI=1, V.2.00" + NL + "ILR=0" + NL
			+ "ILR2=1, V.1.00" + NL + "ILR3=0" + NL + "TRD_ALR=1, V.1.00" + NL + "SCWEBSERVICES_BASICINTERPRETER=0" + NL
			+ "SCWEBSERVICES_FILEOP=0" + NL + "ZELS=0" + NL;
	static final Pattern ENCODE_ON = Pattern.compile("(?is)<param\\s[^>]*name\\s*=\\s*[\"']?Encode[\"'\\s][^>]*value\\s*=\\s*[\"']?on[\"'\\s>]");

	public StandInController(File projectDir, int port) throws IOException {
		this.projectDir = projectDir;
		alarms = new StandInAlarms(this);
		trends = new StandInTrends(this);
		File seed = new File(projectDir, "standin.txt");
		if (seed.exists()) {
			readSeed(seed);
		}
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("StandInController:" + getPort()) {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						Thread t = new Thread("StandInController connection") {
							public void run() {
								handle(s);
							}
						};
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						if (!server.isClosed()) {
							System.out.println("! Exception in StandInController.accept() " + e);
						}
					}
				}
			}
		};
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
	}

	public synchronized String getVar(String name) {
		String value = (String) vars.get(name);
		if (value == null) {
			value = "0";
			vars.put(name, value);
		}
		return value;
	}

	public synchronized void setVar(String name, String value) {
		vars.put(name, value);
	}

	public static void main(String[] args) {
		try {
			int port = Integer.parseInt(System.getProperty("standin.port", "8080"));
			StandInController c = new StandInController(new File(args[0]), port);
			System.out.println("StandInController serving " + args[0] + " on http://127.0.0.1:" + c.getPort() + "/");
		} catch (Exception e) {
			System.out.println("! Exception in StandInController.main() " + e);
		}
	}

	void readSeed(File file) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(file));
		String line;
		while ((line = in.readLine()) != null) {
			String t = line.trim();
			if (t.length() == 0 || t.startsWith("#")) {
				continue;
			}
			int eq = t.indexOf('=');
			if (t.startsWith("var ") && eq > 0) {
				vars.put(t.substring(4, eq).trim(), t.substring(eq + 1));
			} else if (t.startsWith("text ") && eq > 0) {
				texts.put(Integer.valueOf(t.substring(5, eq).trim()), t.substring(eq + 1));
			} else if (t.startsWith("db ") && eq > 0) {
				String[] v = t.substring(eq + 1).split(",");
				int[] db = new int[v.length];
				for (int i = 0; i < v.length; i++) {
					db[i] = Integer.parseInt(v[i].trim());
				}
				dbs.put(Integer.valueOf(t.substring(3, eq).trim()), db);
			} else if (!alarms.seed(line) && !trends.seed(line)) {
				System.out.println("StandInController: seed line not understood: " + line);
			}
		}
		in.close();
	}

	/** One connection: the request line, the headers and the body (Content-Length or chunked) read as they come. */
	void handle(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = new java.io.BufferedInputStream(s.getInputStream());
			// method, target (a raw blank in it is kept) and version
			String request = readLine(in);
			int first = request.indexOf(' ');
			int last = request.lastIndexOf(" HTTP/");
			String[] line = (first < 0) ? new String[0]
					: new String[] {request.substring(0, first), request.substring(first + 1, last > first ? last : request.length())};
			int length = 0;
			boolean chunked = false;
			String h;
			while ((h = readLine(in)).length() > 0) {
				String lower = h.toLowerCase();
				if (lower.startsWith("content-length:")) {
					length = Integer.parseInt(h.substring(15).trim());
				} else if (lower.startsWith("transfer-encoding:") && lower.indexOf("chunked") > 0) {
					chunked = true;
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (chunked) {
				int n;
				while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
					copy(in, body, n);
					readLine(in);
				}
			} else {
				copy(in, body, length);
			}
			if (line.length >= 2) {
				serve(line[0], line[1], body.toByteArray(), s.getOutputStream());
			}
		} catch (Exception e) {
			System.out.println("! Exception in StandInController.handle() " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	static String readLine(InputStream in) throws IOException {
		StringBuffer buf = new StringBuffer();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				buf.append((char) c);
			}
		}
		return buf.toString();
	}

	static void copy(InputStream in, OutputStream out, int n) throws IOException {
		for (int i = 0; i < n; i++) {
			int c = in.read();
			if (c < 0) {
				break;
			}
			out.write(c);
		}
	}

	/** The percent-decoded path of a raw request target (without its query). */
	static String decodedPath(String raw) throws IOException {
		int q = raw.indexOf('?');
		return java.net.URLDecoder.decode((q < 0 ? raw : raw.substring(0, q)).replace("+", "%2B"), "UTF-8");
	}

	void serve(String method, String raw, byte[] request, OutputStream out) throws IOException {
		int status = 200;
		byte[] body = null;
		String type = "text/plain; charset=ISO-8859-1";
		synchronized (this) {
			String target = raw;
			String entry = method + " " + raw;
			log.addElement(entry);
			System.out.println("STANDIN " + entry);
			try {
				int dll = raw.indexOf("trendingAlarming.dll?");
				if (dll >= 0) {
					raw = raw.substring(0, dll) + raw.substring(dll + "trendingAlarming.dll?".length());
				}
				int q = raw.indexOf('?');
				String path = (q < 0) ? raw : raw.substring(0, q);
				String query = (q < 0) ? "" : raw.substring(q + 1);
				String answer = null;
				if (method.equalsIgnoreCase("POST")) {
					answer = upload(decodedPath(target), request);
				} else if (path.indexOf("/cgi-bin/") >= 0) {
					answer = cgi(path.substring(path.lastIndexOf("/cgi-bin/") + "/cgi-bin/".length()), query);
				} else {
					File file = new File(projectDir, decodedPath(target));
					if (file.isFile()) {
						body = java.nio.file.Files.readAllBytes(file.toPath());
						String name = file.getName().toLowerCase();
						type = URLConnection.guessContentTypeFromName(name);
						if (type == null) {
							type = "application/octet-stream";
						}
						if ((name.endsWith(".htm") || name.endsWith(".html")) && ENCODE_ON.matcher(new String(body, "ISO-8859-1")).find()) {
							encode = true;
						}
					}
				}
				if (answer != null) {
					body = answer.getBytes("ISO-8859-1");
				}
			} catch (Exception e) {
				System.out.println("! Exception in StandInController.serve() " + entry + " " + e);
				body = null;
			}
			if (body == null) {
				status = 404;
				body = "404 Not Found".getBytes("ISO-8859-1");
				type = "text/plain; charset=ISO-8859-1";
			}
		}
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + NL + "Content-Type: " + type + NL
				+ "Content-Length: " + body.length + NL + "Connection: close" + NL + NL;
		out.write(head.getBytes("ISO-8859-1"));
		if (!method.equalsIgnoreCase("HEAD")) {
			out.write(body);
		}
		out.flush();
	}

	/** The answer of a CGI (name = text after the last /cgi-bin/, query raw), null = 404. */
	String cgi(String name, String query) {
		if (missingCgis.contains(name)) {
			return null;
		}
		if (name.equals("GetSrvInfo.exe")) {
			return SERVER_INFO;
		}
		if (name.equals("OrderValues.exe")) {
			// <F>[_<n>]+dummy+<periodMs>+<name>+<name>... (the first name may be carried over from part n-1)
			String[] t = query.split("\\+");
			Vector names = new Vector();
			for (int i = 3; i < t.length; i++) {
				names.addElement(t[i]);
				readValue(decode(t[i]));
			}
			orders.put(t[0], names);
			return "1";
		}
		if (name.equals("ReadFile.exe")) {
			StringBuffer buf = new StringBuffer();
			Vector names = (Vector) orders.get(query);
			for (int i = 0; names != null && i < names.size(); i++) {
				String key = (String) names.elementAt(i);
				if (!key.startsWith("#")) {
					buf.append(key + "=" + encode(readValue(decode(key))) + NL);
				}
			}
			return buf.toString();
		}
		if (name.equals("readVal.exe")) {
			return readValue(decode(query));
		}
		if (name.equals("writeVal.exe") || name.equals("writeVal.cgi")) {
			int plus = query.indexOf('+');
			String value = (plus < 0) ? "" : query.substring(plus + 1).replace('+', ' ');
			setVar(decode(plus < 0 ? query : query.substring(0, plus)), decode(value));
			return "1";
		}
		if (name.equals("alarm.exe") || name.equals("alarm2.exe")) {
			return alarms.answer(name, query);
		}
		if (name.equals("trend.exe")) {
			return trends.answer(name, query);
		}
		// a destination CGI of a view
		System.out.println("STANDIN CGI " + (name + (query.length() > 0 ? "?" + query : "")).replaceAll("%20", " "));
		return "1";
	}

	/** FIELD DOWNLOAD: the body is stored as uploads/<file> in the project folder. */
	String upload(String path, byte[] body) throws IOException {
		File dir = new File(projectDir, "uploads");
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, path.substring(path.lastIndexOf('/') + 1)));
		out.write(body);
		out.close();
		return "1";
	}

	/** A value as readVal.exe / ReadFile.exe give it: a special value of the alarm or trend part, a text, DB elements or a variable. */
	String readValue(String name) {
		String value = alarms.readSpecial(name);
		if (value == null) {
			value = trends.readSpecial(name);
		}
		if (value != null) {
			return value;
		}
		try {
			if (name.startsWith("PDP,,TEXT") && (name.endsWith(",s") || name.endsWith(",S"))) {
				value = (String) texts.get(Integer.valueOf(name.substring(9, name.length() - 2)));
				return (value == null) ? "" : value;
			}
			if (name.startsWith("PDP,,DB") && name.endsWith(",D")) {
				// PDP,,DB<db>.<i>/<k>,D -> v[i];...;v[i+k-1]
				String a = name.substring(7, name.length() - 2);
				int dot = a.indexOf('.');
				int slash = a.indexOf('/');
				int i = Integer.parseInt(a.substring(dot + 1, slash < 0 ? a.length() : slash));
				int k = (slash < 0) ? 1 : Integer.parseInt(a.substring(slash + 1));
				int[] db = (int[]) dbs.get(Integer.valueOf(a.substring(0, dot)));
				StringBuffer buf = new StringBuffer();
				for (int j = i; j < i + k; j++) {
					buf.append((j > i ? ";" : "") + ((db != null && j >= 0 && j < db.length) ? db[j] : 0));
				}
				return buf.toString();
			}
		} catch (Exception e) {
			System.out.println("! Exception in StandInController.readValue(" + name + ") " + e);
		}
		return getVar(name);
	}

	/** A name or value as sent by the client (Base64 when encoding is on; a name that is not Base64 is taken as it is). */
	String decode(String text) {
		if (encode) {
			try {
				return new String(Base64.getUrlDecoder().decode(text));
			} catch (IllegalArgumentException e) {
			}
		}
		return text;
	}

	String encode(String text) {
		return encode ? Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes()) : text;
	}
}
