/*
 * STAND-IN, not part of the product: stands in for the browser's Java plug-in. Given the http URL of an HTML page, it
 * reads the <applet code width height> tag and its <param name value> tags, creates the applet class (same classpath)
 * and runs it in a Frame of that size: setStub, init(), start(); closing the window calls stop() and destroy().
 * showDocument prints "SHOW <url> <target>"; target _self loads that page in the same frame instead of this one and,
 * as a browser starts the applet of a newly loaded page afresh, creates its applet from a class loader of its own over
 * the same class path, so that its statics start fresh.
 * Usage: java AppletHost http://127.0.0.1:8080/<page>.html   (needs a display, e.g. xvfb-run); it waits up to 10 s
 * for the server to answer.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletHost implements AppletStub, AppletContext {
	Frame frame;
	Applet applet;
	URL page;
	URL codeBase;
	/** lower-case parameter name -> value (applet parameter names are case-insensitive) */
	Hashtable params = new Hashtable();
	boolean active = false;

	static final Pattern APPLET = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)(</applet>|$)");
	static final Pattern PARAM = Pattern.compile("(?is)<param\\b([^>]*)>");
	static final Pattern ATTRIBUTE = Pattern.compile("(?s)([A-Za-z_:][-A-Za-z0-9_:.]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

	public static void main(String[] args) {
		try {
			URL url = new URL(args[0]);
			// a server started just before may not listen yet
			for (int i = 0; i < 50; i++) {
				try {
					read(url);
					break;
				} catch (java.net.ConnectException e) {
					Thread.sleep(200);
				}
			}
			new AppletHost().open(url);
		} catch (Exception e) {
			System.out.println("! Exception in AppletHost.main() " + e);
			System.exit(1);
		}
	}

	/** Loads the page at url and runs its applet in the frame, in place of the running one. */
	public void open(URL url) throws Exception {
		open(url, AppletHost.class.getClassLoader());
	}

	/** The same, with the applet class taken from loader. */
	synchronized void open(URL url, ClassLoader loader) throws Exception {
		String html = new String(read(url), "ISO-8859-1");
		Matcher m = APPLET.matcher(html);
		if (!m.find()) {
			System.out.println("AppletHost: no <applet> tag in " + url);
			return;
		}
		Hashtable tag = attributes(m.group(1));
		Hashtable p = new Hashtable();
		Matcher pm = PARAM.matcher(m.group(2));
		while (pm.find()) {
			Hashtable a = attributes(pm.group(1));
			if (a.get("name") != null) {
				p.put(((String) a.get("name")).toLowerCase(), a.get("value") != null ? a.get("value") : "");
			}
		}
		String code = ((String) tag.get("code")).trim();
		if (code.endsWith(".class")) {
			code = code.substring(0, code.length() - ".class".length());
		}
		int width = Integer.parseInt(((String) tag.get("width")).trim());
		int height = Integer.parseInt(((String) tag.get("height")).trim());
		Applet next = (Applet) Class.forName(code.replace('/', '.'), true, loader).getDeclaredConstructor().newInstance();

		close();
		page = url;
		codeBase = new URL(url, tag.get("codebase") != null ? (String) tag.get("codebase") : ".");
		params = p;
		applet = next;
		if (frame == null) {
			frame = new Frame(code);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					close();
					System.exit(0);
				}
			});
		}
		frame.removeAll();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(width, height));
		applet.setSize(width, height);
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.init();
		active = true;
		applet.start();
	}

	/** Stops and destroys the running applet. */
	public synchronized void close() {
		if (applet != null) {
			active = false;
			applet.stop();
			applet.destroy();
			applet = null;
		}
	}

	static Hashtable attributes(String text) {
		Hashtable a = new Hashtable();
		Matcher m = ATTRIBUTE.matcher(text);
		while (m.find()) {
			String v = m.group(3) != null ? m.group(3) : (m.group(4) != null ? m.group(4) : m.group(5));
			a.put(m.group(1).toLowerCase(), v);
		}
		return a;
	}

	static byte[] read(URL url) throws Exception {
		InputStream in = url.openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	// AppletStub

	public boolean isActive() {
		return active;
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return (name == null) ? null : (String) params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		if (applet != null) {
			applet.setPreferredSize(new Dimension(width, height));
			applet.setSize(width, height);
			frame.pack();
		}
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		Vector v = new Vector();
		if (applet != null) {
			v.addElement(applet);
		}
		return v.elements();
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(final URL url, String target) {
		System.out.println("SHOW " + url + " " + target);
		if ("_self".equalsIgnoreCase(target)) {
			// the page replaces this one: on its own thread, as the caller may be the applet's thread itself
			new Thread(new Runnable() {
				public void run() {
					try {
						String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
						URL[] urls = new URL[path.length];
						for (int i = 0; i < path.length; i++) {
							urls[i] = new File(path[i]).toURI().toURL();
						}
						open(url, new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()));
					} catch (Exception e) {
						System.out.println("! Exception in AppletHost.showDocument() " + url + " " + e);
					}
				}
			}).start();
		}
	}

	public void showStatus(String status) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return Collections.emptyIterator();
	}
}
