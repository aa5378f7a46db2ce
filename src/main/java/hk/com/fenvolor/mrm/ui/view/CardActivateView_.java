/*
 * Carries out the wiring that CardActivateView declares through annotations. Each constructor
 * fills the preference, navigator and bus fields. The first onFinishInflate inflates
 * view_card_activate into this view and fires onViewChanged, which finds the child views, hooks up
 * the close button and finally runs afterViews. The build factories are for creating the view from
 * code, where no layout inflater calls onFinishInflate, so they call it themselves.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardActivateView_
  extends CardActivateView
  implements HasViews, OnViewChangedListener
{

  /**
   * Set on the first inflation so that a later onFinishInflate call does not add the layout's
   * children a second time.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public CardActivateView_(Context context) {
    super(context);
    init_();
  }

  public CardActivateView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public CardActivateView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static CardActivateView build(Context context) {
    CardActivateView_ instance = new CardActivateView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext() , R.layout.view_card_activate, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // This view's own notifier is swapped in so that the register call below attaches this view to
    // it rather than to another view's notifier. The previous notifier is restored at the end, so
    // views built while another one is initialising keep their own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    mPrefs = new Prefs_(getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mNavigator = Navigator_.getInstance_(getContext());
    mBus = OttoBus_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static CardActivateView build(Context context, AttributeSet attrs) {
    CardActivateView_ instance = new CardActivateView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static CardActivateView build(Context context, AttributeSet attrs, int defStyleAttr) {
    CardActivateView_ instance = new CardActivateView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mLabelActivate = ((TextView) hasViews.findViewById(R.id.label_activate));
    mTC = ((TextView) hasViews.findViewById(R.id.tc));
    mLabelTC = ((TextView) hasViews.findViewById(R.id.label_tc));
    // The close button may be absent from the layout; in that case no handler is attached and
    // close can never be reached by a tap.
    View view_close = hasViews.findViewById(R.id.close);
    if (view_close!= null) {
      view_close.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CardActivateView_.this.close();
        }
      }
      );
    }
    // This runs last because afterViews reads mTC, which has to be found before it is used.
    afterViews();
  }

}
