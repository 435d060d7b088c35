package buildup.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's plain activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
