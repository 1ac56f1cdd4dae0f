import java.util.Vector;

/*
 * Base of the trend.exe readers: the parsed results and the error check of a CGI reply.
 */
public class CgiReaderBase
{
	public static final String READER_TYPE_CGI = "CGI";
	public static final String DEFAULT_LOAD_TYPE = "0";
	public static final String NO_TIMESTAMP = "0";
	public static final String NO_RESULT_LINE = "";
	public static final long NO_TIME = 0L;
	public static final int defaultBlockSize = 256;
	public static final int DEFAULT_BUFFER_TYPE = -1;
	public static final int DEFAULT_TRIGGER_TYPE = -1;
	public static final long DEFAULT_TIMESTAMP = -1L;

	public Vector results = new Vector();
	public String readerType = "";

	public CgiReaderBase()
	{
	}

	// -1 when the reply is an error answer of the controller (-1..-7, -50..-53) or of the client ("!..."), else 1
	public int checkResponse(String r)
	{
		int result = 1;
		try
		{
			String s = r.trim();
			if (s.startsWith("!"))
				result = -1;
			else if (s.matches("-[1-7]|-5[0-3]"))
				result = -1;
		}
		catch (Exception e)
		{
			System.out.println("! Exception in CgiReaderBase.checkResponse() " + e);
			result = -1;
		}
		return result;
	}
}
