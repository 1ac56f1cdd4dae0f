/**
 * The circular gauge variant of the bar graph.
 */
public class CircularGaugeP extends IBarGraphP
{
}
