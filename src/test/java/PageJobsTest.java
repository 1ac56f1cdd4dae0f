import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

/** URL destinations: J6 open a page in another window / play a sound, J13 session containers survive leaving the page. */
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

	@Test
	public void sessionContainerKeepsValueAfterLeavingPage() throws Exception {
		project.file("away.html", "<html><body>no applet</body></html>\n");
		project.view("Main.teq", "object IButtonP 10 10 80 30\naction 0 1 2 CONTAINER:_NOINITSESSCO_0 TEXT:kept\n"
				+ "action 0 1 2 URL:_self TEXT:away.html\n");
		project.open();
		project.click(20, 20);
		StandInProject.waitUntil("the other page is loaded", 5000, () -> project.logged("GET /away.html"));
		// back to the HMI page as in a fresh browser session: only the clipboard carries the value
		SessionClipboard.sessionContainers = null;
		project.host.open(new URL("http://127.0.0.1:" + project.controller.getPort() + "/index.html"));
		StandInProject.waitUntil("the applet is ready again", 10000, () -> AppState.appReady && AppState.currentPicNr() >= 0);
		assertEquals("kept", AppState.keyValueStore.get("_NOINITSESSCO_0"));
	}
}
