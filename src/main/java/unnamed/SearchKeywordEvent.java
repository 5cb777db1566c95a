/*
 * Carries one keyword, fixed at construction, and no other state.
 */
package unnamed;

/**
 * The keyword typed into the country list's search box.
 */
public class SearchKeywordEvent {

    private final String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
