// Stand-in for the banner ad network, so that the MIDlet's ads can be tried on this machine; it is
// not the real ad service. Start it before the MIDlet: java stubs/AdServer.java [port]
// (8000 by default, loopback only). GET /ad?r=N answers two lines, the banner's URL and its
// click-through URL; /banner?r=N is a GIF that shows N; /click?r=N answers one line of text.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;

public class AdServer
{
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        String base = "http://localhost:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad", exchange -> {
            String r = number(exchange);
            send(exchange, "text/plain", (base + "/banner?r=" + r + "\n" + base + "/click?r=" + r + "\n").getBytes());
        });
        server.createContext("/banner", exchange -> {
            BufferedImage banner = new BufferedImage(240, 35, BufferedImage.TYPE_BYTE_INDEXED);
            Graphics2D g = banner.createGraphics();
            g.setColor(Color.YELLOW);
            g.fillRect(0, 0, 240, 35);
            g.setColor(Color.BLUE);
            g.drawString("Banner ad " + number(exchange), 10, 22);
            g.dispose();
            ByteArrayOutputStream gif = new ByteArrayOutputStream();
            ImageIO.write(banner, "gif", gif);
            send(exchange, "image/gif", gif.toByteArray());
        });
        server.createContext("/click", exchange ->
            send(exchange, "text/plain", ("You opened banner ad " + number(exchange) + "\n").getBytes()));
        server.start();
        System.out.println("Ad server at " + base + "/ad");
    }

    private static String number(HttpExchange exchange)
    {
        String query = exchange.getRequestURI().getQuery();
        return query != null && query.startsWith("r=") ? query.substring(2) : "0";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
