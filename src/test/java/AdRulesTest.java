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
        canvas = Phone.start("http://localhost:" + AdsTest.freePort() + "/ad");
    }

    @Test
    public void noServerMeansNoBannersAndTheGameRuns() throws Exception
    {
        Thread.sleep(1000);
        assertNull(FlamesCanvas.adTopImage);
        assertNull(FlamesCanvas.adBottomImage);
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
        param.setProgressiveMode(interlaced ? ImageWriteParam.MODE_DEFAULT : ImageWriteParam.MODE_DISABLED);
        writer.write(null, new IIOImage(image, null, null), param);
        out.close();
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    static int[] decode(DataInputStream stream)
    {
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.decode(stream));
        Image frame = decoder.getFirstFrame();
        int[] rgb = new int[frame.getWidth() * frame.getHeight()];
        frame.getRGB(rgb, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        for (int i = 0; i < rgb.length; i++)
        {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    @Test
    public void gifDecoderReadsPlainInterlacedAndTransparentGifs() throws Exception
    {
        int[] palette = { 0xff0000, 0x0000ff, 0x00ff00, 0x123456, 0x654321, 0xabcdef, 0x111111, 0x222222, 0x333333, 0x444444 };
        assertArrayEquals(new int[] { 0xff0000, 0x0000ff, 0xff0000, 0x0000ff, 0x0000ff, 0xff0000 },
            decode(gif(new int[][] { { 0, 1, 0 }, { 1, 1, 0 } }, palette, -1, false)));

        int[][] rows = new int[10][1];
        int[] expected = new int[10];
        for (int y = 0; y < 10; y++)
        {
            rows[y][0] = y;
            expected[y] = palette[y];
        }
        assertArrayEquals(expected, decode(gif(rows, palette, -1, true)));

        assertArrayEquals(new int[] { 0xff0000, 0xffffff }, decode(gif(new int[][] { { 0, 1 } }, palette, 1, false)));

        assertEquals(1, new GifDecoder().decode(new DataInputStream(new ByteArrayInputStream("not a gif".getBytes()))));
        assertEquals(2, new GifDecoder().decode(null));
    }

    @Test
    public void fetchUrlAnswersEmptyForOtherStatus() throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try
        {
            assertEquals("", FlamesCanvas.fetchUrl("http://localhost:" + server.getAddress().getPort() + "/ad", true));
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
        int width = font.stringWidth("aa bb");
        assertArrayEquals(new String[] { "aa bb", "cc" }, TextUtil.wrapText("aa bb cc", font, width));
        assertArrayEquals(new String[] { "aaaaaaaaaa", "bb" }, TextUtil.wrapText("aaaaaaaaaa bb", font, width));
        assertEquals(0, TextUtil.wrapText("", font, width).length);

        int[] columns = new int[100 * 10];
        for (int i = 0; i < columns.length; i++)
        {
            columns[i] = i % 100;
        }
        Image resized = TextUtil.resizeImage(Image.createRGBImage(columns, 100, 10, false), 50, 10);
        assertEquals(50, resized.getWidth());
        assertEquals(35, resized.getHeight());
        int[] row = new int[50];
        resized.getRGB(row, 0, 50, 0, 34, 50, 1);
        for (int x = 0; x < 50; x++)
        {
            assertEquals(2 * x, row[x] & 0xffffff);
        }
    }
}
