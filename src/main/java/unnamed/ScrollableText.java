/*
 * Shows text lines from TextResourceLoader in a box, wrapping by character width and scrolling by
 * whole rows. paint() lays out every line from the top each time, skips rows above scrollOffset
 * and stops once the box is full. It records whether the text overflowed and the largest row count
 * reached, and keyPressed() uses these to limit scrolling.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollableText  {
	private int visibleLines =0;
	private int scrollOffset=0;
	private boolean scrollable=false;
	private int totalLines=0;
    private String[] lines=null;
    private int margin = 10;
    private int top;
    private int width;
    private int height;
    public ScrollableText(String text, int x, int y, int w,int h) {
		top = y;	
		width = w;
		height = h;
		// lines is read once here; paint() counts and wraps it again on every call.
		lines=TextResourceLoader.readLines(text);		
	}
	public final void paint(Graphics g)
    {
		g.setFont(GameUtil.font);
		String[] lines =this.lines;

        int x = margin + 10;
        int y = top + 10;
        int maxWidth = width;
        int lineHeight = height;
        Font font = g.getFont();
        g.setFont(font);
        int fontHeight = font.getHeight();
        // visibleLines is how many rows fit, e.g. height 100 with a 16-pixel font gives 6.
        visibleLines = lineHeight / fontHeight;
        
        int currentLine = 0;
        for (int idx = 0; idx < lines.length; idx++)
        {
            int lineX = x;
            for (int jdx = 0; jdx < lines[idx].length(); jdx++)
            {
                int fontW = font.charWidth(lines[idx].charAt(jdx));
                // wrap to the next line when the character does not fit
                if (lineX + fontW > maxWidth)
                {
                    currentLine++;
                    if(currentLine-scrollOffset>=visibleLines) {    
                       scrollable=true;                            
                       break;
                    }
                    lineX = x;                 
                }
                
                //draw lines
                if(currentLine-scrollOffset>=0) {	
                	g.drawChar(lines[idx].charAt(jdx), lineX, y + (currentLine-scrollOffset) * fontHeight,  Graphics.TOP | Graphics.LEFT);
                }
                lineX += fontW;
            }
            currentLine++;
            
            // Layout stops as soon as the box is full, so later rows are never counted and
            // totalLines only grows as scrolling reveals more.
            if(currentLine-scrollOffset>=visibleLines) {
            	scrollable=true; 
            	break;
            }
        }
        // totalLines keeps the largest row count any paint has reached; it never shrinks.
        if(currentLine>totalLines) {
        	totalLines=currentLine;
        }
        // Small red arrowheads at the horizontal middle mark scrolling: one above the box when
        // scrolled down, one at its bottom while scrollOffset+visibleLines is at most totalLines.
        if(scrollable) {
        	g.setColor(255, 0, 0);
        	 if(scrollOffset>0) {
        		 g.drawLine(width/2, top-3, width/2-2, top-1);
        		 g.drawLine(width/2, top-3, width/2+2, top-1);
        	 }
        	 if(scrollOffset+visibleLines<=totalLines) {
        		 g.drawLine(width/2, top+height-1, width/2-2, top+height-3);
        		 g.drawLine(width/2, top+height-1, width/2+2, top+height-3);
        	 }
        }
        g.setColor(220,220,220);
		g.setColor(0xffffff);
        
    }
	
	public final void keyPressed(int keyCode)
	{
		switch (keyCode)
        {           
        case '8':
        case -2:
        	// Scrolling down uses the same bound as the lower arrow, so one scroll step can happen
        	// before totalLines grows on the next paint.
        	if(scrollable&&(scrollOffset+visibleLines<=totalLines)) {
        		scrollOffset+=1;
        	}
            break;
        case '2':
        case -1:

          	 if(scrollable&&(scrollOffset>0)) {
        		  scrollOffset-=1;
             }
        	break;
        }		
	}
	
}
