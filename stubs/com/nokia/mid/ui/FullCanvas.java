/*
 * Stand-in for Nokia's FullCanvas (Nokia UI API), which comes with Nokia phones and is served by
 * no registry. It is only a MIDP Canvas that goes full screen, which is all the game uses of it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
