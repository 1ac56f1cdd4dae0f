import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** J22 live trend: the curve of a PPO grows each period and follows the controller; a click puts the cursor line. */
public class LiveTrendTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	@Test
	public void curveGrowsAndClickDrawsCursor() throws Exception {
		project = new StandInProject();
		project.file("INITPPO.tcr", "Level;R100; ; ; ; \n").file("standin.txt", "var R100=40\n");
		// the containers are set at start by INITCO.itq (VIEW GAINED FOCUS: INITCO is initialised once, at start)
		String curves = "TEXT:\"Level\\t0\\t80\\t0,0,255\"";
		project.view("INITCO.itq", "object EventP 0 0 1 1\naction 0 4 2 CONTAINER:MDEFINEDMAXSTOREDTIMEFIELD1 TEXT:60\n"
				+ "action 0 4 2 CONTAINER:MDEFINEDCURVESSOURCEFIELD1 " + curves + "\n"
				+ "action 0 4 2 CONTAINER:MDEFINEDACTIVESOURCEFIELD1 " + curves + "\n");
		project.view("Main.teq", "object IGraphicP 0 0 400 300\nprop macroClass=TrendingMacroExtSaia\nref variable CONTAINER:MTRDDEF1\n");
		project.open();
		IGraphicP graph = (IGraphicP) project.painter(0);
		StandInProject.waitUntil("the curve has 2 points", 10000, () -> trace(graph).getPointCount() >= 2);
		project.controller.setVar("R100", "60");
		CurveTrace[] trace = new CurveTrace[1];
		StandInProject.waitUntil("the curve grows and follows the controller", 10000,
				() -> (trace[0] = trace(graph)).getPointCount() >= 3 && ((TrendPoint) trace[0].getPoints().lastElement()).value == 60.0);
		// y range from the list (yMax is text only: setYMaxText sets maxValue); x: the last 60 s up to now
		assertEquals(80.0, trace[0].getAxis().high, 0.0);
		assertEquals(60000L, Long.parseLong(AppState.keyValueStore.get("MDEFINEDXMAXFIELD1"))
				- Long.parseLong(AppState.keyValueStore.get("MDEFINEDXMINFIELD1")));

		// a click in the middle of the plot (margin 30 px, plot 340 px wide) puts the cursor 30 s back
		long clicked = AppState.nowMs();
		project.click(200, 150);
		TrendingMacroBase macro = (TrendingMacroBase) graph.macro;
		assertEquals(clicked - 30000L, macro.definedLineTime, 1500.0);
		// drawn: the red line at the click, the newest sample 60 of 0..80 at the plot's right end (x 370 = now), y = 270 - 60 * 240 / 80
		StandInProject.waitUntil("the cursor line and the newest sample are drawn", 5000, () -> {
			BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
			project.applet.paint(image.getGraphics());
			return Math.abs(firstX(image, 60, Color.red, 1) - 200) <= 5 && Math.abs(firstX(image, 90, Color.blue, -1) - 366) <= 5;
		});
	}

	// the first x of a colour in row y, from the left (step 1) or from the right (step -1)
	static int firstX(BufferedImage image, int y, Color color, int step) {
		for (int x = step > 0 ? 0 : image.getWidth() - 1; x >= 0 && x < image.getWidth(); x += step) {
			if (image.getRGB(x, y) == color.getRGB()) {
				return x;
			}
		}
		return -1;
	}

	// the curve's trace of the latest repaint (each repaint builds a new one)
	static CurveTrace trace(IGraphicP graph) {
		Vector traces = graph.curveTraces;
		return traces.size() > 0 ? (CurveTrace) traces.get(0) : new CurveTrace();
	}
}
