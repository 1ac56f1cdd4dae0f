import java.util.Vector;

// helpers for container texts that keep line breaks and tabs as the escapes \n and \t
public class FileViewerP {

	// turns the escapes \n and \t into real characters and drops \l
	public static String read(String value) {
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				char e = value.charAt(i + 1);
				if (e == 'n') {
					sb.append('\n');
					i++;
					continue;
				} else if (e == 't') {
					sb.append('\t');
					i++;
					continue;
				} else if (e == 'l') {
					i++;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	// the lines of read(value); a final line break ends the last line
	public static Vector splitLines(String value) {
		Vector lines = new Vector();
		String s = read(value);
		int start = 0;
		int i = s.indexOf('\n');
		while (i >= 0) {
			lines.addElement(stripCr(s.substring(start, i)));
			start = i + 1;
			i = s.indexOf('\n', start);
		}
		if (start < s.length() || lines.size() == 0) {
			lines.addElement(stripCr(s.substring(start)));
		}
		return lines;
	}

	private static String stripCr(String line) {
		if (line.endsWith("\r")) {
			return line.substring(0, line.length() - 1);
		}
		return line;
	}
}
