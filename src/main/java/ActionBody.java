import java.io.DataInputStream;
import java.io.IOException;

// the legacy action block of kind 1 actions: read to keep the stream in step, never evaluated
public class ActionBody {
	public ConfigConstants ref = new ConfigConstants();

	public void loadFrom(DataInputStream dis) throws IOException {
		ref.loadFrom(dis);
	}
}
