/*
 * Routes each launch: if the privacy policy was accepted it opens AdsActivity, otherwise
 * PrivacyPolicyActivity. It then finishes itself with no transition animation.
 */
package com.melrevex.radio.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import buildup.injector.DimenInjector;
import buildup.ui.BaseActivity;

import com.melrevex.radio.data.repository.PrivacyPolicyRepository;
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector;

public class SplashActivity extends BaseActivity {

  private final PrivacyPolicyRepository privacyPolicyRepository =
      RepositoriesInjector.preferencesPrivacyPolicyRepository();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called with this activity before any navigation happens.
    DimenInjector.setScreenPixels(this);
    if (privacyPolicyRepository.hasPrivacyPolicyAccepted()) {
      startActivity(new Intent(this, AdsActivity.class));
    } else {
      startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }
    // Finishing keeps the splash screen off the back stack, so back from the next screen does not
    // land here.
    finish();
    overridePendingTransition(0,0);
  }
}
