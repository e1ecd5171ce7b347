import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FlamesMidletTest
{
    static FlamesCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.start("");
    }

    @Test
    public void a_splashThenFlamesScreen()
    {
        // Phone.start records the first screen shown, the splash, before the FlamesCanvas takes
        // over.
        assertTrue(Phone.first instanceof SplashCanvas);
        assertTrue(Phone.current() instanceof FlamesCanvas);
        assertEquals(1, canvas.screenState);
        assertTrue(Phone.paint(canvas).contains("Boy Name "));
    }

    @Test
    public void b_menuWalksThroughEachScreen()
    {
        String[] texts = { "Boy Name ", " Enter Name ", "Version 2.0", "This is for entertainment", "Do u want to exit ?" };
        for (int screen = 2; screen <= 5; screen++)
        {
            // Key -4 moves one screen forward and -3 one back, from state 1 up to 5 and back.
            Phone.keys(canvas, -4);
            assertEquals(screen, canvas.screenState);
            assertTrue(texts[screen - 1], Phone.paint(canvas).contains(texts[screen - 1]));
        }
        for (int screen = 4; screen >= 1; screen--)
        {
            Phone.keys(canvas, -3);
            assertEquals(screen, canvas.screenState);
            assertTrue(texts[screen - 1], Phone.paint(canvas).contains(texts[screen - 1]));
        }
    }

    @Test
    public void c_leftSoftKeyExitsOnlyFromExitScreen() throws Exception
    {
        // Key -6 is pressed on screens 1 and 3, where it must not end the MIDlet; the four -4
        // presses leave the canvas on screen 5.
        Phone.keys(canvas, -6, -4, -4, -6, -4, -4);
        assertEquals(5, canvas.screenState);
        assertFalse(Phone.calls.contains("notifyDestroyed"));
        // Once the MIDlet ends, the repaint that follows the key waits for ever.
        new Thread(() -> canvas.keyPressed(-6)).start();
        // Waits up to 5 seconds for the proxy in Phone to see notifyDestroyed.
        for (int i = 0; i < 50 && !Phone.calls.contains("notifyDestroyed"); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(Phone.calls.contains("notifyDestroyed"));
    }
}
