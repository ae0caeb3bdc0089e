/*
 * Shows one layout element of a document alone in a full-screen activity with a black background
 * and a close button. onCreate takes the document, the element description and the parent action
 * controller from ActivityExtraReference, builds the element through LayoutElementFactory,
 * registers it with a new local AveActionController and lays it out at 0 by 0. A one-shot global
 * layout listener then sizes it with computeElementSize once the container has real dimensions.
 * Actions the local controller cannot execute go back to the caller as an activity result, and
 * actions that need propagating go to the parent controller. Listener registration follows
 * onResume and onPause, and the element is unloaded and destroyed in onDestroy.
 */
package com.ralvavan.dp.reader.layoutelements.popup;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.ralvavan.dp.reader.R;
import com.ralvavan.dp.reader.engine.AveActionController;
import com.ralvavan.dp.reader.engine.AveActionController.OnAveActionControllerListener;
import com.ralvavan.dp.reader.engine.EventWellLayout;
import com.ralvavan.dp.reader.engine.ReaderViewUtils;
import com.ralvavan.dp.reader.engine.navigation.LayoutContainer;
import com.ralvavan.dp.reader.engine.navigation.LayoutContainer.OnLoadingListener;
import com.ralvavan.dp.reader.layoutelements.LayoutElement;
import com.ralvavan.dp.reader.layoutelements.LayoutElementFactory;
import com.ralvavan.dp.reader.layoutelements.LayoutElementUtils;
import com.ralvavan.dp.reader.model.AVEDocument;
import com.ralvavan.dp.reader.model.Constants;
import com.ralvavan.dp.reader.model.LayoutElementDescription;
import com.ralvavan.dp.reader.model.actions.AveActionDescription;
import com.ralvavan.dp.reader.model.layoutelements.LEWebViewDescription;
import com.ralvavan.events.DispatchListenersManager;
import com.ralvavan.framework.utils.view.Pixels;
import com.ralvavan.utils.ActivityExtraReference;
import com.ralvavan.utils.AnimationMultiple.AnimationMultipleListener;
import com.ralvavan.utils.exception.AQReportableActivity;

import java.util.ArrayList;
import java.util.List;

public class LEPopupFullScreenActivity extends AQReportableActivity implements OnLoadingListener,
        OnAveActionControllerListener, AnimationMultipleListener {
	public static final String EXTRA_LAYOUT_ELEMENT_CONTENT = "LESerializableContent";
	public List<AveActionDescription> toExecute;

	private LinearLayout _globalContainer;
	/**
	 * Bounds computed on the first toggleFullscreen call that needs them and reused by every later
	 * one.
	 */
	private Constants.Rect originalSize;

	/**
	 * Controller local to this popup; the parent one, passed in by the caller, receives actions
	 * forwarded by onActionNeedsPropagating.
	 */
	private AveActionController _aveActionController;
	private AveActionController _aveActionControllerParent;

	private AVEDocument _aveDocumentExtra;
	private LayoutElement<?> _contentLayoutElement;
	private LayoutElementDescription _leDescription;

	private FrameLayout _layoutElementContainer;

	/**
	 * Starts false; each toggleFullscreen call flips it after choosing the bounds.
	 */
	private boolean isFullscreen = false;

	private ViewTreeObserver.OnGlobalLayoutListener _globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		@SuppressWarnings("deprecation")
		public void onGlobalLayout() {
			// The listener removes itself first so it runs once per registration; onCreate and
			// onConfigurationChanged add it again so bounds are computed after a layout pass, when
			// getWidth and getHeight are no longer zero.
			_globalContainer.getViewTreeObserver().removeGlobalOnLayoutListener(_globalLayoutListener);
			_contentLayoutElement.setBounds(computeElementSize());
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		toExecute = new ArrayList<AveActionDescription>();

		super.onCreate(savedInstanceState);

		// Extras are passed by reference through this singleton rather than in the Intent; the
		// first three entries must be the document, the element description and the parent
		// controller, in that order.
		Object[] paramList = ActivityExtraReference.getInstance().getExtras(LEPopupFullScreenActivity.class);

		if (paramList != null && paramList.length >= 3) {
			_aveDocumentExtra = (AVEDocument) paramList[0];
			_leDescription = (LayoutElementDescription) paramList[1];
			_aveActionControllerParent = (AveActionController) paramList[2];
		} else {
			Log.e("LEPopupFSActivity",
				  "ActivityExtraReference.getExtras returned null, you should pass some extras before calling that activity.");
			finish();
		}

		_aveActionController = new AveActionController(this, _aveDocumentExtra);

		if (_leDescription != null) {
			if (_aveActionController.getAveDocument() != null) {
				// The description receives the document's reader settings before the element is
				// built from it.
				_leDescription.setReaderSettings(_aveActionController.getAveDocument().getReaderSettings());
			}

			_contentLayoutElement = LayoutElementFactory.getLayoutElement(_leDescription, this);
			List<LayoutElement<?>> popupList = new ArrayList<LayoutElement<?>>();
			popupList.add(_contentLayoutElement);
			_aveActionController.addPopupLayoutElement(popupList);
			ReaderViewUtils.attachLayoutElement(_contentLayoutElement, _aveActionController);

			// buildUI must run before the listener is added because it creates _globalContainer.
			buildUI();
			_globalContainer.getViewTreeObserver().addOnGlobalLayoutListener(_globalLayoutListener);
			_contentLayoutElement.loadManually();
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Unregisters from loading events and detaches the controller listener while paused;
		// onResume restores both, so callbacks such as onFinishedLECreated only arrive while the
		// activity is resumed.
		DispatchListenersManager.getInstance().removeListener(OnLoadingListener.class, this);
		_contentLayoutElement.onActivityPause();
		_aveActionController.setOnAveActionControllerListener(null);
		super.onPause();
	}

	@Override
	protected void onResume() {
		DispatchListenersManager.getInstance().addListener(OnLoadingListener.class, this);
		super.onResume();
		_contentLayoutElement.onActivityResume();
		_aveActionController.setOnAveActionControllerListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK carries an action under EXTRA_RESULT_AVEACTION, the same
		// key onExecuteActionsFailed uses to return one; it is handed to the local controller as
		// if the content element had raised it.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			_aveActionController.onAveActionHappened(_contentLayoutElement,
				(AveActionDescription) data.getSerializableExtra("EXTRA_RESULT_AVEACTION"));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-adds the one-shot listener so the element is resized after the layout pass that
		// follows the new configuration.
		_globalContainer.getViewTreeObserver().addOnGlobalLayoutListener(_globalLayoutListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (_contentLayoutElement != null) {
			_contentLayoutElement.unload();
			_contentLayoutElement.destroy();
		}

		overridePendingTransition(R.anim.afdpreader_none, R.anim.afdpreader_slide_top_to_bottom);
	}

	/**
	 * Build the UI
	 *
	 */
	private void buildUI() {
		_globalContainer = new LinearLayout(this);
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		_globalContainer.setLayoutParams(layoutParams);
		_globalContainer.setGravity(Gravity.CENTER);
		_globalContainer.setBackgroundColor(Color.BLACK);

		_layoutElementContainer = new FrameLayout(this);
		android.widget.LinearLayout.LayoutParams contentParams = new android.widget.LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		_layoutElementContainer.setLayoutParams(contentParams);

		// The event well goes into the frame before the element and the close button, so those two
		// are drawn above it.
		initLayoutEventWell();
		_globalContainer.addView(_layoutElementContainer);

		// Starts at 0 by 0, centered in the frame; the real size comes from the global layout
		// listener.
		_contentLayoutElement.setLayoutParams(new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
		_layoutElementContainer.addView(_contentLayoutElement);

		setContentView(_globalContainer);
		buildCloseView();
	}

	/**
	 * Init the event well layout
	 */
	public void initLayoutEventWell() {
		// The well is only added when the element supplies an event well listener; it fills the
		// frame and takes positions relative to the screen.
		if (_contentLayoutElement.getEventWellListener() != null) {
			EventWellLayout eventWellLayout = EventWellLayout.getInstance(this);
			eventWellLayout.setPositionFromScreen(true);
			FrameLayout.LayoutParams flayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			eventWellLayout.setLayoutParams(flayoutParams);
			eventWellLayout.addViewToReceiveEvents(_contentLayoutElement.getEventWellListener());
			_layoutElementContainer.addView(eventWellLayout);
		}
	}

	private void buildCloseView() {

		int closeButtonSize = (int) getResources().getDimension(R.dimen.close_button_size);
		// The button is square, with both sides set from the close_button_size dimension after
		// Pixels conversion, and sits at the frame's top left.
		closeButtonSize = Pixels.convertDipsToPixels(closeButtonSize);

		FrameLayout.LayoutParams blockParam = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize,
			Gravity.TOP | Gravity.LEFT);

		// Close view
		ImageView closeButton = new ImageView(this);
		closeButton.setLayoutParams(blockParam);
		closeButton.setImageResource(R.drawable.ic_close);

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LEPopupFullScreenActivity.this.finish();
			}

		});

		// Added last so it lies above the element and the event well.
		_layoutElementContainer.addView(closeButton);
	}

	@Override
	public void onFinishedLEPreloading(LayoutContainer layoutContainer,
		List<LayoutElement<? extends LayoutElementDescription>> layoutElements) {
	}

	@Override
	public void onFinishedPreloading(LayoutContainer layoutContainer) {
	}

	@Override
	public void onFinishedLEStarting(LayoutContainer layoutContainer,
		List<LayoutElement<? extends LayoutElementDescription>> layoutElements) {
	}

	@Override
	public void onFinishedLoading(LayoutContainer layoutContainer) {
	}

	@Override
	public void onFinishedLELoading(LayoutContainer layoutContainer,
		List<LayoutElement<? extends LayoutElementDescription>> layoutElements) {
	}

	@Override
	public void onFinishedUnloading(LayoutContainer layoutContainer) {
	}

	@Override
	public void onFinishedLECreated(LayoutContainer layoutContainer,
		List<LayoutElement<? extends LayoutElementDescription>> layoutElements) {
		for (LayoutElement<? extends LayoutElementDescription> element : layoutElements) {
			// Elements created later inside the content are attached to the local controller in
			// the same way as the content element in onCreate.
			ReaderViewUtils.attachLayoutElement(element, _aveActionController);
		}
	}

	@Override
	public void onExecuteActionsFailed(AveActionDescription aveActionDescription) {
		// The failed action is returned to the caller under EXTRA_RESULT_AVEACTION with RESULT_OK,
		// and the popup closes.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("EXTRA_RESULT_AVEACTION", aveActionDescription);
		setResult(RESULT_OK, resultIntent);
		finish();

	}

	@Override
	public void onActionNeedsPropagating(View view, AveActionDescription aveActionDescription) {
		_aveActionControllerParent.onAveActionHappened(view, aveActionDescription);
	}

	@Override
	public void onAnimationMultipleStarted(Object tag) {
	}

	@Override
	public void onAnimationMultipleStopped(Object tag) {
	}

	@Override
	public void onAnimationMultipleChanged(Object tag, float[] values) {
		// values[0] becomes the alpha of a black background after an int cast; Color.argb expects
		// 0 to 255, so 0 is transparent and 255 is opaque black.
		_globalContainer.setBackgroundColor(Color.argb((int) values[0], 0, 0, 0));
		_globalContainer.invalidate();
	}

	@Override
	public void onAnimationMultipleEnded(Object tag) {
	}

	public void toggleFullscreen() {
		// The flag starts false, so the first call applies the computed element size and sets the
		// flag; the next call fills the whole container, and later calls alternate between the
		// two.
		if (isFullscreen) {
			_contentLayoutElement.setBounds(new Constants.Rect(0, 0, _globalContainer.getWidth(),
				_globalContainer.getHeight()));
		} else {
			if (originalSize == null) {
				originalSize = computeElementSize();
			}

			_contentLayoutElement.setBounds(originalSize);
		}

		isFullscreen = !isFullscreen;
	}

	private Constants.Rect computeElementSize() {
		// Falls back to the whole container for a missing description, a web view, or a relative
		// frame whose width or height is not greater than zero; because the test is written as !(x
		// > 0), a NaN size also falls back.
		if (_leDescription == null || _leDescription instanceof LEWebViewDescription
			|| !(_leDescription.getRelativeFrame().size.width > 0)
			|| !(_leDescription.getRelativeFrame().size.height > 0)) {
			return new Constants.Rect(0, 0, _globalContainer.getWidth(), _globalContainer.getHeight());
		}

		// Compute ratio screenXcontent based on both width & height.
		double ratioWidth = (double) _globalContainer.getWidth()
			/ (_leDescription.getRelativeFrame().size.width * _leDescription.getOriginalPageSize().width);
		double ratioHeight = (double) _globalContainer.getHeight()
			/ (_leDescription.getRelativeFrame().size.height * _leDescription.getOriginalPageSize().height);

		// Example: a 1080 by 1920 container, a relative frame of 0.5 by 0.25 and a 1000 by 800
		// page give a content size of 500 by 200, so ratioWidth is 1080 / 500 = 2.16 and
		// ratioHeight is 1920 / 200 = 9.6; each ratio yields one candidate bounds.
		Constants.Rect byWidth = LayoutElementUtils.getOriginalBounds(_leDescription, ratioWidth);
		Constants.Rect byHeight = LayoutElementUtils.getOriginalBounds(_leDescription, ratioHeight);

		// Use the bounds from height only if they fit inside the container.
		if (byHeight.size.width <= _globalContainer.getWidth()
			&& byHeight.size.height <= _globalContainer.getHeight()) {
			// byHeight is copied into byWidth so the returned rectangle holds the height-based
			// bounds; otherwise the width-based bounds are returned as they are.
			byWidth.set(byHeight);
		}

		return byWidth;
	}
}
