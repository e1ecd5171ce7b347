/*
 * Drives the FLAMES screen through key codes on one MIDlet started without Ad-URL, so no banners
 * load, and checks the calculator and multi-tap input on their own. Before each test the fields
 * are emptied and focus returns to the boy's name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FlamesGameTest
{
    static FlamesCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.start("");
    }

    /** Empties both fields and puts the focus back on the boy's name. */
    @Before
    public void reset() throws Exception
    {
        Phone.show(canvas);
        Phone.keys(canvas, -3);
        // Focus can be anywhere after a test, so key -2 is pressed until nameFocus is 1.
        while ((Integer) Phone.get(canvas, "nameFocus") != 1)
        {
            Phone.keys(canvas, -2);
        }
    }

    @Test
    public void submitThenPlayShowsTheResult() throws Exception
    {
        Phone.enter(canvas, "5 666 44 66", "5 2 66 33");
        Phone.keys(canvas, -5);
        // john and jane give ENEMIES, label index 4.
        assertEquals(4, canvas.relationIndex);
        Phone.keys(canvas, -5);
        // The second -5 starts an animation driven by timer; the test waits up to 30 seconds for
        // it to clear.
        for (int i = 0; i < 300 && Phone.get(canvas, "timer") != null; i++)
        {
            Thread.sleep(100);
        }
        assertNull(Phone.get(canvas, "timer"));
        // Index 4 of FLAMES is E, the letter that is left, and it must end within these bounds.
        assertTrue(canvas.letterXs[4] > 110 && canvas.letterXs[4] <= 120 && canvas.letterY <= 60);
        assertTrue(Phone.paint(canvas).contains(((Object[]) Phone.get(canvas, "relationImages"))[4]));
        Phone.keys(canvas, -7);
        Phone.paint(canvas);
        assertEquals("", ((MultiTapInput) Phone.get(canvas, "boyNameField")).getText());
        assertEquals("", ((MultiTapInput) Phone.get(canvas, "girlNameField")).getText());
    }

    @Test
    public void badNamesShowNoResult() throws Exception
    {
        // A two-letter name and a boy's name equal to the girl's must each raise an Alert and show
        // no result.
        for (String boy : new String[] { "2 3", "5 666 44 66" })
        {
            Phone.enter(canvas, boy, "5 666 44 66");
            Phone.keys(canvas, -5);
            for (int i = 0; i < 50 && !(Phone.current() instanceof Alert); i++)
            {
                Thread.sleep(50);
            }
            assertTrue(boy, Phone.current() instanceof Alert);
            assertEquals(0, Phone.get(canvas, "resultShown"));
            reset();
        }
        Phone.enter(canvas, "5 666 1 66", "5 2 66 33");
        // Key 1 puts a non-letter in the name; pressHidden keeps the one-shot message from being
        // cleared before it is read.
        assertTrue(Phone.pressHidden(canvas, -5).contains("Enter Only Alphabets"));
        assertEquals(0, Phone.get(canvas, "resultShown"));
    }

    @Test
    public void calculatorStrikesCommonLetters()
    {
        FlamesCalculator calculator = new FlamesCalculator();
        // Spaces are skipped, so "ra vi" plays like "ravi". With "abc" and "cab" every letter is
        // struck and n = 0: S, E, M, A and L go in turn, leaving F. With "aab" and "ab" one a is
        // left and n = 1: F, L, A, M, E go, leaving S.
        String[][] cases = { { "ravi", "priya", "FRIENDS" }, { "john", "jane", "ENEMIES" }, { "arjun", "meera", "MARRIAGE" },
            { "aab", "ab", "SISTERS/BROTHERS" }, { "ra vi", "pri ya", "FRIENDS" }, { "abc", "cab", "FRIENDS" } };
        for (String[] c : cases)
        {
            calculator.setNames(c[0], c[1]);
            assertEquals(c[0], c[2], calculator.calculate());
        }
        assertTrue(calculator.toString().contains("abc"));
    }

    @Test
    public void multiTapCyclesAndBounds() throws Exception
    {
        // "2222" cycles a, b, c and back to the digit, and a fifth press wraps to a. "." waits out
        // the timeout so the next 2 starts a new letter, and "-" sends -7, which removes the last
        // letter and does nothing on an empty field. Twenty-six taps give 25 letters, so the field
        // holds at most 25.
        String[][] cases = { { "2222", "2" }, { "22222", "a" }, { "23", "ad" }, { "2.2", "aa" }, { "23-", "a" }, { "25-5", "aj" }, { "-", "" },
            { "23232323232323232323232323", "adadadadadadadadadadadada" } };
        for (String[] c : cases)
        {
            MultiTapInput field = new MultiTapInput("", 0, 0, 100, 20);
            for (char key : c[0].toCharArray())
            {
                if (key == '.')
                {
                    Thread.sleep(1100);
                }
                else
                {
                    field.handleKey(key == '-' ? -7 : key);
                }
            }
            assertEquals(c[0], c[1], field.getText());
        }
    }
}
