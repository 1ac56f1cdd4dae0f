/*
 * Callbacks an extension implements for a graphic passed in as trendingP: lifecycle hooks, mouse,
 * hit-test and drawing hooks, and a notice when a variable changes.
 */
import java.awt.Graphics;

public interface TrendingMacroExt
{

public void onMouseEvent(int type, int px, IGraphicP trendingP);

public boolean onHitTest(IGraphicP trendingP);



public void onDraw(IGraphicP trendingP);

public boolean doRepaintTrendingMacroExt(Graphics g, int x, int y, int width, int height, int xMargin, int yMargin, IGraphicP trendingP);


public void onAttach(IGraphicP trendingP);

public void onInit();

public void onStart();

public void onStop();

public void onReset();

public void onVariableChanged(ConfigConstants var);

}
