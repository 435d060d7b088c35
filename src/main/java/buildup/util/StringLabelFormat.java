/*
 * Turns a numeric position into its label from a list, and parses a label back to its Integer
 * index.
 */
package buildup.util;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.List;

public class StringLabelFormat extends Format {

    public List<String> labels;

    public StringLabelFormat(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public StringBuffer format(Object itemIndex, StringBuffer toAppendTo, FieldPosition pos) {
        // Rounds the value's text as a float, so 1.6 selects labels.get(2); an index outside the
        // list yields an empty label.
        int i = Math.round(Float.parseFloat(itemIndex.toString()));
        String item = "";
        try {
            item = labels.get(i);
        } catch (IndexOutOfBoundsException ex) {
            //empty item
        }
        // Labels longer than nine characters keep their first six plus "...", so "Temperature"
        // becomes "Temper...".
        toAppendTo.append(item.length() > 9 ? item.substring(0, 6) + "..." : item);
        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        // Returns -1 and leaves pos unchanged when the label is absent.
        int index = labels.indexOf(source);
        if (index >= 0) {
            pos.setIndex(source.length());
        }
        return index;
    }
}
