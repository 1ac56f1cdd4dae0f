import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the trend jobs rest on: the MOFT ring buffer across HDA DBs, the axis labels, saved points, the point buffer. */
public class TrendRulesTest {
	static StandInProject project;
	static IGraphicP graph;
	static final long T = 1700000000L;

	// an offline trend in a ring that has wrapped: 20 samples in elements 100..139 of a buffer of two HDA DBs of 128
	// elements (210, 211); the next write goes to slot 5, so slot 5 holds the oldest sample and slot 4 the newest
	@BeforeClass
	public static void loadRing() throws Exception {
		project = new StandInProject();
		StringBuilder db210 = new StringBuilder("db 210=");
		StringBuilder db211 = new StringBuilder("db 211=");
		for (int i = 0; i < 100; i++) {
			db210.append("0,");
		}
		for (int slot = 0; slot < 20; slot++) {
			int k = (slot + 15) % 20;
			(slot < 14 ? db210 : db211).append(T + 10 * k).append(',').append(k).append(slot < 19 ? "," : "");
		}
		project.file("INITPPO.tcr", "TrendBase;R200; ; ; ; \nRing;R201; ; ; ; \n").file("standin.txt", "var R200=200\nvar R201=201\n"
				+ "db 200=1,1,210,211,128,1\ndb 201=1,100,139,10,1," + (T + 190) + "\n" + db210 + "\n" + db211 + "\n");
		String curve = "Ring\\t0\\t20\\t0,0,255";
		project.view("INITCO.itq", "object EventP 0 0 1 1\naction 0 4 2 CONTAINER:MMOFTLOADSTATEFIELD1 TEXT:0\n"
				+ "action 0 4 2 CONTAINER:MMOFTLOADSTATUSFIELD1 TEXT:0\naction 0 4 2 CONTAINER:MMOFTDBNAMEFIELD1 TEXT:TrendBase\n"
				+ "action 0 4 2 CONTAINER:MMOFTSHOWRANGETEXT1 TEXT:1\naction 0 4 2 CONTAINER:MMOFTSHOWLIMITSTEXT1 TEXT:1\n"
				+ "action 0 4 2 CONTAINER:MMOFTAVAILABLESOURCEFIELD1 TEXT:\"" + curve + "\"\n"
				+ "action 0 4 2 CONTAINER:MMOFTACTIVESOURCEFIELD1 TEXT:\"" + curve + "\\t0\\t0\"\n");
		project.view("Main.teq", "object IGraphicP 0 0 400 300\nprop macroClass=TrendingMacroExtSaia\nref variable CONTAINER:MTRDMOFT1\n");
		project.open();
		StandInProject.waitUntil("the trend's parameter DB is read", 10000, () -> project.logged("readVal.exe?PDP,,DB201.5/1,D"));
		AppState.keyValueStore.set("MMOFTLOADCMDFIELD1", "LOADINFONSTARTDATA");
		graph = (IGraphicP) project.painter(0);
		PointsBuffer loaded = ((TrendCurve) ((TrendingMacroBase) graph.macro).moftAvailableCurves.get(0)).points;
		StandInProject.waitUntil("the ring is loaded and drawn", 10000, () -> "0".equals(AppState.keyValueStore.get("MMOFTLOADSTATEFIELD1"))
				&& loaded.size() > 0 && LiveTrendTest.trace(graph).getPointCount() == loaded.size());
	}

	@AfterClass
	public static void close() {
		project.close();
	}

	@Test
	public void wrappedRingIsReadWholeAcrossDbsInTimeOrder() throws Exception {
		// the time stamp before the area's end is set: the ring has wrapped, so the whole area is read, split at the DB end
		assertTrue(project.logged("readVal.exe?PDP,,DB211.10/1,D"));
		assertTrue(project.logged("readVal.exe?PDP,,DB210.100/28,D"));
		assertTrue(project.logged("readVal.exe?PDP,,DB211.0/12,D"));
		assertEquals("20", AppState.keyValueStore.get("MMOFTSAMPLESCOUNTFIELD1"));
		assertEquals("" + T * 1000, AppState.keyValueStore.get("MMOFTXMINFIELD1"));
		assertEquals("" + (T + 190) * 1000, AppState.keyValueStore.get("MMOFTXMAXFIELD1"));
		Vector points = ((CurveTrace) built(() -> graph.curveTraces, 1, 0)).getPoints();
		assertEquals(20, points.size());
		for (int k = 0; k < 20; k++) {
			assertEquals(k, ((TrendPoint) points.get(k)).value, 0.0);
		}
	}

	@Test
	public void lastSamplesAreReadBeforeTheNextWritePosition() throws Exception {
		// the last 3 samples of the ring: elements 104..110 (slots 2..4 and the next write position)
		AppState.keyValueStore.set("MMOFTSTARTINDEXFIELD1", "3");
		AppState.keyValueStore.set("MMOFTLOADCMDFIELD1", "LOADINFONSTARTDATA");
		StandInProject.waitUntil("the last samples are read", 10000, () -> project.logged("readVal.exe?PDP,,DB210.104/7,D"));
		StandInProject.waitUntil("the load ends", 10000, () -> "0".equals(AppState.keyValueStore.get("MMOFTLOADSTATEFIELD1")));
		assertEquals("Ring\\t0\\t20\\t0,0,255\\t2\\t5\\n", AppState.keyValueStore.get("MMOFTACTIVESOURCEFIELD1"));
	}

	@Test
	public void rangeShowsValueLabelsTimeAxisAndGrid() throws Exception {
		GUnit values = (GUnit) built(() -> graph.gridLabels, 2, 0);
		assertTrue(values.yAxis);
		assertEquals("0", values.getUnitAt(0));
		assertEquals("10", values.getUnitAt(5));
		assertEquals("20", values.getUnitAt(10));
		assertFalse(((GUnit) built(() -> graph.gridLabels, 2, 1)).yAxis);
		// 11 vertical and 11 horizontal grid lines
		built(() -> graph.gridTraces, 22, 0);
	}

	// element i of a list the macro builds anew on every repaint, once a repaint has built all n elements
	static Object built(Supplier<Vector> list, int n, int i) throws Exception {
		Vector[] done = new Vector[1];
		StandInProject.waitUntil(n + " elements are built", 5000, () -> (done[0] = (Vector) list.get().clone()).size() == n);
		return done[0].get(i);
	}

	@Test
	public void savedPointTakesDecimalComma() {
		TrendingMacroExtSaia macro = new TrendingMacroExtSaia();
		macro.parseBackSavedPoint("", "Version_3", "Saved", "" + T, "12,5", null);
		TrendCurve curve = (TrendCurve) macro.saiaAvailableCurves.get(0);
		assertEquals("Saved", curve.getCurve().name);
		assertEquals(12.5, ((TrendPoint) curve.points.get(0)).value, 0.0);
		assertEquals(T * 1000.0, ((TrendPoint) curve.points.get(0)).asDouble(), 0.0);
	}

	@Test
	public void savedCurvesReportLoadStateInTheirOwnField() {
		TrendingMacroExtSaia macro = new TrendingMacroExtSaia();
		macro.moftSaiaEnabled = true;
		macro.parseMacroTrendSourceNames("Ring\\t0\\t20\\t0,0,255", macro.saiaAvailableCurves, graph);
		assertSame(macro.saiaLoadStateField, ((TrendCurve) macro.saiaAvailableCurves.get(0)).info.loadStateField);
	}

	@Test
	public void rangeLabelsKeepTheDecimalsOfTheRangeTexts() {
		// as the macro sets up a curve's value labels: y 0.0000 .. 0.0010, step 0.0001
		GUnit values = new GUnit();
		values.parseIsInteger("1.0E-4");
		values.step = values.floatValue;
		values.setMinText("0.0000");
		values.setMaxText("0.0010");
		assertEquals("0.0003", values.getUnitAt(3));
	}

	@Test
	public void loadedCurveKeepsMillisecondTimes() {
		CurveTrace trace = new CurveTrace();
		trace.load("1;" + (T * 1000 + 123) + ",5");
		assertEquals(T * 1000 + 123, ((TrendPoint) trace.getPoints().get(0)).asDouble(), 0.0);
	}

	@Test
	public void liveBufferKeepsMaxStoredTime() {
		PointsBuffer buffer = new PointsBuffer();
		buffer.maxStoredTime = 10;
		long[] times = {100, 105, 103, 105, 112};
		for (int i = 0; i < times.length; i++) {
			buffer.addPoint(new TrendPoint(Colors.CURVE, i, times[i]));
		}
		// in time order, a second sample of the same time replaces the first, older than newest - 10 s are dropped
		assertEquals(3, buffer.size());
		assertEquals(2.0, ((TrendPoint) buffer.get(0)).value, 0.0);
		assertEquals(3.0, ((TrendPoint) buffer.get(1)).value, 0.0);
		assertEquals(4.0, ((TrendPoint) buffer.get(2)).value, 0.0);
	}
}
