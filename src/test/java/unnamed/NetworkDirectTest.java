/*
 * With PROXY=0 the app probes the network at its first request; when the server answers directly
 * it picks proxy mode 1 and no request goes through the gateway.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import syncserver.SyncServer;

/** The network check at the first request: the server answers directly. */
public class NetworkDirectTest {
    @Test
    public void directServerGivesModeOne() throws Exception {
        Phone.server().addAccount("100001", "secret").vip_status = "1";
        Phone.launch("USER=100001", "PASS=secret", "PROXY=0");
        Phone.waitText("网络检测中...");
        Phone.waitFor(SyncMenuCanvas.class);
        assertEquals(1, ConnectionOpener.proxyMode);
        Phone.waitUntil("user info", () -> MainMenuTest.status().equals("您已经是高级用户"));
        // Every logged request, the probe included, came in directly.
        for (SyncServer.Hit hit : Phone.server.log()) {
            assertFalse(hit.path, hit.viaGateway);
        }
    }
}
