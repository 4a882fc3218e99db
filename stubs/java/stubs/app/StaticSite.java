package stubs.app;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import stubs.StubServer;

/**
 * Stand-in for the app's static and download sites (static.example, mall.example,
 * www.download.example): ad and menu images (a plain coloured PNG named after the file, its colour
 * taken from the name), the H5 pages the app opens (a plain page titled with its path) and the
 * release packages that an update downloads.
 */
public class StaticSite implements StubServer.Handler {

    public void route() {
        StubServer.route("static.example", "/", this);
        StubServer.route("mall.example", "/", this);
        StubServer.route("www.download.example", "/", this);
    }

    @Override
    public StubServer.Response handle(StubServer.Request req) throws Exception {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        if (name.endsWith(".png")) {
            return new StubServer.Response(200, "image/png", image(name.substring(0, name.length() - 4)));
        }
        if (name.endsWith(".apk")) {
            byte[] apk = ("release package " + name).getBytes(StandardCharsets.UTF_8);
            StubServer.Response res = new StubServer.Response(200, "application/vnd.android.package-archive", apk);
            res.headers.put("Content-Length", String.valueOf(apk.length));
            return res;
        }
        return StubServer.Response.html("<html><head><title>" + req.path + "</title></head><body><h1>" + req.host
                + req.path + "</h1></body></html>");
    }

    private static byte[] image(String name) throws Exception {
        BufferedImage img = new BufferedImage(360, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 360, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
