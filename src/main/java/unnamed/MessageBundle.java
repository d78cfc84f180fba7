package unnamed;

public final class MessageBundle {

    private static short[][] indexMaps = new short[3][];
    private static String[][] fragments = new String[3][];

    public static final String format(int bundleIndex, String[] parts) {
        //Construct the arguments to the Format message.
        short[] map = indexMaps[bundleIndex];
        if (map != null) {
            String[] args = new String[map.length];
            for (int i = 0; i < args.length; i++) {
                // With a map, argument i is taken from parts[map[i]].
                args[i] = parts[map[i]];
            }
            parts = args;
        }

        //Fetch the format corresponding to the given bundle index.
        String[] format = fragments[bundleIndex];

        //Interpose the format segments with the argument values.
        StringBuffer buf = new StringBuffer();
        // Fragments and arguments alternate: fragments {f0, f1, f2} with parts {x, y} give f0 x f1
        // y f2.
        for (int fmtSegLen = parts.length, i = 0; i < fmtSegLen; i++) {
            buf.append(format[i]).append(parts[i]);
        }
        //Append remaining format segments and return result.
        for (int fmtSegLen = parts.length, i = fmtSegLen; i < format.length; i++) {
            buf.append(format[i]);
        }
        return buf.toString();
    }

    static {
        // Each bundle has three fragments and so takes two arguments.
        fragments[0] = new String[]{"注册成功！\n用户名:", "\n密码:", "\n验证手机号码可以防止忘记用户名和密码。您需要发送一条短信来验证手机号码吗？"};
        fragments[1] = new String[]{"您的TT号是", "，手机", "已经校验，您可以\n选择确定来注册一个新的号码，\n选择取消自行填写密码，\n选择取回密码，我们会发送一条短信来自动帮您取回密码。 "};
        fragments[2] = new String[]{"成功为", "取回密码，密码是", ""};
    }
}
