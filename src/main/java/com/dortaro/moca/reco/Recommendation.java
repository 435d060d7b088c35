package com.dortaro.moca.reco;

/**
 * One recommendation: an item with its score and rank.
 */
public interface Recommendation {

    Item getItem();

    double getScore();

    int getIndex();
}
