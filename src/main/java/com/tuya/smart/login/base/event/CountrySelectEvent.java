package com.tuya.smart.login.base.event;

import unnamed.SearchKeywordEvent;

/**
 * Receives the keyword typed into the country list's search box (posted on the SDK event bus).
 */
public interface CountrySelectEvent {

    void onEvent(SearchKeywordEvent model);
}
