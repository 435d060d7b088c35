/*
 * Shows the privacy policy screen. The text under the policy opens the policy web page in whatever
 * app handles that link, and the accept button records acceptance before moving to onboarding. The
 * stored flag is what the splash screen checks on later launches to skip this screen.
 */
package com.melrevex.radio.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import buildup.util.FontUtils;

import com.melrevex.radio.R;
import com.melrevex.radio.data.repository.PrivacyPolicyRepository;
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector;

public class PrivacyPolicyActivity extends AppCompatActivity {

  /**
   * Fetched when the activity object is constructed, so it is ready before onCreate runs.
   */
  private final PrivacyPolicyRepository privacyPolicyRepository =
      RepositoriesInjector.preferencesPrivacyPolicyRepository();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_policy);
    TextView title = (TextView) findViewById(R.id.title);
    TextView text = (TextView) findViewById(R.id.text);
    TextView textBelow = (TextView) findViewById(R.id.text_below);
    Button buttonAccept = (Button) findViewById(R.id.button_accept);

    FontUtils.applyFontRegularSemiBold(this, title);
    FontUtils.applyFontRegular(this, text, textBelow, buttonAccept);

    // The string resource holds HTML markup, which is rendered into styled text here rather than
    // shown as raw tags.
    textBelow.setText(Html.fromHtml(getString(R.string.privacy_policy_text_below)));
    textBelow.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Uri uri = Uri.parse(getString(R.string.privacy_policy_web));
        // If no installed app handles ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
      }
    });

    buttonAccept.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Saved before leaving so the next launch's splash check routes past this screen.
        privacyPolicyRepository.save(true);
        startActivity(new Intent(PrivacyPolicyActivity.this, OnBoardingActivity.class));
        // Finishing means back from onboarding does not return here; the zero transition resources
        // turn off the switch animation.
        finish();
        overridePendingTransition(0, 0);
      }
    });
  }
}
