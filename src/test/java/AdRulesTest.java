/*
 * Checks the ad and image rules that need no live ad server: with nothing listening at Ad-URL the
 * game still plays and no banner appears, GifDecoder decodes GIFs built here in memory and returns
 * error codes for broken ones, fetchUrl reads whole bodies from a local HttpServer, and TextUtil
 * wraps text and scales images. The helpers gif, screen, frame, put and stream build GIF bytes,
 * either through ImageIO or byte by byte, and hand them to the decoder as a DataInputStream.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class AdRulesTest
{
    static FlamesCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        // freePort binds and then releases a port, so no server listens there and every banner
        // fetch fails.
        canvas = Phone.start("http://localhost:" + AdsTest.freePort() + "/ad");
    }

    @Test
    public void noServerMeansNoBannersAndTheGameRuns() throws Exception
    {
        // Gives the first banner load time to finish failing before the slots are checked.
        Thread.sleep(1000);
        assertNull(FlamesCanvas.adTopImage);
        assertNull(FlamesCanvas.adBottomImage);
        // john and jane give ENEMIES, which is index 4 in the calculator's label table.
        Phone.enter(canvas, "5 666 44 66", "5 2 66 33");
        Phone.keys(canvas, -5);
        assertEquals(4, canvas.relationIndex);
        assertEquals(1, Phone.get(canvas, "resultShown"));
    }

    /** A GIF of the given palette indexes, one row per array, with index transparent (-1 for none). */
    static DataInputStream gif(int[][] rows, int[] palette, int transparent, boolean interlaced) throws Exception
    {
        byte[] r = new byte[palette.length], g = new byte[palette.length], b = new byte[palette.length];
        for (int i = 0; i < palette.length; i++)
        {
            r[i] = (byte) (palette[i] >> 16);
            g[i] = (byte) (palette[i] >> 8);
            b[i] = (byte) palette[i];
        }
        // The colour model has 4 bits per pixel, so palettes of up to 16 entries fit; transparent
        // is passed through as the model's transparent index.
        BufferedImage image = new BufferedImage(rows[0].length, rows.length, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(4, palette.length, r, g, b, transparent));
        for (int y = 0; y < rows.length; y++)
        {
            image.getRaster().setPixels(0, y, rows[y].length, 1, rows[y]);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
        writer.setOutput(out);
        ImageWriteParam param = writer.getDefaultWriteParam();
        // Progressive mode is how ImageIO's GIF writer is asked to interlace rows.
        param.setProgressiveMode(interlaced ? ImageWriteParam.MODE_DEFAULT : ImageWriteParam.MODE_DISABLED);
        writer.write(null, new IIOImage(image, null, null), param);
        out.close();
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    static int[] decode(DataInputStream stream)
    {
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.decode(stream));
        return rgb(decoder.getFirstFrame());
    }

    static int[] rgb(Image frame)
    {
        int[] rgb = new int[frame.getWidth() * frame.getHeight()];
        frame.getRGB(rgb, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        for (int i = 0; i < rgb.length; i++)
        {
            // Masking off alpha lets expected values be plain RGB even for pixels the decoder
            // leaves transparent.
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    @Test
    public void gifDecoderReadsPlainInterlacedAndTransparentGifsAndRejectsBrokenOnes() throws Exception
    {
        int[] palette = { 0xff0000, 0x0000ff, 0x00ff00, 0x123456, 0x654321, 0xabcdef, 0x111111, 0x222222, 0x333333, 0x444444 };
        // Pixels come back row by row: row {0, 1, 0} then {1, 1, 0} map through the palette to
        // red, blue, red, blue, blue, red.
        assertArrayEquals(new int[] { 0xff0000, 0x0000ff, 0xff0000, 0x0000ff, 0x0000ff, 0xff0000 },
            decode(gif(new int[][] { { 0, 1, 0 }, { 1, 1, 0 } }, palette, -1, false)));

        // Ten one-pixel rows, each with its own palette entry, so any row put in the wrong place
        // by de-interlacing changes the array.
        int[][] rows = new int[10][1];
        int[] expected = new int[10];
        for (int y = 0; y < 10; y++)
        {
            rows[y][0] = y;
            expected[y] = palette[y];
        }
        assertArrayEquals(expected, decode(gif(rows, palette, -1, true)));

        // Index 1 is transparent here, and the test expects white where the blue pixel was.
        assertArrayEquals(new int[] { 0xff0000, 0xffffff }, decode(gif(new int[][] { { 0, 1 } }, palette, 1, false)));

        // A stream that does not start with a GIF signature gives 1, and a null stream gives 2.
        assertEquals(1, new GifDecoder().decode(new DataInputStream(new ByteArrayInputStream("not a gif".getBytes()))));
        assertEquals(2, new GifDecoder().decode(null));

        // Ends inside the global colour table; then a transparent frame with no colour table at all.
        ByteArrayOutputStream truncated = screen(1);
        // 13 bytes cover the GIF signature and logical screen descriptor; 3 more hold only the
        // first of the table's four colours, so the decoder runs out of data.
        assertEquals(1, new GifDecoder().decode(stream(truncated, 13 + 3)));
        ByteArrayOutputStream noTable = new ByteArrayOutputStream();
        noTable.write("GIF89a".getBytes());
        put(noTable, 1, 0, 1, 0, 0, 0, 0);
        frame(noTable, 0x01, 0, 0);
        // Control 0x01 sets the transparent flag, and with neither a global nor a local table the
        // decoder returns 1.
        assertEquals(1, new GifDecoder().decode(stream(noTable, noTable.size())));
    }

    /** "GIF89a" and a logical screen of width x 1 pixels with the global table red, blue, green, black. */
    static ByteArrayOutputStream screen(int width) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("GIF89a".getBytes());
        put(out, width, 0, 1, 0, 0x81, 0, 0, 0xff, 0, 0, 0, 0, 0xff, 0, 0xff, 0, 0, 0, 0);
        return out;
    }

    /** A graphic control extension (transparent index 3), then a frame of the given pixels in one row at x. */
    static void frame(ByteArrayOutputStream out, int control, int x, int... pixels)
    {
        // Each frame is one pixel high, its width is the number of pixels, and its minimum code
        // size is 2, which makes the clear code 4 and the end code 5.
        put(out, 0x21, 0xf9, 4, control, 0, 0, 3, 0, 0x2c, x, 0, 0, 0, pixels.length, 0, 1, 0, 0, 2);
        // 3-bit codes: a clear code (4) before each pixel, then the end code (5).
        long codes = 5L << 6 * pixels.length;
        for (int i = 0; i < pixels.length; i++)
        {
            codes |= (4L | pixels[i] << 3) << 6 * i;
        }
        // Byte count is the bits used, 6 per pixel plus 3 for the end code, rounded up: two pixels
        // use 15 bits and (12 + 10) / 8 = 2 bytes.
        int size = (6 * pixels.length + 10) / 8;
        out.write(size);
        for (int i = 0; i < size; i++)
        {
            out.write((int) (codes >> 8 * i));
        }
        out.write(0);
    }

    static void put(ByteArrayOutputStream out, int... bytes)
    {
        for (int b : bytes)
        {
            out.write(b);
        }
    }

    static DataInputStream stream(ByteArrayOutputStream out, int length)
    {
        return new DataInputStream(new ByteArrayInputStream(out.toByteArray(), 0, length));
    }

    @Test
    public void gifDecoderDisposesFramesAndStartsEachDecodeAfresh() throws Exception
    {
        // Frame 1 (red, disposal 2) runs past the right edge; frame 2 is blue with a transparent pixel.
        ByteArrayOutputStream two = screen(2);
        // Control 0x08 asks for disposal 2; at x = 1 on a 2-pixel-wide screen the second pixel
        // falls outside and is dropped, leaving white then red.
        frame(two, 0x08, 1, 0, 0);
        // Control 0x05 is disposal 1 with the transparent flag, and pixel 3 is the transparent
        // index; the red pixel is gone from the second frame because the first was disposed to
        // white.
        frame(two, 0x05, 0, 1, 3);
        // 0x3b is the GIF trailer that ends the stream.
        two.write(0x3b);
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.decode(stream(two, two.size())));
        assertArrayEquals(new int[] { 0xffffff, 0xff0000 }, rgb(decoder.getFrame(0)));
        assertArrayEquals(new int[] { 0x0000ff, 0xffffff }, rgb(decoder.getFrame(1)));

        ByteArrayOutputStream one = screen(2);
        frame(one, 0, 1, 0);
        one.write(0x3b);
        // Reusing the decoder on a one-frame stream must drop the two earlier frames, so the count
        // is 1 and the first frame holds only the new pixel.
        assertEquals(0, decoder.decode(stream(one, one.size())));
        assertEquals(1, decoder.getFrameCount());
        assertArrayEquals(new int[] { 0xffffff, 0xff0000 }, rgb(decoder.getFirstFrame()));
    }

    @Test
    public void fetchUrlReadsTheWholeBodyAndAnswersEmptyForOtherStatus() throws Exception
    {
        // Port 0 lets the OS pick a free loopback port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path other than /chunks answers 404 with no body, for which fetchUrl returns
            // an empty string.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/chunks", exchange -> {
            // The declared length is 10 but only 5 bytes arrive before a 300 ms pause, so fetchUrl
            // must keep reading until the body is complete.
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write("first".getBytes());
            exchange.getResponseBody().flush();
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
            }
            exchange.getResponseBody().write("later".getBytes());
            exchange.close();
        });
        server.start();
        try
        {
            assertEquals("", FlamesCanvas.fetchUrl("http://localhost:" + server.getAddress().getPort() + "/ad", true));
            assertEquals("firstlater", FlamesCanvas.fetchUrl("http://localhost:" + server.getAddress().getPort() + "/chunks", true));
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void wrapTextAndResizeImage()
    {
        Font font = Font.getDefaultFont();
        // The wrap width is exactly that of "aa bb", so "cc" cannot join the first line.
        int width = font.stringWidth("aa bb");
        assertArrayEquals(new String[] { "aa bb", "cc" }, TextUtil.wrapText("aa bb cc", font, width));
        // A word wider than the limit is kept whole on a line of its own.
        assertArrayEquals(new String[] { "aaaaaaaaaa", "bb" }, TextUtil.wrapText("aaaaaaaaaa bb", font, width));
        assertEquals(0, TextUtil.wrapText("", font, width).length);

        int[] columns = new int[100 * 10];
        for (int i = 0; i < columns.length; i++)
        {
            // Each pixel's value is its column, 0 to 99, so a sampled column can be read back from
            // the colour.
            columns[i] = i % 100;
        }
        Image resized = TextUtil.resizeImage(Image.createRGBImage(columns, 100, 10, false), 50, 10);
        assertEquals(50, resized.getWidth());
        // Height comes out 35 although 10 was asked for, the same height ImageLoadTask uses for
        // banners.
        assertEquals(35, resized.getHeight());
        int[] row = new int[50];
        resized.getRGB(row, 0, 50, 0, 34, 50, 1);
        for (int x = 0; x < 50; x++)
        {
            // Halving the width samples column 2x for output column x: x = 7 reads column 14.
            assertEquals(2 * x, row[x] & 0xffffff);
        }
    }
}
