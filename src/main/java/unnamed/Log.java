package unnamed;

/**
 * Logging sink; all messages are discarded.
 */
public class Log
{
    public static void log(String s)
    {
    }
}
