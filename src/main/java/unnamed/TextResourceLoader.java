/*
 * Reads a UTF-8 text resource into an array of lines. The whole stream is buffered with carriage
 * returns dropped while newlines are counted, and the buffer is then split on newlines.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class TextResourceLoader {
  
    public static String[] readLines(String name) {  
    	String[] lines = null;
    	try {
    		InputStream in = Class.class.getResourceAsStream(name);
      
    		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
    		
    		final char LINE_SEP = '\r';
    		StringBuffer buf = new StringBuffer();
    		int c;
    		int lineCount = 0;
    		while ((c = reader.read()) != -1) {
    			if (c != LINE_SEP) {
    				buf.append((char) c);
    			}
    			if (c == '\n') {
    				lineCount++;
    			}
    		}
    		reader.close();
    		// One slot more than the newline count, so the text after the last newline becomes the
    		// final line. For example, "a\r\nb\n" gives {"a", "b", ""}.
    		lines = new String[lineCount + 1];
    		StringBuffer lineBuf = new StringBuffer();
    		String content = buf.toString();
    		char[] contentArray = content.toCharArray();
    		int n = 0;
    		for (int i = 0; i < contentArray.length; i++) {
    			if (contentArray[i] == '\n') {
    				lines[(n++)] = lineBuf.toString();
    				lineBuf = new StringBuffer();
    			} else {
    				lineBuf.append(contentArray[i]);
    			}
    		}
    		lines[n] = lineBuf.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return lines;
    }
}
