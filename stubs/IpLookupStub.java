/*
 * Stand-in for the IP-lookup service that web.IpParser calls (GET /service/getIpInfo.php?ip=...),
 * which can't be had here. It answers from a small table of address ranges that it holds:
 * {"code":0,"data":{"country","area","region","city","isp"}} for an IPv4 address inside the table,
 * {"code":1,"data":"message"} for text that isn't an IPv4 address or an address outside it.
 * It also answers requests sent to it as an HTTP proxy, so IpParser reaches it with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Run: java stubs/IpLookupStub.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class IpLookupStub {

    /** first address, last address, country, area, region, city, isp */
    private static final String[][] RANGES = {
        { "10.0.0.0", "10.255.255.255", "局域网", "", "", "", "" },
        { "127.0.0.0", "127.255.255.255", "本机地址", "", "", "", "" },
        { "192.0.2.0", "192.0.2.255", "保留地址", "", "TEST-NET-1", "", "IANA" },
        { "198.51.100.0", "198.51.100.255", "保留地址", "", "TEST-NET-2", "", "IANA" },
        { "203.0.113.0", "203.0.113.255", "保留地址", "", "TEST-NET-3", "", "IANA" },
    };
    private static final String[] FIELDS = { "country", "area", "region", "city", "isp" };

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/service/getIpInfo.php", IpLookupStub::lookup);
        server.start();
        System.out.println("IP lookup stand-in on 127.0.0.1:" + args[0]);
    }

    private static void lookup(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String ip = query != null && query.startsWith("ip=") ? query.substring(3) : "";
        byte[] body = answer(ip).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String answer(String ip) {
        long address = toLong(ip);
        if (address < 0) {
            return "{\"code\":1,\"data\":\"invalid ip\"}";
        }
        for (String[] range : RANGES) {
            if (toLong(range[0]) <= address && address <= toLong(range[1])) {
                StringBuilder data = new StringBuilder();
                for (int i = 0; i < FIELDS.length; i++) {
                    data.append(i == 0 ? "" : ",").append('"').append(FIELDS[i]).append("\":\"").append(range[i + 2]).append('"');
                }
                return "{\"code\":0,\"data\":{" + data + "}}";
            }
        }
        return "{\"code\":1,\"data\":\"unknown ip\"}";
    }

    /** The IPv4 address as a number, or -1 for text that isn't one. */
    private static long toLong(String ip) {
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long address = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return -1;
            }
            address = address * 256 + Integer.parseInt(part);
        }
        return address;
    }
}
