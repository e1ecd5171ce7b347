/**
 * Fetches a fresh pair of banners every 30 seconds. It sleeps first, because the canvas has
 * already started the first load.
 */
final class RefreshTask implements Runnable
{
    private FlamesCanvas canvas;

    public RefreshTask(FlamesCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        while (true)
        {
            try
            {
                Thread.sleep(30000);
            }
            catch (InterruptedException e)
            {
            }
            FlamesCanvas.startImageLoadFor(canvas);
        }
    }
}
