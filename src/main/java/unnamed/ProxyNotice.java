/*
 * Shows the network check message, with a button, when run.
 */
package unnamed;

class ProxyNotice implements Runnable {
    public void run() 
    {
        AppConfig.showInfoWithButton("网络","网络检测中...");
    }
}
