package unnamed;

import javax.microedition.lcdui.Command;

/**
 * The task list's commands. backCommand is its own object: the task list tests its extra command
 * (AppConfig.backCommand) first.
 */
class Commands {
    static Command removeFinishedCommand;
    static Command removeCommand;
    static Command moveUpCommand;
    static Command moveDownCommand;
    static Command runCommand;
    static Command backCommand;

    static void init() {
        if (backCommand != null) {
            return;
        }
        removeFinishedCommand = new Command("删除已完成", Command.ITEM, 2);
        removeCommand = new Command("删除", Command.ITEM, 3);
        moveUpCommand = new Command("上移", Command.ITEM, 4);
        moveDownCommand = new Command("下移", Command.ITEM, 5);
        runCommand = new Command("重新运行", Command.ITEM, 6);
        backCommand = new Command("后退", Command.BACK, 1);
    }
}
