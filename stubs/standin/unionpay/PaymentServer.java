// Stand-in for the bank-card plug-in's payment server (a billing service): a plain HTTP server on
// 127.0.0.1 that takes the plug-in's XML requests, keeps the opened payments and submitted orders in
// memory, and answers every payment unpaid / not completed. PaymentTask.serverUrl points the plug-in at it.
package standin.unionpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentServer implements HttpHandler {
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    private static final Pattern APPLICATION = Pattern.compile("application=\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, String> payments = new HashMap<String, String>(); // pay data -> merchant
    private final Map<String, String> orders = new HashMap<String, String>();   // merchant/order -> order time
    /** The application of each request answered, in order. */
    public final List<String> received = new ArrayList<String>();

    private PaymentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static PaymentServer start() throws IOException {
        return new PaymentServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway";
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        Map<String, String> in = new HashMap<String, String>();
        for (Matcher m = FIELD.matcher(body); m.find(); ) {
            in.put(m.group(1), m.group(2));
        }
        Matcher app = APPLICATION.matcher(body);
        String application = app.find() ? app.group(1) : "";
        String request = application + " " + in;
        String reply = answer(application, in);
        synchronized (this) {
            received.add(application);
        }
        System.out.println("[unionpay stand-in] " + request + " -> " + reply);
        byte[] out = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized String answer(String application, Map<String, String> in) {
        String merchant = in.get("merchantId");
        String order = merchant + "/" + in.get("merchantOrderId");
        String rsp = application.replace(".Req", ".Rsp");
        if (application.equals("QueryOrder.Req")) {
            if (merchant == null || merchant.isEmpty()) {
                return xml(rsp, "0002", "商户不存在", in);
            }
            String payData = "P" + (payments.size() + 1);
            payments.put(payData, merchant);
            in.put("payData", payData);
            return xml(rsp, "0000", "成功", in);
        }
        if (!merchantOf(in.get("payData")).equals(merchant)) {
            return xml(rsp, "0003", "支付会话无效", in);
        }
        if (application.equals("SubmitOrder.Req")) {
            orders.put(order, in.get("merchantOrderTime"));
            return xml(rsp, "0000", "成功", in);
        }
        if (application.equals("Pay.Req") && orders.containsKey(order)) {
            in.remove("cardNo");
            in.remove("password");
            return xml(rsp, "0001", "订单未支付", in);
        }
        return xml(rsp, "0004", "订单不存在", in);
    }

    private String merchantOf(String payData) {
        String merchant = payData == null ? null : payments.get(payData);
        return merchant == null ? "" : merchant;
    }

    // Values go back as they came: still escaped.
    private static String xml(String application, String code, String desc, Map<String, String> in) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"")
                .append(application).append("\">");
        in.put("respCode", code);
        in.put("respDesc", desc);
        for (Map.Entry<String, String> e : in.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        return sb.append("</upomp>").toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
