/*
 * Stands in for the SpiderControl editor, which writes the views (.teq) and INITCO.itq: it turns a readable
 * text description of a view into the binary teq layout that DataLoader reads. It uses only java.io, never the
 * main classes.
 *
 * Description format: one statement per line; blank lines and lines starting with '#' are ignored.
 *   view <file>                     first line, optional: the output name (".teq" added without a .teq/.itq end);
 *                                   without it the name is the description file's name with ".teq" for ".txt"
 *   version <n>                     file version (default 102)
 *   background #RRGGBB              view colour (default #FFFFFF)
 *   object <Class> <x> <y> <w> <h>  starts a painter (IButtonP, TextFieldP, IBarGraphP, EventP, IGraphicP, ...);
 *                                   objects are in z-order: first = bottom
 *   prop <key>=<value>              a property of the last object; the value is the rest of the line, as is
 *                                   (boolean true/false, number, #RRGGBB colour, Font Name-STYLE-size, text)
 *   ref <role> <ref>                a ref of the last object (variable, normalValue, pressedValue, highlightValue)
 *   action <kind> <event> <action> <dest> <src> [info <ref>]... [cond <op> <term> <term>] [body <ref>]
 *                                   an action of the last object. kind 0: no condition; kind 1: the body ref
 *                                   is written (empty when not given); kind >= 2: the condition is written
 *                                   (ALWAYS with empty terms when not given)
 * A <ref> is KIND:name. KIND is the kind text with '_' for blanks (PPO, PPO_MASKED, CONTAINER, CONTAINER_MASKED,
 * TEXT, LABEL, IMAGE, TEQ_FILE, TEQ_SOURCE, CGI, URL, WARNING); NONE, an empty kind or '-' is written as "".
 * A name with blanks is written in double quotes: PPO:"R 100". A <term> is a <ref> (term kind 0) or
 * body=<ref> (term kind 1, an action body). <op> is 0..6 or ALWAYS = != < > <= >=.
 * Event codes: 0 MOUSE DOWN, 1 MOUSE UP, 2 APPLET REPAINT, 3 NO EVENT, 4 VIEW GAINED FOCUS, 5 VIEW LOST FOCUS,
 * 6 APPLET INIT, 7 SWIPE HORIZ, 8 SWIPE VERT.
 * Action codes: 0 NO ACTION, 1 PAINT A SOURCE, 2 WRITE A SOURCE IN A DESTINATION, 3 POP UP A DIALOG,
 * 4 POP UP A TOUCH DIALOG, 5 FIELD DOWNLOAD, 6 WRITE SELECTED INDEX, 7 WRITE SELECTED ITEM, 8 POP UP A SELECT LIST,
 * 9 APPEND A SOURCE, 10 WRITE ACTIVE COL's SELECTED ITEM, 11 DO BEEP, 12/13 CHECK TYPED VALUE TO MIN/MAX,
 * 14 INCREMENT DEST, 15 DISABLE ACTIONS ON CONDITION, 16 ADD SOURCE, 17 REMOVE SOURCE, 18 REMOVE LINE,
 * 19 TOGGLE SOURCE VALUE, 20 DISABLE GROUP ACTIONS ON CONDITION, 21 WRITE OPERATION RESULT,
 * 22 WRITE SOURCE TO LOCAL FILE, 23 APPEND SOURCE TO LOCAL FILE, 24 GET LOCAL FILE NAME, 25 POP UP TEQ SOURCE,
 * 26 GO TO ACTION'S INDEX, 27 CALL EXTERN CLASS ACTION, 28 POP UP TEQ SOURCE RELATIVE, 29/30 POP UP KEYPAD SOURCE
 * (RELATIVE), 31 CLOSE POP UP TEQ, 32-35 GET PAINTER ORG X/Y/W/H, 36 END PLC ACTIONS LIST, 37 INHERIT FORMAT,
 * 38 REGISTER DRAG EVENT, 39 CALL JAVASCRIPT, 40 DO SLEEP, 41 DO PPO UPDATE, 42 SET FOCUS, 43 POINTS OBJECT,
 * 44 CLOSE MSGBOX, 45 NOP ACTION, 46 REGISTER SWIPE EVENT.
 * Example:
 *   view Main.teq
 *   background #C0C0C0
 *   object IButtonP 20 60 100 30
 *   prop filled=true
 *   ref normalValue LABEL:Next
 *   action 0 1 2 TEQ_FILE: TEQ_SOURCE:View2.teq
 *
 * Usage: java TeqWriter [folder [outFolder]] converts every *.txt of the folder (default ".") that parses.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class TeqWriter
{
	static final String[] OPS = {"ALWAYS", "=", "!=", "<", ">", "<=", ">="};

	// a description error throws IllegalArgumentException with the line number
	public static byte[] write(String description)
	{
		try{
			return build(description);
		}catch(IOException e){
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	static byte[] build(String description) throws IOException
	{
		int version = 102;
		int background = 0xFFFFFF;
		Vector classes = new Vector();
		Vector bodies = new Vector();
		Object[] obj = null; // {ByteArrayOutputStream props, refs, actions, int[] counts, int[] bounds}
		String[] lines = description.split("\r?\n");
		for(int nr = 0; nr < lines.length; nr++){
			String line = lines[nr].trim();
			if(line.length() == 0 || line.startsWith("#")){
				continue;
			}
			try{
				Vector t = tokens(line);
				String word = (String)t.elementAt(0);
				if(word.equals("view")){
					continue;
				}else if(word.equals("version")){
					version = Integer.parseInt((String)t.elementAt(1));
				}else if(word.equals("background")){
					background = Integer.parseInt(((String)t.elementAt(1)).substring(1), 16);
				}else if(word.equals("object")){
					if(obj != null){
						bodies.addElement(body(obj));
					}
					classes.addElement(t.elementAt(1));
					int[] bounds = new int[4];
					for(int i = 0; i < 4; i++){
						bounds[i] = Integer.parseInt((String)t.elementAt(2 + i));
					}
					obj = new Object[] {new ByteArrayOutputStream(), new ByteArrayOutputStream(), new ByteArrayOutputStream(), new int[3], bounds};
				}else if(obj == null){
					throw new IOException("no object before " + word);
				}else if(word.equals("prop")){
					String rest = line.substring(4).trim();
					int eq = rest.indexOf('=');
					DataOutputStream out = new DataOutputStream((ByteArrayOutputStream)obj[0]);
					out.writeUTF(rest.substring(0, eq).trim());
					out.writeUTF(rest.substring(eq + 1));
					((int[])obj[3])[0]++;
				}else if(word.equals("ref")){
					DataOutputStream out = new DataOutputStream((ByteArrayOutputStream)obj[1]);
					out.writeUTF((String)t.elementAt(1));
					writeRef(out, (String)t.elementAt(2));
					((int[])obj[3])[1]++;
				}else if(word.equals("action")){
					writeAction(new DataOutputStream((ByteArrayOutputStream)obj[2]), t);
					((int[])obj[3])[2]++;
				}else{
					throw new IOException("unknown statement " + word);
				}
			}catch(IOException e){
				throw new IOException("line " + (nr + 1) + ": " + e.getMessage());
			}catch(RuntimeException e){
				throw new IOException("line " + (nr + 1) + ": " + e);
			}
		}
		if(obj != null){
			bodies.addElement(body(obj));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("TEQ");
		out.writeInt(version);
		out.writeInt(background & 0xFFFFFF);
		out.writeInt(classes.size());
		for(int i = 0; i < classes.size(); i++){
			byte[] b = (byte[])bodies.elementAt(i);
			out.writeUTF((String)classes.elementAt(i));
			out.writeInt(b.length);
			out.write(b);
		}
		out.flush();
		return bytes.toByteArray();
	}

	// body := 4 ints, int nProps + props, int nRefs + refs, int nActions + actions
	static byte[] body(Object[] obj) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int[] bounds = (int[])obj[4];
		int[] counts = (int[])obj[3];
		for(int i = 0; i < 4; i++){
			out.writeInt(bounds[i]);
		}
		for(int i = 0; i < 3; i++){
			out.writeInt(counts[i]);
			out.write(((ByteArrayOutputStream)obj[i]).toByteArray());
		}
		out.flush();
		return bytes.toByteArray();
	}

	// action := byte kind, byte event, byte action, ref dest, ref src, byte n + n refs, then body or condition by kind
	static void writeAction(DataOutputStream out, Vector t) throws IOException
	{
		int kind = Integer.parseInt((String)t.elementAt(1));
		out.writeByte(kind);
		out.writeByte(Integer.parseInt((String)t.elementAt(2)));
		out.writeByte(Integer.parseInt((String)t.elementAt(3)));
		writeRef(out, (String)t.elementAt(4));
		writeRef(out, (String)t.elementAt(5));
		Vector infos = new Vector();
		String body = "-";
		String[] cond = {"0", "-", "-"};
		for(int i = 6; i < t.size(); i++){
			String w = (String)t.elementAt(i);
			if(w.equals("info")){
				infos.addElement(t.elementAt(++i));
			}else if(w.equals("body")){
				body = (String)t.elementAt(++i);
			}else if(w.equals("cond")){
				cond = new String[] {(String)t.elementAt(i + 1), (String)t.elementAt(i + 2), (String)t.elementAt(i + 3)};
				i += 3;
			}else{
				throw new IOException("unknown action part " + w);
			}
		}
		out.writeByte(infos.size());
		for(int i = 0; i < infos.size(); i++){
			writeRef(out, (String)infos.elementAt(i));
		}
		if(kind == 1){
			writeRef(out, body);
		}else if(kind >= 2){
			out.writeByte(op(cond[0]));
			writeTerm(out, cond[1]);
			writeTerm(out, cond[2]);
		}
	}

	static int op(String s)
	{
		for(int i = 0; i < OPS.length; i++){
			if(OPS[i].equalsIgnoreCase(s)){
				return i;
			}
		}
		return Integer.parseInt(s);
	}

	// ConditionTerm := byte termKind, then the ref (0) or the action body ref (1)
	static void writeTerm(DataOutputStream out, String term) throws IOException
	{
		if(term.startsWith("body=")){
			out.writeByte(1);
			writeRef(out, term.substring(5));
		}else{
			out.writeByte(0);
			writeRef(out, term);
		}
	}

	// ref := UTF kindText, UTF name
	static void writeRef(DataOutputStream out, String ref) throws IOException
	{
		String kind = ref;
		String name = "";
		int colon = ref.indexOf(':');
		if(colon >= 0){
			kind = ref.substring(0, colon);
			name = ref.substring(colon + 1);
		}
		kind = kind.replace('_', ' ').trim().toUpperCase();
		if(kind.equals("NONE") || kind.equals("-")){
			kind = "";
		}
		out.writeUTF(kind);
		out.writeUTF(name);
	}

	// blank-separated words; double quotes group blanks and are dropped
	static Vector tokens(String line)
	{
		Vector v = new Vector();
		StringBuffer cur = null;
		boolean quoted = false;
		for(int i = 0; i < line.length(); i++){
			char c = line.charAt(i);
			if(c == '"'){
				quoted = !quoted;
				if(cur == null){
					cur = new StringBuffer();
				}
			}else if(!quoted && Character.isWhitespace(c)){
				if(cur != null){
					v.addElement(cur.toString());
					cur = null;
				}
			}else{
				if(cur == null){
					cur = new StringBuffer();
				}
				cur.append(c);
			}
		}
		if(cur != null){
			v.addElement(cur.toString());
		}
		return v;
	}

	// the name of the "view" line, or null
	static String viewName(String description)
	{
		String[] lines = description.split("\r?\n");
		for(int i = 0; i < lines.length; i++){
			String line = lines[i].trim();
			if(line.length() == 0 || line.startsWith("#")){
				continue;
			}
			if(line.startsWith("view ")){
				return line.substring(5).trim();
			}
			return null;
		}
		return null;
	}

	static String read(File f) throws IOException
	{
		FileInputStream in = new FileInputStream(f);
		try{
			byte[] b = new byte[(int)f.length()];
			int n = 0;
			while(n < b.length){
				int r = in.read(b, n, b.length - n);
				if(r < 0){
					break;
				}
				n += r;
			}
			return new String(b, 0, n, "UTF-8");
		}finally{
			in.close();
		}
	}

	public static void write(File txt, File teq) throws IOException
	{
		byte[] b = write(read(txt));
		FileOutputStream out = new FileOutputStream(teq);
		try{
			out.write(b);
		}finally{
			out.close();
		}
	}

	// the output file name of a description: its "view" line, else the file name with ".teq" for ".txt"
	static String outputName(String description, String fileName)
	{
		String name = viewName(description);
		if(name == null){
			name = fileName;
			if(name.toLowerCase().endsWith(".txt")){
				name = name.substring(0, name.length() - 4);
			}
		}
		String lower = name.toLowerCase();
		if(!lower.endsWith(".teq") && !lower.endsWith(".itq")){
			name = name + ".teq";
		}
		return name;
	}

	public static void main(String[] args) throws IOException
	{
		File dir = new File(args.length > 0 ? args[0] : ".");
		File outDir = args.length > 1 ? new File(args[1]) : dir;
		File[] files = dir.listFiles();
		for(int i = 0; files != null && i < files.length; i++){
			if(!files[i].getName().toLowerCase().endsWith(".txt")){
				continue;
			}
			try{
				String text = read(files[i]);
				byte[] b = write(text);
				File teq = new File(outDir, outputName(text, files[i].getName()));
				FileOutputStream out = new FileOutputStream(teq);
				try{
					out.write(b);
				}finally{
					out.close();
				}
				System.out.println(files[i].getName() + " -> " + teq.getName());
			}catch(Exception e){
				System.out.println("skipped " + files[i].getName() + ": " + e.getMessage());
			}
		}
	}
}
