package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseGameCanvas
    extends Canvas implements Runnable {

  protected CanvasScreen gameScreen;
  protected Display display;
  protected Displayable previousScreen;
  protected Image backBuffer;
  protected int[] backPixels;
  protected int bufferWidth, bufferHeight;
  protected Image spareImage;
  protected int[] sparePixels;

  public BaseGameCanvas() {
    setFullScreenMode(true);
  }

  // abstract methods for derived classes to implement
  protected abstract boolean isReady();
  protected abstract void drawFrame(Graphics g);

  // draws the frame and schedules run() after painting
  public final void paint(Graphics g) {
    try {
      if (backBuffer != null) {
        drawFrame(g);
        display.callSerially(this);
      }
    } catch (Exception err) {
    }
  }

  public void showNotify()
  {
    this.setFullScreenMode(true);
  }

  public void hideNotify()
  {
  }

  public void sizeChanged(int w, int h)
  {
  }

  /**
   * Forwards a repeated key to the game screen and redraws the
   * back buffer.
   *
   * @param keyCode the key that's being repeated.
   */
  public void keyRepeated(int keyCode) {
    CanvasScreen g = gameScreen;
    Image bf = backBuffer;
    try {
      if (g == null) {
        return;
      }
      g.keyRepeated(keyCode);
      renderScreen(g, bf, backPixels);
    } catch (Exception err) {
    }
  }

  /**
   * Forwards a released key to the game screen and redraws the
   * back buffer.
   *
   * @param keyCode the key that's been released.
   */
  public void keyReleased(int keyCode) {
    CanvasScreen g = gameScreen;
    Image bf = backBuffer;
    try {
      if (g == null) {
        return;
      }
      g.keyReleased(keyCode);
      renderScreen(g, bf, backPixels);
    } catch (Exception err) {
    }
  }

  /**
   * Forwards a pressed key to the game screen and redraws the
   * back buffer.
   *
   * @param keyCode the key that's been pressed.
   */
  public void keyPressed(int keyCode) {
    CanvasScreen g = gameScreen;
    Image bf = backBuffer;
    try {
      if (g == null) {
        return;
      }
      g.keyPressed(keyCode);
      renderScreen(g, bf, backPixels);
    } catch (Exception err) {
    }
  }

  /**
   * Paints the screen into the buffer image and copies its pixels
   * into the pixel array, if one is given.
   */
  protected void renderScreen(
      CanvasScreen screen, Image bf, int[] bfp) {

    screen.paint(bf.getGraphics());
    if (bfp != null) {
      bf.getRGB(bfp, 0, bufferWidth, 0, 0, bufferWidth, bufferHeight);
    }
  }

  // repaints while the game screen is ready; otherwise releases the
  // buffers and returns to the previous screen
  public void run() {
    try {
      if ((gameScreen == null) || !isReady()) {
        spareImage = null;
        sparePixels = null;
        backBuffer = null;
        backPixels = null;
        gameScreen = null;
        Display dply = display;
        display = null;
        Displayable dbl = previousScreen;
        previousScreen = null;
        System.gc();
        if (dply != null && dbl != null) {
          dply.setCurrent(dbl);
        }
      } else {
        this.repaint();
      }
    } catch (Exception err) {
      Display dply = display;
      Displayable dbl = previousScreen;
      if (dply != null && dbl != null) {
        dply.setCurrent(dbl);
      }
    }
  }
}
