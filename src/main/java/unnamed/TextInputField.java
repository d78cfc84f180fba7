/*
 * Provides a focusable text item drawn on a canvas screen that edits its value in a native
 * TextBox. Numeric-only fields take digit and backspace keys in place. Other fields open the
 * TextBox on a digit, backspace or fire key, and commandAction copies the result back and returns
 * to the screen that was current. Password fields hold the real text in password and display
 * asterisks. paintContent draws a caret that blinkCaret toggles every 500 ms.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TextInputField extends LabelItem implements CommandListener {
    public TextInputField(String label,String content,int maxSize,int constraints) {
        this(label,content,maxSize,constraints,null);
    }

    public TextInputField(String label,String content,int maxSize,int constraints,Style style){
        // Content is passed as null here; setText below fills in the shown text once passwordMode
        // is known.
        super(label,null,3,style);

        this.constraints=constraints;
        this.maxSize=maxSize;
        // The label also serves as the TextBox title, so a null label becomes "Input".
        if(label!=null) {
            this.label=label;
        } else {
            this.label="Input";
        }

        if((constraints&TextField.PASSWORD)==TextField.PASSWORD)
        {
            passwordMode=true;
        }
        if(((constraints&TextField.NUMERIC)==TextField.NUMERIC)&&((constraints&TextField.DECIMAL)!=TextField.DECIMAL)) {
            numericMode=true;
        }

        setConstraints(constraints);
        // passwordMode is set above, so the initial content is already masked at this point.
        setText(content);

    }

    private void createTextBox() {
        // The TextBox is created on first open and seeded with the real text, the password rather
        // than its asterisks.
        String s=(passwordMode?password:displayText);
        textBox=new TextBox(label,s,maxSize,constraints);
        textBox.addCommand(AppConfig.okCommand);
        // Read-only fields get only OK, and commandAction then leaves their text unchanged.
        if(!readOnly) {
            textBox.addCommand(AppConfig.cancelCommand);
        }

        textBox.setCommandListener(this);
    }

    /**
     * Never returns null; in password mode the real text is returned rather than the asterisks.
     */
    public String getText() {
        if(passwordMode) {
            if(password==null) {
                return "";
            }
            return password;
        } else { 
            if(displayText==null) {
                return "";
            }
            return displayText;
        }
    }

    /**
     * For example, setText("abc") in password mode stores "abc" in password and shows "***"; a
     * null text stays null.
     */
    public void setText(String text) {
        if(textBox!=null) {
            textBox.setString(text);
        }

        // password fields keep the real text and show asterisks instead
        if(passwordMode) {
            password=text;
            if(text!=null) {
                StringBuffer asterisk=new StringBuffer(text.length());
                int len=text.length();
                for(int i=0;i<len;i++) {
                    asterisk.append('*');
                }
                text=asterisk.toString();
            }
        }

        setDisplayText(text);
    }

    /**
     * In password mode each character becomes one asterisk, so this also equals the password
     * length.
     */
    public int getLength() {
        if(displayText==null) {
            return 0;
        } else {
            return displayText.length();
        }
    }

    @Override
    public void onTextChanged(int index) {
    }

    public void setConstraints(int constraints) {
        this.constraints=constraints;
        int len=constraints&0xffff;

        // readOnly turns off caret drawing, blinking and the cancel command, and it stops
        // commandAction from writing text back.
        if((constraints&TextField.UNEDITABLE)==TextField.UNEDITABLE) {
            readOnly=true;
        } else {
            readOnly=false;
        }
        if(textBox!=null) {
            textBox.setConstraints(constraints);
        }
    }

    public void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g)
    {
        super.paintContent(x, y, leftBorder, rightBorder, g);
        if(readOnly) {
            return;
        }
        if(!focused) {
            return;
        }

        if((!caretVisible)||(!focused)) {
            return;
        }


        g.setColor(caretColor);
        // Centered example: leftBorder 0, rightBorder 100 and contentWidth 40 give 50 + 20 + 2 =
        // 72. Left-aligned text puts the caret 2 pixels past the end of the content.
        int caretx=0;
        if(centered) {
            caretx=leftBorder+((rightBorder-leftBorder)>>1)+(contentWidth>>1)+2;
        } else {
            if(rightAligned) {
                caretx=rightBorder;
            } else {
                caretx=x+(contentWidth+2);
            }
        }
        g.drawLine(caretx,y,caretx,y+getLineHeight());
    }

    protected void layoutContent(int width, int height) {
        super.layoutContent(width,height);

        if (font == null) {
            font = Font.getDefaultFont();
        }

        // Below minHeight the height becomes minHeight; otherwise it is raised to at least one
        // line height.
        if (contentWidth < minWidth) {
            contentWidth = minWidth;
        }

        if (contentHeight < minHeight) {
            contentHeight = minHeight;
        } else {
            if (contentHeight < getLineHeight()) {
                contentHeight = getLineHeight();
            }
        }

    }

    public void updateStyle(Style style)
    {
        super.updateStyle(style);

        if (font == null) {
            font = Font.getDefaultFont();
        }

        // A color in style entry 30 sets the caret color; without one, the caret keeps its earlier
        // color and falls back to textColor only while still unset (-1).
        StyleValue textColorSV = style.getValue(30);

        if (textColorSV != null) {
            caretColor = textColorSV.getColor();
        } else {
            if (caretColor == -1) {
                caretColor = textColor;
            }
        }
    }

    public void tick(long now, BoundsTracker tracker)
    {
        super.tick(now, tracker);
    }

    /**
     * Returns true only when visibility flips, which tells the caller to repaint. The first call
     * always flips, then at most once per 500 ms: after a flip at t, a call at t+300 does nothing
     * and one at t+600 flips again.
     */
    public boolean blinkCaret() {
        if(!focused) {
            return false;
        }

        long now = System.currentTimeMillis();

        if ( (blinkEnabled)&&(!readOnly) ) {
            if (now - this.lastBlinkTime > 500L) {
                this.lastBlinkTime = now;
                this.caretVisible = (!this.caretVisible);
                return true;
            }

            return false;
        }

        return false;
    }

    protected boolean handleKey(int keyCode, int gameAction)
    {
        // game actions are only taken from their own number keys
        if ( ( ( (gameAction == Canvas.UP) && (keyCode != Canvas.KEY_NUM2) ) ||
            ( (gameAction == Canvas.DOWN) && (keyCode != Canvas.KEY_NUM8) ) ||
            ( (gameAction == Canvas.LEFT) && (keyCode != Canvas.KEY_NUM4) ) ||
            ( (gameAction == Canvas.RIGHT) && (keyCode != Canvas.KEY_NUM6) ) ) )
        {
            return false;
        }

        String s = (passwordMode ? password : displayText);
        // In numeric mode a digit is appended, so "12" plus key 3 gives "123"; at maxSize further
        // digits are consumed but dropped. Key -8 removes the last character.
        if(numericMode) {
            int len=(displayText==null?0:displayText.length());
            if((keyCode>=Canvas.KEY_NUM0)&&(keyCode<=Canvas.KEY_NUM9))
            {
                if(len>=this.maxSize) {
                    return true;
                }
                s=new StringBuffer().append(s==null?"":s).append(keyCode-Canvas.KEY_NUM0).toString();
                setText(s);
                invalidate();
                return true;
            } else if((len>0)&&((keyCode==-8)||(gameAction==Canvas.LEFT))) {
                s=s.substring(0,len-1);
                setText(s);
                invalidate();
                return true;
            }
            return false;
        }

        // Keys that open the TextBox are consumed; all other keys return false.
        if(((keyCode>=Canvas.KEY_NUM0)&&(keyCode<=Canvas.KEY_NUM9))
             ||(keyCode==-8)||(gameAction==Canvas.FIRE))
        {
            openInputBox();
            return true;
        } else {
            return false;
        }

    }

    private void openInputBox() {
        if(textBox==null) {
            createTextBox();
        }

        // The return target is the current Navigator screen, else an earlier stored one, else the
        // item's own screen.
        if(Navigator.currentScreen!=null) {
            returnScreen = Navigator.currentScreen;
        } else {
            if (returnScreen == null) {
                returnScreen = getScreen();
            }
        }

        Navigator.show(Navigator.display,textBox);
    }

    /**
     * Cancel puts the stored text back into the TextBox so the next open shows the old value. OK
     * on an editable field copies the text back through setText, which masks it again, and reports
     * the new length. Both paths return to returnScreen.
     */
    public void commandAction(Command c,Displayable d) {
        if(c==AppConfig.cancelCommand) {
            textBox.setString(passwordMode?password:displayText);
        } else {
            if(!readOnly) {
                setText(textBox.getString());
                onTextChanged(getLength());
                invalidate();
            }
        }
        Navigator.show(Navigator.display,returnScreen);
    }

    protected Style resolveStyle(Style foreground, int state) {
        return super.resolveStyle(foreground,state);
    }

    protected void refresh() {

        super.refresh();
    }
    private TextBox textBox;


    public static final Command clearCommand=new Command("Clear",Command.CANCEL,8);

    private int constraints;
    private int caretColor=-1;
    private int maxSize;
    private char pipeChar='|';
    protected char caretChar='|';
    protected boolean caretVisible;
    private long lastBlinkTime;
    protected String label;
    private String password;
    private boolean passwordMode;
    private boolean numericMode;

    long lastEventTime=-1;
    protected char separatorChar=';';
    protected boolean blinkEnabled=true;
    protected boolean readOnly;
    private boolean showCaret=true;
    
    private boolean dirty = false;
}
