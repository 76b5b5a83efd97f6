package com.cylerio.foreman.http.bean.client;

import com.cylerio.foreman.http.bean.quotation.Quote;

/**
 * The quote already sent to a client, as shown in the client detail. It is a Quote: id and
 * number come from there.
 */
public class SentQuote extends Quote {

    public SentQuote() {
    }

}
