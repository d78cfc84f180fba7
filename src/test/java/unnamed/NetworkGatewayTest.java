/*
 * Points the app's URL at a local port with nothing listening, so the direct probe fails and the
 * gateway route, answered by the test server, succeeds. The app then keeps proxy mode 2, and the
 * server logs the host the app asked for as onlineHost.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

import syncserver.SyncServer;

/** The network check at the first request: no direct way, the WAP gateway (GATEWAY, the stand-in) answers. */
public class NetworkGatewayTest {
    @Test
    public void gatewayGivesModeTwo() throws Exception {
        // Binding port 0 and closing the socket gives a port that refuses connections.
        ServerSocket closed = new ServerSocket(0);
        String host = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        Phone.server().addAccount("100001", "secret").vip_status = "1";
        Phone.launch("USER=100001", "PASS=secret", "PROXY=0", "URL=http://" + host + "/");
        Phone.waitText("网络检测中...");
        Phone.waitUntil("user info", () -> MainMenuTest.status().equals("您已经是高级用户"));
        assertEquals(2, ConnectionOpener.proxyMode);
        SyncServer.Hit last = Phone.server.log().get(Phone.server.log().size() - 1);
        assertEquals("/getUserInfo.jsp", last.path);
        assertEquals(host, last.onlineHost);
        Phone.waitFor(SyncMenuCanvas.class);
    }
}
