import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/**
 * Starts FlamesMidlet in the emulator with no window, and records what the canvas paints: each
 * string (bold ones with a leading "*") and each image, in order.
 */
class Phone extends Graphics
{
    /** The URLs handed to platformRequest, and "notifyDestroyed" when the MIDlet ends. */
    static final List<String> calls = new ArrayList<>();
    static MIDlet midlet;
    static Object first;
    final List<Object> drawn = new ArrayList<>();
    private Font font = Font.getDefaultFont();

    /** Starts the MIDlet with Ad-URL set to adUrl and waits for the main canvas. */
    static FlamesCanvas start(String adUrl) throws Exception
    {
        File jad = File.createTempFile("flames", ".jad");
        try (FileWriter out = new FileWriter(jad))
        {
            out.write("MIDlet-1: Flames, , FlamesMidlet\nMIDlet-Name: Flames\nMIDlet-Vendor: Test\nMIDlet-Version: 2.0\nAd-URL: " + adUrl + "\n");
        }
        Headless.main(new String[] { "--resizableDevice", "240", "320", "--propertiesjad", jad.getPath(), "--appclassloader", "system", "FlamesMidlet" });
        midlet = MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 100 && first == null; i++)
        {
            Thread.sleep(10);
            first = current();
        }
        MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(), new Class<?>[] { MicroEmulator.class }, (proxy, method, args) -> {
            if (method.getName().equals("platformRequest") || method.getName().equals("notifyDestroyed"))
            {
                calls.add(args[0] instanceof String ? (String) args[0] : method.getName());
            }
            return method.invoke(emulator, args);
        }));
        for (int i = 0; i < 100 && !(current() instanceof FlamesCanvas); i++)
        {
            Thread.sleep(100);
        }
        return (FlamesCanvas) current();
    }

    /** Makes d the current screen and waits until it is shown. */
    static void show(Displayable d) throws InterruptedException
    {
        Display.getDisplay(midlet).setCurrent(d);
        for (int i = 0; i < 50 && !d.isShown(); i++)
        {
            Thread.sleep(50);
        }
    }

    /** Presses keys while the canvas is hidden, so that no paint clears the one-shot messages, and returns what paint then draws. */
    static List<Object> pressHidden(FlamesCanvas canvas, int... codes) throws InterruptedException
    {
        show(new Form(""));
        keys(canvas, codes);
        List<Object> drawn = paint(canvas);
        show(canvas);
        return drawn;
    }

    static Object current()
    {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** What one paint of the canvas draws. */
    static List<Object> paint(FlamesCanvas canvas)
    {
        Phone g = new Phone();
        canvas.paint(g);
        return g.drawn;
    }

    static void keys(FlamesCanvas canvas, int... codes)
    {
        for (int code : codes)
        {
            canvas.keyPressed(code);
        }
    }

    /** Types text as digit keys, e.g. "5 666 44 66" for "john"; "." waits out the multi-tap timeout. */
    static void type(FlamesCanvas canvas, String taps) throws InterruptedException
    {
        for (char c : taps.toCharArray())
        {
            if (c == '.')
            {
                Thread.sleep(1100);
            }
            else if (c != ' ')
            {
                canvas.keyPressed(c);
            }
        }
    }

    /** Types both names on the FLAMES screen, from the boy's field, and moves down to Submit. */
    static void enter(FlamesCanvas canvas, String boyTaps, String girlTaps) throws InterruptedException
    {
        type(canvas, boyTaps);
        keys(canvas, -2);
        type(canvas, girlTaps);
        keys(canvas, -2);
    }

    static Object get(Object target, String name) throws Exception
    {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public void drawString(String text, int x, int y, int anchor)
    {
        drawn.add(font.isBold() ? "*" + text : text);
    }

    public void drawImage(Image image, int x, int y, int anchor)
    {
        drawn.add(image);
    }

    public void setFont(Font font)
    {
        this.font = font;
    }

    public void setColor(int rgb) {}
    public void setColor(int red, int green, int blue) {}
    public void setGrayScale(int value) {}
    public void setClip(int x, int y, int width, int height) {}
    public void drawRect(int x, int y, int width, int height) {}
    public void fillRect(int x, int y, int width, int height) {}
}
