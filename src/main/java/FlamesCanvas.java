/*
 * Runs a menu-driven name game on a full-screen MIDP canvas. A two-page top menu selects one of
 * five screens through screenState: 1 for entering two names and animating their result, 2 for
 * entering one name and reading a text file, 3 for about, 4 for disclaimer and 5 for exit.
 * keyPressed changes shared int flags and focus values, forwards the key to the focused
 * MultiTapInput, and then calls refresh, which repaints synchronously. paint reads those flags,
 * rebuilds input fields when a reset flag is set, and clears one-shot error flags once drawn.
 * Fields such as letterY, lettersRevealed and lineHeight are read here but not advanced here;
 * startTimer schedules an AnimationTask with this canvas every 100 ms, and the static ad images
 * and URLs are only read.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every screen is drawn from the int state fields below, and those fields are changed only between
 * repaints by key handling and the timer task.
 */
public final class FlamesCanvas extends Canvas {
	/**
	 * Used to open ad URLs, show the validation Alert on its display, and quit from the exit
	 * screen.
	 */
	FlamesMidlet midlet; 
	/**
	 * Doubles as the single name field on screen 2. Both fields are replaced by new empty
	 * instances in paint when resetBoxes or resetTextField is 1.
	 */
	private MultiTapInput boyNameField;
	private MultiTapInput girlNameField;
	private FlamesCalculator resultCalculator;
	/** Boy's name. */
	private String boyName = "";
	/** Girl's name. */
	private String girlName = "";
	/**
	 * Compared by exact string equality against the six relation texts below to choose
	 * relationIndex.
	 */
	private String result = ""; //= result of the calculation
	/**
	 * These must equal the calculator's output exactly. If no text matches, relationIndex keeps
	 * its earlier value, which starts as 2.
	 */
	private String friendsText = ""; 
	private String loversText = "";
	private String affairText = "";
	private String marriageText = "";
	private String enemiesText = "";
	private String sistersText = "";
	/**
	 * Set to /res/text/<textKey>.txt by loadTextFile, and textKey is the first letter of the
	 * entered name. textContent holds the whole file, and paint parses it when textMode is 1.
	 */
	private String textPath = "";
	private String textContent;
	private StringBuffer textBuffer;
	private String textKey;
	private Image innerBaseImage;
	private Image flamesImage;
	private Image flames1Image;
	private Image personalityImage;
	private Image personality1Image;
	private Image aboutImage;
	private Image about1Image;
	private Image disclaimerImage;
	private Image disclaimer1Image;
	private Image exitImage;
	private Image exit1Image;
	private Image arrowUpImage;
	private Image arrowDownImage;
	private Image arrowRightImage;
	private Image arrowLeftImage;
	/**
	 * Indexed by relationIndex. Slots 0 to 5 hold the F, L, A, M, E and S letters, and
	 * relationImages hold the matching friends, lovers, affair, marriage, enemies and sisters
	 * pictures.
	 */
	private Image[] letterImages;
	private Image[] relationImages;
	private Image textFieldBoxImage;
	private Image submitImage;
	private Image playImage;
	private Image logoImage;
	private Timer timer; 
	/**
	 * The x position of the arrow pair marking the current menu item. It moves 75 px per step on
	 * page 1 and 65 px per step on page 2.
	 */
	private int arrowX = 26; 
	private int arrowY = 4;
	/**
	 * Values 1 to 3 are the page 1 items and 4 to 5 are the page 2 items. paint highlights the
	 * item that matches this value.
	 */
	private int menuSelection = 1; 
	private int menuPage = 1;
	/**
	 * Moves in step with menuSelection on left and right, and is clamped to 1 to 5.
	 */
	int screenState = 1;
	/**
	 * Set to 1 for the boy field, 2 for the girl field and 3 for submit. It is 0 while the top ad
	 * is focused and 4 while the bottom ad is focused, so no field or rectangle matches.
	 */
	private int nameFocus = 1;
	/**
	 * Set to 1 for the name field and 2 for submit on screen 2.
	 */
	private int personalityFocus = 1;
	/**
	 * These int flags act as booleans with 0 meaning false. paint consumes the reset flags and
	 * sets them back to 0.
	 */
	private int resetBoxes = 0; //do not reset textFields
	private int resetTextField = 0;  //do not reset TextField
	private int resultShown = 0;
	/**
	 * The letters' top y. It starts at 110, and the relation picture appears only once this
	 * reaches 60 or less.
	 */
	int letterY = 110;
	int relationIndex = 2; // default Affair	
	int letterIndex = 0 ;
	/**
	 * Restored to 5 by resetState.
	 */
	int letterStep = 5; 
	private int showLetter = 0;//do not show letter
	/**
	 * The y of the first text line on screen 2. Up and down move it by 200 px, and leaving the
	 * text resets it to 85.
	 */
	private int scrollY = 85 ;
	/**
	 * The y reached by the last painted text line. The down key scrolls only while this is below
	 * 277.
	 */
	private int textEndY = 0;
	/**
	 * Set to 0 for the name entry form and 1 for the scrolled text view.
	 */
	int textMode = 0;
	private int nameLengthError = 0;	
	/**
	 * Replaced by getWidth() in the constructor. Many draw calls still use fixed 240x320
	 * coordinates.
	 */
	private int screenWidth = 240; 
	private int screenHeight;
	private int similarNameError = 0; //Do not enter similar names
	private int alphabetError = 0;
	/**
	 * Below 6, paint shows the whole letter row. At 6, it shows only the chosen letter, lowered by
	 * 40 px.
	 */
	int lettersRevealed = 0;
	int movedRight = 0;
	int movedLeft = 0;
	/* Values for the overlay background. */
	private int lineLeft = 12; // left edge
	/**
	 * The ten bars are 26 px apart from y 44, except the last gap of 25, and stopTimer restores
	 * exactly these values. With lineHeight at 0 they cover nothing.
	 */
	private int lineWidth = 217; // width
	int showOverlay = 0; // do not show overlay
	int overlayIndex = 0;
	private int line1Y = 40+4;
	private int line2Y = 66+4;
	private int line3Y = 92+4;
	private int line4Y = 118+4;
	private int line5Y = 144+4;
	private int line6Y = 170+4;
	private int line7Y = 196+4;
	private int line8Y = 222+4;
	private int line9Y = 248+4;
	private int line10Y = 273+4;
	int lineHeight = 0;
	/** Positions and sizes of the name fields. */
	private int[][] nameFieldRects = new int[3][4];
	// This specifies the position of each letter (can be considered as a storage array)
	int[] letterXs = new int[6];
	/**
	 * While either is true, paint hides the field focus rectangle and the fire key opens that ad's
	 * URL instead of submitting.
	 */
	private boolean adTopSelected;
	private boolean adBottomSelected;

	/**
	 * Static and shared by every instance. A null image means the ad is neither drawn nor
	 * focusable.
	 */
	public static Image adTopImage;
	public static Image adBottomImage;
	public static String adTopUrl = "";
	public static String adBottomUrl = "";
	/**
	 * Wrapped once in the constructor. drawAdPanel draws one line per entry.
	 */
	private String[] adTextLines;
	/**
	 * Exactly one of go and skip is selected. Left picks Go, right picks Skip, and fire closes the
	 * panel and opens the top ad URL only for Go.
	 */
	private boolean goSelected = true; // Go is selected by default in the ad panel
	private boolean skipSelected = false;
	private boolean adOverlayShown = false;
	/**
	 * Overwritten to 47 on every drawTopAd call.
	 */
	private int adY = 0;
	private Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public FlamesCanvas(FlamesMidlet midlet) {
		// Full-screen mode is set before getWidth and getHeight, so the stored size is the
		// full-screen one.
		setFullScreenMode(true);
		this.midlet  = midlet;
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		resultCalculator = new FlamesCalculator();
		friendsText = "FRIENDS";
		loversText = "LOVERS"; 
		affairText = "AFFAIR";
		marriageText = "MARRIAGE";
		enemiesText = "ENEMIES";
		sistersText = "SISTERS/BROTHERS";

		/* x position */
		nameFieldRects[0][0] = 64; 
		/* y position */
		nameFieldRects[0][1] = 108; 
		/* length */
		nameFieldRects[0][2] = 121;
		/* height */
		nameFieldRects[0][3] = 50;

       /* x position for Second UI box*/
		nameFieldRects[1][0] = 64; 
		/* y position for second UI box */
		nameFieldRects[1][1] = 167; 
		/* Width */
		nameFieldRects[1][2] = 121;
		/* Height */
		nameFieldRects[1][3] = 50;

		// Five 35 px steps from x 15. resetState repeats the same values.
		letterXs[0] = 15;
		letterXs[1] = 50;
		letterXs[2] = 85;
		letterXs[3] = 120;
		letterXs[4] = 155;
		letterXs[5] = 190;

        // Make use of TextUtil to fill it
        String stringText = "If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also. Please click on ads and enable us to keep you provide more application.";
        // With a width of 240, the lines are wrapped to 220 px of the small monospace font.
        adTextLines = TextUtil.wrapText(stringText, textFont, screenWidth - 20); // 10 pixels padding from each end

		letterImages = new Image[6];
		relationImages = new Image[6];

		// Each field sits 3 px inside its rectangle in nameFieldRects. Only rows 0 and 1 are filled.
		boyNameField  = new MultiTapInput ("", nameFieldRects[0][0] + 3 , nameFieldRects[0][1] + 3, nameFieldRects[0][2], nameFieldRects[0][3]);
		girlNameField = new MultiTapInput ("", nameFieldRects[1][0] + 3, nameFieldRects[1][1] + 3, nameFieldRects[1][2], nameFieldRects[1][3]);

		// All images load in one block. The first exception ends it, and every field not yet
		// assigned stays null.
		try
		{	
			innerBaseImage = Image.createImage("/res/inner-base.png");
			flamesImage = Image.createImage("/res/flames.png");
			flames1Image = Image.createImage("/res/flames1.png");
			arrowUpImage = Image.createImage("/res/arrowup.png");
			arrowDownImage = Image.createImage("/res/arrowdown.png");
			arrowLeftImage = Image.createImage("/res/arrowLeft.png");
			arrowRightImage = Image.createImage("/res/arrowRight.png");
			personalityImage = Image.createImage("/res/my-personality.png");
			personality1Image = Image.createImage("/res/my-personality1.png");
			aboutImage = Image.createImage("/res/about.png");
			about1Image = Image.createImage("/res/about1.png");
			// These two images are created but kept in no field.
			Image.createImage("/res/more-apps.png");
			Image.createImage("/res/more-apps1.png");
			disclaimerImage = Image.createImage("/res/disclaimer.png");
			disclaimer1Image = Image.createImage("/res/disclaimer1.png");
			exitImage = Image.createImage("/res/exit.png");
			exit1Image = Image.createImage("/res/exit1.png");
			textFieldBoxImage = Image.createImage("/res/text-field-box.png");
			submitImage = Image.createImage("/res/submit.png");
			playImage = Image.createImage("/res/play.png");
			logoImage = Image.createImage("/res/logo.png");
			letterImages[0] = Image.createImage("/res/f.png");
			letterImages[1] = Image.createImage("/res/L.png");
			letterImages[2] = Image.createImage("/res/A.png");
			letterImages[3] = Image.createImage("/res/M.png"); 
			letterImages[4] = Image.createImage("/res/E.png");
			letterImages[5] = Image.createImage("/res/S.png");
			relationImages[0] = Image.createImage("/res/frnd.png");
			relationImages[1] = Image.createImage("/res/love.png");
			relationImages[2] = Image.createImage("/res/affair.png");
			relationImages[3] = Image.createImage("/res/marriage.png");
			relationImages[4] = Image.createImage("/res/enemy.png");
			relationImages[5] = Image.createImage("/res/sister.png");
		}
		catch (Exception e)
		{
		}

		startImageLoad();

		// The refresh thread starts last, after every field above has been assigned.
		Thread renderThread = new Thread(new RefreshTask(this));
		renderThread.start();
	}
	
	/**
	 * Both arguments are unused. For example, nextInt 123456 gives 1 + 456 = 457. A new Random is
	 * created on each call.
	 */
	public static int randomThousand(int first, int second)
	{
		return 1 + (Math.abs(new Random().nextInt()) % 1000);
	}
	
	private void startImageLoad()
	{
		// Image loading runs on its own thread, so the constructor returns without waiting for it.
		Thread imageLoadThread = new Thread(new ImageLoadTask(this));
		imageLoadThread.start();
	}
	

	/**
	 * On HTTP 200 with read false, returns the url unchanged. On a redirect it returns the
	 * Location header. Any other status or an IOException returns an empty string. The connection
	 * and its input stream are closed in all cases.
	 */
	public static String fetchUrl(final String url, boolean read) {
		// Fetches the given URL
		String urlString = url;
		// Both stay null until opened, so the finally block closes only what was actually
		// obtained.
		HttpConnection hc = null;
		InputStream inputStream = null;
		try {
			hc = (HttpConnection)Connector.open(url);
			int responseCode = hc.getResponseCode();
			if (responseCode == HttpConnection.HTTP_OK && read) {
				inputStream = hc.openInputStream();
				// A known Content-Length is read until the buffer is full, as it may arrive in
				// several chunks; -1 (unknown) falls back to reading byte by byte. Bytes use the
				// platform default encoding.
				int len = (int)hc.getLength();
				// For example, a length of 500 arriving as 300 and then 200 bytes takes two read
				// calls. If the stream ends early, the unread tail stays zero bytes in the string.
				if (len != -1) {
					byte[] data = new byte[len];
					int n, off = 0;
					while (off < len && (n = inputStream.read(data, off, len - off)) != -1)
						off += n;
					urlString = new String(data);
				} else {
					int ch;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((ch = inputStream.read()) != -1)
						baos.write(ch);

					urlString = new String(baos.toByteArray());
					baos.close();
				}
			} else if (responseCode == HttpConnection.HTTP_TEMP_REDIRECT || responseCode == HttpConnection.HTTP_MOVED_PERM ||
					responseCode == HttpConnection.HTTP_MOVED_TEMP) {
				// If the header is absent, HttpConnection gives null, so the method can return
				// null here.
				urlString = hc.getHeaderField("location");
				
			} else {
				urlString = "";
			}
		} catch (IOException e) {
			urlString = "";
			e.printStackTrace();
		} finally {
			// Closing happens on success, on a non-200 status and after an IOException alike.
			try {
				if (inputStream != null)
					inputStream.close();
				if (hc != null)
					hc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return urlString;
	}

	protected final void paint(final Graphics g) {
		// The background is drawn first, and every later call draws over it.
		g.drawImage(innerBaseImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (menuPage == 1)
        {
        	g.drawImage(flamesImage, 0, 9, Graphics.TOP | Graphics.LEFT);
        	g.drawImage(personalityImage, 62, 9, Graphics.TOP | Graphics.LEFT);
        	g.drawImage(aboutImage, 147, 9, Graphics.TOP | Graphics.LEFT);
        	g.drawImage(arrowRightImage, 230, 15, Graphics.TOP | Graphics.LEFT);
        }
        else if (menuPage == 2)
        {
        	g.drawImage(disclaimerImage, 25, 9, Graphics.TOP | Graphics.LEFT);
        	g.drawImage(exitImage, 94, 9, Graphics.TOP | Graphics.LEFT);
        	g.drawImage(arrowLeftImage, 5, 15, Graphics.TOP | Graphics.LEFT);
        }
        
        /* Draw the arrow */
        g.drawImage(arrowDownImage, arrowX, arrowY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(arrowUpImage, arrowX, arrowY + 30 , Graphics.TOP | Graphics.LEFT);
        
        // The highlighted variant is drawn over the normal image at the same coordinates.
        if (menuSelection == 1)
        {
        	g.drawImage(flames1Image, 0, 9, Graphics.TOP | Graphics.LEFT);
        }
        else if (menuSelection == 2)
        {
        	g.drawImage(personality1Image, 62, 9, Graphics.TOP | Graphics.LEFT);
        }
        else if (menuSelection == 3)
        {
        	g.drawImage(about1Image, 147, 9, Graphics.TOP | Graphics.LEFT);
        }
        else if (menuSelection == 4)
        {
        	g.drawImage(disclaimer1Image, 25, 9, Graphics.TOP | Graphics.LEFT);
        }
        else if (menuSelection == 5)
        {
        	g.drawImage(exit1Image, 94, 9, Graphics.TOP | Graphics.LEFT);
        }
        
        
        
        if (screenState == 1) {
        	if (resultShown == 0) {
	        	// The fields are rebuilt here rather than in the key handler, so a reset takes
	        	// effect on the next paint.
	        	if (resetBoxes == 1) {
	        		boyNameField  = new MultiTapInput ("", nameFieldRects[0][0] + 3 , nameFieldRects[0][1] + 3, nameFieldRects[0][2], nameFieldRects[0][3]);
	        		girlNameField = new MultiTapInput ("", nameFieldRects[1][0] + 3, nameFieldRects[1][1] + 3, nameFieldRects[1][2], nameFieldRects[1][3]);
	        		resetBoxes = 0 ; //false;
	        	}
	        	// The entry form appears only while menuSelection is 1, even though screenState is
	        	// also 1.
	        	if (menuSelection == 1)
	            {
		        	g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					g.drawString("Boy Name ", 120, 85,Graphics.TOP | Graphics.HCENTER );
					g.drawImage(textFieldBoxImage, 50, 105, Graphics.TOP | Graphics.LEFT);
					
		        	g.drawString("Girl Name ", 120, 145,Graphics.TOP | Graphics.HCENTER );
					g.drawImage(textFieldBoxImage, 50, 164, Graphics.TOP | Graphics.LEFT);
	
					g.drawImage(submitImage, 91, 216, Graphics.TOP | Graphics.LEFT);
	
	                // When an ad is focused, nameFocus is 0 or 4, and no rectangle is drawn.
	                if (!adTopSelected && !adBottomSelected) {
					  if (nameFocus == 1)
					     g.drawRect(55, 105, 145, 35);
					  else if (nameFocus == 2)
					     g.drawRect(55, 164, 145, 35);
					  else
					     if (nameFocus == 3)
						    g.drawRect(88, 213, 73, 27);
	                }
	                // This is one-shot, because it is cleared after a single paint. If both names
	                // have 3 or more characters, the failure was equal names, such as "anna" and
	                // "anna", so the similar-name message is shown.
	                if (similarNameError == 1) {
						if (boyName.length() >= 3 && girlName.length() >= 3)
							   g.drawString("Do Not Enter Similar Name.", 120, 85-5,Graphics.TOP | Graphics.HCENTER);
						else
							g.drawString("Enter Atleast 3 Characters.", 120, 85-5,Graphics.TOP | Graphics.HCENTER);
						similarNameError = 0 ; //False;
	                }

			        boyNameField.paint(g);
			        girlNameField.paint(g);
		        	// The clip is reset to the whole screen so the message at y 60 is not cut by
		        	// any clip left from painting the fields.
		        	if (alphabetError == 1) {
		        		g.setClip(0, 0, 240, 320);
		        		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		        		g.drawString("Enter Only Alphabets", 120, 60,Graphics.TOP | Graphics.HCENTER);
		        		alphabetError = 0; // false;
		        	}
	            }
        	} else {
        	    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        	    // Until six letters are revealed, the row is drawn with a play button framed at
        	    // the submit position.
        	    if (lettersRevealed < 6) {
	        	    for (int i = 0; i < 6; i++) {
	        	       g.drawImage(letterImages[i], letterXs[i], letterY,Graphics.TOP | Graphics.LEFT );
	        	    }
	        	    g.drawRect(88, 213, 69, 23);
		            g.drawImage(playImage, 91, 216,Graphics.TOP | Graphics.LEFT );
		            // Draws the chosen letter again over its own slot after fire starts the
		            // animation.
		            if (showLetter == 1) {
		    	         g.drawImage(letterImages[relationIndex], letterXs[relationIndex], letterY,Graphics.TOP | Graphics.LEFT );
		            }
        	    } else {
        	           // Uses HCENTER, unlike the row. The relation picture shows only when the
        	           // chosen letter's x lies in (110, 120] and letterY is 60 or less. For
        	           // example, M starts at x 120.
        	           g.drawImage(letterImages[relationIndex], letterXs[relationIndex], letterY + 40,Graphics.TOP | Graphics.HCENTER );
        	           if (letterXs[relationIndex] > 110 && letterXs[relationIndex] <= 120) {
        	          	if (letterY <= 60) {
        	        		g.drawImage(relationImages[relationIndex], 120, 160, Graphics.TOP | Graphics.HCENTER);
        	        	   }
        	           }
        	    }
        	    // This label matches the right soft key, which resets the result screen.
        	    g.setColor(255, 255, 255);
        	    g.drawString("Back", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
        	}
			// The clip is restored to the full canvas before the ads, because the branches above
			// may have narrowed it.
			g.setClip(0, 0, screenWidth, screenHeight);
	
			drawTopAd(g, 47);
			drawBottomAd(g, 20);
			
        } else if (screenState == 2) {
        	
	        	if (textMode == 0) {
	        		// Only the first field is rebuilt, because screen 2 uses just boyNameField.
	        		if (resetTextField == 1) {
	        			boyNameField  = new MultiTapInput ("", nameFieldRects[0][0] + 3 , nameFieldRects[0][1] + 3, nameFieldRects[0][2], nameFieldRects[0][3]);
	        			resetTextField = 0 ; //false;
	        		}
		        	g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		        	g.drawString(" Enter Name ", 120, 85, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(textFieldBoxImage, 50, 105,Graphics.TOP | Graphics.LEFT );
					g.drawImage(submitImage, 91, 216,Graphics.TOP | Graphics.LEFT );
					if (!adTopSelected && !adBottomSelected) {
					  if (personalityFocus == 1)
	          		     g.drawRect(55, 105, 145, 35);
					  else if (personalityFocus == 2) 
					  	 	g.drawRect(88, 213, 73, 27);
					}
			        boyNameField.paint(g);
		        	if (alphabetError == 1) {
	        		    g.setClip(0, 0, 240, 320);
	        		    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	        		    g.drawString("Enter Only Alphabets", 120, 60, Graphics.TOP | Graphics.HCENTER);
	        		    alphabetError = 0; //False;
	        		}
		        	// One-shot like alphabetError. It is set when fire is pressed on submit with
		        	// fewer than 3 characters.
		        	if (nameLengthError == 1) {
        		    	g.setClip(0, 0, 240, 320);
        		    	g.drawString("Enter Atleast 3 Characters.", 120, 60, Graphics.TOP | Graphics.HCENTER);
        		    	nameLengthError = 0; //false;
		        	}
					g.setClip(0, 0, screenWidth, screenHeight);
					drawTopAd(g, 47);
					drawBottomAd(g, 20);
	               
	               
	        	} else
	        	if (textMode == 1) {
			        	// The file is laid out as text. '@' starts a bold run and '$' draws and
			        	// ends it. A newline or carriage return ends a line, and each space
			        	// triggers a look-ahead that wraps once the next word would pass 28
			        	// columns. Lines are 14 px apart, starting at scrollY.
			        	int charIndex; 
			        	char[] dataArray;
			        	int Local_iSpaceLength = 0;
			        	int Local_iCurrentLineLength = 0;
						  
						  int Local_iBold = 0; //false;
						  int Local_iY = scrollY ;
						  // Temporary buffer for the current character
						  StringBuffer Local_dTempChar = new StringBuffer();
						  // Temporary strings to hold break string of each line
						  StringBuffer Local_dTempString = new StringBuffer();
						  StringBuffer Local_dTempStringBold = new StringBuffer();
						  String Local_iCharString;
			        	g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			            dataArray = textContent.toCharArray();
						  
			           System.out.println(" dataPaint "+scrollY);
			          
			              // The text is clipped to the panel, x 13 to 223 and y 63 to 280, so
			              // lines scrolled out of it are hidden.
			              g.setClip(13, 63, 210, 217);
			              g.setColor(0,0,0);
			              g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						  for (charIndex = 0; charIndex < dataArray.length; charIndex++) {
		
								  // A one-character String's hashCode equals its char code, so v
								  // is 10 for a newline, 13 for a carriage return and 32 for a
								  // space.
								  Local_iCharString = Local_dTempChar.append(dataArray[charIndex]).toString();
								  Local_dTempChar.delete(0, Local_dTempChar.length());
								  int v = Local_iCharString.hashCode();      
								  if( dataArray[charIndex] == '@' ) 
								  {
								      Local_iBold = 1;         // bold text becomes true.
								  }
								  // Draws the bold run at x 24 on the current line without
								  // advancing y. Text after it continues into the normal buffer on
								  // the next flush.
								  if( dataArray[charIndex] == '$' ) 
								  {
									  // draw the bold text collected so far and clear it, so we can start fresh
									  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
									  g.drawString(Local_dTempStringBold.toString(), 24, Local_iY , Graphics.TOP | Graphics.LEFT);
									  Local_dTempStringBold.delete(0, Local_dTempStringBold.length());
									  Local_iBold = 0; //false;         // bold text becomes false.
								  }
								  // A CR LF pair counts as two line ends and advances y by 28 px.
								  if( ( v == 10 ) || ( v == 13 ) ) 
								  {
									  
									  if(   Local_iBold == 0 ) //If Normal font
									  {
									    	g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
										  	 g.drawString(Local_dTempString.toString(), 20, Local_iY, Graphics.TOP | Graphics.LEFT);
										   	Local_dTempString.delete(0, Local_dTempString.length());
									  }
									  if( Local_iBold == 1 ) //If bold font
									  {
										  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
									  	 g.drawString(Local_dTempStringBold.toString(), 20, Local_iY, Graphics.TOP | Graphics.LEFT );
									  	 Local_dTempStringBold.delete(0, Local_dTempStringBold.length());
									  }
									  // Increment the Local_iY
									  Local_iY += 14;
									  
									  Local_iCurrentLineLength = 0 ;
									  
								  } else //else If v != 10 or 13
								  {
									  // Every other character counts toward the 28-column limit,
									  // including '@' and '$', which are never appended.
									  Local_iCurrentLineLength++ ;

									  if ( v == 32 )    // Blank Space
									{
										String Local_dTempWord;
										  if( Local_iBold == 0 )    // check for bold text
										 {
											  if ((dataArray[charIndex] == '@') || (dataArray[charIndex] == '$')) {
												  ;
											  } else {
												  Local_dTempString.append(dataArray[charIndex]);
											  }
										   } else 
										   {
											   if ((dataArray[charIndex] == '@') || (dataArray[charIndex] == '$')) {
												   ;
											   } else {
												   Local_dTempStringBold.append(dataArray[charIndex]);
											   }
											   
										   }

									  // For example, at column 20 the limit is 8. If the next word
									  // has 5 letters, a space is reached at count 5, the count
									  // resets and no break occurs. If it has 10 letters, the
									  // count reaches 8 first, so the line is drawn, y grows by 14
									  // and the column resets.
									  for(int nextIndex = (charIndex + 1); nextIndex < dataArray.length; nextIndex++) 
									  {
										  if( ( dataArray[nextIndex] == ' ' ) || ( Local_iSpaceLength >= ( 28 - Local_iCurrentLineLength ) ) ) 
										  {
											  // Reaching a space before the limit means the next
											  // word fits, so the line continues.
											  if( Local_iSpaceLength < ( 28 - Local_iCurrentLineLength ) ) 
											  {
												  Local_iSpaceLength = 0;
												  break;
											  }
											  if( Local_iBold == 0 )  // normal string
											  {
												    Local_dTempWord = Local_dTempString.toString();
												    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
												    g.drawString(Local_dTempWord,20, Local_iY, Graphics.TOP | Graphics.LEFT );
												    Local_dTempString.delete(0, Local_dTempString.length());
											  }
											  if( Local_iBold == 1 )  // bold string
											  {
												    Local_dTempWord = Local_dTempStringBold.toString();
												    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
												    g.drawString(Local_dTempWord,20, Local_iY, Graphics.TOP | Graphics.LEFT );
												    Local_dTempStringBold.delete(0, Local_dTempStringBold.length());
											  }
											  // incrementing the Local_iY
											  Local_iY += 14;
											   // Set the length of the current line to 0
											  Local_iSpaceLength = Local_iCurrentLineLength = 0 ;
											  break;
										  }
										  Local_iSpaceLength++;
									  }
									} else {  // ((Local_iCharString.hashCode() != 32)
										 // Markers are dropped, and other characters go to
										 // whichever buffer the bold state selects.
										 if( Local_iBold == 0 ) 
										 {
											 if ((dataArray[charIndex] == '@') || (dataArray[charIndex] == '$')) {
												  ;
											  } else {
												  Local_dTempString.append(dataArray[charIndex]);
											  }
										 }
										 else 
										 {
											 if ((dataArray[charIndex] == '@') || (dataArray[charIndex] == '$')) {
												   ;
											   } else {
												   Local_dTempStringBold.append(dataArray[charIndex]);
											   }
										 }
									  }
								  }
								} // for (charIndex = 0; charIndex < dataArray.length; charIndex++)
				
							  // Flushes the last partial line, which has no terminating newline or
							  // space-triggered wrap.
							  if (Local_iBold == 0)  // normal
							  {
								    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
								    g.drawString(Local_dTempString.toString(),20, Local_iY, Graphics.TOP | Graphics.LEFT );
								    Local_dTempString.delete(0, Local_dTempString.length());
							  }  
							  if (Local_iBold == 1)  // bold
							  {
								    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
								    g.drawString(Local_dTempStringBold.toString(), 20, Local_iY, Graphics.TOP | Graphics.LEFT );
								    Local_dTempStringBold.delete(0, Local_dTempStringBold.length());
							  }  

							  // Kept for keyPressed, which compares it against 277 to allow
							  // scrolling down.
							  textEndY = Local_iY;
		
							  g.setClip(0, 0, 240, 320);
							  g.setColor(255, 255, 255);
							  g.drawString("Back", 240, 320,  Graphics.BOTTOM | Graphics.RIGHT);
							  // The up and down arrows show that the up and down keys scroll the
							  // text by 200 px.
							  g.drawImage(arrowUpImage, 120, 303, Graphics.TOP | Graphics.HCENTER );
							  g.drawImage(arrowDownImage, 120, 309, Graphics.TOP | Graphics.HCENTER);
							  g.setClip(0, 0, screenWidth, screenHeight);

							  drawTopAd(g, 47);
					}
		            // The ten bars share one colour and the height lineHeight, and each is
		            // outlined and then filled. At the initial height of 0 they show nothing, and
		            // stopTimer sets them back there.
		            if (showOverlay == 1) {
		            	g.setClip(0, 0, 240, 320);
		            		   	
		            	g.setColor(152, 7, 125);
		            	g.drawRect(lineLeft, line1Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line1Y, lineWidth, lineHeight);
		            	
		            	g.drawRect(lineLeft, line2Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line2Y, lineWidth, lineHeight);

		            	g.drawRect(lineLeft, line3Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line3Y, lineWidth, lineHeight);
		            	
		            	g.drawRect(lineLeft, line4Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line4Y, lineWidth, lineHeight);
		            	
		            	g.drawRect(lineLeft, line5Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line5Y, lineWidth, lineHeight);
		            	
		            	g.drawRect(lineLeft, line6Y , lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line6Y , lineWidth, lineHeight);
		            	
		            	g.drawRect(lineLeft, line7Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line7Y, lineWidth, lineHeight);

		            	g.drawRect(lineLeft, line8Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line8Y, lineWidth, lineHeight);

		            	g.drawRect(lineLeft, line9Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line9Y, lineWidth, lineHeight);

		            	g.drawRect(lineLeft, line10Y, lineWidth, lineHeight);
		            	g.fillRect(lineLeft, line10Y, lineWidth, lineHeight);
		            }
        } else if (screenState == 3) // About
        {
        	g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        	// Each later line is placed a whole font height lower from 137. For example, a 12 px
        	// font puts the lines at 151, 163, 175 and so on.
        	g.drawImage(logoImage, screenWidth/2, 77, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0,0,0);
            g.drawString("Bright Apps Studio",screenWidth/2, 137+textFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Love Message",screenWidth/2, 137+2*textFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Version 2.0",screenWidth/2, 137+3*textFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
            g.setColor(255,0,0);
            g.drawString("Game Controls",screenWidth/2, 137+4*textFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0,0,0);
            g.drawString("LEFT KEY  : move left ",screenWidth/2, 137+5*textFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("UP KEY    : move up",screenWidth/2, 137+6*textFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("RIGHT KEY : move right",screenWidth/2, 137+7*textFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("DOWN KEY  : move down",screenWidth/2, 137+8*textFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
			drawTopAd(g, 47);
			drawBottomAd(g, 20);
        } 
        else if (screenState == 4) //disclaimer 4
        {
        	g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		      g.setColor(0,0,0);
		      // The disclaimer lines are fixed 16 px apart, from y 100 to 180.
		      g.drawString("This is for entertainment",screenWidth/2, 100, Graphics.TOP | Graphics.HCENTER);
		      g.drawString("purpose only and we are ",screenWidth/2, 116, Graphics.TOP | Graphics.HCENTER);
		      g.drawString("not advising or suggesting",screenWidth/2, 132, Graphics.TOP | Graphics.HCENTER);
		      g.drawString("you to start, pause or end",screenWidth/2, 148, Graphics.TOP | Graphics.HCENTER);
		      g.drawString("any relationship on the",screenWidth/2, 164, Graphics.TOP | Graphics.HCENTER);
		      g.drawString("advice of it.",screenWidth/2, 180, Graphics.TOP | Graphics.HCENTER);
			  drawTopAd(g, 47);
			  drawBottomAd(g, 20);
        } 
        else if (screenState == 5) //Exit 5
        {
        	g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		      g.drawString("Do u want to exit ?",screenWidth/2, 110, Graphics.TOP | Graphics.HCENTER);
		      g.drawString("Are you sure?",screenWidth/2, 170, Graphics.TOP | Graphics.HCENTER);
		      g.setColor(255, 255, 255);
		      // This label matches the left soft key, which quits only while screenState is 5.
		      g.drawString("Yes", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);		
		      drawTopAd(g, 47);
		      drawBottomAd(g, 20);
        } 
        
        // Draw the adPanel on top
        if (adTopImage != null && adOverlayShown) {
        	drawAdPanel(g);
        }
	}

	/**
	 * On a 320 px screen, the black box spans y 60 to 260 and the white inner box is inset by 2
	 * px. The image is drawn at 70, and the text starts 5 px below the image's bottom edge, with
	 * lines advancing by font height plus 2.
	 */
	private void drawAdPanel(Graphics g) {
 		// Draw outer border
    	g.setColor(0, 0, 0);

    	g.fillRect(5, screenHeight/2 - 100, screenWidth - 10, 200);

		//  draw inner white portion
		g.setColor(0xffffff);
		g.fillRect(7, screenHeight/2 - 98, screenWidth - 14, 196);
		
		// Draw the adTopImage
		g.drawImage(adTopImage, screenWidth/2, screenHeight/2 - 90, Graphics.TOP | Graphics.HCENTER);

		// Draw the text in black
    	g.setColor(0, 0, 0);
		
		g.setFont(textFont);
		int y = screenHeight/2 - 85 + adTopImage.getHeight();
		for (int i =0; i < adTextLines.length; i++) {
			g.drawString(adTextLines[i], screenWidth/2, y, Graphics.HCENTER | Graphics.TOP);
			
			y += textFont.getHeight() + 2;
		}
		// The selected button is filled magenta with white text. The other is outlined in black.
		if (goSelected) {
			g.setColor(0xff00ff);
			g.fillRect(10, y + 5, 60, 25);
			
			g.setColor(0xffffff);
			g.drawString("Go", 15, y + 8, 0);
		} else {
			g.setColor(0);
			g.drawRect(10, y + 5, 60, 25);
			g.drawString("Go", 15, y + 8, 0);
		}

		if (skipSelected) {
			g.setColor(0xff00ff);
			// Skip is placed 72 px from the right edge, mirroring Go at x 10.
			g.fillRect(screenWidth - 72, y + 5, 60, 25);
			
			g.setColor(0xffffff);
			g.drawString("Skip", screenWidth - 67, y + 8, 0);
		} else {
			g.setColor(0);
			g.drawRect(screenWidth - 72, y + 5, 60, 25);
			g.drawString("Skip", screenWidth - 67, y + 8, 0);
		}
	}

	/**
	 * Draws the top advertisement image.
	 * 
	 * @param g
	 * @param y
	 */
	private void drawTopAd(Graphics g, int y) {
		// The top ad always sits at y 47. For example, with a 30 px image, the highlight band
		// spans y 45 to 78 and the image spans 48 to 77.
		adY = 47;
		if (adTopImage != null) {
			if (adTopSelected) {
				g.setColor(150, 200, 0);
				g.fillRect(0, adY - 2, screenWidth, adTopImage.getHeight() + 4);
			}
			g.drawImage(adTopImage, screenWidth/2, adY + 1, Graphics.TOP | Graphics.HCENTER); // 1 pixel down to give border above
		}
	}

	/**
	 * Draws the bottom advertisement image.
	 * 
	 * @param g
	 * @param adY
	 */
	private void drawBottomAd(Graphics g, int adY) {
		if (adBottomImage != null) {
			if (adBottomSelected) {
				g.setColor(150, 200, 0);
				
				// For example, on a 320 px screen with a 30 px image, the band spans y 268 to 301
				// and the image's bottom edge sits at 300, 20 px above the screen bottom.
				g.fillRect(0, screenHeight - (20 + adBottomImage.getHeight() + 2), screenWidth, adBottomImage.getHeight() + 4);
			}
			g.drawImage(adBottomImage, screenWidth/2, screenHeight - 20, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	/**
	 * Key codes follow the device values noted beside each branch. The ad overlay captures left,
	 * right and fire. After any branch, the key is also forwarded to the focused name field and
	 * the screen is repainted.
	 */
	public final void keyPressed(final int keyCode) {
		if(keyCode == -4){ // right
			if (adOverlayShown) {
				if (!skipSelected) {
					skipSelected = true;
					goSelected = false;
				}
			} else {
				// Moving past item 3 switches to page 2, and the page 2 block below runs in the
				// same press. For example, at item 3 with arrowX 176, this sets arrowX to 251 and
				// menuPage to 2, then the next block sets item 4 and arrowX 55.
				if (menuPage ==1) {
					arrowX = arrowX + 75;
					menuSelection++;
					if (menuSelection >3) {
						menuSelection = 3;
						menuPage = 2;
					}
				}
				if (menuPage ==2) {
					if (menuSelection == 3) {
						menuSelection++;
						arrowX = 55;
					} else if (menuSelection < 5) {
						arrowX = arrowX + 65;
						menuSelection++;
					}
				}
				// The screen advances along with the menu and stops at 5.
				if (screenState < 5)
				{
					screenState++;
				}
				// Entering screen 2 starts at its name form with a fresh field and no running
				// timer.
				if (screenState == 2)
				{
					textMode = 0;
					resetTextField = 1;
					lettersRevealed = 0;
					stopTimer();
				}
				adTopSelected = false;
				adBottomSelected = false;
			}
		}

		else if(keyCode == -3){ // left
			if (adOverlayShown) {
				if (!goSelected) {
					goSelected = true;
					skipSelected = false;
				}
			} else {
				// Leaving item 4 returns to page 1, and the page 1 block then runs in the same
				// press. For example, item 4 becomes item 4 on page 1 with arrowX 176, and then
				// item 3.
				if (menuPage == 2) {
					if (menuSelection > 4) {
						arrowX = arrowX - 65;
						menuSelection--;
					} else {
						menuSelection = 4;
						menuPage = 1;
						arrowX = 176;
					}
				}
				if (menuPage == 1) {
					if (menuSelection >3) {
						arrowX = 176;
						menuSelection--;
					} else if (menuSelection > 1) {
						menuSelection--;
						arrowX = arrowX - 75;
					}
				}
				if (screenState >1) {
					screenState--;
				}
				// Returning to screen 1 clears any shown result, and resetState also sets
				// menuSelection back to 1.
				if (screenState == 1) {
					resetBoxes = 1;// true;
					resetState();
				} else if (screenState == 2) {
					textMode = 0;
					resetTextField = 1;
					lettersRevealed = 0;
					stopTimer();
				}
				adTopSelected = false;
				adBottomSelected = false;
			}
		}

		else if (keyCode == -1){ // up
				// Focus cycles upward from submit (3) to girl (2) to boy (1) to the top ad (0) and
				// back to submit. Without a top image, it goes from boy straight to submit.
				if (screenState == 1) {
					if (nameFocus > 1) {
						nameFocus--;
						adTopSelected = false;
						adBottomSelected = false;
					} else {
						if (adTopImage != null && !adTopSelected) {
							adTopSelected = true;
							adBottomSelected = false;
							nameFocus = 0;
						} else {
							adTopSelected = false;
							nameFocus = 3;
						}
					}
				} else if (screenState == 2) {
					System.out.println(" iShowText "+textMode+" iPersonalityControl  "+personalityFocus);
					if (textMode == 0) {
						if (adBottomSelected) {
							adTopSelected = false;
							adBottomSelected = false;
							personalityFocus = 2;
						} else {
							if (personalityFocus == 1) {
								if (adTopImage != null && !adTopSelected) {
									adTopSelected = true;
									adBottomSelected = false;
								} else {
									adTopSelected = false;
									adBottomSelected = false;
									personalityFocus = 2;
								}
							}  else if (personalityFocus == 2) {
								adTopSelected = false;
								adBottomSelected = false;
								personalityFocus = 1;
							}
						}
		        	} else if (textMode == 1) {
	
			        	// Scrolls back only when the text has moved up, that is, when scrollY is
			        	// below 85. The top ad also gains focus.
			        	if (scrollY < 85)
						   scrollY = scrollY + 200; 
		        	    if (adTopImage != null && !adTopSelected) {
		        	        adTopSelected = true;
		        	        adBottomSelected = false;
		        	    }
					}
				} else {
					if (adTopImage != null && !adTopSelected) {
						adTopSelected = true;
						adBottomSelected = false;
					}
				}
		} else
		   if( keyCode == -2 ){ // down
			// Focus cycles downward from boy (1) to girl (2) to submit (3) to the bottom ad (4)
			// and back to boy. Without a bottom image, it goes from submit back to boy.
			if (screenState == 1) {
				 if (nameFocus < 3) {
		            	nameFocus = nameFocus + 1;
		            	adTopSelected = false;
		            	adBottomSelected = false;
		            } else {
		            	if (adBottomImage != null && !adBottomSelected) {
		            		adTopSelected = false;
		            		adBottomSelected = true;
		            		nameFocus = 4; // just some non-ranged value
		            	} else {
		            		adBottomSelected = false;
		            		nameFocus = 1;
		            	}
					}
			} else if (screenState == 2) {
	                if (textMode == 0) {
	                    if (adTopSelected) {
	                    	adTopSelected = false;
	                    	adBottomSelected = false;
	                    	personalityFocus = 1;
						} else {
							if( personalityFocus == 1) {
								personalityFocus = 2;
		                    	adTopSelected = false;
		                    	adBottomSelected = false;
							} else if (personalityFocus == 2) {
								if (adBottomImage != null && !adBottomSelected) {
									adTopSelected = false;
									adBottomSelected = true;
								} else {
									personalityFocus = 1;
									adTopSelected = false;
									adBottomSelected = false;
								}
							}
						}
	                } else if (textMode == 1) {
			        	// For example, scrollY 85 becomes -115, which moves the text up by 200 px.
			        	if (textEndY > 277) {
	        			   scrollY = scrollY - 200; 
	        			   adTopSelected = false;
	            		   adBottomSelected = false;
			        	}
	                }
			} else {
				if (adBottomImage != null && !adBottomSelected) {
					adTopSelected = false;
					adBottomSelected = true;
				}
			}
		}
		else if (keyCode == TextUtil.fireKeyCode) { // fire key
			if (adOverlayShown) {
				if (goSelected) {
					adOverlayShown = false;
					midlet.openUrl(adTopUrl);
				} else {
					adOverlayShown = false;
				}
			} else {
				if (adTopSelected) {
					midlet.openUrl(adTopUrl);
				} else if (adBottomSelected) {
					midlet.openUrl(adBottomUrl);
				} else {
					if (screenState == 1) {
						if (resultShown == 0) {
							// The names must differ by case-sensitive comparison and each must
							// have at least 3 characters. Otherwise a modal Alert replaces this
							// canvas until it is dismissed.
							if( nameFocus == 3) { 
								boyName = boyNameField.getText();
								girlName = girlNameField.getText();
								
								/* Checking if the 2 strings are equal */
								if( (boyName.compareTo( girlName) != 0) && (boyName.length() >= 3) && (girlName.length() >= 3) ) {
									computeResult();
								} else {
									similarNameError = 1;
									String text = "Please Enter Atleast 3 characters in Each Name";
									String title = "Alert";
									Alert alert = new Alert(title, text, null, AlertType.INFO);
									alert.setTimeout(Alert.FOREVER);
									midlet.display.setCurrent(alert);
								}
							}
						} else {
							// Once a result is shown, fire reveals the chosen letter and starts
							// the animation timer.
							showLetter = 1;
							startTimer();
						}
					} else if (screenState == 2) {
						if (textMode == 0) {
							if( personalityFocus == 2) {
								boyName = boyNameField.getText();
								if ((boyName.length() >= 3)) {
									checkSingleName();
								} else {
									nameLengthError = 1;//true;
								}
							}
						}
					}
				}
			}
		} else if (keyCode == -7) { // right soft key
			if (screenState == 1) {
				if (resultShown == 1) {
					// Clears the result and stops the animation before the ad panel is offered.
					resetState();
					stopTimer();
					if (adTopImage != null)
					{
						adOverlayShown = true;
					}
				}
			} else if (screenState == 2) {
				textMode = 0;
				resetTextField = 1;
				lettersRevealed = 0;
				// Returns the text view to its starting scroll position for the next file.
				scrollY = 85;
				if (adTopImage != null)
				{
					adOverlayShown = true;
				}
			}			
		} else if (keyCode == -6) { // left soft key
			if (screenState == 5)
			  midlet.quit(); 
		}
		// Runs for every key, including arrows and fire, so the focused field also receives them.
		// When an ad or submit is focused, no field receives the key.
		if (screenState == 1) {
			if (nameFocus == 1) {
				System.out.println("This is Key code = "+keyCode);
			    boyNameField.handleKey(keyCode);
			} else if (nameFocus == 2) {
			    girlNameField.handleKey(keyCode);
			}
		} else if (screenState == 2) {
			if( personalityFocus == 1) {
			    boyNameField.handleKey(keyCode);
			}
		}
		// Repaints synchronously, so flags that paint clears are already cleared when this
		// returns.
		refresh();
	}
	/**
	 * Computes the result for the two entered names.
	 */
	private void computeResult() {
		// alphabetError is not reset here. It stays 1 until paint shows the message and clears it,
		// so "Ravi" fails on the 'R'.
		char[] wordChars;
		wordChars = boyName.toCharArray();
		for (int i = 0; i< wordChars.length; i++) {
			// Only lowercase a-z and space pass. A failure sets alphabetError, and no result is
			// computed: the entry screen shows "Enter Only Alphabets".
			if (((wordChars[i] >= 'a') && (wordChars[i] <= 'z')) || (wordChars[i] == ' ') ) {
				System.out.println("Hi this is Right");
			} else {
				alphabetError = 1;//true;
			}
		}
		wordChars = girlName.toCharArray();
		for (int i = 0; i< wordChars.length; i++) {
			if (((wordChars[i] >= 'a') && (wordChars[i] <= 'z')) || (wordChars[i] == ' ')) {
				System.out.println("Hi this is right 111");
			} else {
				alphabetError = 1;
			}
		}
		if (alphabetError == 1) {
			return;
		}
		// The names are set before calculate. resultShown switches screen 1 from the form to the
		// letter animation.
		resultCalculator.setNames(boyName, girlName);
		System.out.println( "\n" + resultCalculator.toString() + "\n" );
		resultShown = 1;//true;
		result = resultCalculator.calculate();				
		// Maps the calculator's text to the index used for both image arrays.
		if (friendsText.compareTo(result) == 0 ) { //Friends equal
			relationIndex = 0; //friends
		} else if (loversText.compareTo(result) == 0 ) { //Lovers equal
			relationIndex = 1;
		} else if (affairText.compareTo(result) == 0 ) { //affair equal
			relationIndex = 2;
		} else if (marriageText.compareTo(result) == 0 ) { //marriage equal
			relationIndex = 3;
		} else if (enemiesText.compareTo(result) == 0 ) { //enemies equal
			relationIndex = 4;
		} else if (sistersText.compareTo(result) == 0 ) { //sisters equal
			relationIndex = 5;
		}
	}
	
	private void checkSingleName() {
		char[] wordChars;
		
		wordChars = boyName.toCharArray();
		for (int i = 0; i< wordChars.length; i++) {
			// Applies the same rule of lowercase letters and spaces only.
			if (((wordChars[i] >= 'a') && (wordChars[i] <= 'z')) || (wordChars[i] == ' ')) {
				System.out.println("hello right  String");
			} else {
				alphabetError = 1;//true;
			}
		}
		System.out.println("iCheckAlphabetsperson "+alphabetError);

		if (alphabetError == 0)      //Person text if right
		{
			wordChars = boyName.toCharArray();
			// Index 0 exists because the caller requires at least 3 characters. For example,
			// "meera" gives the key "m" and the path /res/text/m.txt.
			char firstChar = wordChars[0];
			StringBuffer sb = new StringBuffer();
			sb.append(firstChar);
			textKey = sb.toString();
			loadTextFile();
			System.out.println("getFirstChar last line");
			// Turns on the bar overlay and starts the timer after the text has loaded.
			showOverlay = 1;
			startTimer();			   
		}
	}

	/**
	 * Returns screen 1 to its form and restores the letter positions and animation counters.
	 * resetBoxes makes the next paint supply empty fields.
	 */
	private void resetState() {
		resultShown = 0; 
		resetBoxes = 1;//true;
		menuSelection = 1;
		showLetter = 0; //do not show letter
		letterIndex = 0 ;
		letterStep = 5; 
		similarNameError = 0; //do not enter similar error
		lettersRevealed = 0;
		movedRight = 0;
		movedLeft = 0;
		letterY = 110;
		letterXs[0] = 15;
		letterXs[1] = 50;
		letterXs[2] = 85;
		letterXs[3] = 120;
		letterXs[4] = 155;
		letterXs[5] = 190;
	}

	public final void refresh() {
		// serviceRepaints blocks until the queued paint has finished.
		repaint();
		serviceRepaints();
	}

	// Starts the animation timer
	private void startTimer() {
		// The null check prevents a second schedule while one is running. The task first runs at
		// once and then every 100 ms.
		if (timer == null)
		{
			timer = new Timer();
			/* Start the timers. */
			timer.schedule(new AnimationTask(this), 0, 100);
		}
	}

	/**
	 * Stops the repetitive timer and, on the text screen, resets the overlay values.
	 */
	final void stopTimer() {
		// On screen 2 this also hides the overlay and restores its bars to their starting
		// positions.
		if (screenState == 2) //only for text
		{
			showOverlay = 0;
			overlayIndex = 0;
			lineLeft = 12;
			lineWidth = 217;
			lineHeight = 0;
			line1Y = 44;
			line2Y = 70;
			line3Y = 96;
			line4Y = 122;
			line5Y = 148;
			line6Y = 174;
			line7Y = 200;
			line8Y = 226;
			line9Y = 252;
			line10Y = 277;
		}

		// The timer is set back to null so startTimer can create a new one, because a cancelled
		// Timer cannot be reused.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
	}

	/**
	 * Called when the application goes to the background ~ pause.
	 */
	protected final void hideNotify() {
	}

	/**
	 * Called when the application comes back to the foreground ~ resume.
	 */
	protected final void showNotify() {
	}
	  
    private void loadTextFile() {

    // For example, the key "a" builds /res/text/a.txt from the classpath.
    StringBuffer path = new StringBuffer();
    path.append("/res/");
    path.append("text");
    path.append("/"); 
    path.append( textKey ); // Person text file
    path.append(".txt");
	   
    try {
  		textPath = path.toString();
  		InputStream inputStream  = this.getClass().getResourceAsStream( textPath );
  		textBuffer = new StringBuffer();
  		// Each byte is decoded on its own with the platform default encoding, so the file is
  		// expected to use single-byte characters.
  		byte [ ] is = new byte[1];
  		while( inputStream.read( is ) != -1 ) {
  			textBuffer.append( new String( is ) );
  		}
  		inputStream.close();
  		textContent = textBuffer.toString();

  	} catch (IOException e) {
  		System.out.println("Error in file reading");
  		e.printStackTrace();
  	}
  }

	/**
	 * Gives package classes a static way to start another image-loading thread for a given canvas.
	 */
	static void startImageLoadFor(FlamesCanvas canvas) {
		canvas.startImageLoad();
	}

}
