/*
 * Opens HTTP connections either directly or through a gateway host. openConnection first calls
 * detectProxy, which settles the shared static proxyMode from the PROXY setting or, failing that,
 * starts notice, tester and watcher threads and waits for the mode to change. In mode 2 the URL is
 * rewritten to go through getGateway(), and the real host is sent in an X-Online-Host header; in
 * every other mode, including a still-unknown 0, the URL is opened as given.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;

    public class ConnectionOpener
    {
        HttpConnection connection = null;

        static int proxyMode = 0; //0:unknown 1:direct 2:indirect
        
        private synchronized static void detectProxy(String url)
        {
        	// The mode is decided once per run, so later calls return at once; being synchronized,
        	// concurrent first callers wait until the first caller finishes.
        	if(proxyMode != 0)
        	{
        		return;
        	}
        	
        	String proxy = SyncUtil.getConfig("PROXY");
        	if(proxy.length() > 0)
        	{
        		if(proxy.equals("1")) //direct
        		{
        			proxyMode = 1;
        			return;
        		}
        		if(proxy.equals("2")) //indirect
        		{
        			proxyMode = 2;
        			return;
        		}
        	}
        	
        	Log.log("try proxy");
        	
        	int pos = url.indexOf("/",8);
            if (pos < 0)
            {
                pos = url.length() - 1;
            }
            url = url.substring(0, pos+1);
        	
        	Displayable previous = TTSyncMain.getDisplay().getCurrent();
	    	Thread pc = new Thread(new ProxyNotice());
	    	pc.start();

	    	Thread tp = new Thread(new ProxyTester(url,previous));
	    	tp.start();

	    	Thread st = new Thread(new ProxyWatcher(previous));
	    	st.start();
	    	
	    	// Polls once a second for at most 120 rounds and stops early once another thread sets
	    	// proxyMode; otherwise it gives up with the mode still 0.
	    	for(int i = 0; i < 120; i++)
	    	{
	    		if(proxyMode == 0)
	    		{
		    		try
		    		{
		    			Thread.sleep(1000);
		    		}
		    		catch(Exception ignore)
		    		{
		    		}
	    		}
	    		else
	    		{
	    			break;
	    		}
	    	}
	    	
	    	Log.log("try proxy end");
        }

        public static HttpConnection openConnection(String url) throws IOException
        {
            HttpConnection conn = null;
            
            detectProxy(url);
            
            if(proxyMode == 2) //via gateway
            {
            	int pos = 0;
            	pos = url.indexOf("/", 8);
            	String host = url.substring(7);
            	if(pos > 0)
            	{
            		host = url.substring(7, pos);
            	}
            	pos = url.indexOf(host);
            	
	            if(pos > 0)
	            {	
	                String host1 = url.substring(0, pos);
	                conn = (HttpConnection)Connector.open(host1+getGateway()+url.substring(pos+host.length()));
	                conn.setRequestProperty("X-Online-Host", host);
	            }
            }
            else
            {
                conn = (HttpConnection)Connector.open(url);
            }
            
            return conn;
        }

        // the WAP gateway: the GATEWAY application property when set
        static String getGateway()
        {
            String gateway = TTSyncMain.getInstance().getAppProperty("GATEWAY");
            return gateway != null && gateway.length() > 0 ? gateway : "10.0.0.172";
        }
    }
