/*
 * Models one CompleteSuggestion XML element, whose optional suggestion child carries its text in a
 * data attribute.
 */
package cc.elrotia.app.dto.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CompleteSuggestion")
public class SuggestionItem {

    /**
     * Because this element is optional, the field stays null when it is absent, so callers must
     * check it before reading data.
     */
    @Element(name = "suggestion", required = false)
    private SuggestItemContent suggestion;

    public static class SuggestItemContent {
        @Attribute(name = "data")
        public String data;
    }

    public SuggestItemContent getSuggestion() {
        return suggestion;
    }
}
