/*
 * Checks the name screen reached by one -4 from the main screen: a three-letter name loads the
 * text for its first letter and scrolls it, and short or non-alphabetic names load nothing. Before
 * each test the field is emptied and focus is moved back onto it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PersonalityTest
{
    static FlamesCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.start("");
        Phone.keys(canvas, -4);
    }

    /** Back to an empty name field with the focus on it. */
    @Before
    public void reset() throws Exception
    {
        Phone.show(canvas);
        Phone.keys(canvas, -7);
        // Key -1 is pressed until personalityFocus is 1, since focus may be lower after a test.
        while ((Integer) Phone.get(canvas, "personalityFocus") != 1)
        {
            Phone.keys(canvas, -1);
        }
    }

    @Test
    public void nameShowsItsTextAndScrolls() throws Exception
    {
        // The pauses commit each letter, so this types "abc".
        Phone.type(canvas, "2.22.222");
        Phone.keys(canvas, -2, -5);
        int tallest = 0;
        // lineHeight is sampled every 10 ms while the timer runs, and its largest value must be
        // 25.
        for (int i = 0; i < 1000 && Phone.get(canvas, "timer") != null; i++)
        {
            tallest = Math.max(tallest, canvas.lineHeight);
            Thread.sleep(10);
        }
        assertEquals(25, tallest);
        assertEquals(1, canvas.textMode);
        assertEquals(0, canvas.showOverlay);

        List<Object> drawn = Phone.paint(canvas);
        assertTrue(drawn.contains("*Names with A"));
        StringBuilder words = new StringBuilder();
        for (Object o : drawn.subList(drawn.indexOf("*Names with A") + 1, drawn.indexOf("Back")))
        {
            // Each drawn line, up to Back, is at most 28 characters.
            assertTrue(o.toString(), o.toString().length() <= 28);
            words.append(o).append(' ');
        }
        String text = new String(Files.readAllBytes(Paths.get("src/main/resources/res/text/a.txt")), "US-ASCII");
        // Joined and with whitespace collapsed, the drawn lines must equal a.txt after its first
        // line.
        assertEquals(text.substring(text.indexOf('\n')).trim().replaceAll("\\s+", " "), words.toString().trim().replaceAll("\\s+", " "));

        Phone.keys(canvas, -2);
        // One -2 gives scrollY -115, and one -1 then gives 85.
        assertEquals(-115, Phone.get(canvas, "scrollY"));
        Phone.keys(canvas, -1);
        assertEquals(85, Phone.get(canvas, "scrollY"));
        Phone.keys(canvas, -7);
        assertEquals(0, canvas.textMode);
        assertTrue(Phone.paint(canvas).contains(" Enter Name "));
    }

    @Test
    public void shortOrNonAlphabeticNamesLoadNothing() throws Exception
    {
        // "3 4" types a two-letter name and "3 1 4" puts a non-letter between its letters.
        String[][] cases = { { "3 4", "Enter Atleast 3 Characters." }, { "3 1 4", "Enter Only Alphabets" } };
        for (String[] c : cases)
        {
            Phone.type(canvas, c[0]);
            Phone.keys(canvas, -2);
            assertTrue(c[0], Phone.pressHidden(canvas, -5).contains(c[1]));
            assertEquals(0, canvas.textMode);
            // No text is shown and textPath does not end in d.txt.
            assertFalse(Phone.get(canvas, "textPath").toString().endsWith("d.txt"));
            reset();
        }
    }
}
