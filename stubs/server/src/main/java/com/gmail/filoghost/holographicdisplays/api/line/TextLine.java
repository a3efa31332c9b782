// Stand-in for the HolographicDisplays API's TextLine: one line of a hologram.
package com.gmail.filoghost.holographicdisplays.api.line;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

/**
 * HolographicDisplays declares TextLine as an interface, obtained from Hologram.appendTextLine;
 * here it is a class.
 */
public class TextLine {
    private final Hologram hologram;
    private final int number;
    private String text;

    public TextLine(Hologram hologram, int number, String text) {
        this.hologram = hologram;
        this.number = number;
        this.text = text;
        hologram.show("line " + number + ": " + text);
    }

    public void setText(String text) {
        if (!text.equals(this.text)) {
            this.text = text;
            hologram.show("line " + number + ": " + text);
        }
    }
}
