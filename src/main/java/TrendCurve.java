import java.awt.Color;

/*
 * A PPO shown as a curve on a trend graph: the PPO, its samples, its offline loader and its display range.
 */
public class TrendCurve
{
	public AlarmListNrInfo source = new AlarmListNrInfo();
	public PointsBuffer points = new PointsBuffer();
	public MoftSaiaObject info = new MoftSaiaObject();
	// 1 online (defined), 2 offline (moft, saia)
	public int kind = 0;
	public Color color = null;
	public double minValue = 0.0;
	public double maxValue = 0.0;
	public String minText = "";
	public String maxText = "";
	public double logBase = 0.0;

	public AlarmListNrInfo getCurve()
	{
		return source;
	}

	public MoftSaiaObject getSaiaObject()
	{
		return info;
	}

	public void setSaiaObject(MoftSaiaObject o)
	{
		info = o;
	}

	public void setKind(int k)
	{
		kind = k;
	}

	public int getKind()
	{
		return kind;
	}

	public void setColor(Color c)
	{
		color = c;
	}

	public Color getColor()
	{
		return color;
	}

	public void setYMinValue(double v)
	{
		minValue = v;
	}

	public double getYMinValue()
	{
		return minValue;
	}

	public void setYMaxValue(double v)
	{
		maxValue = v;
	}

	public double getYMaxValue()
	{
		return maxValue;
	}

	public void setYMinText(String s)
	{
		minText = s;
	}

	public String getMinText()
	{
		return minText;
	}

	// y max comes only as text from the curve list, so the text also sets maxValue
	public void setYMaxText(String s)
	{
		maxText = s;
		try
		{
			maxValue = Double.valueOf(s.trim()).doubleValue();
		}
		catch (Exception e)
		{
			maxValue = 0.0;
		}
	}

	public String getMaxText()
	{
		return maxText;
	}

	// online curve: one sample of the PPO's polled value, once per poll period
	public void updatePoints()
	{
		String v = source.getValue();
		if (v.equals(AppState.undefinedValue))
			return;
		try
		{
			points.addPoint(new TrendPoint(Colors.CURVE, Double.valueOf(v.trim()).doubleValue(), AppState.nowMs() / 1000L));
		}
		catch (Exception e)
		{
			System.out.println("! Exception in TrendCurve.updatePoints() for " + source.name + " " + e);
		}
	}
}
