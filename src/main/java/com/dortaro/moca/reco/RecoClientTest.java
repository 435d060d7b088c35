/*
 * Configures one recommendations client for the "exhibitor" category, registers itself as
 * listener, and starts updates. The same class logs each callback it receives.
 */
package com.dortaro.moca.reco;

import android.util.Log;

import com.dortaro.moca.MOCA;

public class RecoClientTest implements RecoListener {

    public void test1() {

        RecoClient client1 = MOCA.createRecoClient("exhibitor");
        client1.setMaxRecommendations(50);
        // 1000 * 60 * 5 = 300000 ms, that is five minutes between updates.
        client1.setMinUpdateInterval(1000 * 60 * 5);
        client1.setRecoMethod(RecoMethod.TopTrends);

        client1.getFilters().setLocation(true);
        client1.getFilters().setTime(true);

        // Blacklisted ids are dropped from what getRecommendations returns, and each one also
        // raises the request limit by one.
        client1.getBlackList().add("293847");
        // A boost factor of 3.0 multiplies item 445's score; for example 0.4 becomes 1.2 before
        // re-sorting.
        client1.getBoostList().add("445", 3.0);

        client1.setListener(this);
        client1.updateAsync();

        // Reads whatever list is stored now, because the update just started runs asynchronously.
        client1.getRecommendations(5);
        client1.updateAsync();
        client1.close();
    }

    @Override
    public void onRecoUpdated(RecoClient client) {
        Log.i("RECO:" + client.getCategory(), "Updated");
        // Takes at most the top five items after the black, white and boost lists are applied.
        client.getRecommendations(5);
    }

    @Override
    public void onRecoError(RecoClient client, String message, Exception error) {
        Log.e("RECO:" + client.getCategory(), "Error: " + message, error);
    }

    @Override
    public void onRecoClosed(RecoClient client) {
        Log.i("RECO:" + client.getCategory(), "Closde");
    }

    @Override
    public void onUserChanged(RecoClient client, String newUserId) {

    }
}
