/*
 * A full-screen list whose only content is an embedded ChoiceItem in list mode, with entry methods
 * delegating to it. Only choice types 1, 2 and 3 are accepted. Adding the first entry installs a
 * command (the select command for type 3, else the item's default command), and removing the last
 * entry takes it away. With style key 37 set true, entries hide their text and the screen title
 * follows the focused or selected entry's label.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class SelectableList extends BaseScreen {
    /**
     * One Command instance is shared by every list; removeCommand only nulls this list's reference
     * to it.
     */
    public static final Command selectCommand = new Command("选择", Command.ITEM, 3);
    private Command choiceCommand = SelectableList.selectCommand;
    protected int choiceType;
    protected ChoiceItem choices;
    private boolean showTitle;

    public SelectableList(String title, int choiceType) {
        this(title, choiceType, new String[0], null, null);
    }

    public SelectableList(String title, int choiceType, Style helpData) {
        this(title, choiceType, new String[0], new Image[0], helpData);
    }

    public SelectableList(String title, int choiceType, String labels[], Image images[], Style helpData) {
        this(title, choiceType, ChoiceItem.createEntries(labels, images, choiceType, helpData), helpData);
    }

    public SelectableList(String title, int choiceType, ListEntry entries[], Style helpData) {
        super(title, helpData, false);
        // Any other choice type throws before the screen's content is set up.
        if (choiceType != 1 && choiceType != 2 && choiceType != 3) {
            throw new IllegalArgumentException();
        } else {
            this.choiceType = choiceType;
            choices = new ChoiceItem(null, this.choiceType, entries, helpData, true);
            choices.embedded = true;
            choices.owner = this;
            choices.listMode = true;
            content = choices;
            return;
        }
    }

    public int size() {
        return content.size();
    }

    public String getLabel(int i) {
        return getItem(i).getLabel();
    }

    public ListEntry getItem(int i) {
        return choices.getItem(i);
    }

    public int addItem(String s, Image image) {
        return addItemWith(s, image, null);
    }

    public int addItemWith(String s, Image image, Style helpData) {
        return insertItem(new ListEntry(s, image, choiceType, helpData));
    }

    public int insertItem(ListEntry item) {
        // In title mode each new entry hides its text, and the first entry added also names the
        // screen.
        if (showTitle) {
            item.setShowText(false);
            String name = item.getLabel();
            if (choices.size() == 0) {
                setTitle(name);
            }
        }
        int index = choices.appendEntry(item);
        // Index 0 means the list was empty before this append, so the command is attached once,
        // not per entry.
        if (index == 0) {
            if (choiceType == 3 && choiceCommand != null) {
                addCommand(choiceCommand);
            } else {
                setItemCommand(choices.defaultCommand, choices);
            }
        }
        return index;
    }

    public void setItem(int index, String s, Image img) {
        setItemWith(index, s, img, null);
    }

    public void setItemWith(int index, String s, Image image, Style helpData) {
        choices.set(index, s, image, helpData);
        // The title changes only when the replaced entry is the focused one.
        if (showTitle && index == choices.getFocusedIndex()) {
            setTitle(s);
        }
    }

    public void removeItem(int index) {
        choices.delete(index);
        // Emptying the list removes the command that insertItem attached for the first entry.
        if (choices.size() == 0) {
            if (choiceType == 3 && choiceCommand != null) {
                super.removeCommand(choiceCommand);
            } else {
                clearItemCommand(choices);
            }
        }
    }

    public int getSelectedIndex() {
        return choices.getSelectedIndex();
    }

    public void removeCommand(Command command) {
        if (command == choiceCommand) {
            // Once the select command is removed, later inserts and removals stop adding or
            // removing it.
            choiceCommand = null;
        }
        super.removeCommand(command);
    }

    public void applyStyle(Style helpData) {
        super.applyStyle(helpData);
        // Key 37 is optional and absent leaves showTitle as it was; setting it false does not
        // restore text on entries already hidden.
        Boolean b = helpData.getBoolean(37);
        if (b != null) {
            showTitle = b.booleanValue();
            if (showTitle) {
                Item array[] = choices.getItems();
                for (int i = 0; i < array.length; i++) {
                    ((ListEntry) array[i]).setShowText(false);
                }

                // The title comes from the focused entry, or from the first entry when none is
                // focused (-1).
                if (choices.getFocusedIndex() != -1) {
                    setTitle(((ListEntry) array[choices.getFocusedIndex()]).getLabel());
                } else if (array.length > 0) {
                    setTitle(((ListEntry) array[0]).getLabel());
                }
            }
        }
    }

    protected boolean handleEvent(int call, int purpose) {
        boolean relayback = choices.handleEvent(call, purpose);
        // The title is refreshed only when the choice item reports the event as handled.
        if (relayback && showTitle) {
            int index = choices.getSelectedIndex();
            if (index != -1) {
                setTitle(getLabel(index));
            }
        }
        return relayback;
    }
}
