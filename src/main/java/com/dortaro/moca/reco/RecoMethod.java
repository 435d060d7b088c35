package com.dortaro.moca.reco;

/**
 * How recommendations are computed.
 */
public enum RecoMethod {
    ItemSimilarity,
    TopTrends
}
