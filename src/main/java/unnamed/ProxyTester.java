package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;

/**
 * Finds how the server is reached: directly (proxyMode 1) or through the WAP gateway (2). It opens
 * its connections itself, since openConnection waits in the synchronized detectProxy. When
 * neither answers, the direct way is kept.
 */
class ProxyTester implements Runnable {
    private final String baseUrl;

    ProxyTester(String baseUrl, Displayable previous) {
        this.baseUrl = baseUrl;
    }

    public void run() {
        int mode = 1;
        try {
            if (!answers(baseUrl, null)) {
                // the gateway's form, as in openConnection: gateway host + path, X-Online-Host
                int pos = baseUrl.indexOf("/", 8);
                String host = pos > 0 ? baseUrl.substring(7, pos) : baseUrl.substring(7);
                String path = pos > 0 ? baseUrl.substring(pos) : "";
                if (answers("http://" + ConnectionOpener.getGateway() + path, host)) {
                    mode = 2;
                }
            }
        } finally {
            ConnectionOpener.proxyMode = mode;
        }
    }

    /**
     * True when the URL answers 200 from the sync server ("Mytt" in its Server header).
     */
    private static boolean answers(String url, String onlineHost) {
        HttpConnection c = null;
        try {
            c = (HttpConnection) Connector.open(url);
            if (onlineHost != null) {
                c.setRequestProperty("X-Online-Host", onlineHost);
            }
            String server = c.getHeaderField("Server");
            return c.getResponseCode() == HttpConnection.HTTP_OK && server != null && server.indexOf("Mytt") >= 0;
        } catch (Exception e) {
            Log.log(e.getMessage());
            return false;
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
