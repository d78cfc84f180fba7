package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * 设置界面
 */

public class SettingsForm extends ItemScreen implements CommandListener {
    private Command saveCommand = new Command("", Command.OK,
            1);
    private TextInputField userField = new TextInputField("", "", 30,
            TextField.ANY);
    private TextInputField passField = new TextInputField("", "", 30,
            TextField.PASSWORD);
    private TextInputField areaCodeField = new TextInputField("缺省国家代码",
            "", 10, TextField.NUMERIC);
    private TextInputField urlField = new TextInputField("", "", 30,
            TextField.URL);

    private ChoiceList downloadDirChoice = new ChoiceList(
            "缺省下载目录", 4);
    private ChoiceList backupChoice = new ChoiceList(
            "智能备份数据", 2);

    private ChoiceList imageChoice = new ChoiceList("",
            4);
    private ChoiceList videoChoice = new ChoiceList("",
            4);
    private ChoiceList audioChoice = new ChoiceList("",
            4);

    private ChoiceList proxyChoice = new ChoiceList("",
            4);

    public SettingsForm() {
        super("", Navigator.defaultStyle);
        addCommand(AppConfig.backCommand);
        addCommand(saveCommand);
        setCommandListener(this);

        // 备份选择，根据是否有PIM确定是否显示通讯录等
        if (SyncUtil.hasPimSupport()) {
            backupChoice.addChoice("", null);
            backupChoice.addChoice("", null);
        }
        initMediaChoice(imageChoice, "IMAGE");
        initMediaChoice(videoChoice, "VIDEO");
        initMediaChoice(audioChoice, "AUDIO");
        initProxyChoice(proxyChoice, "PROXY");

        loadSettings();

        // 载入缺省配置
        userField.setText(SyncUtil.getConfig("USER"));
        passField.setText(SyncUtil.getConfig("PASS"));
        areaCodeField.setText(SyncUtil.getConfig("AREACODE"));

        urlField.setText(AppConfig.getServerUrl());

        for (int i = 0; i < backupChoice.size(); i++) {
            String tag;
            if (backupChoice.getString(i).equals("")) {
                tag = "CONT";
            } else if (backupChoice.getString(i).equals("")) {
                tag = "";
            } else if (backupChoice.getString(i).equals("")) {
                tag = "FILE";
            } else {
                tag = "";
            }
            Object obj = SyncUtil.loadConfig().get(tag);
            if (obj != null && obj.toString().equals("1")) {
                backupChoice.setSelectedIndex(i, true);
            } else {
                backupChoice.setSelectedIndex(i, false);
            }
        }
        addItem(backupChoice);

        if (SyncUtil.hasFileApiSupport()) {
        }
        addItem(proxyChoice);
        addItem(userField);
        addItem(passField);
        addItem(urlField);
        addItem(downloadDirChoice);
    }
    public void commandAction(Command c, Displayable current) {
        if (c == saveCommand) {
            // 保存用户名密码
            SyncUtil.saveConfig("USER", userField.getText());
            SyncUtil.saveConfig("PASS", passField.getText());
            String URL = urlField.getText();
            if (URL.length() > 0 && URL.charAt(URL.length() - 1) != '/') {
                URL += "/";
            }
            SyncUtil.saveConfig("URL", URL);
            // 保存下载到哪里
            SyncUtil.saveConfig("DLDIR", downloadDirChoice.getString(downloadDirChoice.getSelectedIndex()));
            SyncUtil.saveConfig("AREACODE", areaCodeField.getText());
            AppConfig.setServerUrl(urlField.getText());

            // 保存备份选项
            String tag = null;

            for (int i = 0; i < backupChoice.size(); i++) {
                if (backupChoice.getString(i).equals("")) {
                    tag = "CONT";
                } else if (backupChoice.getString(i).equals("")) {
                    tag = "";
                } else {
                    tag = "";
                }
                if (backupChoice.isSelected(i)) {
                    SyncUtil.saveConfig(tag, "1");
                } else {
                    SyncUtil.saveConfig(tag, "0");
                }
            }

            storeChoice(imageChoice, "IMAGE");
            storeChoice(videoChoice, "VIDEO");
            storeChoice(audioChoice, "AUDIO");
            applyChoice(proxyChoice, "PROXY");
            // 显示主界面
            AppConfig.showMainScreen();

        } else {
            AppConfig.handleCommand(c);
        }
    }

    private void applyChoice(ChoiceList choice, String name) {
        String value = choice.getString(choice.getSelectedIndex());
        if (value.equals("")) {
            SyncUtil.saveConfig(name, "0");
        } else if (value.equals("")) {
            SyncUtil.saveConfig(name, "1");
        } else if (value.equals("")) {
            SyncUtil.saveConfig(name, "2");
        }
    }
    private void storeChoice(ChoiceList choice, String name) {
        choice.getString(choice.getSelectedIndex());
        SyncUtil.saveConfig(name, "0");
    }

    /**
     * Starts a background loader for this form.
     */
    private void loadSettings() {
        (new Thread(new SettingsLoader(this))).start();
    }

    private void initProxyChoice(ChoiceList choice, String name) {
        choice.addChoice(
                "",
                null
        );
        choice.addChoice(
                "",
                null
        );
        choice.addChoice(
                "",
                null
        );
        String value = SyncUtil.getConfig(name);
        if (value.length() == 0)
            value = "0";
        choice.setSelectedIndex(Integer.parseInt(value), true);
    }
    // choice is imageChoice, videoChoice or audioChoice
    private void initMediaChoice(ChoiceList choice, String name) {
        choice.addChoice("", null);
        choice.addChoice("", null);
        choice.addChoice("先上传后下载", null);
        String value = SyncUtil.getConfig(name);
        if (value.length() == 0)
            value = "0";
        choice.setSelectedIndex(Integer.parseInt(value), true);

    }

    static ChoiceList getDownloadDirChoice(SettingsForm form) {
        return form.downloadDirChoice;
    }

}
