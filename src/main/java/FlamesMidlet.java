/*
 * Holds the MIDlet lifecycle: the splash canvas is built in the constructor, and quit and openUrl
 * hand control to the platform's destroy and request calls.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the splash canvas on start; the main canvas is only created when showMainCanvas is called.
 */
public class FlamesMidlet extends MIDlet 
{
    
    private FlamesCanvas flamesCanvas;
    private SplashCanvas splashCanvas;  
    
    public int count=0;
    public int iTimer=0;
    public Display display;

  public FlamesMidlet()
  {
      splashCanvas=new SplashCanvas(this);
      display= Display.getDisplay(this);
      
  }  
    
    protected void startApp() 
    {
       Display.getDisplay(this).setCurrent(splashCanvas);
       
    }
    public void showMainCanvas(){
    
       
            // Each call builds a fresh FlamesCanvas, so any state of an earlier main canvas is
            // dropped.
            flamesCanvas=new FlamesCanvas(this);
            Display.getDisplay(this).setCurrent(flamesCanvas);
    }
    

    protected void destroyApp(boolean unconditional) 
    { 
    }
        
    protected void pauseApp() 
    {
    
    }
    
    final void quit() 
    {
        destroyApp(false);
        notifyDestroyed();
    }    
    public void openUrl(String url)
    {
        System.out.println("oepn URL"+url);
        try
        {
            // A failed platformRequest is swallowed, so a bad URL leaves the app on its current
            // screen.
            this.platformRequest(url);
        }
        catch(Exception e)
        {
        }
    
    }
}
