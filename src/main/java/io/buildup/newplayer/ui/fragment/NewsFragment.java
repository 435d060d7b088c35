/*
 * Inflates the news layout, gives its title view the bold regular font, and returns it as the
 * fragment's view. newInstance builds the fragment with no arguments.
 */
package io.buildup.newplayer.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import buildup.util.FontUtils;

import io.buildup.newplayer.R;

public class NewsFragment extends Fragment {

  public static NewsFragment newInstance() {
    return new NewsFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    View rootView = inflater.inflate(R.layout.fragment_news, container, false);

    TextView title = rootView.findViewById(R.id.title);
    FontUtils.applyFontRegularBold(getActivity(), title);

    return rootView;
  }
}
