import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Image;

/**
 * Loads the top and then the bottom banner from the ad server named by the JAD attribute Ad-URL.
 * Its answer holds the banner's GIF URL on the first line and the click-through URL on the
 * second. Without Ad-URL there are no ads; a failed answer or image leaves that slot as it was.
 */
final class ImageLoadTask implements Runnable
{
    private FlamesCanvas canvas;

    public ImageLoadTask(FlamesCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        String adUrl = canvas.midlet.getAppProperty("Ad-URL");
        if (adUrl == null || adUrl.length() == 0)
        {
            return;
        }
        for (int slot = 0; slot < 2; slot++)
        {
            String answer = FlamesCanvas.fetchUrl(adUrl + "?r=" + FlamesCanvas.randomThousand(1, 1000), true);
            int lineEnd = answer.indexOf('\n');
            if (lineEnd == -1)
            {
                continue;
            }
            String clickUrl = answer.substring(lineEnd + 1);
            if (clickUrl.indexOf('\n') != -1)
            {
                clickUrl = clickUrl.substring(0, clickUrl.indexOf('\n'));
            }
            clickUrl = clickUrl.trim();
            if (clickUrl.length() == 0)
            {
                continue;
            }
            try
            {
                GifDecoder decoder = new GifDecoder();
                if (decoder.decode(Connector.openDataInputStream(answer.substring(0, lineEnd).trim())) != 0)
                {
                    continue;
                }
                Image image = TextUtil.resizeImage(decoder.getFirstFrame(), canvas.getWidth(), 35);
                if (slot == 0)
                {
                    FlamesCanvas.adTopImage = image;
                    FlamesCanvas.adTopUrl = clickUrl;
                }
                else
                {
                    FlamesCanvas.adBottomImage = image;
                    FlamesCanvas.adBottomUrl = clickUrl;
                }
                canvas.refresh();
            }
            catch (IOException e)
            {
            }
        }
    }
}
