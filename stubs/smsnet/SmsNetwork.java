// Stand-in for the phone's SMS network: MicroEmulator's own sms:// does nothing. Loaded with
// `--impl smsnet.SmsNetwork`; a sent text message is POSTed to the sync server stand-in's /smsin
// (system properties sms.server = its base URL, sms.phone = this phone's number).
package smsnet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SmsNetwork extends ConnectorAdapter implements ImplementationInitialization {
    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        return new Conn(name.substring(name.indexOf("://") + 3));
    }

    /** Sends text to the server stand-in as an SMS from this phone to the given number. */
    public static void deliver(String to, String text) throws IOException {
        String server = System.getProperty("sms.server");
        if (server == null) {
            throw new IOException("no SMS network (sms.server not set)");
        }
        String from = System.getProperty("sms.phone", "13800000000");
        HttpURLConnection c = (HttpURLConnection) new URL(server + "smsin?from=" + URLEncoder.encode(from, "UTF-8")
                + "&to=" + URLEncoder.encode(to, "UTF-8")).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            OutputStream os = c.getOutputStream();
            os.write(text == null ? new byte[0] : text.getBytes("UTF-8"));
            os.close();
            if (c.getResponseCode() != 200) {
                throw new IOException("SMS not delivered: HTTP " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            while (in.read() >= 0) {
            }
            in.close();
        } finally {
            c.disconnect();
        }
    }

    static class Conn implements MessageConnection {
        final String address;

        Conn(String address) {
            this.address = address;
        }

        public Message newMessage(String type) {
            return newMessage(type, address);
        }

        /**
         * The type is ignored and a text message is always returned; WMA gives a BinaryMessage for
         * the binary type.
         */
        public Message newMessage(String type, String to) {
            Text t = new Text();
            t.address = to;
            return t;
        }

        /**
         * Always 1 here; WMA counts the segments the message needs.
         */
        public int numberOfSegments(Message m) {
            return 1;
        }

        /**
         * WMA blocks until a message arrives; this stub refuses at once.
         */
        public Message receive() throws IOException {
            throw new IOException("receiving is not supported");
        }

        public void send(Message m) throws IOException {
            String to = m.getAddress();
            deliver(to.startsWith("sms://") ? to.substring(6) : to, ((Text) m).text);
        }

        /**
         * The listener is dropped, so no incoming-message notice ever comes.
         */
        public void setMessageListener(MessageListener l) {
        }

        public void close() {
        }
    }

    static class Text implements TextMessage {
        String address, text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String a) {
            address = a;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String t) {
            text = t;
        }
    }
}
