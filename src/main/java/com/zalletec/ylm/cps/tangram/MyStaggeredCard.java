/*
 * Sets a staggered Tangram card to load data asynchronously under a fixed load key, not yet
 * loaded, with load-more enabled.
 */
package com.zalletec.ylm.cps.tangram;

import com.tmall.wireless.tangram3.structure.card.StaggeredCard;

public class MyStaggeredCard extends StaggeredCard {
    MyStaggeredCard() {
        load = "aaaa";
        loaded = false;
        loadMore = true;
    }
}
