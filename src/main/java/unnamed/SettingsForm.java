/*
 * Builds a settings screen of text fields and choice lists filled from values stored through
 * SyncUtil, and on the save command writes each value back under its key and returns to the main
 * screen. Choice lists get their entries before their stored selection index is applied, and the
 * backup list's checks are set from the stored config before it is added. A DownloadDirLoader
 * thread is started with the form and can reach the directory list through getDownloadDirChoice.
 * Every command other than save goes to AppConfig.handleCommand.
 */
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

    private ChoiceItem downloadDirChoice = new ChoiceItem(
            "缺省下载目录", 4);
    private ChoiceItem backupChoice = new ChoiceItem(
            "智能备份数据", 2);

    private ChoiceItem imageChoice = new ChoiceItem("",
            4);
    private ChoiceItem videoChoice = new ChoiceItem("",
            4);
    private ChoiceItem audioChoice = new ChoiceItem("",
            4);

    private ChoiceItem proxyChoice = new ChoiceItem("",
            4);

    public SettingsForm() {
        super("", Navigator.defaultStyle);
        addCommand(AppConfig.backCommand);
        addCommand(saveCommand);
        setCommandListener(this);

        // 备份选择，根据是否有PIM确定是否显示通讯录等
        if (SyncUtil.hasPimSupport()) {
            // These two entries appear only when SyncUtil reports PIM support; the backup loops
            // below take their positions 0 and 1 as contacts and calendar.
            backupChoice.append("", null);
            backupChoice.append("", null);
        }
        initMediaChoice(imageChoice, "IMAGE");
        initMediaChoice(videoChoice, "VIDEO");
        initMediaChoice(audioChoice, "AUDIO");
        initProxyChoice(proxyChoice, "PROXY");

        // The loader thread starts here, before the text fields are filled and the items added, so
        // it runs alongside the rest of this constructor.
        loadSettings();

        // 载入缺省配置
        userField.setText(SyncUtil.getConfig("USER"));
        passField.setText(SyncUtil.getConfig("PASS"));
        areaCodeField.setText(SyncUtil.getConfig("AREACODE"));

        urlField.setText(AppConfig.getServerUrl());

        // Each entry is checked only when the value stored for its tag is exactly "1"; any other
        // value, or a missing key, leaves it unchecked.
        for (int i = 0; i < backupChoice.size(); i++) {
            String tag;
            // the labels are blank: entry 0 is the contacts, entry 1 the calendar
            if (i == 0) {
                tag = "CONT";
            } else if (i == 1) {
                tag = "CAL";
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
        addItem(areaCodeField);
        addItem(downloadDirChoice);
    }
    public void commandAction(Command c, Displayable current) {
        if (c == saveCommand) {
            // 保存用户名密码
            SyncUtil.saveConfig("USER", userField.getText());
            SyncUtil.saveConfig("PASS", passField.getText());
            String URL = urlField.getText();
            // Makes a non-empty URL end in a slash, e.g. "abc" becomes "abc/" while "abc/" stays
            // as is; an empty URL is stored empty.
            if (URL.length() > 0 && URL.charAt(URL.length() - 1) != '/') {
                URL += "/";
            }
            SyncUtil.saveConfig("URL", URL);
            // 保存下载到哪里
            SyncUtil.saveConfig("DLDIR", downloadDirChoice.getString(downloadDirChoice.getSelectedIndex()));
            SyncUtil.saveConfig("AREACODE", areaCodeField.getText());
            AppConfig.setServerUrl(URL);

            // 保存备份选项
            String tag = null;

            // Writes "1" or "0" for each entry, the same values the constructor reads back as
            // checked or unchecked; positions 0 and 1 map to CONT and CAL.
            for (int i = 0; i < backupChoice.size(); i++) {
                if (i == 0) {
                    tag = "CONT";
                } else if (i == 1) {
                    tag = "CAL";
                } else {
                    tag = "";
                }
                if (backupChoice.isSelected(i)) {
                    SyncUtil.saveConfig(tag, "1");
                } else {
                    SyncUtil.saveConfig(tag, "0");
                }
            }

            // Media and proxy choices are stored as the selected index in decimal, the form that
            // initMediaChoice and initProxyChoice parse back when the form is next built.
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

    private void applyChoice(ChoiceItem choice, String name) {
        // the labels are blank: the selected index 0/1/2 is the value
        SyncUtil.saveConfig(name, Integer.toString(choice.getSelectedIndex()));
    }
    /**
     * Stores the selected position as a decimal string, e.g. the third entry becomes "2".
     */
    private void storeChoice(ChoiceItem choice, String name) {
        SyncUtil.saveConfig(name, Integer.toString(choice.getSelectedIndex()));
    }

    /**
     * Starts a background loader for this form.
     */
    private void loadSettings() {
        (new Thread(new DownloadDirLoader(this))).start();
    }

    /**
     * Appends three blank entries, then selects the stored index; an empty stored value selects
     * the first entry, and a non-numeric one makes Integer.parseInt throw out of the constructor.
     */
    private void initProxyChoice(ChoiceItem choice, String name) {
        choice.append(
                "",
                null
        );
        choice.append(
                "",
                null
        );
        choice.append(
                "",
                null
        );
        String value = SyncUtil.getConfig(name);
        if (value.length() == 0)
            value = "0";
        choice.setSelectedIndex(Integer.parseInt(value), true);
    }
    // choice is imageChoice, videoChoice or audioChoice
    private void initMediaChoice(ChoiceItem choice, String name) {
        choice.append("", null);
        choice.append("", null);
        choice.append("先上传后下载", null);
        String value = SyncUtil.getConfig(name);
        if (value.length() == 0)
            value = "0";
        choice.setSelectedIndex(Integer.parseInt(value), true);

    }

    /**
     * Gives package code access to the private download-directory list, which this constructor
     * adds to the form without appending any entries to it.
     */
    static ChoiceItem getDownloadDirChoice(SettingsForm form) {
        return form.downloadDirChoice;
    }

}
