/** The SOAP interface named by applet parameter SOAPIF. */
public class SoapConfig {
	public static String soapInterface = "";

	public static void setSoapInterface(String name) {
		soapInterface = (name == null) ? "" : name;
	}
}
