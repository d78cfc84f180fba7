/*
 * Builds the about screen, shows it, then loads the user's info through SyncUtil and appends one
 * text line per field present. Because addItem repaints a screen that is shown, lines added after
 * Navigator.show appear as they are loaded; if the info table is empty, only the version line
 * remains.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import java.util.Hashtable;

/**
 * 关于屏幕数据载入器.
 */
class UserInfoLoader implements Runnable {
  public void run() {
    ItemScreen infoScreen = new ItemScreen("关于", Navigator.defaultStyle);

    infoScreen.addText("MyTT J2ME 2008 Beta 2");

    infoScreen.addCommand(AppConfig.backCommand);
    infoScreen.addCommand(AppConfig.extendVipCommand);
    infoScreen.setCommandListener(new InfoCommandListener(this));

    Navigator.show(TTSyncMain.getInstance(), infoScreen);

    SyncUtil.loadUserInfo();

    Hashtable userInfo = SyncUtil.getUserInfo();

    if (userInfo.size() == 0) {
      return;
    }

    String info;

    // Each field is added only if its key exists, and a status flag counts as verified only when
    // it equals the string "1".
    if (userInfo.containsKey("TT")) {
      info = userInfo.get("TT").toString();
      info = "TT号:" + info;
            infoScreen.addText(info);
    }

    if (userInfo.containsKey("email")) {
      info = userInfo.get("email").toString();
      info = "电邮:" + info;

      if ((userInfo.get("email_status") != null && userInfo.get("email_status").equals("1"))) {
        info = info + "(已校验)";
      } else {
        info = info + "(未校验)";
      }

            infoScreen.addText(info);
    }

    if (userInfo.containsKey("mobile")) {
      info = userInfo.get("mobile").toString();
      info = "手机:" + info;

      if ((userInfo.get("mobile_status") != null && userInfo.get("mobile_status").equals("1"))) {
        info = info + "(已校验)";
      } else {
        info = info + "(未校验)";

        // The phone verification command is offered only when the mobile number is unverified.
        infoScreen.addCommand(AppConfig.verifyPhoneCommand);
      }

            infoScreen.addText(info);
    }

    if ((userInfo.get("vip_status") != null && userInfo.get("vip_status").equals("1"))) {
            infoScreen.addText("您已经是高级用户");
    } else {
            infoScreen.addText("您是普通用户，升级到高级用户可以享受更好的服务。");
    }

    // The expiry line is added whenever vip_date is present, regardless of vip_status.
    if (userInfo.get("vip_date") != null) {
            infoScreen.addText("VIP时间到:" + userInfo.get("vip_date").toString());
    }
  }
}
