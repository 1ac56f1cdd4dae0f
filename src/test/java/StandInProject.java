import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a project folder served by the stand-in controller on 127.0.0.1, and the applet run in it by
 * the applet host, as the README's start does.
 */
public class StandInProject {
	public final File dir;
	public StandInController controller;
	public AppletHost host;
	public IMaster applet;
	final Vector views = new Vector();

	public StandInProject() throws IOException {
		dir = Files.createTempDirectory("imaster").toFile();
	}

	/** A text file of the project (INITPPO.tcr, standin.txt, ...). */
	public StandInProject file(String name, String text) throws IOException {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		return this;
	}

	/** A view written by the teq writer; .teq views are listed on the page in the order given, the first is the main view. */
	public StandInProject view(String name, String description) throws IOException {
		Files.write(new File(dir, name).toPath(), TeqWriter.write(description));
		if (name.endsWith(".teq")) {
			views.add(name);
		}
		return this;
	}

	/** Starts the stand-in controller on a free port. */
	public StandInController start() throws IOException {
		if (!new File(dir, "INITCO.itq").exists()) {
			view("INITCO.itq", "");
		}
		if (!new File(dir, "INITPPO.tcr").exists()) {
			file("INITPPO.tcr", "");
		}
		controller = new StandInController(dir, 0);
		return controller;
	}

	/** Writes index.html for the applet code with the views and params (name, value, ...), opens it in the host. */
	public IMaster open(String code, String... params) throws Exception {
		if (controller == null) {
			start();
		}
		StringBuilder page = new StringBuilder("<html><body>\n<applet code=\"" + code + ".class\" width=\"400\" height=\"300\">\n");
		String[] base = {"AppletName", "Test", "ProjectName", "Test", "SpiderHTMLVersion", "2", "FirstFileIndex", "0",
				"LastFileIndex", "" + (views.size() - 1), "Main", "0", "MainTEQName", (String) views.get(0), "Period", "200"};
		for (int i = 0; i < views.size(); i++) {
			page.append("<param name=\"TEQ" + i + "Name\" value=\"" + views.get(i) + "\">\n");
		}
		for (int i = 0; i < base.length; i += 2) {
			page.append("<param name=\"" + base[i] + "\" value=\"" + base[i + 1] + "\">\n");
		}
		for (int i = 0; i < params.length; i += 2) {
			page.append("<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">\n");
		}
		file("index.html", page.append("</applet></body></html>\n").toString());
		host = new AppletHost();
		host.open(new URL("http://127.0.0.1:" + controller.getPort() + "/index.html"));
		applet = (IMaster) host.applet;
		waitUntil("the applet is ready", 20000, () -> AppState.appReady && AppState.currentPicNr() >= 0);
		return applet;
	}

	public IMaster open() throws Exception {
		return open("IMasterSaia5_15_03");
	}

	/** Opens a page the project has (e.g. the sample's index.html) in the host, in place of the applet shown. */
	public IMaster openPage(String page) throws Exception {
		if (controller == null) {
			start();
		}
		if (host == null) {
			host = new AppletHost();
		}
		host.open(new URL("http://127.0.0.1:" + controller.getPort() + "/" + page));
		applet = (IMaster) host.applet;
		waitUntil("the applet is ready", 20000, () -> AppState.appReady && AppState.currentPicNr() >= 0);
		return applet;
	}

	/** Painter i (z-order) of the view shown now. */
	public Painter painter(int i) {
		PictureLoader view = (PictureLoader) ((Vector) applet.teqViews.get(AppState.currentPicNr())).get(0);
		return view.getPainters().entryAt(i).getPainter();
	}

	/** A mouse click (press and release) at x, y of the applet. */
	public void click(int x, int y) {
		host.applet.dispatchEvent(new MouseEvent(host.applet, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		host.applet.dispatchEvent(new MouseEvent(host.applet, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** True once the controller has received a request that contains text. */
	public boolean logged(String text) {
		synchronized (controller) {
			for (int i = 0; i < controller.log.size(); i++) {
				if (((String) controller.log.get(i)).contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	public void close() {
		if (host != null) {
			host.close();
			if (host.frame != null) {
				host.frame.dispose();
			}
		}
		if (controller != null) {
			controller.stop();
		}
	}

	public static void waitUntil(String what, long ms, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what);
			}
			Thread.sleep(50);
		}
	}
}
