package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the TV panel that serves live streams and the XMLTV guide, on 127.0.0.1.
 * GET /live/NAME.ts streams MPEG-TS null packets without end, paced like a live channel, until the
 * client closes; a file in stubs/panel is served by its name; any other path answers 404.
 */
public class Panel implements AutoCloseable {
    private static final File FOLDER = new File("stubs/panel");
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Port 0 takes any free port. */
    public Panel(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(FOLDER, path);
        try (exchange) {
            if (path.matches("/live/[^/]+\\.ts")) {
                exchange.sendResponseHeaders(200, 0);
                streamNullPackets(exchange.getResponseBody());
            } else if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }

    /** Seven 188-byte null packets (PID 0x1FFF) every 10 ms, until the client goes away. */
    private static void streamNullPackets(OutputStream out) throws IOException {
        byte[] packets = new byte[7 * 188];
        Arrays.fill(packets, (byte) 0xFF);
        for (int i = 0; i < packets.length; i += 188) {
            packets[i] = 0x47;
            packets[i + 1] = 0x1F;
            packets[i + 3] = 0x10;
        }
        try {
            while (true) {
                out.write(packets);
                out.flush();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
