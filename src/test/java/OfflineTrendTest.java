import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/** J23 offline PLC trend: a button loads the samples of a trend from the controller's DBs; the curve and its range show. */
public class OfflineTrendTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	static final long T0 = 1700000000L;
	static final String CURVE = "Trend1\\t0\\t50\\t0,0,255";

	/** The controller keeps one trend log in its DBs; Main.teq shows it, with a Load button at 0,0 and the objects given. */
	static void trendProject(StandInProject project, String objects) throws Exception {
		// base DB 100 (2 KB: HDA DB 110 of 512 elements, 1 trend), parameter DB 101 (elements 0..511, next 300, linear),
		// 150 samples [time, value] every 10 s, values 0..49 repeated
		StringBuilder hda = new StringBuilder("db 110=");
		for (int i = 0; i < 150; i++) {
			hda.append(i > 0 ? "," : "").append(T0 + 10 * i).append(',').append(i % 50);
		}
		project.file("INITPPO.tcr", "TrendBase;R200; ; ; ; \nTrend1;R201; ; ; ; \n").file("standin.txt", "var R200=100\nvar R201=101\n"
				+ "db 100=1,2,110,110,512,1\ndb 101=1,0,511,300,0," + (T0 + 1490) + "\n" + hda + "\n");
		project.view("INITCO.itq", "object EventP 0 0 1 1\naction 0 6 2 CONTAINER:MMOFTLOADSTATEFIELD1 TEXT:0\n"
				+ "action 0 6 2 CONTAINER:MMOFTLOADSTATUSFIELD1 TEXT:0\naction 0 6 2 CONTAINER:MMOFTDBNAMEFIELD1 TEXT:TrendBase\n"
				+ "action 0 6 2 CONTAINER:MMOFTAVAILABLESOURCEFIELD1 TEXT:\"" + CURVE + "\"\n"
				+ "action 0 6 2 CONTAINER:MMOFTACTIVESOURCEFIELD1 TEXT:\"" + CURVE + "\\t0\\t0\"\n");
		project.view("Main.teq", "object IGraphicP 0 0 400 300\nprop macroClass=TrendingMacroExtSaia\nref variable CONTAINER:MTRDMOFT1\n"
				+ "object IButtonP 0 0 20 20\naction 0 0 2 CONTAINER:MMOFTLOADCMDFIELD1 TEXT:LOADINFONSTARTDATA\n" + objects);
	}

	@Test
	public void buttonLoadsTrendFromDbs() throws Exception {
		project = new StandInProject();
		trendProject(project, "");
		project.open();
		StandInProject.waitUntil("the trend's parameter DB is read", 10000, () -> project.logged("readVal.exe?PDP,,DB101.5/1,D"));
		project.click(10, 10);
		IGraphicP graph = (IGraphicP) project.painter(0);
		StandInProject.waitUntil("the samples are loaded and drawn", 10000, () -> "0".equals(AppState.keyValueStore.get("MMOFTLOADSTATEFIELD1"))
				&& LiveTrendTest.trace(graph).getPointCount() == 150);
		// (MMOFTBARGRAPHFIELD1 is not checked: repaints sample it only while LOADINGDATAS, and whether one sees the last
		// block before the run thread writes the state back to 0 is a race of the first commit's design)
		// two blocks of at most 256 elements from the start of the trend's area up to its next write position
		assertTrue(project.logged("readVal.exe?PDP,,DB110.0/256,D"));
		assertTrue(project.logged("readVal.exe?PDP,,DB110.256/45,D"));
		assertEquals("" + T0 * 1000, AppState.keyValueStore.get("MMOFTXMINFIELD1"));
		assertEquals("" + (T0 + 1490) * 1000, AppState.keyValueStore.get("MMOFTXMAXFIELD1"));
		assertEquals("150", AppState.keyValueStore.get("MMOFTSAMPLESCOUNTFIELD1"));
		// the loaded sample range is written back into the active list (columns 5 and 6)
		assertEquals(CURVE + "\\t0\\t150\\n", AppState.keyValueStore.get("MMOFTACTIVESOURCEFIELD1"));
		// sample 25 (value 25 of 0..50, 250 s of 1490 s) is the first point drawn at the plot's middle height
		StandInProject.waitUntil("the curve is drawn", 5000, () -> {
			BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
			project.applet.paint(image.getGraphics());
			return Math.abs(LiveTrendTest.firstX(image, 150, Color.blue, 1) - (30 + 250 * 340 / 1490)) <= 2;
		});
	}
}
