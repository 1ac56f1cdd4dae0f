import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads a view (.teq, .itq): UTF "TEQ", int version, int background RGB, int count, then per object
 * UTF class name, int body length and the body, which the painter reads itself (z-order: first = bottom).
 */
public class DataLoader
{
	private URL url = null;
	private File file = null;

	public DataLoader(URL url)
	{
		this.url = url;
	}

	public DataLoader(File file)
	{
		this.file = file;
	}

	public PainterList load() throws Exception
	{
		PainterList list = new PainterList();
		InputStream is = null;
		try{
			if(url != null){
				is = url.openStream();
			}else{
				is = new FileInputStream(file);
			}
			DataInputStream in = new DataInputStream(new BufferedInputStream(is));
			String magic = in.readUTF();
			if(!magic.equals("TEQ")){
				throw new Exception("not a teq file: " + (url != null ? url.toString() : file.getName()));
			}
			AppState.fileVersion = in.readInt();
			list.setBackgroundColor(new Color(in.readInt() & 0xFFFFFF));
			int count = in.readInt();
			for(int i = 0; i < count; i++){
				String className = in.readUTF();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				Class c = null;
				try{
					c = Class.forName(className);
				}catch(ClassNotFoundException e){
					c = null;
				}
				if(c == null || !Painter.class.isAssignableFrom(c)){
					System.out.println("! DataLoader.load() skips unknown painter class " + className);
					continue;
				}
				Painter p = (Painter)c.getDeclaredConstructor().newInstance();
				p.loadFrom(new DataInputStream(new ByteArrayInputStream(body)));
				list.add(p);
			}
		}finally{
			if(is != null){
				is.close();
			}
		}
		return list;
	}
}
