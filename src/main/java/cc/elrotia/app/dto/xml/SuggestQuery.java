/*
 * Binds an XML root named toplevel to the suggestion items that sit inline directly under it, with
 * no wrapper element.
 */
package cc.elrotia.app.dto.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "toplevel")
public class SuggestQuery {

    @ElementList(inline = true)
    private List<SuggestionItem> suggestionItemList;

    public List<SuggestionItem> getSuggestionItemList() {
        return suggestionItemList;
    }
}
