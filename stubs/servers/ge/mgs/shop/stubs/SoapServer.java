/*
 * Shared part of the stand-ins in stubs/: an HTTP server on 127.0.0.1 that takes the app's SOAP
 * posts, names the operation by its SOAPAction and answers with the envelope the app reads.
 */
package ge.mgs.shop.stubs;

import com.sun.net.httpserver.HttpServer;

import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public abstract class SoapServer {
    private final HttpServer server;

    protected SoapServer(int port, String path) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            String op = action == null ? "" : action.substring(action.lastIndexOf('/') + 1).replace("\"", "");
            byte[] reply;
            try {
                // as the real services do, a request that is no well-formed XML is refused
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
                reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                        + "<" + op + "Response xmlns=\"http://tempuri.org/\">" + answer(op, body) + "</" + op + "Response>"
                        + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
            } catch (Exception e) {
                reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, reply.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    /** The content of the operation's Response element. */
    protected abstract String answer(String op, String body) throws Exception;

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The text between the first start tag of the name and its first end tag, its entities decoded
     * where it holds no elements; "" if absent.
     */
    public static String value(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">", start);
        String v = start < 0 || end < 0 ? "" : xml.substring(start + tag.length() + 2, end);
        return v.contains("<") ? v : v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    public static String el(String tag, Object value) {
        return "<" + tag + ">" + value + "</" + tag + ">";
    }
}
