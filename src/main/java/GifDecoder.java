/*
 * Decodes a GIF from a DataInputStream into a list of full-screen frame Images, each with its
 * delay. decode resets state and calls readHeader, which reads the logical screen size and the
 * global color table. It then calls readFrames, which walks the block stream. Graphic control
 * extensions set the disposal, transparency and delay for the next image. Each image descriptor is
 * LZW-decoded into pixelIndices and drawn by composeFrame on top of what the previous frame left.
 * Errors are recorded in status (0 ok, 1 read or format error, 2 null stream) instead of being
 * thrown, and the decode loops check hasError to stop. Results are read afterwards through
 * getFrame, getFirstFrame, getFrameCount and getFrameDelay.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

final class GifDecoder
{

  private DataInputStream input;
  private int status;
  
  private int width;  
  private int height; 
  
  private boolean hasGlobalColorTable;       
  private int globalColorTableSize;                
  private int[] globalColorTable;            
  private int[] localColorTable;       
  /**
   * Points at the local table when the image has one, otherwise at the global table. While a frame
   * is composed, its transparent entry is set to 0.
   */
  private int[] activeColorTable;         
  
  private int backgroundColorIndex;          
  private int backgroundColor;
  /**
   * Background color recorded with the previous frame. It fills that frame's rectangle when its
   * disposal method is 2.
   */
  private int savedBackground;     
  
  private boolean localTableFlag;                  
  private boolean interlaced;    
  private int localTableSize;       
  
  private int frameX;  
  private int frameY;     
  private int frameWidth;  
  private int frameHeight; 
  
  /**
   * The previous image's rectangle, cleared when the previous disposal method is 2.
   */
  private int prevX;                     
  private int prevY;                  
  private int prevWidth;               
  private int prevHeight;                       

  /**
   * These are static, so every decoder instance shares the current and previous frame images.
   */
  private static Image currentFrame;   
  private static Image previousFrame;

  /**
   * Holds one data sub-block; a sub-block's size byte is at most 255, so 256 bytes is enough.
   */
  private byte[] blockBuffer = new byte[256];
  private int blockSize = 0;
  private int disposalMethod = 0;
  /**
   * Disposal method of the previous frame, which decides what the current frame is drawn over.
   */
  private int lastDisposal = 0;   
  private boolean transparent = false;    
  private int frameDelay = 0;	
  private int transparentColorIndex;        

  /**
   * LZW string table indexed by code, up to 4096 entries: the prefix code and the last byte of
   * each string.
   */
  private short[] prefixTable;              
  private byte[] suffixTable;               
  private byte[] pixelStack;                
  /**
   * One color index per pixel of the current image, in the order the data stores them; reused
   * while large enough.
   */
  private byte[] pixelIndices;  
  private int[] frameRgb;              
  private int[] prevRgb;   

  private Vector frames;             
  private int frameCount;             

  /**
   * Returns -1 for an index outside 0..frameCount-1. The field frameDelay is overwritten as a side
   * effect.
   */
  public final int getFrameDelay(int index)
  {
    frameDelay = -1;
		
    if((index >= 0) && (index < frameCount))
    {
      frameDelay = ((GifFrame)frames.elementAt(index)).delay;
    }
	  
    return frameDelay;
  }


  public final int getFrameCount()
  {
    return frameCount;
  }


  public final Image getFirstFrame()
  {
    return getFrame(0);
  }

  /**
   * Builds the full-screen ARGB picture of the current frame. It needs currentFrame to hold a
   * fresh mutable width×height image, which readFrames creates just before the call. It also needs
   * frameCount to include the current frame already.
   */
  private void composeFrame()
  {
    try
    { 
      // A new mutable image starts white, so areas no frame covers show white.
      frameRgb = new int[width*height];
      currentFrame.getRGB(frameRgb, 0, width, 0, 0, width, height);
    }
    catch(Exception e){}
    int pass, interval, frameRow, bodyRow, rowStart, drawStart, col, rowEnd, lastRow; 
    int idx,op;
    
    // The previous frame's disposal decides the base: 1 keeps it, 2 clears its rectangle to the
    // background, and 3 goes back to the frame before it.
    if(lastDisposal > 0)
    {
      if(lastDisposal == 3) 
      {
        // frameCount already counts the current frame, so idx is the previous frame's index and
        // idx - 1 is the one before it. When composing the fourth frame, frameCount is 4, idx is
        // 2, and frame 1 becomes the base.
        idx = frameCount - 2;
	if(idx > 0)
        {
          previousFrame = getFrame(idx - 1);	 
        }
	else
        {
          previousFrame = null;
        }
      }
	  
      if(previousFrame != null)
      {
        try
        {
          prevRgb = new int[width * height];
          previousFrame.getRGB(prevRgb, 0, width, 0, 0, width, height);
        }
        catch(Exception e){}
				 
        // The base frame is copied over the white start; with no base frame the white start stays.
        System.arraycopy(prevRgb,0,frameRgb,0,width * height);
	  
	if(lastDisposal == 2)
        {	
	  if(!transparent)
          {
	    op = savedBackground;
          }
	  else
          {
	    // Alpha processing is off, so a transparent frame shows the white base here, as it does
	    // on the first frame.
	    op = 0xFFFFFFFF;
          }
 
	  // Clipped to the logical screen, as drawing is.
	  for(bodyRow = 0; (bodyRow < prevHeight) && (prevY + bodyRow < height); bodyRow++)                    
	  {
            // The end of each row is clipped to the row. With width 100, prevX 90 and prevWidth
            // 20, rowEnd would be 110 and is cut to 100, so nothing spills into the next row.
            rowStart = (prevY + bodyRow) * width;
            frameRow = rowStart + prevX;
	    rowEnd = frameRow + prevWidth;
	    
	    if(rowStart + width < rowEnd)
            {
	      rowEnd = rowStart + width;
            }
	    
	    for(col = frameRow; col < rowEnd; col++)
	    {
	      frameRgb[col] = op;
	    }
	  }
        }
      }
    }
	      
    // Interlaced data stores rows in four passes: every 8th row from 0, every 8th from 4, every
    // 4th from 2, then every 2nd from 1. For frameHeight 10 the order is 0, 8, 4, 2, 6, 1, 3, 5,
    // 7, 9.
    pass = 1;
    interval = 8;
    lastRow = 0;
	
    
    // bodyRow is the row's position in the data; frameRow becomes its position on the screen.
    for(bodyRow = 0; bodyRow < frameHeight; bodyRow++)
    {
      frameRow = bodyRow;
	  
      if(interlaced)
      {
        if(lastRow >= frameHeight)
        {
          pass++;

	  switch(pass)
          {
	    case 2:
	      lastRow = 4;
	      break;
	    case 3:
	      lastRow = 2;
	      interval = 4;
	      break;
	    case 4:
	      lastRow = 1;
	      interval = 2;
	      break;
	    default:
	      break;
	  }
	}
	  
	frameRow = lastRow;
	lastRow += interval;
      }
	  
      frameRow += frameY;
	  
      // Rows falling below the logical screen are skipped.
      if(frameRow < height)
      {
        rowStart = frameRow * width;
        drawStart = rowStart + frameX;
	rowEnd = drawStart + frameWidth;
	    
	// clip the frame row to the end of the image row
	if(rowStart + width < rowEnd)
        {
	  rowEnd = rowStart + width;
        }
	    
	// The pixel offset follows data order, so interlaced rows still read pixelIndices in sequence.
	int frameOffset = bodyRow * frameWidth;

	for(col = drawStart; col < rowEnd; col++)
        {
	  op = pixelIndices[frameOffset++] & 0xff;
	  int color = activeColorTable[op]; 

	  // A color of 0 comes only from the zeroed transparent entry, since every table entry has
	  // alpha 0xFF. Skipping it lets the base show through.
	  if(color != 0)
          {
	    frameRgb[col] = color;
	  }
	}
      }
    }
	  
    // Made without alpha processing, so frames are fully opaque.
    currentFrame = Image.createRGBImage(frameRgb, width, height,false);
  }
	 

  /**
   * Returns null for an index outside the decoded frames.
   */
  public final Image getFrame(int frameIndex)
  {
    Image image = null;
		 
    if((frameIndex >= 0) && (frameIndex < frameCount))
    {
      image = ((GifFrame)frames.elementAt(frameIndex)).image;
    }
		 
    return image;
  }


  /**
   * Returns the final status. The LZW tables and pixel buffer survive between calls and are
   * reused, while the frame list and color tables are reset. The stream is closed whatever the
   * result.
   */
  public final int decode(DataInputStream stream)
  { 
    status = 0;
    frameCount = 0;
    disposalMethod = 0;
    lastDisposal = 0;
    transparent = false;
    frameDelay = 0;
	
    frames = new Vector();
    globalColorTable = null;
    localColorTable = null;
	
    if(stream != null) 
    {
      input = stream;
      readHeader();
      
      if(!hasError())
      {
        readFrames();

	if(frameCount < 0) 
        {
	  status = 1;
	}	  
      }
    } 
    else
    {
      status = 2;
    }

    try
    {
        if(stream != null)
        {
	    stream.close();
        }
    }
    catch(IOException io){}
	
    return status;
  }


  private boolean hasError()
  {
    if(status != 0)
    {
      return true;
    }
    return false;
  }

  /**
   * Only an IOException sets status. At end of stream read returns -1, which is passed on, so a
   * file cut off before its trailer makes readFrames hit its default case and set status 1.
   */
  private int readByte()
  {
    int value = 0;
	
    try
    { 
      value = input.read();
    }
    catch (IOException io)
    {       
     status = 1;
    }
    return value;
  }	


  /**
   * Reads a size byte and then that many bytes into blockBuffer, returning the count read. A size
   * of 0 is a block terminator. A short read sets status 1.
   */
  private int readBlock()
  {
      blockSize = readByte();
      
      int bytesRead = 0;

      if(blockSize > 0)
      {		    
         try
         {   
            while(bytesRead < blockSize) 
            {
                int n = input.read(blockBuffer,bytesRead,blockSize - bytesRead);

                if(n != -1)
                {
                    bytesRead += n;
                }
                else
                {
                    break;
                }
            }
         }
         catch(IOException io){} 
                
         if(bytesRead < blockSize)
         {
            status = 1;		   
         }
      }
      return bytesRead;
  }

	
  /**
   * Reads size RGB triples into a 256-entry table, so any 8-bit index stays in range; unused
   * entries stay 0. readByte throws at end of stream, which leaves i short and sets status 1. The
   * bytes 12 34 56 become 0xFF123456.
   */
  private int[] readColorTable(int size)
  {		
     int dimension = size*3;

     int[] colorTb = null;
     byte[] colorBytes = new byte[dimension];
	   
     int i = 0;
	   
     try
     {		
        for(i=0; i<dimension;i++)
        {
            colorBytes[i] = input.readByte();
        }
     }
     catch(IOException io){}
	   
     if(i < dimension)
     { 
        status = 1;
     }
     else
     {   		
        colorTb = new int[256];
        i = 0;

        int red,green,blue;
        
        for(int j = 0; j < size; j++)
        {		    
            red = colorBytes[i++] & 0xff;
            green  = colorBytes[i++] & 0xff;
            blue = colorBytes[i++] & 0xff;
            colorTb[j] = 0xFF000000 | (red << 16) | (green << 8) | blue; 
        } 
     }
		
     return colorTb; 
  }
	
  /**
   * Reads blocks by their introducer byte: 0x2C image, 0x21 extension, 0x3B trailer, 0x00 ignored.
   * Any other value is an error.
   */
  private void readFrames()
  {
     boolean finished = false;
     int code,clearCode;
     String id;
     int savedColor = 0; 
     int pixelNumber = 0;
     int blockCount,blockPos,availableCode,code1,oldCode,npix,codeSize,dataSize,endCode,codeMask;
     int pixelPos, top, data, bit, first, lastRow, inCode;
    
     while(!finished && !hasError())
     {
        code = readByte();
		   
        switch(code)
        {

            case 0x2c: 

               frameX = readShort();
               frameY = readShort();
               frameWidth = readShort();
               frameHeight = readShort();
		   
               code = readByte();
               
               localTableFlag = (code & 0x80) != 0;
               interlaced = (code & 0x40) != 0;
               // The table size is 2 shifted by the low three bits: 0 gives 2 entries and 7 gives
               // 256.
               localTableSize = (2 << (code & 7));
             
               if(localTableFlag)
               {
                  localColorTable = readColorTable(localTableSize);
			 
                  activeColorTable = localColorTable;
               }
               else
               {
                  activeColorTable = globalColorTable;
			 
                  // Without a local table, a background index equal to the transparent index gives
                  // a background of 0. That value is later saved in savedBackground for disposal
                  // 2.
                  if(backgroundColorIndex == transparentColorIndex)
                  {
                      backgroundColor = 0;
                  }
               }
				
               // The transparent entry is saved and zeroed so composeFrame skips those pixels. It
               // is put back after composing because the global table is shared by later frames.
               if(transparent && (activeColorTable != null)) 
               {
                  savedColor = activeColorTable[transparentColorIndex];
                  
                  activeColorTable[transparentColorIndex] = 0;
               }

               if(activeColorTable == null)
               {
                  status = 1;
               }
		   
               if(!hasError())
               {
			     
                  npix = frameWidth * frameHeight;
				 
                  if((pixelIndices == null) || (pixelIndices.length < npix))
                  {
                      pixelIndices = new byte[npix];
                  }
				 
                  if(prefixTable == null)
                  {
                      prefixTable = new short[4096];
                  }
                  
                  if(suffixTable == null)
                  {
                      suffixTable = new byte[4096];
                  }
                  
                  if(pixelStack == null)
                  {
                      // Holds one decoded string in reverse, up to 4096 codes long, plus the extra
                      // first character pushed for a code not yet in the table.
                      pixelStack = new byte[4096 + 1];
                  }
						
                  // LZW decoding of the image data
                  dataSize = readByte();

                  // With dataSize 8, clearCode is 256, endCode 257 and the first free code 258,
                  // and codes start at 9 bits.
                  clearCode = (1 << dataSize);
                  
                  endCode = clearCode + 1;
                  
                  availableCode = clearCode + 2;
                  oldCode = -1;
                  
                  codeSize = dataSize + 1;
                  
                  codeMask = (1 << codeSize) - 1;

                  // Each root code stands for itself, with no prefix.
                  for(code1 = 0; code1 < clearCode; code1++) 
                  {
                      prefixTable[code1] = 0;	
                      
                      suffixTable[code1] = (byte)code1;
                  }
		  
                  blockPos = 0; 
                  pixelPos = 0;   
                  top = 0;
                  
                  first = 0;
                  
                  blockCount = 0;
                  
                  bit = 0;
                  
                  data = 0;
                  
                  pixelNumber = 0;
				 
                  while(pixelNumber < npix) 
                  {
                      // While top is above 0 the stack still holds pixels of the last string; each
                      // loop pass pops one.
                      if(top == 0) 
                      {
                          // Codes are packed least significant bit first, so each new byte is
                          // added above the bits already held until a whole code is there.
                          if(bit < codeSize)
                          {				  
                             if(blockCount == 0)
                             {

                                blockCount = readBlock();
					
                                // A terminator or a failed read ends the image data; the pixels
                                // left are zeroed below.
                                if(blockCount <= 0)
                                {
                                   break;
                                }

                                blockPos = 0;
                             }
				  
                             data += (blockBuffer[blockPos] & 0xff) << bit;
                             bit += 8;
                             blockPos++;
                             blockCount--; 

                             continue;
                          }
                          
                          code1 = data & codeMask; 
                          data >>= codeSize; 
                          bit -= codeSize; 
                          
                          // A code past the next free code, or the end code, stops this frame.
                          // Pixels not yet filled are zeroed after the loop.
                          if(code1 > availableCode || code1 == endCode) 
                          {
                              break; 
                          }
                          
                          if(code1 == clearCode)
                          {
                              codeSize = dataSize + 1;
			      
                              codeMask = (1 << codeSize) - 1;
			      
                              availableCode = clearCode + 2;
                              oldCode = -1;

                              continue;
                          }
				  
                          // The first code after a clear is a root and is output as it is.
                          if(oldCode == -1)
                          { 
                              pixelStack[top++] = suffixTable[code1];

                              oldCode = code1; 
                              first = code1;

                              continue;
                          }

                          inCode = code1; 
						  
                          // A code equal to the next free code is not in the table yet. Its string
                          // is the previous string plus that string's first byte.
                          if(code1 == availableCode)
                          {
                              pixelStack[top++] =  (byte) first;
                              
                              code1 = oldCode;
                          }

                          // Walks the prefix chain down to a root, pushing each last byte, so the
                          // stack holds the string in reverse.
                          while(code1 > clearCode) 
                          { 
                              pixelStack[top++] = suffixTable[code1];
                              code1 = prefixTable[code1];
                          }

                          first = suffixTable[code1] & 0xff;
				  
                          // Once all 4096 codes are used this frame stops decoding.
                          if(availableCode >= 4096)
                          {
                              break;
                          }
				  
                          pixelStack[top++] = (byte)first; 
                          prefixTable[availableCode] = (short)oldCode; 
                          suffixTable[availableCode] = (byte)first; 

                          availableCode++;

                          // When the next code needs one more bit, the code size grows, up to 12
                          // bits. From size 9, mask 511, availableCode reaching 512 makes the mask
                          // 1023 and the size 10.
                          if(((availableCode & codeMask) == 0) && (availableCode < 4096)) 
                          {
                              codeSize++;
                              codeMask += availableCode;
                          }
                          
                          oldCode = inCode; 
                     }
			 
                     // Popping gives the string in its forward order.
                     top--;
	      
                     pixelIndices[pixelPos++] = pixelStack[top];
	      
                     pixelNumber++;
                  }
		  
                  for(lastRow = pixelPos; lastRow < npix; lastRow++)
                  {
                      pixelIndices[lastRow] = 0;
                  } 
		  
                  // Consumes the rest of the image data sub-blocks up to their terminator, so the
                  // next introducer byte lines up.
                  skipExtension();

                  if(!hasError()) 
                  {
                      // Incremented before composing, because composeFrame takes the disposal-3
                      // index from frameCount.
                      frameCount++;

                      currentFrame = Image.createImage(width,height);

                      composeFrame();
				  
                      frames.addElement(new GifFrame(currentFrame,frameDelay));

                      if(transparent)
                      {
                          activeColorTable[transparentColorIndex] = savedColor;
                      } 

                      // This frame's disposal, rectangle, image and background become the base for
                      // the next frame.
                      lastDisposal = disposalMethod;
                      prevX = frameX;
                      prevY = frameY;
                      prevWidth = frameWidth;
                      prevHeight = frameHeight;
                      previousFrame = currentFrame; 
                      savedBackground = backgroundColor;
				  
                      localColorTable = null;
                  }
               }
               break;
	   
            // 0xF9 is a graphic control block and 0xFF an application block; any other extension
            // is skipped.
            case 0x21: 

               code = readByte();

               switch (code)
               {
                  case 0xf9:   

                     // The block-size byte is read and not checked.
                     readByte();
		     
                     code = readByte();  
                     // Disposal is bits 2 to 4. Method 0 is treated as 1, so the frame is kept.
                     disposalMethod = (code & 0x1c) >> 2;
		     
                     if (disposalMethod == 0)
                     {
                        disposalMethod = 1;
                     }

                     transparent = (code & 1) != 0; 

                     // The delay is stored in hundredths of a second and converted to
                     // milliseconds; 5 becomes 50.
                     frameDelay = readShort() * 10;

                     transparentColorIndex = readByte(); 
		     
                     // Block terminator.
                     readByte();   
		   
                  break;
			  
             case 0xff:  

                readBlock();

                id = "";
                
                // The first 11 bytes of the application block form its identifier.
                for (int i = 0; i < 11; i++)
                {	  
                   id += (char) blockBuffer[i];
                }

                if (id.equals("NETSCAPE2.0"))
                {
                   readNetscapeExtension();
                }
                else
                {
                   skipExtension();
                }
                break;
	    

            default: 

               skipExtension();
               break;
             } 
         // Leaves the outer switch after any extension.
         break;
	     
	case 0x3b:   
	  
            finished = true;
	  
	    break;
			  
	case 0x00:   
	  
	    break;

	default:     
	  
	    status = 1;
	    break;
        }
     }
  }

	
  /**
   * Only the "GIF" prefix of the 6-byte signature is checked; the version is not. The aspect-ratio
   * byte is read and dropped.
   */
  private void readHeader()
  {
     String id = "";
     
     for (int i = 0; i < 6; i++)
     {
        id += (char) readByte();
     }
     
     // On a bad signature nothing more is read, and decode skips readFrames.
     if(!id.startsWith("GIF"))
     {
         status = 1;
	 
	 return;
     }

     width = readShort();
     height = readShort();    
     
     int packed = readByte();

     hasGlobalColorTable = (packed & 0x80) != 0; 
     globalColorTableSize = 2 << (packed & 7);
     backgroundColorIndex = readByte(); 

     readByte();
     
     if(hasGlobalColorTable && !hasError())
     {
         globalColorTable = readColorTable(globalColorTableSize);
         if(globalColorTable != null)
         {
             // The index is always in range because the table has 256 entries.
             backgroundColor = globalColorTable[backgroundColorIndex];
         }
     }
  }


  /**
   * Drains the extension's sub-blocks until a zero-size one or an error; their contents are not
   * kept.
   */
  private void readNetscapeExtension()
  {
     do
     {
         readBlock();
     }
     while((blockSize > 0) && !hasError());
  }

  private int readShort()
  {
     // Little-endian: bytes 0x40, 0x01 give 320.
     return readByte() | (readByte() << 8);
  }


  /**
   * Reads sub-blocks until a zero-size one or an error.
   */
  private void skipExtension()
  {
     do
     { 
        readBlock();
     }
     while((blockSize > 0) && !hasError());
  }
}
