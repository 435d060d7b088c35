/*
 * Declares a recommendation client for one category. It covers settings (method, resolve, maximum
 * count, minimum update interval and filter, black, white and boost lists), asynchronous updating,
 * reading the top recommendations, and tracking views, likes and purchases; close ends its use.
 */
package com.dortaro.moca.reco;

import com.dortaro.moca.reco.rules.BlackList;
import com.dortaro.moca.reco.rules.BoostList;
import com.dortaro.moca.reco.rules.Filters;
import com.dortaro.moca.reco.rules.WhiteList;

import java.util.List;

/**
 * Recommendations of one item category for the current user.
 */
public interface RecoClient {

    enum UpdateMode {
        ForceNow,
        BeginNew,
        UpdateIfNecessary
    }

    String getCategory();

    String getUserId();

    boolean isLoggedIn();

    RecoMethod getRecoMethod();

    void setRecoMethod(RecoMethod method);

    void setResolve(boolean resolve);

    int getMaxRecommendations();

    void setMaxRecommendations(int maxRecommendations);

    int getMinUpdateInterval();

    void setMinUpdateInterval(int minUpdateInterval);

    Filters getFilters();

    BlackList getBlackList();

    WhiteList getWhiteList();

    BoostList getBoostList();

    void setListener(RecoListener listener);

    /**
     * Returns nothing; results are read afterwards with getRecommendations, and RecoListener
     * declares onRecoUpdated and onRecoError for the outcome.
     */
    void updateAsync();

    List<Recommendation> getRecommendations(int topN);

    void trackViewItem(String itemId, boolean reco);

    void trackLikeItem(String itemId, boolean like);

    /**
     * Quantity and price describe one purchase; fromReco tells whether the item came from a
     * recommendation.
     */
    void trackBuyItem(String itemId, int quantity, double price, boolean fromReco);

    void close();
}
