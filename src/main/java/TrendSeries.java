import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * One trend log of a CurveGroup, loaded day by day (key = keyPrefix + yyyyMMdd) or by new samples.
 */
public class TrendSeries
{
	public boolean needsLoad = false;
	public PointsBuffer points = new PointsBuffer();
	// newest loaded sample (s); -1 = none
	public long lastTimestamp = -1L;
	public String keyPrefix = "";
	// trend name; keyPart1 + keyPart2 names the series in CurveGroup.seriesLookup
	public String keyPart1 = "";
	public String keyPart2 = "";

	public void prepare()
	{
		needsLoad = keyPart1.length() > 0;
	}

	// the day part of a key
	public String buildKey(long dayMs)
	{
		return new SimpleDateFormat("yyyyMMdd").format(new Date(dayMs));
	}

	public String currentKey()
	{
		return keyPrefix + buildKey(AppState.nowMs());
	}

	// loads the samples of the day named by key
	public void loadInto(CurveGroup group, String key)
	{
		try
		{
			long dayStart = new SimpleDateFormat("yyyyMMdd").parse(key.substring(keyPrefix.length())).getTime() / 1000L;
			load(dayStart, dayStart + 86399L, CgiReaderBase.NO_TIMESTAMP);
		}
		catch (Exception e)
		{
			System.out.println("! Exception in TrendSeries.loadInto() " + key + " " + e);
		}
	}

	// loads the samples logged after the newest loaded one
	public void loadNext(CurveGroup group)
	{
		load(CgiReaderBase.NO_TIME, CgiReaderBase.NO_TIME, (lastTimestamp < 0) ? CgiReaderBase.NO_TIMESTAMP : Long.toHexString(lastTimestamp));
	}

	void load(long start, long end, String after)
	{
		TrendDataReader reader = new TrendDataReader(new MoftTrendParamsReader(keyPart1));
		reader.startTimestamp.value = start;
		reader.endTimestamp.value = end;
		reader.lastLoadedTimestamp = after;
		if (reader.loadTrend() != 1)
			return;
		for (int i = 0; i + 1 < reader.results.size(); i += 2)
		{
			try
			{
				long t = Long.parseLong(((String) reader.results.elementAt(i)).trim(), 16);
				points.addPoint(new TrendPoint(Colors.CURVE, Double.valueOf(((String) reader.results.elementAt(i + 1)).trim()).doubleValue(), t));
				lastTimestamp = Math.max(lastTimestamp, t);
			}
			catch (Exception e)
			{
				System.out.println("! Exception in TrendSeries.load() " + e);
			}
		}
	}
}
