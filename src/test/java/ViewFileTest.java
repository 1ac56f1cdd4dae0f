import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The view file rules the jobs rest on: the loader, the property texts, and painting the same view again and again. */
public class ViewFileTest {

	static PainterList load(String description) throws Exception {
		return load(TeqWriter.write(description));
	}

	static PainterList load(byte[] teq) throws Exception {
		File f = File.createTempFile("view", ".teq");
		f.deleteOnExit();
		Files.write(f.toPath(), teq);
		return new DataLoader(f).load();
	}

	static int[] paint(PainterList view) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		view.draw(image.getGraphics(), null);
		return image.getRGB(0, 0, 100, 100, null, 0, 100);
	}

	@Test
	public void loaderSkipsUnknownClassesKeepsOrderAndVersion() throws Exception {
		PainterList view = load("version 101\nbackground #102030\nobject IButtonP 1 2 3 4\nprop textMargin=x\nprop noSuchField=1\nprop filled=true\n"
				+ "action 0 1 2 TEQ_FILE: TEQ_SOURCE:Second\nobject NoSuchP 0 0 1 1\nprop filled=true\nobject java.util.Vector 0 0 1 1\n"
				+ "object TextFieldP 5 6 7 8\nprop bordered=true\nprop textFont=Serif-BOLD-14\nprop backgroundColor=#FF0000\n");
		assertEquals(101, AppState.fileVersion);
		assertEquals(new Color(0x102030), view.getBackgroundColor());
		assertEquals(2, view.size());
		MPainter button = (MPainter) view.entryAt(0).getPainter();
		MPainter field = (MPainter) view.entryAt(1).getPainter();
		assertTrue(button instanceof IButtonP && field instanceof TextFieldP);
		assertEquals("1 2 3 4 5 6 7 8", button.getLeft() + " " + button.getTop() + " " + button.getWidth() + " " + button.getHeight() + " "
				+ field.getLeft() + " " + field.getTop() + " " + field.getWidth() + " " + field.getHeight());
		// a bad value is skipped, the properties after it still apply
		assertEquals(2, button.textMargin);
		assertTrue(button.filled && field.bordered && !field.filled);
		assertEquals("Serif-BOLD-14", field.textFont.getName() + "-" + (field.textFont.isBold() ? "BOLD" : "") + "-" + field.textFont.getSize());
		assertEquals(Color.red, field.backgroundColor);
		// a view jump in a file older than 102 gets the teq extension: the version is known before the bodies are read
		assertEquals("Second.teq", button.mouseActions.actionAt(0).source.name);
		view = load("object IButtonP 1 2 3 4\naction 0 1 2 TEQ_FILE: TEQ_SOURCE:Second\n");
		assertEquals("Second", ((MPainter) view.entryAt(0).getPainter()).mouseActions.actionAt(0).source.name);
	}

	@Test(expected = EOFException.class)
	public void truncatedBarGraphFailsTheView() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("TEQ");
		out.writeInt(102);
		out.writeInt(0xFFFFFF);
		out.writeInt(1);
		out.writeUTF("IBarGraphP");
		out.writeInt(8); // the body ends after x and y
		out.writeInt(10);
		out.writeInt(10);
		load(bytes.toByteArray());
	}

	@Test
	public void buttonBorderTakesTheBorderStyle() throws Exception {
		PainterList view = load("object IButtonP 10 10 50 30\nprop bordered=true\nprop foregroundColor=#808080\nprop borderStyle=2\n");
		int[] pixels = paint(view);
		assertEquals(new Color(0x808080).darker().getRGB(), pixels[10 * 100 + 30]);
		assertEquals(new Color(0x808080).brighter().getRGB(), pixels[39 * 100 + 30]);
	}

	@Test
	public void reversedBarStaysTheSameOnRepaint() throws Exception {
		AppState.keyValueStore = new KeyValueStore();
		AppState.keyValueStore.set("V", "30");
		PainterList view = load("object IBarGraphP 10 10 20 80\nprop reversed=true\nprop barColor=#00C000\nprop showLowLimit=true\n"
				+ "prop lowLimit=20\nref variable CONTAINER:V\n");
		int[] first = paint(view);
		assertArrayEquals(first, paint(view));
		IBarGraphP bar = (IBarGraphP) view.entryAt(0).getPainter();
		assertEquals("0.0 100.0 20.0", bar.minValue + " " + bar.maxValue + " " + bar.lowLimit);
		// reversed: the bar grows down from the top
		assertEquals(new Color(0x00C000).getRGB(), first[15 * 100 + 15]);
		assertEquals(Color.black.getRGB(), first[80 * 100 + 15]);
	}
}
