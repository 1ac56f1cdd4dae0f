import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A zip archive (SpiderZipFile<n>, e.g. of ASV text tables) read once; its files are then taken from memory. */
public class AsvTable {
	public String fileName = "";

	/** lower-case names of the files in the archive */
	public Vector fileNames = new Vector();

	/** lower-case name -> byte[] */
	protected Hashtable files = new Hashtable();

	public AsvTable(String fileName) {
		this.fileName = fileName;
	}

	/** Fetches the archive (from the debug file host when set, else beside the page) and reads every file of it. */
	public void load() {
		ZipInputStream zip = null;
		try {
			URL url = null;
			if (AppState.dataServ != null && AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0) {
				url = new URL(AppState.dataServ.protocol + "//" + AppState.eclipseIpAddress + "/" + fileName);
			}
			if (url == null) {
				url = new URL(AppState.appletInstance.getDocumentBase(), fileName);
			}
			zip = new ZipInputStream(url.openStream());
			byte[] buf = new byte[4096];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int n;
				while ((n = zip.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				String name = entry.getName().toLowerCase();
				fileNames.addElement(name);
				files.put(name, out.toByteArray());
			}
		} catch (Exception e) {
			System.out.println("! Exception in AsvTable.load() " + fileName + " " + e);
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** The bytes of a file of the archive (name case-insensitive), null if absent. */
	public byte[] extractFile(String name) {
		if (name == null) {
			return null;
		}
		return (byte[]) files.get(name.toLowerCase());
	}
}
