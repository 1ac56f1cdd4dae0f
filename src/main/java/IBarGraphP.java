/*
 * Draws a numeric variable as a filled bar, vertical or horizontal, over the base painter's
 * output, with optional low and high limit lines, tick marks and numeric labels, and opens edit
 * dialogs for that variable on run-time mouse events. A paint that goes ahead first normalizes
 * range, limits and arc span in checkOptions, reads and clamps the variable's value, and maps
 * values to pixels against the range. It then draws the bar, limit lines, ticks, labels, frame
 * label and border in that order. When reversed, range, limits and value are negated for the pixel
 * math, and the saved range and limits are written back at the end of paint. Mouse callbacks scan
 * the configured mouse actions for a pop-up dialog action whose condition holds. loadFrom hands
 * the loaded actions, page objects and key bindings to the binding store and ends the one-time
 * outline colouring that checkOptions performs.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

  /**A bar graph painter.
   */
public class IBarGraphP extends MPainter implements EPainter{
  /**
   * Normalizes the fields paint relies on, and returns false only when the painter is invalid or
   * paused; every other path, including a caught exception, returns true.
   */
  protected boolean checkOptions() {

  // The body of this outer if is only the inner if, and it runs at most once per painter: only
  // while both flags are set and no applet instance exists, and it clears colorPending. Without a
  // hit tester that has an outline, the flag is still cleared and nothing is recoloured.
  if (colorPending&&initPending) 
    if (AppState.appletInstance == null) {
      colorPending = false;
      if (getHitTester()!=null&&getHitTester().getOutline()!=null) {
          getHitTester().getOutline().setColor(Color.blue);     
      }
    }
    // arcSpan is reset to 180 on every call, so an invalid or paused painter keeps that value; the
    // span computed below is kept only when the checks pass.
    arcSpan = 180.0;
   
    try {

      // Returning here leaves range and limits untouched, so paint stops before any of them is
      // changed.
      if (invalid || paused) {
        return false;
      }

      // Reversed ends are swapped, e.g. min 100 and max 0 become 0..100.
      if (maxValue < minValue) {
        double temp = maxValue;
        maxValue = minValue;
        minValue = temp;
      }
      // A zero-width range would make each pixel mapping in paint divide by zero; widening by one,
      // e.g. 5..5 to 5..6, keeps range positive.
      if (maxValue == minValue) {
        maxValue = minValue+1;
      }
      // Limits are ordered before clamping, and the four clamps below keep low at or below high.
      if (highLimit < lowLimit) {
        double temp = highLimit;
        highLimit = lowLimit; lowLimit = temp;
      }
      // After these clamps both limits lie within min..max; with range 0..100, a high limit of 150
      // becomes 100 and a low limit of -20 becomes 0.
      if (highLimit > maxValue)
        highLimit = maxValue;
      if (highLimit < minValue)
        highLimit = maxValue;
      if (lowLimit > maxValue)
        lowLimit = minValue;
      if (lowLimit < minValue)
        lowLimit = minValue;

      // The span is wrapped into 0..360 going forward or -360..0 when reversed. Example: start
      // 300, end 30 gives -270, wrapped to 90; reversed, start 30, end 300 gives 270, wrapped to
      // -90. Equal angles give a full 360 or -360.
      arcSpan = endAngle-startAngle; 
      if (reversed) {
        while (arcSpan > 0)
          arcSpan-=360;
        if (arcSpan==0) arcSpan=-360;
      }
      else {
        while (arcSpan < 0)
          arcSpan+=360;
        if (arcSpan==0) arcSpan=360;
      }
    }
    catch (Exception e) {
      System.out.println("Exception in IBarGraphP.checkOptions() "+e.getMessage());
    }
    // Returns true even after a caught exception, so paint goes on with whatever values were set
    // before the failure.
    return true;
  }

  /**
   * The padding getters and reset delegate unchanged to the base class.
   */
  @Override
  public int getPaddingLeft() { 
    return super.getPaddingLeft();
  }

  @Override
  public int getPaddingTop() { 
    return super.getPaddingTop();
  }

  @Override
  public int getPaddingRight() { 
    return super.getPaddingRight();
  }

  @Override
  public int getPaddingBottom() { 
    return super.getPaddingBottom();
  }

  @Override
  public void reset() {
   super.reset();
  }

  /**
   * The two flags together gate the one-time outline colouring in checkOptions; loadFrom clears
   * initPending after a load that completes.
   */
  private boolean colorPending = true,
                              initPending = true;
  private FontMetrics fontMetrics=null;

  /**the size of the border*/
  public static int borderWidth = 1*2;
  /**the length of the side tick*/
  public static int majorTickLength = 4*borderWidth;
  /**
   * These statics are shared by every instance; the tick lengths are computed once from
   * borderWidth when the class is initialized, so with the default of 2 they are 8 and 4, and
   * changing borderWidth later does not alter them.
   */
  public static int minorTickLength = 2*borderWidth;

  /** the percentage of the painter's width or height that is used to paint the labels*/
    public static int labelPercent = 25;


  /**
   * Paint the painter.
   * @param pix_graphics The graphics object to paint into
   * @param x            The left edge of the painter
   * @param y            The top edge of the painter
   * @param areaWidth    The width of the painter
   * @param areaHeight   The height of the painter
   * @param component    The component that is being painted
   * @param borderStyle  The style handed to the border painter
   * @param borderSize   The thickness of the border
   */
  @Override
  public void paint(Graphics pix_graphics,int x,int y,int areaWidth,int areaHeight,Color bgColor,Color 
      fgColor,boolean refreshWanted,boolean insideContainer,Component component,
      int paintMode,int borderStyle,int borderSize)
   { 
      // The base painter draws first; everything below is drawn over it, and the early returns
      // just below leave that output in place.
      super.paint(pix_graphics,x,y,areaWidth,areaHeight,bgColor,fgColor,refreshWanted,insideContainer,component,paintMode,borderStyle,borderSize);
      // The restore at the end of paint also undoes checkOptions' swaps and clamps, so those are
      // redone on each paint.
      double savedMin = minValue, savedMax = maxValue, savedLow = lowLimit, savedHigh = highLimit; // reversed negates them while painting
      
      // The drawing rectangle is the given area moved and resized by the offset fields; after the
      // create call below, all coordinates are relative to its top-left corner.
      int startX=x+offsetX,startY=y+offsetY;
      int width=areaWidth+offsetWidth,height=areaHeight+offsetHeight;
      
    // When an applet instance exists but the application is not ready, only the base output is
    // drawn.
    if (AppState.appletInstance != null && !AppState.appReady) return;
      
      // An instance that is also a CircularGaugeP stops after the base paint and draws none of the
      // bar graph.
      if (this instanceof CircularGaugeP) return;
      
      double zeroY=0,zeroX=0,highY=0,highX=0,lowY=0,lowX=0,valueY=0,valueX=0;
      //space taken by the ticks and the labels, and the space of the labels alone
      int margin = 0,labelSize=0;
      // ownerComponent is updated before the options are checked, so it changes even when painting
      // stops early.
      ownerComponent=component;
      String stubLabel = "";
      int offset=0;

      try {
        // The return inside the try skips the restore at the end; range and limits have not been
        // negated by then.
        if (!checkOptions()) return;
        
        // The child Graphics is translated to startX,startY and clipped to width by height, so
        // bars, ticks and labels use local coordinates; dispose releases it at the end of the try
        // block.
        Graphics g = pix_graphics.create(startX,startY,width,height);
          // The metrics are kept in a field and used for every label position: ascent for labels
          // at the top edge, max descent for the others, and string width for right-aligned and
          // centred text.
          fontMetrics=pix_graphics.getFontMetrics();
        
        // offset only insets the background fill; the bar, ticks and labels use borderWidth
        // instead.
        if (bordered) 
          offset=borderSize;
        
        //paint the background
        if (barColor!=null&&filled) {
          // The background is filled only when a bar colour is set and filled is on; otherwise the
          // base painter's output shows through.
          g.setColor(backgroundColor);
          g.fillRect(offset,offset,width-2*offset,height-2*offset); 
        }

        // margin is the strip on one side kept for ticks and labels. Example: vertical, width 80,
        // ticks on and labelCount 3 give margin = 8 + 25*80/100 = 28; a horizontal graph takes the
        // label share from the height.
        if (showTicks) margin = majorTickLength;
        if (labelCount > 0) {
         labelSize=(labelPercent*width)/100;
         if (orientation==1) //horizontal 
           labelSize=(labelPercent*height)/100;
         margin+=labelSize;
        }

        // Bar, limit lines, ticks and labels are drawn only when a variable is attached; the frame
        // label and border below are drawn either way.
        if (variable != null) {
          // valueToEdit starts at minValue, so an undefined value, or one that does not parse as a
          // double, is drawn as minValue.
          valueToEdit = minValue; 
          double tmpVTE = minValue;
          
          try{
            // The value is trimmed before parsing; a parse failure is caught below and printed
            // only when an applet instance exists.
            if (!variable.getValue().equals(AppState.undefinedValue)) 
              tmpVTE = Double.valueOf(variable.getValue().trim()).doubleValue();
            valueToEdit = tmpVTE;
          }
          catch(Exception e){
            if (AppState.appletInstance != null) System.out.println("in IBargraph Painter Exception "+e.getMessage()+" so can't convert the source defined defined valToEdit value into an int so uses the default value valToEdit = " + valueToEdit);
          }
          
          // Value, min and max must each be finite; the matching else branch near the end prints
          // which one failed, and then no bar, limit line, tick or label is drawn.
          if(!Double.isInfinite(valueToEdit)&&!Double.isNaN(valueToEdit)){
          if(!Double.isInfinite(minValue)&&!Double.isNaN(minValue)){
          if(!Double.isInfinite(maxValue)&&!Double.isNaN(maxValue)){
          
          // Clamping keeps the bar inside the area; with range 0..100 a value of 130 is drawn as
          // 100.
          if (valueToEdit > maxValue) 
            valueToEdit = maxValue;
          if (valueToEdit < minValue) 
            valueToEdit = minValue;

          // Negating and swapping mirror the scale, so the pixel formulas below need no reversed
          // case. Example: range 0..100 and value 30 become range -100..-0.0 and value -30; zero
          // is then maxValue, zeroY is 0 and valueY is 0.3*height, so the bar hangs from the top.
          if (reversed) { //backward
            double tmpD = maxValue;
            maxValue = -minValue;
            minValue = -tmpD;
            tmpD = highLimit;
            highLimit = -lowLimit;
            lowLimit = -tmpD;
            valueToEdit = -valueToEdit;
          }
          double range = maxValue-minValue;//used frequently for ticks

          // The range can overflow even with finite ends: min -1e308 and max 1e308 give an
          // infinite range, and nothing is drawn.
          if(!Double.isInfinite(range)&&!Double.isNaN(range)){

          double zero = 0; //the start of the bar, kept inside the range
          // Examples: range 20..80 starts the bar at 20, range -80..-20 at -20, and range -50..50
          // at 0.
          if (minValue >= 0)
            zero = minValue;
          else if (minValue < 0 && maxValue <= 0)
            zero = maxValue;
          // Vertical positions count down from maxValue at the top. Example: range -50..50, height
          // 200, value 25 give zeroY 100 and valueY 50, so the bar fills y 50 to 100.
          if (orientation==0) { //vertical
            zeroY = ((maxValue-zero)*height)/range;
            lowY = Math.abs(((maxValue-lowLimit)*height)/range);
            highY = Math.abs(((maxValue-highLimit)*height)/range);
            valueY = Math.abs(((maxValue-valueToEdit)*height)/range);
          } else if (orientation==1) { //horizontal
            // Horizontal positions count right from minValue; range 0..100, width 300 and value 40
            // give zeroX 0 and valueX 120.
            zeroX = ((zero-minValue)*width)/range;
            lowX = Math.abs(((lowLimit-minValue)*width)/range);
            highX = Math.abs(((highLimit-minValue)*width)/range);
            valueX = Math.abs(((valueToEdit-minValue)*width)/range);
          }

          //draw the bars
          if (variable.isValid()) {
                // Only a valid variable gets its bar, limit lines, ticks and labels; the bar takes
                // barColor when set and backgroundColor otherwise.
                g.setColor(backgroundColor);
              if(barColor!=null){
                g.setColor(barColor);
              }
              // The bar starts at the lesser of the zero and value positions, so it grows away
              // from zero in either direction, with a length of |value - zero| scaled to the area.
              // Flipped, it is pushed past the margin strip by margin+1; otherwise it starts at
              // borderWidth and stops short of the strip.
              if (orientation==1) { //horizontal
                if (flipped){
                  g.fillRect((int)Math.min(zeroX,valueX),borderWidth+margin+1,(int)((Math.abs(valueToEdit-zero)*width)/range),height-2*borderWidth-margin-1);
                }
                else{
                  g.fillRect((int)Math.min(zeroX,valueX),borderWidth,(int)((Math.abs(valueToEdit-zero)*width)/range),height-2*borderWidth-margin-1);
                }
              } else if (orientation==0) {
                if (flipped){
                  g.fillRect(borderWidth+margin+1,(int)Math.min(zeroY,valueY),width-2*borderWidth-margin-1,(int)((Math.abs(valueToEdit-zero)*height)/range));
                }
                else{
                  g.fillRect(borderWidth,(int)Math.min(zeroY,valueY),width-2*borderWidth-margin-1,(int)((Math.abs(valueToEdit-zero)*height)/range));
                }
              }

            // Each limit line is borderWidth thick, centred on its position (borderWidth/2 is 1
            // with the default of 2), and spans the area outside the margin strip, drawn in the
            // foreground colour.
            if (showLowLimit) {
              if (orientation==0) { //vertical
                g.setColor(foregroundColor);
                if (flipped){
                  g.fillRect(margin,(int)(lowY-borderWidth/2),width-margin,borderWidth);
                }
                else{
                  g.fillRect(0,(int)(lowY-borderWidth/2),width-margin,borderWidth);
                }
              } else {
                g.setColor(foregroundColor);
                if (flipped){
                  g.fillRect((int)(lowX-borderWidth/2),margin,borderWidth,height-margin);
                }
                else{
                  g.fillRect((int)(lowX-borderWidth/2),0,borderWidth,height-margin);
                }
              }
            }
            if (showHighLimit) {
              if (orientation==0) {
                g.setColor(foregroundColor);
                if (flipped){
                  g.fillRect(margin,(int)(highY-borderWidth/2),width-margin,borderWidth);
                }
                else{
                  g.fillRect(0,(int)(highY-borderWidth/2),width-margin,borderWidth);
                }
              }
              else {
                g.setColor(foregroundColor);
                if (flipped){
                  g.fillRect((int)(highX-borderWidth/2), margin,borderWidth,height-margin);
                }
                else{
                  g.fillRect((int)(highX-borderWidth/2), 0,borderWidth,height-margin);
                }
              }
            }

            // Ticks need a positive tickStep; with zero or a negative step lastT would never pass
            // the edge, and both tick loops would run forever.
            if (showTicks) {
              //draw the ticks, every fifth one is a major tick
              if (tickStep > 0) {
                // The axis line sits at the inner edge of the margin strip, and a major-length
                // tick always marks zero.
                if (orientation==0) {//vertical
                  g.setColor(foregroundColor);
                  if (flipped){
                    g.fillRect(margin,0,borderWidth,height);
                  }
                  else{
                    g.fillRect((width-margin)-borderWidth,0,borderWidth,height);
                  }
                  if (flipped){
                    g.fillRect(margin-majorTickLength,(int)(zeroY-borderWidth/2),majorTickLength+borderWidth,borderWidth);
                  }
                  else{
                    g.fillRect((width-margin)-borderWidth,(int)(zeroY-borderWidth/2),majorTickLength+borderWidth,borderWidth);
                  }
                 // Ticks walk outward from zero, first up then down, at count*tickStep, and each
                 // fifth one is major. Example: zeroY 100, tickStep 10, height 200, range 100 give
                 // ticks at 80, 60, 40, 20 and a major one at 0, then 120 to 200 with a major one
                 // at 200. Each position is recomputed from count, so truncation does not add up.
                 int count = 1, lastT = (int)(zeroY-(tickStep*height)/range);
                  while (lastT >= 0) { //from zero to the top of range
                    if (count%5==0) {//major tick
                      if (flipped){
                        g.fillRect(margin-majorTickLength,(int)(lastT-borderWidth/2),majorTickLength,borderWidth);
                      }
                      else{
                        g.fillRect(width-margin,(int)(lastT-borderWidth/2),majorTickLength,borderWidth);
                      }
                    } else {
                      if (flipped){
                        g.fillRect(margin-minorTickLength,(int)(lastT-borderWidth/2),minorTickLength,borderWidth);
                      }
                      else{
                        g.fillRect((width-margin),(int)(lastT-borderWidth/2),minorTickLength,borderWidth);
                      }
                    }
                    ++count;
                    lastT = (int)(zeroY-(tickStep*count*height)/range);
                  }
                  // count restarts so the fifth tick below zero is also major.
                  count = 1;
                  lastT = (int)(zeroY+(tickStep*height)/range);
                  while (lastT<=height) {
                    if (count%5==0) {
                      if (flipped){
                        g.fillRect(margin-majorTickLength,(int)(lastT-borderWidth/2),majorTickLength,borderWidth);
                      }
                      else{
                        g.fillRect((width-margin),(int)(lastT-borderWidth/2),majorTickLength,borderWidth);
                      }
                    } else {
                      if (flipped){
                        g.fillRect(margin-minorTickLength,(int)(lastT-borderWidth/2),minorTickLength,borderWidth);
                      }
                      else{
                        g.fillRect((width-margin),(int)(lastT-borderWidth/2),minorTickLength,borderWidth);
                      }
                    }
                    ++count;
                    lastT = (int)(zeroY+(tickStep*count*height)/range);
                  }
                } else { //horizontal
                  // The horizontal case mirrors the vertical one: the axis runs along the margin
                  // strip, at the top when flipped and at the bottom otherwise, and ticks walk
                  // left then right from zeroX.
                  g.setColor(foregroundColor);
                  if (flipped){
                    g.fillRect(0,margin,width,borderWidth);
                  }
                  else{
                    g.fillRect(0,(height-margin)-borderWidth,width,borderWidth);
                  }
                  if (flipped){
                    g.fillRect((int)(zeroX-borderWidth/2),margin-majorTickLength,borderWidth,majorTickLength+borderWidth);
                  }
                  else{
                    g.fillRect((int)(zeroX-borderWidth/2),(height-margin)-borderWidth,borderWidth,majorTickLength+borderWidth);
                  }
                  int count = 1,lastT = (int)(zeroX-(tickStep*width)/range);
                  while (lastT >= 0) {
                    if (count%5==0) {
                      if (flipped){
                        g.fillRect((int)(lastT-borderWidth/2),margin-majorTickLength,borderWidth,majorTickLength);
                      }
                      else{
                        g.fillRect((int)(lastT-borderWidth/2),height-margin,borderWidth,majorTickLength);
                      }
                    } else {
                      if (flipped){
                        g.fillRect((int)(lastT-borderWidth/2),margin-minorTickLength,borderWidth,minorTickLength);
                      }
                      else{
                        g.fillRect((int)(lastT-borderWidth/2),height-margin,borderWidth,minorTickLength);
                      }
                    }
                    ++count;
                    lastT = (int)(zeroX-(tickStep*count*width)/range);
                  }
                  count = 1;
                  lastT = (int)(zeroX+(tickStep*width)/range);
                  while (lastT<=width) { //to the right
                    if (count%5==0) {
                      if (flipped){
                        g.fillRect((int)(lastT-borderWidth/2),margin-majorTickLength,borderWidth,majorTickLength);
                      }
                      else{
                        g.fillRect((int)(lastT-borderWidth/2),height-margin,borderWidth,majorTickLength);
                      }
                    } else {
                      if (flipped){
                        g.fillRect((int)(lastT-borderWidth/2),margin-minorTickLength,borderWidth,minorTickLength);
                      }
                      else{
                        g.fillRect((int)(lastT-borderWidth/2),height-margin,borderWidth,minorTickLength);
                      }
                    }
                    ++count;
                    lastT = (int)(zeroX+(tickStep*count*width)/range);
                  }
                }
              }
            }

            // Labels need ticks on as well as a positive labelCount, though the label strip is
            // reserved whenever labelCount is positive.
            if (showTicks&&labelCount>0) {
              // Only min and max are turned back; limits and value stay negated until the restore
              // at the end of paint.
              if (reversed) { //reverse this so it appears like the original
                double tmp = maxValue;
                maxValue = -minValue;
                minValue = -tmp;
              }
              //sum of the fractional parts of the labels, zero means integer labels
              double kasrat = 0.0;
              // Example: range 0..5 with 6 labels gives inner values 1, 2, 3 and 4, all whole, so
              // every label prints as an int; with range 0..3 the inner value 0.6 makes kasrat
              // positive, and every label, the ends too, prints as a double such as 0.0 and 3.0.
              if (labelCount >= 2) kasrat+=Math.abs(minValue-(int)minValue)+Math.abs(maxValue-(int)maxValue);
              if (labelCount==3)kasrat+=Math.abs(minValue+(maxValue-minValue)/2-(int)(minValue+(maxValue-minValue)/2));
              if (labelCount==6)for (int i = 2;i<10;i+=2) kasrat+=Math.abs(minValue+(i*(maxValue-minValue))/10-(int)(minValue+(i*(maxValue-minValue))/10));
              if (labelCount==11)for (int i = 1;i<10;i++) kasrat+=Math.abs(minValue+(i*(maxValue-minValue))/10-(int)(minValue+(i*(maxValue-minValue))/10));
              // Vertical labels go in the margin strip: right-aligned against labelSize when
              // flipped, left-aligned at width-labelSize otherwise.
              if (orientation==0) { //vertical
                g.setColor(foregroundColor);
                // min is drawn at the bottom and max at the top, the other way round when
                // reversed; counts other than 3, 6 and 11 draw only these two ends.
                if (labelCount >= 2) {
                  stubLabel = Double.toString(minValue);
                  if (kasrat == 0) stubLabel = Integer.toString((int)minValue);
                  if (reversed) {
                    if (flipped){
                     g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),0+fontMetrics.getAscent());
                    }
                    else{
                      g.drawString(stubLabel,width-labelSize,0+fontMetrics.getAscent());
                    }
                  } else {
                    if (flipped){
                     g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),height-(fontMetrics.getMaxDescent())/2);
                    }
                    else{
                      g.drawString(stubLabel,width-labelSize,height-(fontMetrics.getMaxDescent())/2);
                    }
                  }
                  stubLabel = Double.toString(maxValue);
                  if (kasrat == 0) stubLabel=Integer.toString((int)maxValue);
                  if (reversed) {
                    if (flipped){
                      g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),height-(fontMetrics.getMaxDescent())/2);
                    }
                    else{
                      g.drawString(stubLabel,width-labelSize,height-(fontMetrics.getMaxDescent())/2);
                    }
                  } else {
                    if (flipped){
                     g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),0+fontMetrics.getAscent());
                    }
                    else{
                      g.drawString(stubLabel,width-labelSize,0+fontMetrics.getAscent());
                    }
                  }
                }
                // Three labels add the midpoint at half height.
                if (labelCount == 3) {
                  stubLabel = Double.toString((minValue+(maxValue-minValue)/2));
                  if (kasrat == 0) stubLabel = Integer.toString((int)(minValue+(maxValue-minValue)/2));
                  if (flipped){
                    g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),height/2+fontMetrics.getMaxDescent());
                  }
                  else{
                    g.drawString(stubLabel,width-labelSize,height/2+fontMetrics.getMaxDescent());
                  }
                }
                // Six labels add the values at 20, 40, 60 and 80 percent of the range, and eleven
                // labels every 10 percent; they sit i/10 of the height up from the bottom, or down
                // from the top when reversed. Example: range 0..100, height 200, label 20 sits
                // near y 160.
                if (labelCount == 6) {
                  for (int i = 2; i<10; i+=2) {
                    stubLabel = Double.toString((minValue+(i*(maxValue-minValue))/10));
                    if (kasrat==0) stubLabel = Integer.toString((int)(minValue+(i*(maxValue-minValue))/10));
                    if (reversed) {
                      if (flipped){
                       g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),0+(i*height)/10+fontMetrics.getMaxDescent());
                      }
                      else{
                        g.drawString(stubLabel,width-labelSize,0+(i*height)/10+fontMetrics.getMaxDescent());
                      }
                    } else {
                      if (flipped){
                        g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),height-(i*height)/10+fontMetrics.getMaxDescent());
                      }
                      else{
                        g.drawString(stubLabel,width-labelSize,height-(i*height)/10+fontMetrics.getMaxDescent());
                      }
                    }
                  }
                }
                if (labelCount == 11) {
                  for (int i = 1; i<10; i++) {
                    stubLabel = Double.toString((minValue+(i*(maxValue-minValue))/10));
                    if (kasrat==0) stubLabel = Integer.toString((int)(minValue+(i*(maxValue-minValue))/10));
                    if (reversed) {
                      if (flipped){
                        g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),0+(i*height)/10+fontMetrics.getMaxDescent());
                      }
                      else{
                        g.drawString(stubLabel,width-labelSize,0+(i*height)/10+fontMetrics.getMaxDescent());
                      }
                    } else {
                      if (flipped){
                        g.drawString(stubLabel,labelSize-fontMetrics.stringWidth(stubLabel),height-(i*height)/10+fontMetrics.getMaxDescent());
                      }
                      else{
                        g.drawString(stubLabel,width-labelSize,height-(i*height)/10+fontMetrics.getMaxDescent());
                      }
                    }
                  }
                }
              } else { //horizontal
                // Horizontal labels put min at the left and max at the right, swapped when
                // reversed, in the top strip when flipped and below the bar otherwise; inner
                // labels are centred on i/10 of the width, measured from the right when reversed.
                g.setColor(foregroundColor);
                if (labelCount >= 2) {
                  stubLabel = Double.toString(minValue);
                  if (kasrat == 0) stubLabel = Integer.toString((int)minValue);
                  if (reversed) {
                    if (flipped){
                      g.drawString(stubLabel,width-fontMetrics.stringWidth(stubLabel),fontMetrics.getAscent());
                    }
                    else{
                      g.drawString(stubLabel,width-fontMetrics.stringWidth(stubLabel),height-labelSize+fontMetrics.getAscent());
                    }
                  } else {
                    if (flipped){
                      g.drawString(stubLabel,0,fontMetrics.getAscent());
                    }
                    else{
                      g.drawString(stubLabel,0,height-labelSize+fontMetrics.getAscent());
                    }
                  }
                  stubLabel = Double.toString(maxValue);
                  if (kasrat == 0) stubLabel=Integer.toString((int)maxValue);
                  if (reversed) {
                    if (flipped){
                      g.drawString(stubLabel,0,fontMetrics.getAscent());
                    }
                    else{
                      g.drawString(stubLabel,0,height-labelSize+fontMetrics.getAscent());
                    }
                  } else {
                    if (flipped){
                      g.drawString(stubLabel,width-fontMetrics.stringWidth(stubLabel),fontMetrics.getAscent());
                    }
                    else{
                      g.drawString(stubLabel,width-fontMetrics.stringWidth(stubLabel),height-labelSize+fontMetrics.getAscent());
                    }
                  }
                }
                // The midpoint label is centred across the width.
                if (labelCount == 3) {
                  stubLabel = Double.toString((minValue+(maxValue-minValue)/2));
                  if (kasrat == 0) stubLabel = Integer.toString((int)(minValue+(maxValue-minValue)/2));
                  if (flipped){
                    g.drawString(stubLabel,(width-fontMetrics.stringWidth(stubLabel))/2,fontMetrics.getAscent());
                  }
                  else{
                    g.drawString(stubLabel,(width-fontMetrics.stringWidth(stubLabel))/2,height-labelSize+fontMetrics.getAscent());
                  }
                }
                if (labelCount == 6) {
                  for (int i = 2;i<10;i+=2) {
                    stubLabel = Double.toString((minValue+(i*(maxValue-minValue))/10));
                    if (kasrat==0) stubLabel = Integer.toString((int)(minValue+(i*(maxValue-minValue))/10));
                    if (reversed) {
                      if (flipped){
                        g.drawString(stubLabel,width-(i*width)/10-fontMetrics.stringWidth(stubLabel)/2,fontMetrics.getAscent());
                      }
                      else{
                        g.drawString(stubLabel,width-(i*width)/10-fontMetrics.stringWidth(stubLabel)/2,height-labelSize+fontMetrics.getAscent());
                      }
                    } else {
                      if (flipped){
                        g.drawString(stubLabel,(i*width)/10-fontMetrics.stringWidth(stubLabel)/2,fontMetrics.getAscent());
                      }
                      else{
                        g.drawString(stubLabel,(i*width)/10-fontMetrics.stringWidth(stubLabel)/2,height-labelSize+fontMetrics.getAscent());
                      }
                    }
                  }
                }
                if (labelCount == 11) {
                  for (int i = 1;i<10;i++) {
                    stubLabel = Double.toString((minValue+(i*(maxValue-minValue))/10));
                    if (kasrat==0) stubLabel = Integer.toString((int)(minValue+(i*(maxValue-minValue))/10));
                    if (reversed) {
                      if (flipped){
                        g.drawString(stubLabel,width-(i*width)/10-fontMetrics.stringWidth(stubLabel)/2,fontMetrics.getAscent());
                      }
                      else{
                        g.drawString(stubLabel,width-(i*width)/10-fontMetrics.stringWidth(stubLabel)/2,height-labelSize+fontMetrics.getAscent());
                      }
                    } else {
                      if (flipped){
                        g.drawString(stubLabel,(i*width)/10-fontMetrics.stringWidth(stubLabel)/2,fontMetrics.getAscent());
                      }
                      else{
                        g.drawString(stubLabel,(i*width)/10-fontMetrics.stringWidth(stubLabel)/2,height-labelSize+fontMetrics.getAscent());
                      }
                    }
                  }
                }
              }
            }
          }

          } else {
              // Each of these else branches prints which of range, max, min or value was not
              // finite, and drawing goes on to the frame label and border.
              System.out.println("Error in IBargraph Paint the range to edit is out of java double limits so the value won't be drawn range = " + range);
          }
          } else {
            System.out.println("Error in IBargraph Paint the myUSEYMAXVALUE to edit is out of java double limits so the value won't be drawn myUSEYMAXVALUE = " + maxValue);
          }
          } else {
            System.out.println("Error in IBargraph Paint the myUSEYMINVALUE to edit is out of java double limits so the value won't be drawn myUSEYMINVALUE = " + minValue);
          }
          } else {
            System.out.println("Error in IBargraph Paint the value to edit is out of java double limits so the value won't be drawn valToEdit = " + valueToEdit);
          }

        }//end of if variableToEdit is not null

        //paint the label of the bar.
        if (showLabel) {
          // FrameRenderer gets the same rectangle the border uses, the part of the area outside
          // the margin strip.
          if (orientation==1) { //horizontal
            if (flipped){
              FrameRenderer.draw(g,"",0,margin,width,height-margin,null,null);
            }
            else{
              FrameRenderer.draw(g,"",0,0,width,height-margin,null,null);
            }
          } else {
              if (flipped){
                FrameRenderer.draw(g,"",margin,0,width-margin,height,null,null);
              }
              else{
                FrameRenderer.draw(g,"",0,0,width-margin,height,null,null);
              }
          }
        }

        //paint the border of the bar.
        if (bordered) {
          // The border is drawn last, over the bar and limit lines, around the area outside the
          // margin strip, so ticks and labels stay outside it.
          g.setColor(foregroundColor);
          if (orientation==1) { //horizontal
            if (flipped){
              AppState.drawBorder(g,0,margin,width,height-margin,foregroundColor,borderStyle,borderSize);
            }
            else{
              AppState.drawBorder(g,0,0,width,height-margin,foregroundColor,borderStyle,borderSize);
            }
          } else {
            if (flipped){
              AppState.drawBorder(g,margin,0,width-margin,height,foregroundColor,borderStyle,borderSize);
            }
            else{
              AppState.drawBorder(g,0,0,width-margin,height,foregroundColor,borderStyle,borderSize);
            }
          }
        }

      // Only the child copy is disposed; pix_graphics stays usable by the caller.
      g.dispose();
      }

      catch (Exception e) {
        System.out.println("Exception in IBarGraphP.paint() "+e.getMessage());
      }
      // This runs after a normal finish and after a caught exception alike, so the negation for
      // reversed is not left in the stored range and limits.
      minValue = savedMin; maxValue = savedMax; lowLimit = savedLow; highLimit = savedHigh;
    }

    /**loads the painter and keeps its actions, properties and key bindings in the binding store.
 */  
  @Override
  public void loadFrom(DataInputStream stream)
      throws IOException {

    try {
      super.loadFrom(stream);

      // The store receives references to the mouse actions, page objects and key bindings after
      // super.loadFrom has read the stream.
      store.actions = mouseActions;
      store.pageObjects = pageObjects;
      store.keyBindings = keyBindings;
      // initPending is cleared only when loading completes, which ends checkOptions' outline
      // colouring for loaded painters; any exception leaves it set.
      initPending = false;
    }
    catch (Exception e) {
      System.out.println("! Exception in IBarGraphP.loadFrom(), "+e.getMessage());
      // An IOException is rethrown to the caller; any other exception is printed and swallowed.
      if (e instanceof IOException) throw (IOException)e;
    }
  }

  /**
   * arcSpan is set only by checkOptions here. valueToEdit holds the value from the last paint,
   * negated if the bar was reversed, since paint does not restore it.
   */
  protected double arcSpan = 180L,valueToEdit=0;
  //dialogs opened for run time modification of the variable's value
  protected VarEditDialog setVarDialog = null;
  /**
   * Both dialogs are created on first use and reused afterwards, with setVariable called before
   * each showing.
   */
  protected ValueEditDialog containerDialog = null;
  protected Frame frame = null;

  /**
   * Filled by loadFrom with the loaded actions, page objects and key bindings.
   */
  protected PainterBinding store = new PainterBinding();

  /**
   * Starts with a new key binding set backed by an empty Vector and adds bindings for F1, F2 and
   * F3; this is the keyBindings field that loadFrom later copies into the store.
   */
  public IBarGraphP() {
    keyBindings= new KeyBindings();
    keyBindings.bindings=new Vector();
    keyBindings.add(new KeyBinding(KeyBindings.KEY_F1,"F1"));
    keyBindings.add(new KeyBinding(KeyBindings.KEY_F2,"F2"));
    keyBindings.add(new KeyBinding(KeyBindings.KEY_F3,"F3"));
  }

  /**a call back method that is run on a mouse down event at run time.
  Runs the edit actions configured for the mouse down event.*/
  @Override
  public int runtimeMouseDown(int x, int y) {
    
    // The result is 1 when a pop-up dialog action for mouse down matched, otherwise 0.
    int result=0;
    result=openEditDialog(RuntimeMouseAction.MOUSE_DOWN_EVENT);
    
    // The repaint runs whether or not an action matched.
    if (AppState.appletInstance != null) AppState.appletInstance.repaint();
      
      return result;
  }

  /**a call back method that is run on a mouse up event at run time.
  If the mouse was released over this painter, or was pressed on it, the edit actions
  configured for the mouse up event are run, which may pop up a dialog to modify the variable's value.
   */
  @Override
  public int runtimeMouseUp(int x, int y) {

    int result = 0;
    try{
      // The base handler runs before the hidden check, so it is called for hidden painters too.
      super.runtimeMouseUp(x,y);

      if(hidden||forcedHidden)return result;

      HitTester hitTester = getHitTester();

      // Without a hit tester, the result stays 0 and no action runs.
      if(hitTester!=null){

        // A release outside the painter still counts when the press landed on it, which
        // openEditDialog records in mousePainter for matching mouse-down pop-up actions.
        if(hitTester.contains(x,y)) //released over this painter
          result = 1;
        else if(AppState.appletOwner.mousePainter != null && AppState.appletOwner.mousePainter==this)//pressed on this painter
          result = 1;

        //we can open a dialog therefore.
        if (result == 1){
           // The result then reports whether a matching pop-up action was found, not just the hit.
           result = openEditDialog(RuntimeMouseAction.MOUSE_UP_EVENT);
        }
      }
    if (AppState.appletInstance != null) AppState.appletInstance.repaint();
    }
    catch(Exception e){
      System.out.println("Exception in IBarGraphP Painter runtimeMouseUp "+e.getMessage());
    }
    return result;
  }

  /**
   * Returns 1 when any action for the given event is a pop-up dialog action whose condition holds,
   * else 0; hidden painters return 0 before any action is checked.
   */
  private int openEditDialog(String mouseEvent){
    int result=0;

    // The base mouse-down handler is called with 0,0 for both events, before the hidden check.
    super.runtimeMouseDown(0,0);

   if(hidden||forcedHidden)return result;

      String name = mouseEvent;
      // All actions are scanned; each matching one reaches the dialog step, so two matching
      // actions lead to two showings.
      for (int i = 0; i < mouseActions.count(); i++) {
        RuntimeMouseAction action = mouseActions.actionAt(i);
        int is_me = 0;
        if (action.event.equals(name)) {

            if (
              ( (action.action.equals(RuntimeMouseAction.POP_UP_DIALOG) || action.action.equals(RuntimeMouseAction.POP_UP_TOUCH_DIALOG))
              && action.condition.isTrue())
            ) {

              //means we can allow the user to modify the value
            result = 1;
            is_me=1;
            // Only mouse-down matches register this painter as mousePainter, which runtimeMouseUp
            // then accepts as a hit.
            if(action.event.equals(RuntimeMouseAction.MOUSE_DOWN_EVENT)){
                  if(AppState.appletOwner != null){
                    AppState.appletOwner.mousePainter=this;
                  }
               }
            }
            if(is_me>0){
            // A dialog needs a non-null variable of type PPO or CONTAINER, a non-empty name and an
            // applet instance; each failed check only prints a message, and the result stays 1.
            if (variable != null) {
              if (!(variable.type.equals(
                  ConfigConstants.TYPE_PPO) ||
                  variable.type.equals(
                  ConfigConstants.TYPE_CONTAINER))) {
                System.out.println(
                    "In TextFieldP the variable to edit isn't a PPO or CONTAINER so it make no sens to pup up a dialogs that permits user to modify the PPO's value ! ");

              }
              else {
                if (variable.name.length() > 0) { //if the variable name isn't an empty string
                  if (AppState.appletInstance != null) {
                    try{
                      if(action.action.equals(RuntimeMouseAction.POP_UP_DIALOG)){
                        // POP_UP_DIALOG uses a VarEditDialog and POP_UP_TOUCH_DIALOG a
                        // ValueEditDialog, both given AppState.appFrame as parent.
                        if(setVarDialog == null)
                          setVarDialog = new VarEditDialog(AppState.appFrame,"SET VAR's value",true,variable);
                        setVarDialog.setVariable(variable);
                        setVarDialog.setVisible(true);

                      }else if(action.action.equals(RuntimeMouseAction.POP_UP_TOUCH_DIALOG)){
                        if(containerDialog == null)
                          containerDialog= new ValueEditDialog(AppState.appFrame,"SET VAR's value",true,variable);
                        containerDialog.setVariable(variable);
                        containerDialog.setVisible(true);
                      }
                    }catch(Exception e){
                      System.out.println("!"+" TextFieldP."+"runtimeMouse"+mouseEvent+"() failed, "+e.getMessage());
                    }
                  }
                }
                else {
                  System.out.println(
                      "In TextFieldP the variable to edit's name is null so it makes no sens to pup up a dialogs that permits user to modify the PPO's value ! ");
                }
              }
              }
              else {
                System.out.println("In TextFieldP the variable to edit is null or it edit condition isn't checked so it make no sens to pup up a dialogs that permits user to modify the PPO's value ! ");
              }
            }
            }
          }//for

        return result;
  }

}
