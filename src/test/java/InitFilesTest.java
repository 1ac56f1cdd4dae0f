import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

/** INITPPO.tcr and the HTML-tags CSV read by IMaster's parsers, each with a byte order mark. */
public class InitFilesTest {
	StandInProject project;

	@After
	public void close() {
		project.close();
	}

	void write(String name, byte[] bom, String charset, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bom);
		out.write(text.getBytes(charset));
		Files.write(new File(project.dir, name).toPath(), out.toByteArray());
	}

	@Test
	public void parsesDefinitionsAndTagsBehindBom() throws Exception {
		project = new StandInProject();
		// FF FE 00 00 is UTF-32LE, not UTF-16LE; parsing stops at the first empty line
		write("INITPPO.tcr", new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0}, "UTF-32LE",
				"# Name;Runtime;Min;Max;Format;Unit;Write\r\nLevel;R100;0;{Max};0.0;m\u00b3;W100\r\nMax;R101; ; ; ; \r\n\r\nLate;R102; ; ; ; \r\n");
		// FF FE then text is UTF-16LE; the key ends at the first ';' of the line, else at a tab, else at a ','
		write("tags.csv", new byte[] {(byte) 0xFF, (byte) 0xFE}, "UTF-16LE",
				"MainTEQName;Second.teq\r\nTitle\tK\u00fcche 1\r\nMode,a;b\r\nnothing\r\n");
		project.view("Main.teq", "").view("Second.teq", "");
		project.open("IMasterSaia5_15_03", "IMASTERHTMLTAGSFILENAME", "tags.csv");

		AlarmListNrInfo level = AlarmListNrInfo.find("Level");
		assertEquals("R100|0|{Max}|0.0|m\u00b3|W100", level.resolvedName + "|" + level.minValue + "|" + level.maxValue + "|"
				+ level.format + "|" + level.unit + "|" + level.writeAddress);
		AlarmListNrInfo max = AlarmListNrInfo.find("Max");
		assertEquals("R101||||", max.resolvedName + "|" + max.minValue + "|" + max.maxValue + "|" + max.format + "|" + max.unit);
		assertNull(AlarmListNrInfo.find("Late"));
		assertFalse(AppState.ppoMap.containsKey("# Name"));

		assertEquals("K\u00fcche 1", AppState.csvParams.get("Title"));
		assertEquals("b", AppState.csvParams.get("Mode,a"));
		assertEquals(3, AppState.csvParams.size());
		// a CSV tag wins over the page's parameter
		assertEquals(AppState.pictureNrOf("Second.teq"), AppState.currentPicNr());
	}
}
