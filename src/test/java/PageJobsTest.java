import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/** URL destinations: J6 open a page in another window / play a sound, J13 session containers survive reloading the page. */
public class PageJobsTest {
	StandInProject project = new StandInProject();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;

	public PageJobsTest() throws Exception {
		// the host prints what it shows: keep a copy of the output
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				stdout.write(b);
				synchronized (out) {
					out.write(b);
				}
			}
		}, true));
	}

	@After
	public void close() {
		System.setOut(stdout);
		project.close();
	}

	boolean printed(String text) {
		synchronized (out) {
			return out.toString().contains(text);
		}
	}

	@Test
	public void buttonsOpenPageAndPlaySound() throws Exception {
		// a Sun .au header (8-bit linear, 8000 Hz, mono) and 800 samples
		byte[] au = new byte[24 + 800];
		byte[] head = {'.', 's', 'n', 'd', 0, 0, 0, 24, 0, 0, 3, 32, 0, 0, 0, 2, 0, 0, 31, 64, 0, 0, 0, 1};
		System.arraycopy(head, 0, au, 0, head.length);
		Files.write(new File(project.dir, "ding.au").toPath(), au);
		project.view("Main.teq", "object IButtonP 10 10 80 30\naction 0 1 2 URL:_blank TEXT:help.html\n"
				+ "object IButtonP 10 50 80 30\naction 0 1 2 URL:_self TEXT:ding.au\n");
		project.open();
		project.click(20, 20);
		String page = "http://127.0.0.1:" + project.controller.getPort() + "/help.html";
		StandInProject.waitUntil("the page is shown", 5000, () -> printed("SHOW " + page + " _blank"));
		project.click(20, 60);
		StandInProject.waitUntil("the sound is loaded", 5000, () -> project.logged("GET /ding.au"));
		assertTrue(AppState.pendingDocument == null && !AppState.exitRequested);
	}

	/** A static of the applet the host runs now: a reloaded page has its own class loader. */
	Object appletState(String field) {
		try {
			return project.host.applet.getClass().getClassLoader().loadClass("AppState").getField(field).get(null);
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void reloadedPageKeepsSessionContainerAndLoadsTrendLogs() throws Exception {
		OfflineTrendTest.trendProject(project, "object IButtonP 30 0 20 20\naction 0 1 2 CONTAINER:_NOINITSESSCO_0 TEXT:kept\n"
				+ "action 0 1 2 URL:_self TEXT:index.html\n");
		project.open();
		project.controller.log.clear();
		project.click(40, 10);
		// the reloaded page starts afresh, as in a browser: only the clipboard carries the value
		StandInProject.waitUntil("the page is started again", 10000, () -> project.host.applet != project.applet
				&& Boolean.TRUE.equals(appletState("appReady")));
		Object store = appletState("keyValueStore");
		StandInProject.waitUntil("the session value is back", 5000, () -> {
			try {
				return "kept".equals(store.getClass().getMethod("get", String.class).invoke(store, "_NOINITSESSCO_0"));
			} catch (Exception e) {
				return false;
			}
		});
		// (the log may still hold the first page's reads: the new page's trend is asked whether it knows its DBs)
		StandInProject.waitUntil("the trend's parameter DB is read", 10000, () -> {
			try {
				Object curve = ((Vector) ((Properties) appletState("trendCurveGroups")).elements().nextElement()).elementAt(0);
				Object info = curve.getClass().getField("info").get(curve);
				return (Boolean) info.getClass().getMethod("isCorrectlyInitialised").invoke(info);
			} catch (Exception e) {
				return false;
			}
		});
		project.click(10, 10);
		StandInProject.waitUntil("the trend log is loaded", 10000, () -> project.logged("readVal.exe?PDP,,DB110.0/256,D"));
	}
}
