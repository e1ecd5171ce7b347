/*
 * Runs the flow with a real ad server: stubs/AdServer.java is started in its own JVM on a free
 * port, the MIDlet is given its /ad URL, and the test waits for both banners before checking their
 * size, that selecting the top banner opens its click URL through platformRequest, and that the ad
 * panel after a result can be skipped or opened.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AdsTest
{
    static Process server;
    static FlamesCanvas canvas;

    static int freePort() throws Exception
    {
        // Binding port 0 makes the OS choose a port; closing the socket frees it for the caller,
        // which then assumes nothing else takes it first.
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        int port = freePort();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "stubs/AdServer.java", "" + port).start();
        // Blocks until the server prints its first line, so the MIDlet does not ask for ads before
        // the server listens.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        canvas = Phone.start("http://localhost:" + port + "/ad");
        // ImageLoadTask fills the bottom slot after the top one, so waiting up to 10 seconds for
        // the bottom image covers both.
        for (int i = 0; i < 100 && FlamesCanvas.adBottomImage == null; i++)
        {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stop()
    {
        server.destroy();
    }

    @Test
    public void bannersArriveAndOpen() throws Exception
    {
        // 240 is the device width Phone.start sets, and 35 the banner height ImageLoadTask asks
        // TextUtil for.
        assertEquals(240, FlamesCanvas.adTopImage.getWidth());
        assertEquals(35, FlamesCanvas.adTopImage.getHeight());
        assertEquals(240, FlamesCanvas.adBottomImage.getWidth());
        assertEquals(35, FlamesCanvas.adBottomImage.getHeight());

        Phone.keys(canvas, -1);
        assertTrue((Boolean) Phone.get(canvas, "adTopSelected"));
        Phone.keys(canvas, -5);
        assertTrue(FlamesCanvas.adTopUrl.contains("/click?r="));
        // Phone.calls records each platformRequest URL, so the last entry shows which link was
        // opened.
        assertEquals(FlamesCanvas.adTopUrl, Phone.calls.get(Phone.calls.size() - 1));

        // The ad panel after a result: Skip closes it, Go opens the top banner's URL.
        int opened = Phone.calls.size();
        Phone.keys(canvas, -2);
        Phone.enter(canvas, "5 666 44 66", "5 2 66 33");
        Phone.keys(canvas, -5, -7);
        assertTrue(Phone.paint(canvas).contains("Skip"));
        Phone.keys(canvas, -4, -5);
        assertFalse((Boolean) Phone.get(canvas, "adOverlayShown"));
        // No new platformRequest may appear after Skip.
        assertEquals(opened, Phone.calls.size());
        Phone.keys(canvas, -2, -2);
        Phone.enter(canvas, "5 666 44 66", "5 2 66 33");
        Phone.keys(canvas, -5, -7, -3, -5);
        assertFalse((Boolean) Phone.get(canvas, "adOverlayShown"));
        // Go is the first request after opened, so it sits at that index.
        assertEquals(FlamesCanvas.adTopUrl, Phone.calls.get(opened));
    }
}
