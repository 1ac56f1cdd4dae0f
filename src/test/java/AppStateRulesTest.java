import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;

/** The date styles the alarm, event and trend code format and parse with, and the container store. */
public class AppStateRulesTest {

	@Test
	public void datesFormatAndParseLocalOrUtc() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Zurich"));
		try {
			Date d = new Date(1614834367000L); // 2021-03-04 05:06:07 UTC
			assertEquals("04.03.2021 05:06:07", AppState.formatDate(d, false, AppState.dateTimeFormat, 0));
			assertEquals("04.03.2021 06:06:07", AppState.formatDate(d, true, AppState.dateTimeFormat, 0));
			assertEquals("20210304_060607", AppState.formatDate(d, true, AppState.dateTimeFormat, 5));
			assertEquals("2021-03-04", AppState.formatDate(d, false, AppState.dateFormat, 2));
			assertEquals("05:06:07", AppState.formatDate(d, false, AppState.timeOnlyFormat, 1));
			assertEquals("04.03.2021 05:06:07", AppState.formatDate(d, false, AppState.dateTimeFormat, 99));
			assertEquals(d, AppState.parseDate(" 03/04/2021 06:06:07 ", true, AppState.dateTimeFormat, 1));
			assertEquals(d, AppState.parseDate("20210304_050607", false, AppState.dateTimeFormat, 5));
			try {
				AppState.parseDate("31.02.2021 00:00:00", true, AppState.dateTimeFormat, 0);
				fail("a date that does not exist is refused");
			} catch (java.text.ParseException e) {
			}
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void storeKeepsKeysAndSessionContainers() {
		KeyValueStore store = new KeyValueStore();
		store.put("MessageBoxCO", "");
		store.set("LastPage", null);
		assertTrue(store.contains("MessageBoxCO"));
		assertEquals("", store.get("LastPage"));
		assertFalse(store.contains("Unknown"));
		assertEquals("", store.get("Unknown"));

		// _NOINITSESSCO_0..19 also go to the session clipboard, which a reloaded page reads back within 20 minutes
		store.set("_NOINITSESSCO_19", "kept");
		store.set("_NOINITSESSCO_20", "not kept");
		String clip = SessionClipboard.serialiseSessionContainers();
		SessionClipboard.sessionContainers = null;
		SessionClipboard.parseClipboardString(clip);
		KeyValueStore reloaded = new KeyValueStore();
		assertEquals("kept", reloaded.get("_NOINITSESSCO_19"));
		assertEquals("", reloaded.get("_NOINITSESSCO_20"));

		SessionClipboard.sessionContainers = null;
		SessionClipboard.parseClipboardString(clip.replaceFirst("_\\d+_NOINITSESSCO_0", "_" + (System.currentTimeMillis() - 1300000L) + "_NOINITSESSCO_0"));
		assertEquals("", new KeyValueStore().get("_NOINITSESSCO_19"));
	}
}
