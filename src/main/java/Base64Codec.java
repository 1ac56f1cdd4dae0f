import java.util.Base64;

/**
 * Base64 of PPO names and values (applet parameter Encode=on). The URL-safe alphabet without padding: the client puts
 * the names unescaped into URLs joined by '+' and splits the ReadFile lines at the first '=', so neither may occur.
 */
public class Base64Codec {
	public static String encode(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	public static String encode(String text) {
		return encode(text.getBytes());
	}

	public static String decode(String text) {
		return new String(Base64.getUrlDecoder().decode(text));
	}
}
