/*
 * A FormBase screen holding a list of Items, filled either from the constructor array or through
 * addItem, which styles and repaints as items arrive.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 一个容纳Item的容器Screen组建.
 */
public class ItemScreen extends FormBase {

    public ItemScreen(String title) {
        this(title, null, null);
    }

    public ItemScreen(String title, Style style) {
        this(title, null, style);
    }

    /**
     * 构造条目Screen.
     *
     * @param title 本屏幕标题.
     * @param items 初始化所包含的条目.
     * @param style 风格.
     */
    public ItemScreen(String title, Item items[], Style style) {
        super(title, style, true);

        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                Item item = items[i];
                // Items given here are added as they are, without setting their owner or applying
                // a style as addItem does.
                this.items.add(item);
            }
        }
    }

    /**
     * 向屏幕中添加Item.
     *
     * @param item 被添加的Item
     */
    public int addItem(Item item) {
        return addItem(item, null);
    }

    /**
     * 向屏幕中添加Item.
     *
     * @param item 被添加的Item
     */
    public int addItem(Item item, Style style) {
        item.owner = this;
        items.add(item);
        if (style != null) {
            item.applyStyle(style);
        }
        // Repainting only while shown lets items appended after the screen is displayed appear at
        // once.
        if (isShown()) {
            repaint();
        }
        // Returns the new item's index, which is the last position in the list.
        return items.size() - 1;
    }

    public int addText(String s) {
        return addItem(new LabelItem(null, s, 0, null), null);
    }

    public int addImage(Image image) {
        return addItem(new ImageTextItem(null, image, 0, null), null);
    }

}
