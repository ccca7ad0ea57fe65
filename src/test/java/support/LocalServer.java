package support;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An HTTP server on 127.0.0.1 answering each path with a fixed status and body, counting requests
 * and keeping what was posted. A posted body is echoed back.
 */
public final class LocalServer {
    public final AtomicInteger requests = new AtomicInteger();
    public final List<String> posted = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public LocalServer answer(String path, final int status, final byte[] body) {
        server.createContext(path, exchange -> {
            requests.incrementAndGet();
            ByteArrayOutputStream posted = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(posted);
            if (posted.size() > 0) {
                this.posted.add(posted.toString("UTF-8"));
            }
            byte[] reply = posted.size() > 0 ? posted.toByteArray() : body;
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
