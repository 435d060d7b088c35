/*
 * Sizes alternative-stream rows for the all-streams dialog and adds each row's height to
 * `DialogAllStreams.dialogTotalHeight`, which is shared static state. Row width, and for image
 * rows height, are computed once from `DimenInjector.getWidth()` and cached in static fields. A
 * set of streaming keys makes each stream add its height only once, however often its row is laid
 * out again.
 */
package io.buildup.broadcastingstations.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import buildup.injector.DimenInjector;
import buildup.util.DimenUtils;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.dialogs.DialogAllStreams;

import java.util.HashSet;
import java.util.Set;

public class DimenPlayerUtils {

	/**
	 * Zero means not yet computed; the first call that needs them fills them in.
	 */
	private static int witdhAlternativeStreams, heightAlternativeStreams;
	public static int heightAlternativeStreamsCadena100, heightImagePresenter;

	/**
	 * Streaming keys whose height is already counted in the dialog total.
	 */
	private static Set<String> streamings = new HashSet<>();

	/**
	 * Width is the injected width minus 14 dp per side, and height is width times a fixed ratio: a
	 * 1000 px wide row is 581 px tall.
	 */
	public static void calculateAlternativeStream(Context context, RelativeLayout alternativeContainer, RelativeLayout text, String streaming) {
		int marginSides = DimenUtils.dpToPixels(context, 14);
		int marginTop = DimenUtils.dpToPixels(context, 10);

		if(witdhAlternativeStreams == 0 || heightAlternativeStreams == 0){
			witdhAlternativeStreams = DimenInjector.getWidth() - (marginSides * 2);
			heightAlternativeStreams = (int) (witdhAlternativeStreams * 0.5810397f);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(witdhAlternativeStreams, heightAlternativeStreams);
		alternativeContainer.setLayoutParams(layoutParams);
		// The cast holds because `LinearLayout.LayoutParams` extends `MarginLayoutParams`; margins
		// are set on the params just installed, then `requestLayout` applies them.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) alternativeContainer.getLayoutParams();
		params.setMargins(marginSides, marginTop, marginSides, 0);
		alternativeContainer.requestLayout();

		text.setBackgroundResource(R.drawable.background_alternative_streams_text);

		if (!streamings.contains(streaming)) {
			DialogAllStreams.dialogTotalHeight += heightAlternativeStreams;
			streamings.add(streaming);
		}
	}

	/**
	 * Text-only rows have a fixed 68 dp height that is not cached. This method fills only the
	 * cached width, so a later `calculateAlternativeStream` call still computes the image-row
	 * height.
	 */
	public static void calculateAlternativeStreamOnlyText(Context context, RelativeLayout alternativeContainer, RelativeLayout text, String streaming) {
		int marginSides = DimenUtils.dpToPixels(context, 14);
		int marginTop = DimenUtils.dpToPixels(context, 10);
		int heightOnlyText = DimenUtils.dpToPixels(context, 68);

		if(witdhAlternativeStreams == 0){
			witdhAlternativeStreams = DimenInjector.getWidth() - (marginSides * 2);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(witdhAlternativeStreams, heightOnlyText);
		alternativeContainer.setLayoutParams(layoutParams);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) alternativeContainer.getLayoutParams();
		params.setMargins(marginSides, marginTop, marginSides, 0);
		alternativeContainer.requestLayout();
		text.setBackgroundResource(R.drawable.background_alternative_streams_text_only);

		if (!streamings.contains(streaming)) {
			DialogAllStreams.dialogTotalHeight += heightOnlyText;
			streamings.add(streaming);
		}
	}

	/**
	 * The result is half the injected width plus 95 dp and 90 dp in pixels; both public static
	 * fields are overwritten on each call.
	 */
	public static int calculateOneAlternativeStreamCadena100(Context context) {
		int alternativeContainerHeight = DimenUtils.dpToPixels(context, 95);
		int textContainerHeight = DimenUtils.dpToPixels(context, 90);

		heightImagePresenter = DimenInjector.getWidth()/2;
		heightAlternativeStreamsCadena100 = (int)(heightImagePresenter*1f) + alternativeContainerHeight + textContainerHeight;
		return heightAlternativeStreamsCadena100;
	}

}
