/*
 * Static helpers: the key-to-character offsets MultiTapInput uses, width measurement with the
 * default font, greedy word wrapping, and image downscaling.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class TextUtil
{
    public static int fireKeyCode= -5;
    /**
     * Entry k and entry k + 1 bound key k's characters in MultiTapInput's character string; the
     * digit keys use the first 11 entries.
     */
    final public static int[] keyOffsets={ 0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76 };
    public static int stringWidth(String str){
	return  Font.getDefaultFont().stringWidth(str);
        
    }
    /**
     * Splits on single spaces and fills each line greedily, starting a new line when the next word
     * would pass width. A word wider than width gets a line of its own without being split. Empty
     * text gives an empty array.
     */
    public static String[] wrapText(String text, Font font, int width)
    {
        Vector strVector = new Vector();
        StringBuffer currentLine = new StringBuffer();
        int lastSpace = 0, spaceWidth,currentWidth = 0, nextSpace = text.indexOf(' ');

        if(nextSpace == -1) nextSpace = text.length();

        currentWidth = 0;
        spaceWidth = font.stringWidth(" ");

        while(nextSpace != -1)
        {
            String currentWord = text.substring(lastSpace, nextSpace);
            int wordWidth = font.stringWidth(currentWord);

            currentWidth += wordWidth;

            // The separating space counts only when the line already holds a word.
            if(currentLine.length() > 0) currentWidth += spaceWidth;

            if((currentLine.length() > 0) && (currentWidth > width))
            {
                strVector.addElement(currentLine.toString());
                currentLine.setLength(0);
                currentLine.append(currentWord);

                // A new line's width restarts with just the word that opened it.
                currentWidth = wordWidth;
            }
            else
            {
                if(currentLine.length() > 0) currentLine.append(' ');

                currentLine.append(currentWord);
            }

            if(nextSpace != text.length())
            {
                lastSpace = nextSpace + 1;
                nextSpace = text.indexOf(' ', lastSpace);

                if(nextSpace == -1) nextSpace = text.length();
            }
            else break;
        }

        if(currentLine.length() > 0) strVector.addElement(currentLine.toString());

        String res[] = new String[strVector.size()];

        for(int i = 0, n = strVector.size(); i < n; i++)
        {
            res[i] = strVector.elementAt(i).toString();
        }
        
        return res;
    }   

 /**
  * Nearest-neighbour scaling to width columns and always 35 rows, whatever height is passed. A
  * 70-row source maps output row i to source row 2i.
  */
 public static Image resizeImage(Image image,int width,int height){
   
  Image resizedImage = null;
  try{
           final int imageWidth = image.getWidth();
           final int imageHeight = image.getHeight();      

           int[] rgb = new int[imageWidth*imageHeight];
           image.getRGB(rgb,0,imageWidth, 0, 0, imageWidth, imageHeight);
           
	   final int scaledHeight=35;
           int[] rgb2 = new int[width* scaledHeight];	

           for(int i=0; i< scaledHeight; i++)
               for(int j=0; j<width; j++)
               {
                   int srcRow = i * imageHeight / scaledHeight;
                   int srcCol = j * imageWidth / width;
                   rgb2[i * width + j] = rgb[srcRow * imageWidth + srcCol];
               }

           resizedImage = Image.createRGBImage(rgb2,width, scaledHeight, true);
           System.gc();
       }
       catch(Exception e){
           // On any exception or error, such as running out of memory, the original image is
           // returned unchanged.
           return image;
       }
       catch(Error erre){
	   System.gc();
        return image;
      }
      	return resizedImage;
    
    }
}
