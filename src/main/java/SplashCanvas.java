import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * First screen: the logo centred on a plain background. About two seconds after it is shown it
 * hands over to the main canvas.
 */
final class SplashCanvas extends Canvas implements Runnable
{
    private FlamesMidlet midlet;
    private Image logoImage;

    public SplashCanvas(FlamesMidlet midlet)
    {
        setFullScreenMode(true);
        this.midlet = midlet;
        try
        {
            logoImage = Image.createImage("/res/logo.png");
        }
        catch (Exception e)
        {
        }
    }

    protected final void paint(Graphics g)
    {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (logoImage != null)
        {
            g.drawImage(logoImage, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    protected final void showNotify()
    {
        new Thread(this).start();
    }

    public final void run()
    {
        try
        {
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
        }
        midlet.showMainCanvas();
    }
}
