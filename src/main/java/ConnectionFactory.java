import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

// opens the connection of a FIELD DOWNLOAD upload: the file is POSTed to the controller's web server
public class ConnectionFactory {

	public ConnectionFactory() {
	}

	public URLConnection openConnection(URL url) throws IOException {
		URLConnection conn = url.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		return conn;
	}

	// sends the request and reads the answer
	public void completeRequest(URLConnection conn) throws IOException {
		if (conn instanceof HttpURLConnection) {
			int code = ((HttpURLConnection) conn).getResponseCode();
			if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
				System.out.println("! Error in ConnectionFactory.completeRequest() " + conn.getURL() + " server returned error code " + code);
				return;
			}
		}
		InputStream in = conn.getInputStream();
		try {
			while (in.read() != -1) {
			}
		} finally {
			in.close();
		}
	}

	public void closeConnection(URLConnection conn) {
		if (conn instanceof HttpURLConnection) {
			((HttpURLConnection) conn).disconnect();
		}
	}
}
