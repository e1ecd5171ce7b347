/*
 * A phone-keypad text field. handleKey turns digit presses into characters by multi-tap: the same
 * key pressed again within multiTapTimeout cycles through that key's characters, and key -7
 * deletes. paint draws the label and the text, shifting the text left once it is wider than the
 * field. The buffer always ends with a '|' cursor marker, which getText strips.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MultiTapInput
{
        private int         textEndX        = 0;

        private long        multiTapTimeout = 1000L;	
        private long        lastKeyTime     = 0L;	

        private String      currentChar     = "";	

          
        /**
         * cursorPos is one past the marker's index. Inserting at cursorPos - 1 adds a character
         * before the marker, and cursorPos - 2 is the last real character.
         */
        private StringBuffer text            = new StringBuffer( "|" );



	private int         lastKey         = 0;   
	private Font        font            = null; 
	private int         x        	        = 0; 
	private int         y        	        = 0; 
	private int         width   	        = 0; 
	private int         height  	        = 0; 
	private String      label    	= "";  
        private int         clipX           = 0;
	private int         cursorPos       = 1;

	/**
	 * The length test counts the marker, so at most 25 characters fit. Once full, even cycling the
	 * last character is refused.
	 */
	private int	    maxLength       = 25;
	

	public MultiTapInput()
	{
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	
	public MultiTapInput( String  label, int  x, int  y, int  width, int  height) 
	{
		  this.label  = label;
		  this.x      = x;
		  this.y      = y;
	 	  this.width  = width;
		  this.height = height;
		
 		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                
                textEndX = x + font.stringWidth( label ) + 5;
		clipX = textEndX;
	}
	

	public final String getText()
	{
	    return text.toString().substring( 0, text.toString().length() - 1);
	}
	public final void paint(Graphics g){
            g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
            g.drawString(label,x,y,g.TOP|g.LEFT);
      
            g.setGrayScale( 0 ); 
            g.setFont( font );
            String  theText   = text.toString();
	    // When the text is as wide as the field or wider, it is drawn shifted left by the overflow
	    // plus 5, so its end and the marker stay visible. A text 120 wide in a field 100 wide is
	    // drawn at textEndX - 25.
	    g.setClip( clipX,y,width-2, height );
            int singleTextWidth     = font.stringWidth( theText );
	    if( singleTextWidth < width ){
		g.drawString(theText,textEndX,y+3,g.TOP|g.LEFT);
               
            }  
            else{ 
                int remainder = (singleTextWidth - width );
		g.drawString(theText,textEndX-remainder-5,y+3,g.TOP|g.LEFT);
                
            }
            // Resets the clip to a 176×208 area.
            g.setClip(0,0,176,208);

	
	}
	
	public final void handleKey( int key )
	{
		 if( ( key >= '0' ) && ( key <= '9' ) )
		{
			if( text.length() > maxLength )
			{
				return;
			}

			int   k       = key;
			key -= '0';

                 	// Key k's characters are the slice between keyOffsets[k] and keyOffsets[k +
                 	// 1]. Key 2 gives offsets 32 and 36, so "abc2", and key 0 gives " 0".
                 	String keyChars = " 0_$()\"'/&*@.?#-,:;%=+<>[]^`{!}1abc2def3ghi4jkl5mno6pqrs7tuv8wxyz9".substring( TextUtil.keyOffsets[ key ], TextUtil.keyOffsets[ key + 1 ] );
	
			long   t      = System.currentTimeMillis();
			long   tDiff  = t - lastKeyTime;
			
			// A press of the same key within the timeout cycles the last character instead of
			// adding one.
			if( (tDiff < multiTapTimeout) &&
			    ((lastKey == k) || (lastKey == 0)) )
			{
				int i = -1;
 
				lastKeyTime = System.currentTimeMillis();

				// Moves to the next character of the key, wrapping at the end: on key 2, "c"
				// becomes "2" and "2" becomes "a".
				if( (i = keyChars.indexOf( currentChar )) != -1 )
				{
					// cycle to the next character of this key, wrapping around
					if( i < (keyChars.length() - 1) )
					{
						currentChar = keyChars.substring( i + 1, i + 2 );
					}
					else
					{
						currentChar = keyChars.substring( 0, 1 );
					}

					
				}
			
				// Replaces the last character before the marker with the new one.
				text.deleteCharAt(cursorPos-2);
                           
				text.insert(cursorPos-2,currentChar);
                     
			}
			else if( lastKey != k )
			{
				// A different key starts a new character: its first choice is inserted before the
				// marker and the cursor advances.
				currentChar = keyChars.substring( 0, 1 );
	
                           
				text.insert( cursorPos-1,currentChar);
		
				lastKeyTime = System.currentTimeMillis();
				lastKey     = k;
                                cursorPos++;
 
			}
			else if( (lastKey == k) && (tDiff > multiTapTimeout) )
			{
				// The same key after the timeout also starts a new character, beginning again from
				// the first choice.
				currentChar = keyChars.substring( 0, 1 );
                      
				text.insert(cursorPos-1,currentChar);
				
				
				lastKeyTime = System.currentTimeMillis();
				lastKey     = k;
                                cursorPos++;
			}
		}
		else if( key == -7 )
		{
		    // A length above 1 means a real character exists before the marker; that character is
		    // removed.
		    if( text.length() > 1 )
		    {
                        text.deleteCharAt(text.length() -2);
			
				cursorPos--;
				// The deleted character can no longer be cycled, so the next key starts a new one.
				lastKeyTime = 0L;
	
		
		    }
                    else if( textEndX < TextUtil.stringWidth(text.toString()))
                    {
                        textEndX -= text.charAt( text.length() - 2);
                        
                    }	
		}
	}
}
