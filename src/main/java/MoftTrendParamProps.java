/*
 * The parameter DB of one offline trend: where its samples lie in the HDA buffer.
 * Elements: .0 trendRef, .1 firstIndex, .2 lastIndex, .3 relativePos, .4 ringBuffer, .5 lastTime.
 */
public class MoftTrendParamProps extends PpoDbInfoSource
{
	public int trendRef = 0;
	// absolute HDA element of the first sample, last element of the trend's area (inclusive)
	public int firstIndex = 0;
	public int lastIndex = 0;
	// next element to be written, relative to firstIndex
	public int relativePos = 0;
	// 0 linear, 1 ring buffer
	public int ringBuffer = 0;
	// time of the newest sample (s)
	public long lastTime = 0L;

	public MoftTrendParamProps(ConfigConstants p)
	{
		super(p);
		requestSuffix = ",D";
		elementCount = 1;
	}

	public boolean readDbProps()
	{
		loaded = true;
		try
		{
			requestSuffix = ",D";
			elementCount = 1;
			trendRef = readInt(0);
			firstIndex = readInt(1);
			lastIndex = readInt(2);
			relativePos = readInt(3);
			ringBuffer = readInt(4);
			dbBlockNr = 5;
			lastTime = Long.parseLong(readElement().trim());
		}
		catch (Exception e)
		{
			loaded = false;
			System.out.println("! Exception in MoftTrendParamProps.readDbProps() " + e);
		}
		return loaded;
	}

	private int readInt(int element)
	{
		dbBlockNr = element;
		return Integer.parseInt(readElement().trim());
	}
}
